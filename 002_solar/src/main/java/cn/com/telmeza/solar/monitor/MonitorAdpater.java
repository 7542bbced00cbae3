package cn.com.telmeza.solar.monitor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.data.bean.DeviceAddress;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.protocol.IProtocol;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MonitorAdpater implements IMonitorAdpater {
    protected List<ProtocolItem> _protocolList = new ArrayList<ProtocolItem>();

    public MonitorAdpater() {}

    private String serialNo = "";
    private String address = "";

    /**
     * processorClass needs a public constructor taking a CommunicateHandler, or getNewMonitor
     * prints the error and returns null.
     */
    public void registerMonitor(IProtocol protocol, Class processorClass) {
        _protocolList.add(new ProtocolItem(protocol, processorClass));
    }

    /**
     * Returns null if no class is registered, registration never succeeds, or construction fails.
     */
    public AbstractProcessor getNewMonitor(CommunicateHandler handler, String deviceAddr) {
        AbstractProcessor m = null;
        Iterator<ProtocolItem> iter = _protocolList.iterator();
        while (iter.hasNext()) {
            ProtocolItem item = iter.next();
            // Each item is probed in its own protocol until one answers. Only that item is tried,
            // and the loop stops even if its construction fails.
            if (register(handler, deviceAddr, item._protocol)) {
                if (item != null) {
                    try {
                        Constructor con = item._processorClass.getConstructor(CommunicateHandler.class);
                        if (con != null) {
                            m = (AbstractProcessor) con.newInstance(handler);
                            // These values come from the register call just above and are held in
                            // shared fields, so concurrent calls on one adapter can mix them.
                            m.setSerialNo(serialNo);
                            m.setAddress(address);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
        return m;
    }

    public boolean register(CommunicateHandler handler, String address, IProtocol protocol) {
        DeviceAddress deviceAddress = null;
        try {
            // try to register up to three times
            for (int i = 0; i < 3; i++) {
                if (deviceAddress == null) {
                    // The inverter protocol ("00") answers its own machine query, not the
                    // charge controller's probe.
                    deviceAddress = "00".equals(protocol.getProtocolID()) ? handler.registerGrid(address)
                            : handler.register(address);
                } else {
                    break;
                }
            }
            if (deviceAddress != null) {
                serialNo = deviceAddress.getSerialNo();
                this.address = deviceAddress.getAddress();
                return true;
            }
        } catch (Exception ex) {}
        return false;
    }
}
