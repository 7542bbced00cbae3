/*
 * Static holder for one process-wide adapter. setMonitorAdpater must run before
 * getMonitorProcesser, which only forwards to it and throws NullPointerException if none was set.
 */
package cn.com.telmeza.solar.monitor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.processor.AbstractProcessor;

public class MonitorProcessorManager {
    protected static IMonitorAdpater _adpater;

    public static void setMonitorAdpater(IMonitorAdpater adpater) {
        _adpater = adpater;
    }

    public static AbstractProcessor getMonitorProcesser(CommunicateHandler handler, String deviceAddr) {
        return _adpater.getNewMonitor(handler, deviceAddr);
    }
}
