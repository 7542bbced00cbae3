/*
 * Polls a charge controller over a serial link and turns its hex reply frames into WorkInfo,
 * ConfigData, MachineInfo and DataFix objects, which the getters hand out. Each query sends one or
 * more command strings built from the device address through excuteCommand. A reply is accepted
 * only if it starts with "AA". The first 16 characters are dropped and the rest is sliced at fixed
 * character offsets. The getters return the same four instances every time, so callers see values
 * updated in place by later queries. queryWorkInfo reads the load flag from configData, and
 * getMachineInfo reads configData and workInfo, so those queries must run first for their results
 * to be filled.
 */
package cn.com.telmeza.solar.processor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.DataFix;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.exception.EventsHandler;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.MyUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Processor for one charge controller; the address and serial number it uses are held in the
 * inherited fields and set through setAddress and setSerialNo.
 */
public class ChargeProcessor extends AbstractProcessor{

	public static final Logger logger = Logger.getLogger(ChargeProcessor.class);

	/**
	 * Live readings and active warning codes; it is kept across polls so a warning raised once is
	 * not raised again while its bit stays set.
	 */
	private WorkInfo workInfo = null;
	private MachineInfo machineInfo = null;
	/**
	 * Filled by queryConfigData; queryWorkInfo and getMachineInfo both read from it.
	 */
	private ConfigData configData = null;
	private DataFix dataFix = null;
	private IProtocol protocol = null;
	
	/**
	 * All four data objects are created here and never replaced, so references returned by the
	 * getters stay valid for the life of the processor.
	 */
	public ChargeProcessor(CommunicateHandler comhandler){
		super(comhandler);

		protocol = new ChargeProtocol();
		
		workInfo = new WorkInfo(); 
		machineInfo = new MachineInfo();
		configData = new ConfigData();
		dataFix = new DataFix();
	}

	
	/**
	 * 获取工作信息
	 */
	@Override
	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	/**
	 * 查询工作数据
	 */
	@Override
	public void queryWorkInfo(){
		// Both requests run in one try block, so an exception in the first frame skips the energy
		// query and the reconnect counter reset.
		try {
			String workInfoStr = excuteCommand("AA01"+
					getAddress()+"01000300001E",78,true);
			// A missing, empty or non-"AA" reply skips all parsing and only logs it, leaving
			// workInfo with its previous values.
			if(workInfoStr!=null&&(!"".equals(workInfoStr))&&workInfoStr.startsWith("AA")){//判断是否以485起始符开头
				workInfoStr = workInfoStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水

				Date trandate = new Date();
				// The same timestamp is stored on workInfo and passed with every warning event
				// raised below, so events from one poll share one time.
				workInfo.setTrandate(trandate);
				workInfo.setPid(this.getProtocol().getProtocolID());
				//设置序列号
				workInfo.setSerialno(this.getSerialNo());
				
				//0--1 状态
				String workModeStr = workInfoStr.substring(0,2);
				// Mode codes outside the listed ones leave "---"; two codes each map to the
				// constant current and constant voltage labels.
				String workMode = "---";
				if("00".equals(workModeStr)){
					workMode = "Standby";
				}else if("01".equals(workModeStr)||"04".equals(workModeStr)){
					workMode = "Constant current charging";
				}else if("02".equals(workModeStr)||"05".equals(workModeStr)){
					workMode = "Constant voltage charging";
				}else if("03".equals(workModeStr)){
					workMode = "Floating charging";
				}
				//设置充电状态
				workInfo.setChargeStep(workMode);
				
				workInfo.setWorkMode(workMode);
				// Takes the load flag from the last queryConfigData, not from this frame; before
				// any config query it is whatever ConfigData starts with.
				workInfo.setHasLoad(configData.isLoadOnOff());
				
				//4--7 光伏电池电压
				String pvVoltage = MyUtil.toStringHex(workInfoStr.substring(4,8));
				// Scaled by ten: a parsed value of 125 becomes 12.5.
				double pvVol = MyUtil.parseDouble(pvVoltage)/10d;
				workInfo.setPvVol(pvVol);

				//8--11 蓄电池电压
				String batVoltage = MyUtil.toStringHex(workInfoStr.substring(8,12));
				double batVol = MyUtil.parseDouble(batVoltage)/10d;
				workInfo.setBatVol(batVol);
				
				//12--15 充电电流
				String chgCur = MyUtil.toStringHex(workInfoStr.substring(12,16));
				double chgCurV = MyUtil.parseDouble(chgCur)/10d;
				workInfo.setChgCur(chgCurV);
				
				//20--23 负载电压
				String loadVol = MyUtil.toStringHex(workInfoStr.substring(20,24));
				double loadVolV = MyUtil.parseDouble(loadVol)/10d;
				workInfo.setLoadVol(loadVolV);

				//24--27 负载电流
				String loadCur = MyUtil.toStringHex(workInfoStr.substring(24,28));
				double loadCurV = MyUtil.parseDouble(loadCur)/10d;
				workInfo.setLoadCur(loadCurV);

				//28--31 充电功率
				String chgPower = MyUtil.toStringHex(workInfoStr.substring(28,32));
				// Charge power and the fields after it, up to the CO2 value, are stored unscaled,
				// unlike the voltage and current fields above.
				double chgPowerV = MyUtil.parseDouble(chgPower);
				workInfo.setChgPower(chgPowerV);
				
				//光伏电池输入功率
				double pvPower = MyUtil.round(chgPowerV/0.99d, 1);
				workInfo.setPvPower(pvPower);
				
				//光伏电流
				double pvCur = MyUtil.round(pvPower/pvVol, 1);
				workInfo.setPvCur(pvCur);
				
				//32--35 负载功率
				String loadPower = MyUtil.toStringHex(workInfoStr.substring(32,36));
				double loadPowerV = MyUtil.parseDouble(loadPower);
				workInfo.setLoadPower(loadPowerV);
				
				String batteryTemp = MyUtil.toStringHex(workInfoStr.substring(36,40));
				double batteryTempV = MyUtil.parseDouble(batteryTemp);
				workInfo.setBatTemp(batteryTempV);
				
				String envirTemp = MyUtil.toStringHex(workInfoStr.substring(40,44));
				double envirTempV = MyUtil.parseDouble(envirTemp);
				workInfo.setEnvTemp(envirTempV);

				String batCap = MyUtil.toStringHex(workInfoStr.substring(44,48));
				double batCapV = MyUtil.parseDouble(batCap);
				workInfo.setBatCap(batCapV);

				// Unlike the 4-character fields, this value spans 8 characters of the frame.
				String co2 = MyUtil.toStringHex(workInfoStr.substring(48,56));
				double co2V = MyUtil.parseDouble(co2);
				workInfo.setCo2Cap(co2V);

				// The fault field is expanded to a bit string, and only its first eight positions
				// are checked below, each tied to one warning code.
				String faultData = MyUtil.toBinaryString(workInfoStr.substring(56,60));
				
				//故障信息 
				if(faultData!=null&&!"".equals(faultData)&&faultData.length()==16){
					String serialno = this.getSerialNo();
					// Each bit follows the same pattern: on a set bit, the event is raised and the
					// code stored only if not already present, so a lasting fault is reported
					// once; on a clear bit, the code is removed so it can fire again later.
					if(faultData.charAt(0)=='1'){//电池过放
						if(!workInfo.getWarnings().contains("1001")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno,trandate,"1001");
							workInfo.addWarning("1001");
						}
					}else{
						workInfo.removeWarning("1001");
					}
					if(faultData.charAt(1)=='1'){//电池过流
						if(!workInfo.getWarnings().contains("1002")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1002");
							workInfo.addWarning("1002");
						}
					}else{
						workInfo.removeWarning("1002");
					}
					if(faultData.charAt(2)=='1'){//电池过充
						if(!workInfo.getWarnings().contains("1003")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1003");
							workInfo.addWarning("1003");
						}
					}else{
						workInfo.removeWarning("1003");
					}
					if(faultData.charAt(3)=='1'){//负载短路
						if(!workInfo.getWarnings().contains("1004")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1004");
							workInfo.addWarning("1004");
						}
					}else{
						workInfo.removeWarning("1004");
					}
					if(faultData.charAt(4)=='1'){//负载过载
						if(!workInfo.getWarnings().contains("1005")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1005");
							workInfo.addWarning("1005");
						}
					}else{
						workInfo.removeWarning("1005");
					}
					if(faultData.charAt(5)=='1'){//控制器过温
						if(!workInfo.getWarnings().contains("1006")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1006");
							workInfo.addWarning("1006");
						}
					}else{
						workInfo.removeWarning("1006");
					}
					if(faultData.charAt(6)=='1'){//电池过温 
						if(!workInfo.getWarnings().contains("1007")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1007");
							workInfo.addWarning("1007");
						}
					}else{
						workInfo.removeWarning("1007");
					}
					if(faultData.charAt(7)=='1'){//防雷模块故障
						if(!workInfo.getWarnings().contains("1008")){
							EventsHandler.handleEvent(this.getProtocol().getProtocolID(),serialno, trandate, "1008");
							workInfo.addWarning("1008");
						}
					}else{
						workInfo.removeWarning("1008");
					}
				}

			}else{
				logger.info("----error---workInfoStr:"+workInfoStr);
			}
			
			//查询能量数据
			String energyStr = excuteCommand("AA01"+
					getAddress()+"010203000030",114,true);
			if(energyStr!=null&&(!"".equals(energyStr))&&energyStr.startsWith("AA")){//判断是否以485起始符开头
				energyStr = energyStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水
				
				// Day, month and year energy come from 8-character fields with gaps between them,
				// and the load totals follow back to back from offset 64.
				String energyDay = MyUtil.toStringHex(energyStr.substring(24,32));
				double energyDayV = MyUtil.parseDouble(energyDay);
				workInfo.setEnergyDay(energyDayV);
				
				String energyMonth = MyUtil.toStringHex(energyStr.substring(40,48));
				double energyMonthV = MyUtil.parseDouble(energyMonth);
				workInfo.setEnergyMonth(energyMonthV);
				
				String energyYear = MyUtil.toStringHex(energyStr.substring(56,64));
				double energyYearV = MyUtil.parseDouble(energyYear);
				workInfo.setEnergyYear(energyYearV);
				
				String loadEnergyDay = MyUtil.toStringHex(energyStr.substring(64,72));
				double loadEnergyDayV = MyUtil.parseDouble(loadEnergyDay);
				workInfo.setLoadEnergyDay(loadEnergyDayV);
				
				String loadEnergyMonth = MyUtil.toStringHex(energyStr.substring(72,80));
				double loadEnergyMonthV = MyUtil.parseDouble(loadEnergyMonth);
				workInfo.setLoadEnergyMonth(loadEnergyMonthV);
				
				String loadEnergyYear = MyUtil.toStringHex(energyStr.substring(80,88));
				double loadEnergyYearV = MyUtil.parseDouble(loadEnergyYear);
				workInfo.setLoadEnergyYear(loadEnergyYearV);
				
				String backLightTime = MyUtil.toStringHex(energyStr.substring(88,92));
				int backLightTimeV = MyUtil.parseInt(backLightTime);
				workInfo.setBackLightTime(backLightTimeV);
				
				String switchEnable = MyUtil.toStringHex(energyStr.substring(92,96));
				int switchEnableV = MyUtil.parseInt(switchEnable);
				// Only a parsed value of exactly 1 enables the switch; 0 or any other value
				// disables it.
				if(switchEnableV==1){
					workInfo.setSwitchEnable(true);
				}else{
					workInfo.setSwitchEnable(false);
				}
			}
			
			// Reached only when both requests finished without an exception, so the inherited
			// reconnect counter is cleared only on a full poll.
			reconnectTimes = 0;
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("---logingCommunicateException---"+e.getMessage());
			logingCommunicateException();
		}
	}

	/**
	 * 获取控制参数设置
	 */
	@Override
	public ConfigData getConfigData(){
		return this.configData;
	}

	/**
	 * 查询控制参数
	 */
	@Override
	public void queryConfigData(){ 
		// The three parameter groups sit in separate try blocks, so a failure in one still lets
		// the other two run and update their part of configData.
		try {
			String configStr = excuteCommand("AA01"+
					getAddress()+"010103000014",58,true);
			if(configStr!=null&&(!"".equals(configStr))&&configStr.startsWith("AA")){//判断是否以485起始符开头
				configStr = configStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水

				//电池类型
				String batteryType = configStr.substring(4,6);
				configData.setBatteryType(batteryType);
				
				//提升充电电压
				String buckChargeV = MyUtil.toStringHex(configStr.substring(12,16));	
				// Every voltage and current limit in this group is scaled by ten, while the
				// equalize time is stored as a plain integer.
				configData.setBuckChargeV(MyUtil.parseDouble(buckChargeV)/10d);


				//浮充电压
				String floatChargeV = MyUtil.toStringHex(configStr.substring(16,20));	
				configData.setFloatChargeV(MyUtil.parseDouble(floatChargeV)/10d);

				//最大充电电流
				String maxChargeC = MyUtil.toStringHex(configStr.substring(20,24));	
				configData.setMaxChargeC(MyUtil.parseDouble(maxChargeC)/10d);

				//最大放电电流
				String maxDisChargeC = MyUtil.toStringHex(configStr.substring(24,28));	
				configData.setMaxDisChargeC(MyUtil.parseDouble(maxDisChargeC)/10d);

				//均充电压
				String equalizeChgV = MyUtil.toStringHex(configStr.substring(28,32));	
				configData.setEqualizeChgV(MyUtil.parseDouble(equalizeChgV)/10d);

				//均充时间
				String equalizeChgTime = MyUtil.toStringHex(configStr.substring(32,36));	
				configData.setEqualizeChgTime(MyUtil.parseInt(equalizeChgTime));
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("----battery parameters query failure----");
		}
		
		//查询保护参数
		try {
			String configStr = excuteCommand("AA01"+
					getAddress()+"01070300000E",46,true);
			if(configStr!=null&&(!"".equals(configStr))&&configStr.startsWith("AA")){//判断是否以485起始符开头
				configStr = configStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水
				
				//电池高压保护
				String batVolHighSafe = MyUtil.toStringHex(configStr.substring(12,16));
				// Protection thresholds are scaled by ten like the battery group: a parsed 150
				// becomes 15.0.
				configData.setBatVolHighSafe(MyUtil.parseDouble(batVolHighSafe)/10d);
				
				//电池高压恢复
				String batVolHighReset = MyUtil.toStringHex(configStr.substring(16,20));
				configData.setBatVolHighReset(MyUtil.parseDouble(batVolHighReset)/10d);
				
				//电池低压保护
				String batVolLowSafe = MyUtil.toStringHex(configStr.substring(20,24));
				configData.setBatVolLowSafe(MyUtil.parseDouble(batVolLowSafe)/10d);
				
				//电池低压恢复
				String batVolLowReset = MyUtil.toStringHex(configStr.substring(24,28));
				configData.setBatVolLowReset(MyUtil.parseDouble(batVolLowReset)/10d);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("----safe parameters query failure----");
		}
		
		//查询负载信息
		try {
			String configStr = excuteCommand("AA01"+
					getAddress()+"010403000022",86,true);
			System.out.println("configStr:"+configStr);
			if(configStr!=null&&(!"".equals(configStr))&&configStr.startsWith("AA")){//判断是否以485起始符开头
				configStr = configStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水
				
				//负载控制类型
				String loadType = MyUtil.toStringHex(configStr.substring(4,8));
				// The load type is stored as a string and parsed to an integer later in
				// getMachineInfo.
				configData.setLoadType(loadType);
				
				//负载打开电压
				String loadOnVol = MyUtil.toStringHex(configStr.substring(12,16));
				configData.setLoadOnVol(MyUtil.parseDouble(loadOnVol)/10d);
				
				//负载关闭电压
				String loadOffVol = MyUtil.toStringHex(configStr.substring(16,20));
				configData.setLoadOffVol(MyUtil.parseDouble(loadOffVol)/10d);
				
				//亮灯持续时间
				String loadOnDelayTime = MyUtil.toStringHex(configStr.substring(20,24));
				configData.setLoadOnDelayTime(MyUtil.parseInt(loadOnDelayTime));
				
				//关灯持续时间
				String loadOffDelayTime = MyUtil.toStringHex(configStr.substring(24,28));
				configData.setLoadOffDelayTime(MyUtil.parseInt(loadOffDelayTime));
				
				
				//负载断开时间
				String loadOffTime = MyUtil.toStringHex(configStr.substring(4,8));
				// Only characters 2 to 4 of the converted value are parsed, so just that part sets
				// the time.
				configData.setLoadOffTime(MyUtil.parseInt(loadOffTime.substring(2,4)));
				
				
				//负载开启时间
				String loadOnTime = MyUtil.toStringHex(configStr.substring(8,12));
				configData.setLoadOnTime(MyUtil.parseInt(loadOnTime.substring(2,4)));
				
				// Each schedule entry takes hour and minute from consecutive 4-character fields.
				int turnOnTime1Hour = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(28,32)));
				int turnOnTime1Minute = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(32,36)));
				// Calendar.getInstance starts from the current date and time, so each stored Date
				// carries today's date with the seconds and milliseconds of the query moment.
				Calendar turnOnTime1Calendar = (Calendar)Calendar.getInstance().clone();
				turnOnTime1Calendar.set(Calendar.HOUR_OF_DAY, turnOnTime1Hour);
				turnOnTime1Calendar.set(Calendar.MINUTE, turnOnTime1Minute);
				Date turnOnTime1 = turnOnTime1Calendar.getTime();
				configData.setTurnOnTime1(turnOnTime1);
				
				
				int turnOffTime1Hour = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(36,40)));
				int turnOffTime1Minute = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(40,44)));
				Calendar turnOffTime1Calendar = (Calendar)Calendar.getInstance().clone();
				turnOffTime1Calendar.set(Calendar.HOUR_OF_DAY, turnOffTime1Hour);
				turnOffTime1Calendar.set(Calendar.MINUTE, turnOffTime1Minute);
				Date turnOffTime1 = turnOffTime1Calendar.getTime();
				configData.setTurnOffTime1(turnOffTime1);
				
				int turnOnTime2Hour = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(44,48)));
				int turnOnTime2Minute = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(48,52)));
				Calendar turnOnTime2Calendar = (Calendar)Calendar.getInstance().clone();
				turnOnTime2Calendar.set(Calendar.HOUR_OF_DAY, turnOnTime2Hour);
				turnOnTime2Calendar.set(Calendar.MINUTE, turnOnTime2Minute);
				Date turnOnTime2 = turnOnTime2Calendar.getTime();
				configData.setTurnOnTime2(turnOnTime2);
				
				int turnOffTime2Hour = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(52,56)));
				int turnOffTime2Minute = MyUtil.parseInt(MyUtil.toStringHex(configStr.substring(56,60)));
				Calendar turnOffTime2Calendar = (Calendar)Calendar.getInstance().clone();
				turnOffTime2Calendar.set(Calendar.HOUR_OF_DAY, turnOffTime2Hour);
				turnOffTime2Calendar.set(Calendar.MINUTE, turnOffTime2Minute);
				Date turnOffTime2 = turnOffTime2Calendar.getTime();
				configData.setTurnOffTime2(turnOffTime2);
				
				
				//负载状态
				String loadOnOff = configStr.substring(60,62);
				// This flag is what queryWorkInfo later copies into workInfo.setHasLoad.
				if("01".equals(loadOnOff)){//01表示开启，其他表示关闭
					configData.setLoadOnOff(true);
				}else{
					configData.setLoadOnOff(false);
				}
				
				//定时开关状态
				String timeOnOff = configStr.substring(64,66);
				if("01".equals(timeOnOff)){
					configData.setTimeOnOff(true);
				}else{
					configData.setTimeOnOff(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("----load parameters query failure----");
		}
	}

	
	/**
	 * 设置控制命令
	 * @return 成功True，失败False
	 */
	@Override
	public boolean setControlCmd(String command,int sum,String parameter){
		// Starts as false, so a reply that is missing or does not start with "AA" returns false
		// without any exception.
		boolean result = false;
		String re = "";
		try {
			// A null parameter is treated as empty, and the command is sent as given, with no
			// address added.
			if(parameter==null)parameter="";
			re = excuteCommand(command+parameter,sum,true);
			if(re!=null&&(!"".equals(re))&&re.startsWith("AA")){//判断是否以485起始符开头
				// The status is taken from characters 6 to 8 of the raw reply, before any header
				// is stripped; only "00" means success.
				re = re.substring(6,8);
				if("00".equals(re)){
					result =  true;
				}else{
					result =  false;
				}
			}
		} catch (CommunicateException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * 获取机器信息
	 */
	@Override
	public MachineInfo getMachineInfo(){
		try {
			// Known codes are replaced by labels; any other code, or null, is passed through
			// unchanged to machineInfo.
			String batteryType = configData.getBatteryType();
			if("01".equals(batteryType)){//Flooded
				batteryType = "Flooded";
			}else if("02".equals(batteryType)){//Sealed
				batteryType = "Sealed";
			}else if("03".equals(batteryType)){//Gel
				batteryType = "Gel";
			}else if("00".equals(batteryType)){//Customer
				batteryType = "Customer";
			}
			machineInfo.setBatteryType(batteryType);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			//控制类型
			int loadType = MyUtil.parseInt(configData.getLoadType());
			String loadTypeView = "---";
			// Codes 5101 to 5115 all share one label; any code outside the listed values shows
			// "---".
			if(loadType==5100){
				loadTypeView = "Light ON/OFF";
			}else if(loadType>=5101&&loadType<=5115){
				loadTypeView = "Light ON + Time";
			}else if(loadType==5116){
				loadTypeView = "Time Control";
			}else if(loadType==5117){
				loadTypeView = "ON Mode";
			}else if(loadType==5118){
				loadTypeView = "OFF Mode";
			}
			machineInfo.setLoadControlType(loadTypeView);
			// Environment temperature is copied as text from the last work poll.
			machineInfo.setEnvTemp(workInfo.getEnvTemp()+"");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return machineInfo;
	}
	
	/**
	 * 查询机器信息
	 * 硬件相关版本信息和序列号等
	 */
	@Override
	public void queryMachineInfo(){
		try {
			// Machine details are read once per call; on a bad reply or exception machineInfo
			// keeps its old serial, firmware and model values.
			String machineStr = excuteCommand("AA01"+
					getAddress()+"010803000026",94,true);
			if(machineStr!=null&&(!"".equals(machineStr))&&machineStr.startsWith("AA")){//判断是否以485起始符开头
				machineStr = machineStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水
				//序列号、固件版本、型号

				String serialno = MyUtil.hexToAsciiStr(machineStr.substring(4,36));
				machineInfo.setSerialno(serialno);
				
				String firmwarVer = MyUtil.hexToAsciiStr(machineStr.substring(36,44));
				machineInfo.setFirmwarVer(firmwarVer);

				String modelName = MyUtil.hexToAsciiStr(machineStr.substring(44,76));
				machineInfo.setModelName(modelName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("----machine info query failure----");
		}
	}
	
	/**
	 * 获取地址
	 */
	@Override
	public String getAddress(){
		// The address here is put into every query command string, so it must be set before any
		// query runs.
		return this.address;
	}
	
	/**
	 * 获取协议信息
	 */
	@Override
	public IProtocol getProtocol(){
		return this.protocol;
	}
	
	/**
	 * 获取序列号
	 */
	@Override
	public String getSerialNo(){
		// The serial number is attached to each work poll and to warning events, so it should be
		// set before queryWorkInfo.
		return this.serialNo;
	}
	
	/**
	 * 设置地址
	 */
	@Override
	public void setAddress(String address){
		this.address = address;
	}
	
	/**
	 * 设置序列号
	 */
	@Override
	public void setSerialNo(String serialNo){
		this.serialNo = serialNo;
	}
	
	@Override
	public DataFix getDataFix(){
		return this.dataFix;
	}
	
	/**
	 * 查询系数修正信息
	 */
	@Override
	public void queryDataFix(){
		try {
			// Correction values start at offset 0 of the stripped frame, unlike the other groups,
			// which skip their first 4 characters.
			String dataFixStr = excuteCommand("AA01"+
					getAddress()+"010303010014",58,true);
			if(dataFixStr!=null&&(!"".equals(dataFixStr))&&dataFixStr.startsWith("AA")){//判断是否以485起始符开头
				System.out.println("dataFixStr:"+dataFixStr);
				dataFixStr = dataFixStr.substring(16);//此处去掉485起始符号，上位机地址、数据长度等无用信息，如果要查看返回帧，请直接打印上面的流水
				String pvVoltRatioV = MyUtil.toStringHex(dataFixStr.substring(0,4));//0-1
				// Each ratio and offset pair is stored as an unscaled integer, in the frame order
				// PV voltage, battery voltage, charge current, load current, load voltage.
				dataFix.setPvVoltRatioV(MyUtil.parseInt(pvVoltRatioV));

				String pvVoltOffsetV = MyUtil.toStringHex(dataFixStr.substring(4,8));//2-3
				dataFix.setPvVoltOffsetV(MyUtil.parseInt(pvVoltOffsetV));

				String batVoltRatioV = MyUtil.toStringHex(dataFixStr.substring(8,12));
				dataFix.setBatVoltRatioV(MyUtil.parseInt(batVoltRatioV));

				String batVoltOffsetV = MyUtil.toStringHex(dataFixStr.substring(12,16));
				dataFix.setBatVoltOffsetV(MyUtil.parseInt(batVoltOffsetV));

				String chgCurrRatioV = MyUtil.toStringHex(dataFixStr.substring(16,20));
				dataFix.setChgCurrRatioV(MyUtil.parseInt(chgCurrRatioV));

				String chgCurrOffsetV = MyUtil.toStringHex(dataFixStr.substring(20,24));
				dataFix.setChgCurrOffsetV(MyUtil.parseInt(chgCurrOffsetV));

				String loadCurrRatioV = MyUtil.toStringHex(dataFixStr.substring(24,28));
				dataFix.setLoadCurrRatioV(MyUtil.parseInt(loadCurrRatioV));

				String loadCurrOffsetV = MyUtil.toStringHex(dataFixStr.substring(28,32));
				dataFix.setLoadCurrOffsetV(MyUtil.parseInt(loadCurrOffsetV));

				String loadVoltRatioV = MyUtil.toStringHex(dataFixStr.substring(32,36));
				dataFix.setLoadVoltRatioV(MyUtil.parseInt(loadVoltRatioV));

				String loadVoltOffsetV = MyUtil.toStringHex(dataFixStr.substring(36,40));
				dataFix.setLoadVoltOffsetV(MyUtil.parseInt(loadVoltOffsetV));
			}
			
		} catch (Exception e) {
			// Failures are only printed; dataFix keeps its previous values and nothing is logged.
			e.printStackTrace();
		}
	}
}
