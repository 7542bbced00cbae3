/*
 * Holds one reading of a solar device as a mutable bean: identity, PV, battery, load and energy
 * values, a list of warning codes, and inverter values such as per-string PV, grid and
 * operating-hours readings. Callers fill it through setters, and several of those setters are
 * second spellings that write the same fields. clear resets the charge-side readings and the
 * warnings so the object can be filled again. clone gives a copy whose warning list is separate
 * from this one.
 */
package cn.com.telmeza.solar.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkInfo implements Serializable, Cloneable {

	/**
	 * Fixed so that streams written by one build of this class still deserialize after
	 * recompiling, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 3905829746817168491L;

	private int workid;// 流水ID
	private String serialno="";// 序列号
	private Date trandate;
	/**
	 * A new object starts with pid "01", but clear and clearCharge set it to an empty string, so
	 * the initial value is not restored.
	 */
	private String pid="01";
	/**
	 * workMode "---" and chargeStep "Standby" are the same values that clear puts back, so for
	 * these two fields a cleared object reads like a new one.
	 */
	private String workMode="---";
	/**
	 * hasLoad is not touched by clear, so it keeps its last value across resets.
	 */
	private boolean hasLoad=false;
	private String chargeStep="Standby";

	private double pvVol; 
	private double pvCur; 
	private double pvPower; 


	private double batVol;
	private double chgCur;
	private double outVol;
	private double loadVol;
	private double loadCur;
	private double chgPower;
	private double loadPower;
	private double batTemp;
	private double envTemp;
	private double batCap;
	private double co2Cap;

	/**
	 * Kept in insertion order, and it may hold the same code twice, since addWarning does not
	 * check for duplicates.
	 */
	private List<String> warnings = new ArrayList<>();
	private double energyDay;
	private double energyMonth;
	private double energyYear;

	private double loadEnergyDay;
	private double loadEnergyMonth;
	private double loadEnergyYear;
	
	private int backLightTime;
	private boolean switchEnable;

	// 控制器输出与逆变器读数
	private double temperature;
	private double fanSpeed;
	private double ttlPower;
	private double pv1Voltage;
	private double pv2Voltage;
	private double pv1Current;
	private double pv2Current;
	private double pv1InputPower;
	private double pv2InputPower;
	private double gridCurrent;
	private double gridVoltage;
	private double gridFrequency;
	private double gridPower;
	private double gfciCurrent;
	private double energyCurrent;
	private double totalACPowerToGrid;
	private int totalOperaHours;
	private boolean lineLoss;
	

	/**
	 * Resets workMode and warnings, and through clearCharge the PV, battery, load, energy,
	 * backlight and switch values. workid, serialno, trandate, hasLoad and every field from
	 * temperature to lineLoss keep their values. Because warnings.clear empties the list in place,
	 * a list passed to setWarnings is emptied too.
	 */
	public void clear() {
		pid = "";
		workMode = "---";
		warnings.clear();
		clearCharge();
	}

	/**
	 * Private and reached only from clear; every numeric reading it covers goes to 0 and
	 * switchEnable goes to false.
	 */
	private void clearCharge() {
		pid = "";
		pvVol = 0;
		pvCur = 0;
		pvPower = 0;
		batVol = 0;
		chgCur = 0;
		outVol = 0;
		batTemp = 0;
		envTemp = 0;
		loadVol = 0;
		loadCur = 0;
		chgPower = 0;
		loadPower = 0;
		batCap = 0;
		co2Cap = 0;
		chargeStep = "Standby";
		energyDay = 0;
		energyMonth = 0;
		energyYear = 0;
		loadEnergyDay = 0;
		loadEnergyMonth = 0;
		loadEnergyYear = 0;
		backLightTime=0;
		switchEnable=false;
	}

	public List<String> getWarnings() {
		return warnings;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later addWarning, removeWarning and clear
	 * calls change that list. Passing null makes those calls throw NullPointerException.
	 */
	public void setWarnings(List<String> warnings) {
		this.warnings = warnings;
	}

	public void clearWarning() {
		warnings.clear();
	}

	public void addWarning(String warningCode) {
		warnings.add(warningCode);
	}

	/**
	 * List.remove(Object) drops only the first entry equal to warningCode and does nothing if none
	 * matches; a code added twice needs two calls to go.
	 */
	public void removeWarning(String warningCode) {
		warnings.remove(warningCode);
	}

	public int getWorkid() {
		return workid;
	}

	public void setWorkid(int workid) {
		this.workid = workid;
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	/**
	 * On the first call with no date set, stores the current time and returns it, so later calls
	 * give the same instant rather than a new one. After setTrandate(null), the next call stamps a
	 * fresh time. The returned Date is the stored object, so changing it changes this bean.
	 */
	public Date getTrandate() {
		if (trandate == null) {
			trandate = new Date();
		}
		return trandate;
	}

	public void setTrandate(Date trandate) {
		this.trandate = trandate;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public double getPvVol() {
		return pvVol;
	}

	public void setPvVol(double pvVol) {
		this.pvVol = pvVol;
	}

	public double getOutVol() {
		return outVol;
	}

	public void setOutVol(double outVol) {
		this.outVol = outVol;
	}

	public double getLoadVol() {
		return loadVol;
	}

	public void setLoadVol(double loadVol) {
		this.loadVol = loadVol;
	}

	public double getLoadCur() {
		return loadCur;
	}

	public void setLoadCur(double loadCur) {
		this.loadCur = loadCur;
	}

	public double getLoadPower() {
		return loadPower;
	}

	public void setLoadPower(double loadPower) {
		this.loadPower = loadPower;
	}

	public double getBatTemp() {
		return batTemp;
	}

	public void setBatTemp(double batTemp) {
		this.batTemp = batTemp;
	}

	public double getEnvTemp() {
		return envTemp;
	}

	public void setEnvTemp(double envTemp) {
		this.envTemp = envTemp;
	}

	public double getBatCap() {
		return batCap;
	}

	public void setBatCap(double batCap) {
		this.batCap = batCap;
	}

	public double getCo2Cap() {
		return co2Cap;
	}

	public void setCo2Cap(double co2Cap) {
		this.co2Cap = co2Cap;
	}

	public void setChargeStep(String chargeStep) {
		this.chargeStep = chargeStep;
	}

	public String getChargeStep() {
		return chargeStep;
	}

	public void setHasLoad(boolean hasLoad) {
		this.hasLoad = hasLoad;
	}

	public boolean isHasLoad() {
		return hasLoad;
	}

	public double getBatVol() {
		return batVol;
	}

	public void setBatVol(double batVol) {
		this.batVol = batVol;
	}

	public double getChgCur() {
		return chgCur;
	}

	public void setChgCur(double chgCur) {
		this.chgCur = chgCur;
	}

	public double getChgPower() {
		return chgPower;
	}

	public void setChgPower(double chgPower) {
		this.chgPower = chgPower;
	}

	public double getEnergyDay() {
		return energyDay;
	}

	/**
	 * The energy setters store the value as given; nothing here sums or rolls a day figure into
	 * month or year, so each total must come from the caller.
	 */
	public void setEnergyDay(double generatedElectricity) {
		this.energyDay = generatedElectricity;
	}

	public double getEnergyMonth() {
		return energyMonth;
	}

	public void setEnergyMonth(double generatedElectricityMonth) {
		this.energyMonth = generatedElectricityMonth;
	}

	public double getEnergyYear() {
		return energyYear;
	}

	public void setEnergyYear(double generatedElectricityYear) {
		this.energyYear = generatedElectricityYear;
	}

	public double getLoadEnergyDay() {
		return loadEnergyDay;
	}

	public void setLoadEnergyDay(double consumedEnergyDay) {
		this.loadEnergyDay = consumedEnergyDay;
	}

	public double getLoadEnergyMonth() {
		return loadEnergyMonth;
	}

	public void setLoadEnergyMonth(double consumedEnergyMonth) {
		this.loadEnergyMonth = consumedEnergyMonth;
	}

	public double getLoadEnergyYear() {
		return loadEnergyYear;
	}

	public void setLoadEnergyYear(double consumedEnergyYear) {
		this.loadEnergyYear = consumedEnergyYear;
	}

	/**
	 * pvPower is stored as passed and not derived from pvVol times pvCur, so the three can
	 * disagree if a caller sets only some of them.
	 */
	public void setPvCur(double pvCur) {
		this.pvCur = pvCur;
	}

	public double getPvCur() {
		return pvCur;
	}

	public void setPvPower(double pvPower) {
		this.pvPower = pvPower;
	}

	public double getPvPower() {
		return pvPower;
	}
	
	/**
	 * Copies every field through Object.clone, so the strings and the trandate Date are shared
	 * with the original, and only warnings is given a fresh list. The caller must cast the result
	 * to WorkInfo.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
			// The snapshot keeps its own warnings when the original's are cleared.
			((WorkInfo) o).warnings = new ArrayList<>(warnings);
		} catch (CloneNotSupportedException e) {
			// WorkInfo implements Cloneable, so super.clone does not throw here; if it did, this
			// method would return null.
			e.printStackTrace();
		}
		return o;
	}

	public void setSwitchEnable(boolean switchEnable) {
		this.switchEnable = switchEnable;
	}

	public boolean isSwitchEnable() {
		return switchEnable;
	}

	/**
	 * backLightTime and switchEnable are among the values clearCharge resets, returning to 0 and
	 * false.
	 */
	public void setBackLightTime(int backLightTime) {
		this.backLightTime = backLightTime;
	}

	public int getBackLightTime() {
		return backLightTime;
	}

	// The processors of the 55AA devices use these spellings; they read and write the same
	// fields as getPvVol, getOutVol, getBatTemp, getEnvTemp, and (the controller's output being
	// its charge) getChgCur and getChgPower.
	public double getPvvol() {
		return pvVol;
	}

	public void setPvvol(double pvVol) {
		this.pvVol = pvVol;
	}

	public double getOutvol() {
		return outVol;
	}

	public void setOutvol(double outVol) {
		this.outVol = outVol;
	}

	public double getBattemp() {
		return batTemp;
	}

	public void setBattemp(double batTemp) {
		this.batTemp = batTemp;
	}

	public double getEnvtemp() {
		return envTemp;
	}

	public void setEnvtemp(double envTemp) {
		this.envTemp = envTemp;
	}

	public double getOutcur() {
		return chgCur;
	}

	public void setOutcur(double chgCur) {
		this.chgCur = chgCur;
	}

	public double getOutpower() {
		return chgPower;
	}

	public void setOutpower(double chgPower) {
		this.chgPower = chgPower;
	}

	/**
	 * A separate field from batTemp and envTemp; setting one does not change the others.
	 */
	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public void setFanspeed(double fanSpeed) {
		this.fanSpeed = fanSpeed;
	}

	public double getTtlpower() {
		return ttlPower;
	}

	public void setTtlpower(double ttlPower) {
		this.ttlPower = ttlPower;
	}

	/**
	 * The pv1 and pv2 values are independent of pvVol, pvCur and pvPower; nothing here combines
	 * the two strings into the single PV fields.
	 */
	public double getPv1Voltage() {
		return pv1Voltage;
	}

	public void setPv1Voltage(double pv1Voltage) {
		this.pv1Voltage = pv1Voltage;
	}

	public double getPv2Voltage() {
		return pv2Voltage;
	}

	public void setPv2Voltage(double pv2Voltage) {
		this.pv2Voltage = pv2Voltage;
	}

	public double getPv1Current() {
		return pv1Current;
	}

	public void setPv1Current(double pv1Current) {
		this.pv1Current = pv1Current;
	}

	public double getPv2Current() {
		return pv2Current;
	}

	public void setPv2Current(double pv2Current) {
		this.pv2Current = pv2Current;
	}

	public double getPv1InputPower() {
		return pv1InputPower;
	}

	public void setPv1InputPower(double pv1InputPower) {
		this.pv1InputPower = pv1InputPower;
	}

	public void setPv2InputPower(double pv2InputPower) {
		this.pv2InputPower = pv2InputPower;
	}

	public double getGridCurrent() {
		return gridCurrent;
	}

	public void setGridCurrent(double gridCurrent) {
		this.gridCurrent = gridCurrent;
	}

	public double getGridVoltage() {
		return gridVoltage;
	}

	public void setGridVoltage(double gridVoltage) {
		this.gridVoltage = gridVoltage;
	}

	public double getGridFrequency() {
		return gridFrequency;
	}

	public void setGridFrequency(double gridFrequency) {
		this.gridFrequency = gridFrequency;
	}

	public double getGridPower() {
		return gridPower;
	}

	public void setGridPower(double gridPower) {
		this.gridPower = gridPower;
	}

	public double getGfciCurrent() {
		return gfciCurrent;
	}

	public void setGfciCurrent(double gfciCurrent) {
		this.gfciCurrent = gfciCurrent;
	}

	public double getEnergyCurrent() {
		return energyCurrent;
	}

	public void setEnergyCurrent(double energyCurrent) {
		this.energyCurrent = energyCurrent;
	}

	public double getTotalACPowerToGrid() {
		return totalACPowerToGrid;
	}

	public void setTotalACPowerToGrid(double totalACPowerToGrid) {
		this.totalACPowerToGrid = totalACPowerToGrid;
	}

	/**
	 * totalOperaHours is an int, so a caller holding fractional hours must round or truncate them
	 * before setting.
	 */
	public int getTotalOperaHours() {
		return totalOperaHours;
	}

	public void setTotalOperaHours(int totalOperaHours) {
		this.totalOperaHours = totalOperaHours;
	}

	/**
	 * lineLoss starts false and clear never resets it, so once set true it stays true until
	 * setLineLoss(false).
	 */
	public boolean isLineLoss() {
		return lineLoss;
	}

	public void setLineLoss(boolean lineLoss) {
		this.lineLoss = lineLoss;
	}

}
