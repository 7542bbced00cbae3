/*
 * Polls a device through the inherited command channel and decodes its fixed-layout hex replies
 * into data beans that the processor keeps and reuses. Each query sends a frame of "55AA000000",
 * the device address and a three-byte command code. A reply counts as valid only if it starts with
 * "55AA"; after that check, its first 18 characters are dropped and the rest is read at fixed
 * character offsets. queryWorkInfo is the main poll: it decodes live readings, passes the same
 * payload to queryEnergy, turns fault bits into warnings and recorded events, and then fetches
 * machine info if it is still needed. The five beans are created once in the constructor and
 * overwritten in place by later queries, while static flags in SystemEnv carry query status beyond
 * this object.
 */
package cn.com.telmeza.solar.processor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.DefaultData;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.data.bean.FaultInfo;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.exception.FaultHandler;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.MyUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Holds one copy of each reading bean per device. The address, serial number and reconnect counter
 * used here are inherited fields.
 */
public class GridProcessor extends AbstractProcessor{

	public static final Logger logger = Logger.getLogger(GridProcessor.class); 
	
	/**
	 * Each bean is created once and then updated in place by its query, so a reference returned by
	 * a getter shows the values of every later poll.
	 */
	private WorkInfo workInfo = null;
	private EnergyData energyData = null;
	private MachineInfo machineInfo = null;
	private ConfigData configData = null;
	private DefaultData defaultData = null;
	private IProtocol protocol = null;
	
	/**
	 * The protocol ID from the GridProtocol stamps every work, energy and fault record this
	 * processor builds.
	 */
	public GridProcessor(CommunicateHandler communicateHandler) {
		super(communicateHandler);
		protocol = new GridProtocol();
		workInfo = new WorkInfo();
		energyData = new EnergyData();
		machineInfo = new MachineInfo();
		configData = new ConfigData();
		defaultData = new DefaultData();
	}
	
	
	/**
	 * Returns the cached readings without talking to the device, so the values are only as fresh
	 * as the last queryWorkInfo call.
	 */
	@Override
	public WorkInfo getWorkInfo(){
		return workInfo;
	}
	
	@Override
	public WorkInfo queryWorkInfo() {
		try{
		String workInfoStr = excuteCommand("55AA000000"+(getAddress())+"010200", 118, true);
		// An invalid reply is only logged; control still reaches the machine-info check and the
		// reconnect-counter reset below, and the previous readings stay in place.
		if(workInfoStr==null||"".equals(workInfoStr)||!workInfoStr.startsWith("55AA")){
			logger.info("----error---workInfoStr:"+workInfoStr);
		}else{
			// Every offset below is relative to the payload after this cut; most fields are 4 hex
			// characters, i.e. two bytes.
			workInfoStr = workInfoStr.substring(18);
			Date trandate = new Date();
			workInfo.setPid(getProtocol().getProtocolID());
			workInfo.setSerialno(getSerialNo());
			String temperature = MyUtil.toStringHex(workInfoStr.substring(0,4));//温度
			// Most readings are scaled by dividing by 10, so a parsed raw value of 253 becomes a
			// temperature of 25.3.
			workInfo.setTemperature(MyUtil.parseDouble(temperature)/10d);
			
			String pv1Voltage = MyUtil.toStringHex(workInfoStr.substring(4,8));//PV1电压
			workInfo.setPv1Voltage(MyUtil.parseDouble(pv1Voltage)/10d);
			String pv2Voltage = MyUtil.toStringHex(workInfoStr.substring(8,12));//PV2电压
			workInfo.setPv2Voltage(MyUtil.parseDouble(pv2Voltage)/10d);
			String pv1Current = MyUtil.toStringHex(workInfoStr.substring(12,16));//PV1电流
			workInfo.setPv1Current(MyUtil.parseDouble(pv1Current)/10d);
			String pv2Current = MyUtil.toStringHex(workInfoStr.substring(16,20));//PV2电流
			workInfo.setPv2Current(MyUtil.parseDouble(pv2Current)/10d);
			
			// Input power is the product of the values already scaled, rounded to 3 decimals:
			// 300.0 V times 5.2 A gives 1560.0.
			double pv1InputPower = MyUtil.round(workInfo.getPv1Voltage()*workInfo.getPv1Current(), 3);
			double pv2InputPower = MyUtil.round(workInfo.getPv2Voltage()*workInfo.getPv2Current(), 3);
			workInfo.setPv1InputPower(pv1InputPower);
			workInfo.setPv2InputPower(pv2InputPower);
			
			// The 8-character run-hours field is stored as an integer with no scaling.
			String totalOperaHours = MyUtil.toStringHex(workInfoStr.substring(20,28));//总运行时间
			workInfo.setTotalOperaHours(MyUtil.parseInt(totalOperaHours));
			
			// The mode byte is compared as raw text with no hex conversion; any code other than 00
			// to 04 leaves "---".
			String workModeStr = workInfoStr.substring(28,30);//工作模式
			String workMode="---";
			if(workModeStr.equals("00")){
				workMode = "Wait mode";
			}else if(workModeStr.equals("01")){
				workMode = "Normal mode";
			}else if(workModeStr.equals("02")){
				workMode = "Fault mode";
			}else if(workModeStr.equals("03")){
				workMode = "Permanent fault mode";
			}else if(workModeStr.equals("04")){
				workMode = "Check mode";
			}
			workInfo.setWorkMode(workMode);
			
			String gridCurrent = MyUtil.toStringHex(workInfoStr.substring(56,60));//电网电流
			workInfo.setGridCurrent(MyUtil.parseDouble(gridCurrent)/10d);
			String gridVoltage = MyUtil.toStringHex(workInfoStr.substring(60,64));//电网电压
			workInfo.setGridVoltage(MyUtil.parseDouble(gridVoltage)/10d);
			String gridFrequency = MyUtil.toStringHex(workInfoStr.substring(64,68));//电网频率
			// Frequency is scaled by 100, not 10: a raw 5002 becomes 50.02.
			workInfo.setGridFrequency(MyUtil.parseDouble(gridFrequency)/100d);
			
			String gridPower = MyUtil.toStringHex(workInfoStr.substring(68,72));//电网功率
			// Grid power is stored unscaled.
			workInfo.setGridPower(MyUtil.parseDouble(gridPower));

			String gfciCurrent = MyUtil.toStringHex(workInfoStr.substring(88,92));//GFCI电流
			workInfo.setGfciCurrent(MyUtil.parseDouble(gfciCurrent)/10d);



			// This one timestamp is shared by the work, energy and fault records of this poll, so
			// they can be matched to each other.
			workInfo.setTrandate(trandate);
			
			//查询机器当前电量
			queryEnergy(workInfoStr,trandate);
			// These copies must come after queryEnergy, because they read the values it has just
			// written into energyData.
			workInfo.setEnergyCurrent(energyData.getEnergyDay());
			workInfo.setTotalACPowerToGrid(energyData.getEnergyTotal());
			// The 8 hex characters (32 bits) become a bit string; index 0 is its leftmost
			// character.
			String faultData = MyUtil.toBinaryString(workInfoStr.substring(48,56));//矩阵故障
			// Any word that is not 32 bits long skips this whole block. An all-zero word clears the
			// warnings set by an earlier poll and the line-loss flag.
			if(faultData==null || "".equals(faultData) || faultData.length()!=32){
				//没有故障位，什么都不做
			}else{
				//记录矩阵故障
				String serialno = getSerialNo();
				// A new FaultInfo snapshot is built on every poll that has a valid fault word,
				// even when no new event is recorded.
				FaultInfo faultInfo = new FaultInfo();
				faultInfo.setPid(getProtocol().getProtocolID());
				faultInfo.setSerialno(serialno);
				faultInfo.setTrandate(trandate);
				String faultTemperature = MyUtil.toStringHex(workInfoStr.substring(36,40));		//故障中的温度
				faultInfo.setFaultTemperature(MyUtil.parseDouble(faultTemperature)/10d);
				String faultPVvoltage = MyUtil.toStringHex(workInfoStr.substring(40,44));		//故障中的PV电压
				faultInfo.setFaultPVvoltage(MyUtil.parseDouble(faultPVvoltage)/10d);
				String faultGFCIcurrent = MyUtil.toStringHex(workInfoStr.substring(44,48));		//故障中的GFCI电流
				// The fault-time GFCI current is divided by 1000, while the live GFCI reading
				// above is divided by 10.
				faultInfo.setFaultGFCIcurrent(MyUtil.parseDouble(faultGFCIcurrent)/1000d);

				String faultGridVoltage = MyUtil.toStringHex(workInfoStr.substring(80,84));
				faultInfo.setFaultGridVoltage(MyUtil.parseDouble(faultGridVoltage)/10d);
				String faultGridFrequency = MyUtil.toStringHex(workInfoStr.substring(84,88));
				faultInfo.setFaultGridFrequency(MyUtil.parseDouble(faultGridFrequency)/100d);


				// Position i maps to code 1001+i, for positions 0 to 24; positions 25 to 31 are
				// never read. An event is recorded only when a bit goes from clear to set, because
				// a code already in the warnings is skipped. If bit 0 is set on two polls in a
				// row, recordEvent runs once.
				if (faultData.charAt(0)=='1') {
					if(!workInfo.getWarnings().contains("1001")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1001",faultInfo);
						workInfo.addWarning("1001");
					}
				}else{//故障消除
					workInfo.removeWarning("1001");
				}
				if (faultData.charAt(1)=='1') {
					if(!workInfo.getWarnings().contains("1002")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1002",faultInfo);
						workInfo.addWarning("1002");
					}
				}else{//故障消除
					workInfo.removeWarning("1002");
				}
				if (faultData.charAt(2)=='1') {
					if(!workInfo.getWarnings().contains("1003")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1003",faultInfo);
						workInfo.addWarning("1003");
					}
				}else{//故障消除
					workInfo.removeWarning("1003");
				}
				if (faultData.charAt(3)=='1') {
					if(!workInfo.getWarnings().contains("1004")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1004",faultInfo);
						workInfo.addWarning("1004");
					}
				}else{//故障消除
					workInfo.removeWarning("1004");
				}
				if (faultData.charAt(4)=='1') {
					if(!workInfo.getWarnings().contains("1005")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1005",faultInfo);
						workInfo.addWarning("1005");
					}
				}else{//故障消除
					workInfo.removeWarning("1005");
				}
				if (faultData.charAt(5)=='1') {
					if(!workInfo.getWarnings().contains("1006")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1006",faultInfo);
						workInfo.addWarning("1006");
					}
				}else{//故障消除
					workInfo.removeWarning("1006");
				}
				if (faultData.charAt(6)=='1') {
					if(!workInfo.getWarnings().contains("1007")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1007",faultInfo);
						workInfo.addWarning("1007");
					}
				}else{//故障消除
					workInfo.removeWarning("1007");
				}
				if (faultData.charAt(7)=='1') {
					if(!workInfo.getWarnings().contains("1008")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1008",faultInfo);
						workInfo.addWarning("1008");
					}
				}else{//故障消除
					workInfo.removeWarning("1008");
				}
				if (faultData.charAt(8)=='1') {
					if(!workInfo.getWarnings().contains("1009")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1009",faultInfo);
						workInfo.addWarning("1009");
					}
				}else{//故障消除
					workInfo.removeWarning("1009");
				}
				if (faultData.charAt(9)=='1') {
					if(!workInfo.getWarnings().contains("1010")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1010",faultInfo);
						workInfo.addWarning("1010");
					}
				}else{//故障消除
					workInfo.removeWarning("1010");
				}
				if (faultData.charAt(10)=='1') {
					if(!workInfo.getWarnings().contains("1011")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1011",faultInfo);
						workInfo.addWarning("1011");
					}
				}else{//故障消除
					workInfo.removeWarning("1011");
				}
				if (faultData.charAt(11)=='1') {
					if(!workInfo.getWarnings().contains("1012")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno,"1012",faultInfo);
						workInfo.addWarning("1012");
					}
				}else{//故障消除
					workInfo.removeWarning("1012");
				}
				if (faultData.charAt(12)=='1') {
					if(!workInfo.getWarnings().contains("1013")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno,"1013",faultInfo);
						workInfo.addWarning("1013");
					}
				}else{//故障消除
					workInfo.removeWarning("1013");
				}
				if (faultData.charAt(13)=='1') {
					if(!workInfo.getWarnings().contains("1014")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1014",faultInfo);
						workInfo.addWarning("1014");
					}
				}else{//故障消除
					workInfo.removeWarning("1014");
				}
				if (faultData.charAt(14)=='1') {
					if(!workInfo.getWarnings().contains("1015")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1015",faultInfo);
						workInfo.addWarning("1015");
					}
				}else{//故障消除
					workInfo.removeWarning("1015");
				}
				if (faultData.charAt(15)=='1') {
					if(!workInfo.getWarnings().contains("1016")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1016",faultInfo);
						workInfo.addWarning("1016");
					}
				}else{//故障消除
					workInfo.removeWarning("1016");
				}
				if (faultData.charAt(16)=='1') {
					if(!workInfo.getWarnings().contains("1017")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1017",faultInfo);
						workInfo.addWarning("1017");
					}
				}else{//故障消除
					workInfo.removeWarning("1017");
				}
				if (faultData.charAt(17)=='1') {
					if(!workInfo.getWarnings().contains("1018")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1018",faultInfo);
						workInfo.addWarning("1018");
					}
				}else{//故障消除
					workInfo.removeWarning("1018");
				}
				if (faultData.charAt(18)=='1') {
					if(!workInfo.getWarnings().contains("1019")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1019",faultInfo);
						workInfo.addWarning("1019");
					}
				}else{//故障消除
					workInfo.removeWarning("1019");
				}
				if (faultData.charAt(19)=='1') {
					if(!workInfo.getWarnings().contains("1020")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1020",faultInfo);
						workInfo.addWarning("1020");
					}
				}else{//故障消除
					workInfo.removeWarning("1020");
				}
				if (faultData.charAt(20)=='1') {
					if(!workInfo.getWarnings().contains("1021")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1021",faultInfo);
						workInfo.addWarning("1021");
					}
				}else{//故障消除
					workInfo.removeWarning("1021");
				}
				if (faultData.charAt(21)=='1') {
					if(!workInfo.getWarnings().contains("1022")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1022",faultInfo);
						workInfo.addWarning("1022");
					}
				}else{//故障消除
					workInfo.removeWarning("1022");
				}
				if (faultData.charAt(22)=='1') {
					if(!workInfo.getWarnings().contains("1023")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1023",faultInfo);
						workInfo.addWarning("1023");
					}
				}else{//故障消除
					workInfo.removeWarning("1023");
				}
				if (faultData.charAt(23)=='1') {
					if(!workInfo.getWarnings().contains("1024")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1024",faultInfo);
						workInfo.addWarning("1024");
					}
				}else{//故障消除
					workInfo.removeWarning("1024");
				}
				if (faultData.charAt(24)=='1') {
					if(!workInfo.getWarnings().contains("1025")){
						FaultHandler.recordEvent(getProtocol().getProtocolID(),serialno, "1025",faultInfo);
						workInfo.addWarning("1025");
					}
				}else{//故障消除
					workInfo.removeWarning("1025");
				}

				// Line loss depends only on positions 0 to 3 (codes 1001 to 1004); the other fault
				// bits do not affect it.
				if (faultData.charAt(0)=='1' || faultData.charAt(1)=='1' || faultData.charAt(2)=='1' || faultData.charAt(3)=='1') {
					workInfo.setLineLoss(true);
				}else{
					workInfo.setLineLoss(false);
				}

				
			}
		}
		
		// Machine info is fetched on every poll until one query succeeds. The flag is static, so
		// it is shared by every processor in the program; a processor whose own machine info is
		// still empty queries anyway.
		if(!SystemEnv.queryMachine || "---".equals(machineInfo.getSerialno())){
			queryMachineInfo();
		}
		//没有异常就将重连次数初始化
		reconnectTimes = 0;
		}catch(Exception e){
			// Any exception lands here, including an index error from a short payload. Fields set
			// before the throw keep their new values, and the reconnect counter is not reset.
			logger.info("---logingCommunicateException---");
			logingCommunicateException();
		}
		// The same bean is returned on success and on failure, so callers cannot tell from the
		// result whether this poll worked.
		return workInfo;
	}
	
	@Override
	public EnergyData getEnergy() {
		return energyData;
	}

	/**
	 * Makes no request of its own. It expects the payload with its 18-character header already
	 * removed, as queryWorkInfo passes it; a raw reply would shift every offset.
	 */
	@Override
	public EnergyData queryEnergy(String energyStr,Date trandate) {
		//查询机器当前电量
		String energyDay = MyUtil.toStringHex(energyStr.substring(32,36));//日发电量
		energyData.setEnergyDay(MyUtil.parseDouble(energyDay)/10d);
		
		String energyTotal = MyUtil.toStringHex(energyStr.substring(72,80));//累计发电量
		// The total is an 8-character field and, like the daily value, is divided by 10.
		energyData.setEnergyTotal(MyUtil.parseDouble(energyTotal)/10d);
		
		energyData.setPid(getProtocol().getProtocolID());
		energyData.setSerialNo(getSerialNo());
		energyData.setTrandate(trandate);
		
		return energyData;
	}

	@Override
	public ConfigData getConfigData() {
		return configData;
	}

	@Override
	public ConfigData queryConfigData() {
		
		try {
			// Same frame layout as the work poll, but with command code 010400.
			String configStr = excuteCommand("55AA000000"+(getAddress())+"010400", 46,true);
			if(configStr==null||"".equals(configStr)||!configStr.startsWith("55AA")){
				//无有效应答，保留原有数据
			}else{
				configStr = configStr.substring(18);
				String pvStartVoltage = MyUtil.toStringHex(configStr.substring(0,4));//启动电压
				configData.setPvStartVoltage(MyUtil.parseDouble(pvStartVoltage)/10d);
				// The min/max limits are constants set here, not values read from the device, and
				// they are applied only when a valid reply arrives.
				configData.setMinPvStartVoltage(150d);
				configData.setMaxPvStartVoltage(360d);
				
				String connectGrid = MyUtil.toStringHex(configStr.substring(4,8));//入网等待时间
				configData.setConnectGrid(MyUtil.parseDouble(connectGrid));
				configData.setMinConnectGrid(20d);
				configData.setMaxConnectGrid(300d);
				
				String minOpreatGridV = MyUtil.toStringHex(configStr.substring(8,12));//电网 UVP 点
				configData.setMinOpreatGridV(MyUtil.parseDouble(minOpreatGridV)/10d);
				configData.setMinMinOpreatGridV(180d);
				configData.setMaxMinOpreatGridV(300d);
				
				String maxOpreatGridV = MyUtil.toStringHex(configStr.substring(12,16));//电网 OVP 点
				configData.setMaxOpreatGridV(MyUtil.parseDouble(maxOpreatGridV)/10d);
				configData.setMinMaxOpreatGridV(180d);
				configData.setMaxMaxOpreatGridV(300d);
				
				String minOpreatGridF = MyUtil.toStringHex(configStr.substring(16,20));
				double minOpreatGridFValue = MyUtil.parseDouble(minOpreatGridF)/100d;
				configData.setMinOpreatGridF(minOpreatGridFValue);
				// The grid band is picked from the value read: a raw 5950 gives 59.5, which is
				// above 55, so the limits are 56 to 61; a raw 4750 gives 47.5, so the limits are
				// 45 to 55.
				if(minOpreatGridFValue>55){//60HZ
					configData.setMinMinOpreatGridF(56d);
					configData.setMaxMinOpreatGridF(61d);
				}else{//50HZ
					configData.setMinMinOpreatGridF(45d);
					configData.setMaxMinOpreatGridF(55d);
				}
				
				String maxOpreatGridF = MyUtil.toStringHex(configStr.substring(20,24));
				double maxOpreatGridFValue = MyUtil.parseDouble(maxOpreatGridF)/100d;
				configData.setMaxOpreatGridF(maxOpreatGridFValue);
				// The upper-frequency limits for the higher band (59 to 65) differ from those of
				// the lower-frequency field above, even though the same threshold of 55 picks the
				// band.
				if(maxOpreatGridFValue>55){//60HZ
					configData.setMinMaxOpreatGridF(59d);
					configData.setMaxMaxOpreatGridF(65d);
				}else{//50HZ
					configData.setMinMaxOpreatGridF(45d);
					configData.setMaxMaxOpreatGridF(55d);
				}

				// The flag is set only after a full decode. The catch below just prints the
				// exception; it neither calls logingCommunicateException nor changes the reconnect
				// counter.
				SystemEnv.queryParameter=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return configData;
	}

	/**
	 * Sends the command with the parameter appended and passes sum through unchanged. It reports
	 * success only if the reply has the "55AA" header and its first payload byte (characters 18 to
	 * 19) is "06".
	 */
	@Override
	public boolean setControlCmd(String command,int sum,String parameter) {
		boolean result = false;
		String re = "";
		try {
			// A null parameter is turned into an empty string, so the frame is the command alone
			// rather than ending in the text "null".
			if(parameter==null){
				parameter = "";
			}
			re = excuteCommand(command+parameter,sum,true);
			if(re==null||"".equals(re)||!re.startsWith("55AA")){
				//无有效应答，返回失败
			}else{
				re = re.substring(18,20);
				if (re.equals("06")) {
					result = true;
				}else{
					result = false;
				}
			}
		} catch (CommunicateException e) {
			// Only CommunicateException is caught; any other exception, such as an index error
			// from a short reply, reaches the caller.
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public MachineInfo getMachineInfo() {
		return machineInfo;
	}

	/**
	 * Drives SystemEnv.queryMachine: the flag is true after a decoded reply and false after an
	 * invalid reply or an exception, so the work poll keeps retrying until this succeeds.
	 */
	@Override
	public MachineInfo queryMachineInfo() {
		try{
		String machineStr = excuteCommand("55AA000000"+(getAddress())+"010300", 150,true);
		if(machineStr==null||"".equals(machineStr)||!machineStr.startsWith("55AA")){
			SystemEnv.queryMachine = false;
		}else{
			machineStr = machineStr.substring(18);
			// Codes 1 to 6 map to names; any other value leaves "---".
			String dt = MyUtil.toStringHexs(machineStr.substring(0,2));//设备类型
			String deviceType = "---";
			if(dt.equals("1")){
				deviceType = "single phase";
			}else if (dt.equals("2")) {
				deviceType = "three phase";				
			}else if (dt.equals("3")) {
				deviceType = "SolarEnvi";						
			}else if (dt.equals("4")) {
				deviceType = "R phase";				
			}else if (dt.equals("5")) {
				deviceType = "S phase";				
			}else if (dt.equals("6")) {
				deviceType = "T phase";				
			}
			machineInfo.setDeviceType(deviceType);
			
			// Unlike the work readings, these fields are decoded with toStringHexs and are not
			// scaled.
			String vaStr = MyUtil.toStringHexs(machineStr.substring(2,14));//视在功率
			machineInfo.setVaRating(MyUtil.parseDouble(vaStr));
			
			String firmwarVer = MyUtil.toStringHexs(machineStr.substring(14,24));
			machineInfo.setFirmwarVer(firmwarVer);
			
			String modelName = MyUtil.toStringHexs(machineStr.substring(24,56));
			machineInfo.setModelName(modelName);
			
			String manuFacturer = MyUtil.toStringHexs(machineStr.substring(56,88));//厂商信息
			machineInfo.setManuFacturer(manuFacturer);

			// This serial number goes into machineInfo only. getSerialNo returns the field set by
			// setSerialNo, so the work, energy and fault records use that value, not this one.
			String serialno = MyUtil.toStringHexs(machineStr.substring(106,126));//设备序列号
			machineInfo.setSerialno(serialno);
			
			SystemEnv.queryMachine = true;
		}
		}catch(Exception e){
			// The flag is cleared here too, so the next queryWorkInfo call queries machine info
			// again.
			SystemEnv.queryMachine = false;
			logingCommunicateException();
		}
		return machineInfo;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public IProtocol getProtocol() {
		return protocol;
	}

	@Override
	public String getSerialNo() {
		return serialNo;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;		
	}

	@Override
	public DefaultData getDefaultData() {
		return defaultData;
	}

	/**
	 * Reads the same six-field layout as queryConfigData with command code 010500, and applies the
	 * same scaling. It sets no limits and no SystemEnv flag, and on a bad reply it keeps the
	 * previous values.
	 */
	@Override
	public DefaultData queryDefaultData() {
		try {
			String configStr = excuteCommand("55AA000000"+(getAddress())+"010500", 46,true);
			if(configStr==null||"".equals(configStr)||!configStr.startsWith("55AA")){
				//无有效应答，保留原有数据
			}else{
				configStr = configStr.substring(18);
				String pvStartVoltage = MyUtil.toStringHex(configStr.substring(0,4));//启动电压
				defaultData.setStartVoltage(MyUtil.parseDouble(pvStartVoltage)/10d);
				
				String connectGrid = MyUtil.toStringHex(configStr.substring(4,8));//入网等待时间
				defaultData.setGridwaittime(MyUtil.parseDouble(connectGrid));
				
				String minOpreatGridV = MyUtil.toStringHex(configStr.substring(8,12));//电网 UVP 点
				defaultData.setLowGridV(MyUtil.parseDouble(minOpreatGridV)/10d);
				
				String maxOpreatGridV = MyUtil.toStringHex(configStr.substring(12,16));//电网 OVP 点
				defaultData.setHighGridV(MyUtil.parseDouble(maxOpreatGridV)/10d);
				
				String minOpreatGridF = MyUtil.toStringHex(configStr.substring(16,20));
				double minOpreatGridFValue = MyUtil.parseDouble(minOpreatGridF)/100d;
				defaultData.setLowGridF(minOpreatGridFValue);
				
				String maxOpreatGridF = MyUtil.toStringHex(configStr.substring(20,24));
				double maxOpreatGridFValue = MyUtil.parseDouble(maxOpreatGridF)/100d;
				defaultData.setHighGridF(maxOpreatGridFValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultData;
	}
	
}
