/*
 * Records a fault by stamping its code on the FaultInfo and storing it through FaultDataDao unless
 * the DAO reports it already stored. The event is then passed to EventsHandler.
 */
package cn.com.telmeza.solar.exception;

import cn.com.telmeza.solar.dao.FaultDataDao;
import cn.com.telmeza.solar.data.bean.FaultInfo;

public class FaultHandler {

    public final static void recordEvent(String pid, String serialno, String faultCode, FaultInfo data) {
        data.setFaultString(faultCode);
        FaultDataDao dao = new FaultDataDao();
        if (!dao.alreadyInsert(data)) {
            dao.insertData(data);
        }
        // Dispatch runs even when the fault was already stored, so repeats still reach
        // EventsHandler with the record's trandate.
        EventsHandler.handleEvent(pid, serialno, data.getTrandate(), faultCode);
    }
}
