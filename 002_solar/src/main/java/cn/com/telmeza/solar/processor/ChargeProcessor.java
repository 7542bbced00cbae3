/*
 * Polls a charge controller over a hex-string request and reply link and turns each reply into the
 * WorkInfo, MachineInfo and ConfigData objects this processor owns and hands out from its get
 * methods. Each query builds a command from 55AA, the device address and a four-byte command code.
 * It sends that through excuteCommand with the expected reply length and accepts the reply only if
 * it starts with 55AA. It then drops the reply's first ten characters and reads fields at fixed
 * character offsets. queryWorkInfo is the polling entry point and also triggers queryMachineInfo
 * until a machine query has succeeded. Default and energy data are not supported and come back as
 * null.
 */
package cn.com.telmeza.solar.processor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.DefaultData;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.MyUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 *充电控制器数据流程处理类
 *
 */
public class ChargeProcessor extends AbstractProcessor
{
    /**
     * Logger对象
     */
    public static final Logger logger = Logger.getLogger(ChargeProcessor.class);
    /**
     * 工作信息对象
     */
    private WorkInfo workInfo = null;
    /**
     * 机器信息对象
     */
    private MachineInfo machineInfo = null;
    /**
     * 配置信息对象
     */
    private ConfigData configData = null;
    /**
     * 协议对象
     */
    private IProtocol protocol = null;
    
    /**
     * 构造函数,实例化对象并通讯对象关联
     * @param commHanader 通讯对象
     */
    public ChargeProcessor(final CommunicateHandler commHanader)
    {
        // The protocol and the three data objects are created once here and then filled in place
        // by every query. A reference a caller got from a get method therefore shows the values of
        // later successful queries.
        super(commHanader);
        this.protocol = new ChargeProtocol();
        this.workInfo = new WorkInfo();
        this.machineInfo = new MachineInfo();
        this.configData = new ConfigData();
    }

    @Override
    public DefaultData getDefaultData()
    {
        // Always null, so callers must handle the absence of default data for this controller;
        // queryDefaultData behaves the same.
        return null;
    }

    @Override
    public DefaultData queryDefaultData()
    {
        return null;
    }

    @Override
    public WorkInfo getWorkInfo()
    {
        // Returns the values of the last successful poll without any device I/O.
        return this.workInfo;
    }

    @Override
    public WorkInfo queryWorkInfo()
    {
        try
        {
            // Command code 00000000 requests the running data, and 92 is the reply length passed
            // to excuteCommand.
            String sendCmd = "55AA" + getAddress() + "00000000";
            String workInfoStr = excuteCommand(sendCmd, 92, true);
            if(workInfoStr != null && !"".equals(workInfoStr) && workInfoStr.startsWith("55AA"))
            {
                // Offsets below count hex characters after the first ten, so a four-character
                // field is two bytes. A reply shorter than an offset throws and ends in the catch
                // below, which leaves the fields read so far already stored.
                workInfoStr = workInfoStr.substring(10);
                Date trandate = new Date();
                this.workInfo.setPid(getProtocol().getProtocolID());
                this.workInfo.setSerialno(getSerialNo());
                String pvVoltage = MyUtil.toStringHex(workInfoStr.substring(4, 8));
                // Voltage comes in tenths: a parsed 125 gives 12.5. A result of 300 or more is
                // ignored, so the previous value stays in workInfo.
                double pvVol = MyUtil.parseDouble(pvVoltage) / 10;
                if(pvVol < 300)
                {
                    this.workInfo.setPvvol(pvVol);
                }
                String outputVoltage = MyUtil.toStringHex(workInfoStr.substring(16, 20));
                double outVol = MyUtil.parseDouble(outputVoltage) / 10;
                if(outVol < 300)
                {
                    this.workInfo.setOutvol(outVol);
                }
                String outputCurrent = MyUtil.toStringHex(workInfoStr.substring(20, 24));
                // Current comes in hundredths: a parsed 1050 gives 10.5, and values of 200 or more
                // are skipped.
                double outCur = MyUtil.parseDouble(outputCurrent) / 100;
                if(outCur < 200)
                {
                    this.workInfo.setOutcur(outCur);
                }
                String outPower = MyUtil.toStringHex(workInfoStr.substring(24, 28));
                // Power comes in tenths, and values of 5000 or more are skipped.
                double outPowerD = MyUtil.parseDouble(outPower) / 10;
                if(outPowerD < 5000)
                {
                    this.workInfo.setOutpower(outPowerD);
                }
                String batteryTemp = MyUtil.toStringHex(workInfoStr.substring(28, 32));
                // Temperatures and fan speed are stored unscaled and without a range check.
                this.workInfo.setBattemp(MyUtil.parseDouble(batteryTemp));
                String envirTemp = MyUtil.toStringHex(workInfoStr.substring(40, 44));
                this.workInfo.setEnvtemp(MyUtil.parseDouble(envirTemp));
                // The general temperature mirrors the environment temperature.
                this.workInfo.setTemperature(MyUtil.parseDouble(envirTemp));
                String fanSpeed = MyUtil.toStringHex(workInfoStr.substring(44, 48));
                this.workInfo.setFanspeed(MyUtil.parseDouble(fanSpeed));
                // An eight-character, four-byte field divided by 200: a parsed 4000 gives 20.0.
                String totalPower = MyUtil.toStringHex(workInfoStr.substring(56, 64));
                this.workInfo.setTtlpower(MyUtil.parseDouble(totalPower) / 200);
                String workModeStr = workInfoStr.substring(64, 66);
                // Codes other than 00 to 03 leave the text at ---, and the same text goes to both
                // chargeStep and workMode.
                String workMode = "---";
                if("00".equals(workModeStr))
                {
                    workMode = "No charge";
                }
                else if("01".equals(workModeStr))
                {
                    workMode = "Constant current charging";
                }
                else if("02".equals(workModeStr))
                {
                    workMode = "Constant voltage charging";
                }
                else if("03".equals(workModeStr))
                {
                    workMode = "Floating charging";
                }
                this.workInfo.setChargeStep(workMode);
                this.workInfo.setWorkMode(workMode);
                String loadStr = workInfoStr.substring(76, 78);
                // Only exactly 01 marks a load as present; any other code clears it.
                if("01".equals(loadStr))
                {
                    this.workInfo.setHasLoad(true);
                }
                else
                {
                    this.workInfo.setHasLoad(false);
                }
                // The timestamp was taken before parsing and is set only when a reply was
                // accepted.
                this.workInfo.setTrandate(trandate);
            }
            else
            {
                // A rejected reply throws nothing, so workInfo keeps its previous values and the
                // steps below still run.
                logger.info("----error---workInfoStr:" + workInfoStr);
            }
            // Until a machine query succeeds, every poll also re-reads the machine info, as it
            // does while this processor's own machine info is still empty.
            if(!SystemEnv.queryMachine || "---".equals(this.machineInfo.getSerialno()))
            {
                queryMachineInfo();
            }
            // This line is reached after a rejected reply as well; only an exception skips the
            // reset.
            reconnectTimes = 0;
        }
        catch (Exception e)
        {
            logger.info("---logingCommunicateException---" + e.getMessage());
            // Hands the failure to the base class handler; the last known workInfo is still
            // returned below.
            logingCommunicateException();
        }
        return this.workInfo;
    }

    @Override
    public EnergyData getEnergy()
    {
        return null;
    }

    @Override
    public EnergyData queryEnergy(String energyStr, Date trandate)
    {
        return null;
    }

    @Override
    public ConfigData getConfigData()
    {
        return this.configData;
    }
    
    @Override
    public ConfigData queryConfigData()
    {
        try
        {
            // Command 00010000 reads the settings block, with an expected reply length of 214.
            String sendCmd = "55AA" + getAddress() + "00010000";
            String configStr = excuteCommand(sendCmd, 214, true);
            if(configStr != null && !"".equals(configStr) && configStr.startsWith("55AA"))
            {
                configStr = configStr.substring(10);
                // The address and battery type are stored as raw two-character hex codes, unlike
                // queryMachineInfo, which turns battery codes into names.
                String machineAddr = configStr.substring(80, 82);
                this.configData.setMachineAddress(machineAddr);
                String batteryType = configStr.substring(82, 84);
                this.configData.setBatteryType(batteryType);
                String maxChargeC = MyUtil.toStringHex(configStr.substring(156, 160));
                // Charge current comes in hundredths. The minimum and maximum bounds here and
                // below are constants written on every accepted read, not values read from the
                // device.
                this.configData.setMaxChargeC(MyUtil.parseDouble(maxChargeC) / 100);
                this.configData.setMinMaxChargeC(5);
                this.configData.setMaxMaxChargeC(80);
                String buckChargeV = MyUtil.toStringHex(configStr.substring(160, 164));
                // Voltages come in tenths: a parsed 144 gives 14.4, inside the fixed range of 10
                // to 15.
                this.configData.setBuckChargeV(MyUtil.parseDouble(buckChargeV) / 10);
                this.configData.setMinBuckChargeV(10);
                this.configData.setMaxBuckChargeV(15);
                String floatChargeV = MyUtil.toStringHex(configStr.substring(164, 168));
                this.configData.setFloatChargeV(MyUtil.parseDouble(floatChargeV) / 10);
                this.configData.setMinFloatChargeV(10);
                this.configData.setMaxFloatChargeV(15);
                // Either block being read sets queryParameter to true; this method never clears
                // it.
                SystemEnv.queryParameter = true;
            }
            // This inner block runs even when the first reply was rejected. A failure here leaves
            // the settings already stored from the first block.
            try
            {
                // Command 000A0000 reads the load control block, with a reply length of 48;
                // queryMachineInfo sends the same request.
                sendCmd = "55AA" + this.getAddress() + "000A0000";
                String configStr2 = excuteCommand(sendCmd, 48, true);
                if(configStr2 != null && !"".equals(configStr2) && configStr2.startsWith("55AA"))
                {
                    configStr2 = configStr2.substring(10);
                    String loadType = configStr2.substring(4, 6);
                    this.configData.setLoadType(loadType);
                    
                    // Each hour and minute is one byte. The Calendar keeps today's date and the
                    // current seconds and milliseconds, and only the hour and minute are replaced:
                    // bytes giving 6 and 30 yield today at 06:30.
                    int morningLoadOnhours = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(6, 8)));
                    int morningLoadOnminutes = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(8, 10)));
                    Calendar morningLoadOnCalendar = (Calendar)Calendar.getInstance().clone();
                    morningLoadOnCalendar.set(Calendar.HOUR_OF_DAY, morningLoadOnhours);
                    morningLoadOnCalendar.set(Calendar.MINUTE, morningLoadOnminutes);
                    Date morningLoadOnTime = morningLoadOnCalendar.getTime();
                    this.configData.setMorningLoadOnTime(morningLoadOnTime);
                    
                    int morningLoadOffhours = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(10, 12)));
                    int morningLoadOffminutes = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(12, 14)));
                    Calendar morningLoadOffCalendar = (Calendar)Calendar.getInstance().clone();
                    morningLoadOffCalendar.set(Calendar.HOUR_OF_DAY, morningLoadOffhours);
                    morningLoadOffCalendar.set(Calendar.MINUTE, morningLoadOffminutes);
                    Date morningLoadOffTime = morningLoadOffCalendar.getTime();
                    this.configData.setMorningLoadOffTime(morningLoadOffTime);
                    
                    int nightLoadOnhours = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(14, 16)));
                    int nightLoadOnminutes = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(16, 18)));
                    Calendar nightLoadOnCalendar = (Calendar)Calendar.getInstance().clone();
                    nightLoadOnCalendar.set(Calendar.HOUR_OF_DAY, nightLoadOnhours);
                    nightLoadOnCalendar.set(Calendar.MINUTE, nightLoadOnminutes);
                    Date nightLoadOnTime = nightLoadOnCalendar.getTime();
                    this.configData.setNightLoadOnTime(nightLoadOnTime);
                    
                    int nightLoadOffhours = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(18, 20)));
                    int nightLoadOffminutes = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(20, 22)));
                    Calendar nightLoadOffCalendar = (Calendar)Calendar.getInstance().clone();
                    nightLoadOffCalendar.set(Calendar.HOUR_OF_DAY, nightLoadOffhours);
                    nightLoadOffCalendar.set(Calendar.MINUTE, nightLoadOffminutes);
                    Date nightLoadOffTime = nightLoadOffCalendar.getTime();
                    this.configData.setNightLoadOffTime(nightLoadOffTime);
                    
                    // A one-byte field times 0.1, rounded to one decimal: a parsed 125 gives 12.5.
                    double loadOffBatVol = MyUtil.parseDouble(MyUtil.toStringHex(configStr2.substring(22, 24)));
                    this.configData.setLoadOffBatVol(MyUtil.round(loadOffBatVol * 0.1, 1));
                    
                    // Load on and off voltages are two-byte fields with the same tenths scaling.
                    double loadOnVol = MyUtil.parseDouble(MyUtil.toStringHex(configStr2.substring(24, 28)));
                    this.configData.setLoadOnVol(MyUtil.round(loadOnVol * 0.1, 1));
                    double loadOffVol = MyUtil.parseDouble(MyUtil.toStringHex(configStr2.substring(28, 32)));
                    this.configData.setLoadOffVol(MyUtil.round(loadOffVol * 0.1, 1));
                    // loadOnOff is reset to 0 on every read and is not taken from the reply.
                    this.configData.setLoadOnOff(0);
                   // The delay is one byte, stored unscaled.
                   int loadDelayTime = MyUtil.parseInt(MyUtil.toStringHex(configStr2.substring(32, 34)));
                    this.configData.setLoadDelayTime(loadDelayTime);
                    SystemEnv.queryParameter = true;
                }
            }
            catch (Exception e)
            {
                // Only logs the failure, so the settings from the first block are still returned.
                logger.info("----load control query failure----");
            }
        }
        catch (Exception e)
        {
            logger.info("----config query failure----");
        }
        // The outer catch only logs the error. The returned object may be only partly updated.
        return this.configData;
    }
    

    @Override
    public boolean setControlCmd(String command, int sum, String parameter)
    {
        // Sends the command with the parameter appended as one string. It returns true only when
        // the reply starts with 55AA and the two characters at offsets 14 and 15 are 50.
        boolean flag = false;
        String re = "";
        try
        {
            if(parameter == null)
            {
                // A null parameter means nothing is appended to the command.
                parameter = "";
            }
            re = excuteCommand(command + parameter, sum, true);
            if(re != null && !"".equals(re) && re.startsWith("55AA"))
            {
                // This offset counts from the start of the full reply, since this method does not
                // drop the first ten characters.
                re = re.substring(14, 16);
                if("50".equals(re))
                {
                    flag = true;
                }
                else
                {
                    flag = false;
                }
            }
        }
        catch (CommunicateException e)
        {
            // Only CommunicateException is caught. Other exceptions, such as a reply shorter than
            // 16 characters, reach the caller.
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @Override
    public MachineInfo getMachineInfo()
    {
        return this.machineInfo;
    }

    @Override
    public MachineInfo queryMachineInfo()
    {
        try
        {
            // Command 00030000 reads the device identity block, with a reply length of 130.
            String sendCmd = "55AA" + getAddress() + "00030000";
            String machineStr = excuteCommand(sendCmd, 130, true);
            if(machineStr != null && !"".equals(machineStr) && machineStr.startsWith("55AA"))
            {
                machineStr = machineStr.substring(10);
                // Text fields go through toStringHexs rather than toStringHex. The serial number
                // takes 32 characters, the model name 64 and each firmware version 8.
                String machineType = MyUtil.toStringHexs(machineStr.substring(4, 6));
                this.machineInfo.setMachineType(machineType);
                String serialno = MyUtil.toStringHexs(machineStr.substring(6, 38));
                this.machineInfo.setSerialno(serialno);
                String batteryType = machineStr.substring(38, 40);
                // Codes 00 to 04 get names, and any other code is stored as its raw hex.
                if("01".equals(batteryType))
                {
                    batteryType = "Vented";
                }
                else if("02".equals(batteryType))
                {
                    batteryType = "Sealed";
                }
                else if("03".equals(batteryType))
                {
                    batteryType = "Gel";
                }
                else if("04".equals(batteryType))
                {
                    batteryType = "Nicd";
                }
                else if("00".equals(batteryType))
                {
                    batteryType = "Customer";
                }
                this.machineInfo.setBatteryType(batteryType);
                String modelName = MyUtil.toStringHexs(machineStr.substring(40, 104));
                this.machineInfo.setModelName(modelName);
                String firmwarVer = MyUtil.toStringHexs(machineStr.substring(104, 112));
                this.machineInfo.setFirmwarVer(firmwarVer);
                String slaveFirmwarVer = MyUtil.toStringHexs(machineStr.substring(112, 120));
                this.machineInfo.setSlaveFireware(slaveFirmwarVer);
                // queryWorkInfo stops calling this method only once this flag is true and a serial
                // number other than --- is stored.
                SystemEnv.queryMachine = true;
            }
            else
            {
                // A false flag makes queryWorkInfo retry this query on every poll.
                SystemEnv.queryMachine = false;
            }
            //更新Load Control Type
            try
            {
                // A rejected load control reply clears queryMachine even when the identity block
                // above was read.
                String controlCmd = "55AA" + this.getAddress() + "000A0000";
                String loadControlStr = excuteCommand(controlCmd, 48, true);
                if(loadControlStr != null && !"".equals(loadControlStr) && loadControlStr.startsWith("55AA"))
                {
                    loadControlStr = loadControlStr.substring(10);
                    String loadType = loadControlStr.substring(4, 6);
                    String loadTypeView = "---";
                    // Codes 01 to 05 get names; any other code shows ---.
                    if("01".equals(loadType))
                    {
                        loadTypeView = "Time Ctrl";
                    }
                    else if("02".equals(loadType))
                    {
                        loadTypeView = "PV&Time Ctrl";
                    }
                    else if("03".equals(loadType))
                    {
                        loadTypeView = "PV Volt Ctrl";
                    }
                    else if("04".equals(loadType))
                    {
                        loadTypeView = "ON Mode";
                    }
                    else if("05".equals(loadType))
                    {
                        loadTypeView = "OFF Mode";
                    }
                    this.machineInfo.setLoadControlType(loadTypeView);
                }
                else
                {
                    SystemEnv.queryMachine= false;
                }
            }
            catch (Exception ex)
            {
                // An exception here is only printed and leaves queryMachine as it was set above.
                ex.printStackTrace();
            }
        }
        catch (Exception e)
        {
            // Any failure of the identity query clears the flag, so it is retried on the next
            // poll.
            SystemEnv.queryMachine = false;
        }
        return this.machineInfo;
    }
    
    @Override
    public String getAddress()
    {
        // The address and serial number are fields inherited from the base class, and the setters
        // below store values without checks.
        return this.address;
    }
    
    @Override
    public IProtocol getProtocol()
    {
        return this.protocol;
    }
    
    @Override
    public String getSerialNo()
    {
        return this.serialNo;
    }

    @Override
    public void setAddress(String address)
    {
        this.address = address;
    }

    @Override
    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }
    
}
