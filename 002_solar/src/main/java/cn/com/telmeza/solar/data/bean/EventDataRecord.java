/*
 * A mutable bean for one stored event, filled field by field through its setters. Each getter
 * returns what was last set; fields never set stay null, or 0 for the level.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.Date;

/**
 * Description：one stored event: device, event id, time, and the level (1 fault, 2 warning, 3 info)
 * and name looked up for display
 */
public class EventDataRecord {

    private String pid;
    private String serialNo;
    private String eventId;
    /**
     * The Date is stored by reference, so changing it afterwards also changes the record.
     */
    private Date trandate;
    /**
     * The level stays 0 until setEventLevel is called, and 0 is none of the three levels listed
     * above.
     */
    private int eventLevel;
    private String eventName;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Date getTrandate() {
        return trandate;
    }

    public void setTrandate(Date trandate) {
        this.trandate = trandate;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
