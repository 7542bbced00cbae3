/*
 * Pairs a protocol with the processor class MonitorAdpater instantiates once a device answers that
 * protocol.
 */
package cn.com.telmeza.solar.monitor;

import cn.com.telmeza.solar.protocol.IProtocol;

class ProtocolItem {
    Class _processorClass;
    IProtocol _protocol;

    ProtocolItem(IProtocol protocol, Class processorClass) {
        this._protocol = protocol;
        this._processorClass = processorClass;
    }
}
