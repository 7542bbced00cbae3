/*
 * Base for device processors that talk to one device through a CommunicateHandler given at
 * construction. Subclasses supply the protocol, serial number, address and paired query/get
 * methods for machine, work, energy, config and default data. Commands reach the handler through
 * excuteCommand. Failures reported via logingCommunicateException count toward an automatic close.
 * close unregisters the processor from GlobalProcessors and shuts the handler when no connections
 * remain.
 */
package cn.com.telmeza.solar.processor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.DefaultData;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.protocol.IProtocol;

import java.util.Date;

public abstract class AbstractProcessor {

    protected String _deviceName;
    /**
     * Communication failures counted by logingCommunicateException; reaching 3 triggers close.
     */
    protected int reconnectTimes = 0;
    protected String serialNo = "";
    protected String address = "";

    public AbstractProcessor(CommunicateHandler handler) {
        setHandler(handler);
    }

    public abstract IProtocol getProtocol();

    public abstract String getSerialNo();

    public abstract String getAddress();

    public abstract void setSerialNo(String serialNo);

    public abstract void setAddress(String address);

    public abstract MachineInfo queryMachineInfo();

    public abstract MachineInfo getMachineInfo();

    public abstract WorkInfo queryWorkInfo();

    public abstract WorkInfo getWorkInfo();

    public abstract EnergyData queryEnergy(String energyStr, Date trandate);

    public abstract EnergyData getEnergy();
    
    public abstract ConfigData queryConfigData();

    public abstract ConfigData getConfigData();
    
    public abstract DefaultData queryDefaultData();

    public abstract DefaultData getDefaultData();

    protected boolean isClosed = false;

    protected CommunicateHandler _handler = null;

    protected void setHandler(CommunicateHandler handler) {
        this._handler = handler;
    }

    public String getDeviceName() {
        return _handler.getDeviceName();
    }

    /**
     * Removes the entry keyed portName[address]_serialNo, for example COM1[01]_S1, and then frees
     * the address.
     */
    public void close() {
        isClosed = true;
        String portName=getDeviceName();
        String address=getAddress();
        String serialNo=getSerialNo();
        GlobalProcessors.removeCommProcesser(portName+"["+address+"]"+"_"+serialNo);
        GlobalProcessors.removeAddress(address);
        // The handler is closed only when GlobalProcessors reports zero connections remaining.
        if(GlobalProcessors.getConnectionNum()==0)
            _handler.close();
    }

    public boolean closed() {
        return isClosed;
    }

    /**
     * Synchronized so commands sent through this processor don't interleave. sum is the expected
     * response byte count and is passed unchanged to the handler.
     */
    public synchronized String excuteCommand(String command, int sum, boolean isResponse) throws CommunicateException {
        return this._handler.excuteCommand(command, sum, isResponse);
    }

    /**
     * 设置控制指令
     * 
     * @param command
     *            指令编号（协议中用户自定义的）
     * @param sum
     *            命令响应字节数
     * @param parameter
     *            操作码（需要写入的值）
     */
    public abstract boolean setControlCmd(String command, int sum, String parameter);

    /**
     * Each failure raises the count. The third call and every later one invoke close again.
     */
    protected void logingCommunicateException() {
        reconnectTimes++;
        if (reconnectTimes >= 3) {
            this.close();
        }
    }
}
