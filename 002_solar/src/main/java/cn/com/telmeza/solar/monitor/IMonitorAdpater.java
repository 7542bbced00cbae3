/*
 * Factory contract that builds a processor bound to a communication handler for a device address.
 */
package cn.com.telmeza.solar.monitor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.processor.AbstractProcessor;

public interface IMonitorAdpater {

    AbstractProcessor getNewMonitor(CommunicateHandler handler, String deviceAddr);

}
