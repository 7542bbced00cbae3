/*
 * Holds descriptive text about one machine. Each text field starts at the placeholder "---", so an
 * unset value still reads as something. vaRating is the only number.
 */
package cn.com.telmeza.solar.data.bean;

public class MachineInfo {

	
	/**
	 * 固件编号
	 */
	private String serialno ="---";
	
	/**
	 * 固件版本号
	 */
	private String  firmwarVer ="---";
	
	/**
	 * 型号
	 */
	private String modelName ="---";
	
	/**
	 * 电池类型
	 */
	private String batteryType ="---";
	
	/**
	 * 负载控制方式
	 */
	private String loadControlType ="---";
	
	/**
	 * 环境温度
	 */
	private String envTemp ="---";
	
	
	/**
	 * 工作模式
	 */
	private String workMode ="---";
	
	/**
	 * 机器类型、从机固件版本、设备类型、视在功率、厂商
	 */
	private String machineType ="---";
	private String slaveFireware ="---";
	private String deviceType ="---";
	/**
	 * Numeric, so it has no placeholder and reads 0.0 until set.
	 */
	private double vaRating;
	private String manuFacturer ="---";
	
	
	
	/**
	 * Setters store any value, including null, which replaces the placeholder.
	 */
	public String getSerialno() {
		return serialno;
	}
	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}
	public String getFirmwarVer() {
		return firmwarVer;
	}
	public void setFirmwarVer(String firmwarVer) {
		this.firmwarVer = firmwarVer;
	}
	public String getModelName() {
		return modelName;
	}
	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
	public String getBatteryType() {
		return batteryType;
	}
	public void setBatteryType(String batteryType) {
		this.batteryType = batteryType;
	}
	public void setLoadControlType(String loadControlType) {
		this.loadControlType = loadControlType;
	}
	public String getLoadControlType() {
		return loadControlType;
	}
	
	
	/**
	 * Resets serialno, firmwarVer, modelName, batteryType, loadControlType and envTemp to "---".
	 * workMode, machineType, slaveFireware, deviceType, manuFacturer and vaRating keep their
	 * current values.
	 */
	public void clear(){
		this.serialno ="---";
		this.firmwarVer ="---";
		this. modelName ="---";
		this. batteryType ="---";
		this.loadControlType="---";
		this.envTemp ="---";
		
	}
	public void setEnvTemp(String envTemp) {
		this.envTemp = envTemp;
	}
	public String getEnvTemp() {
		return envTemp;
	}
	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}
	public String getWorkMode() {
		return workMode;
	}
	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}
	public void setSlaveFireware(String slaveFireware) {
		this.slaveFireware = slaveFireware;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setVaRating(double vaRating) {
		this.vaRating = vaRating;
	}
	public double getVaRating() {
		return vaRating;
	}
	public void setManuFacturer(String manuFacturer) {
		this.manuFacturer = manuFacturer;
	}
}
