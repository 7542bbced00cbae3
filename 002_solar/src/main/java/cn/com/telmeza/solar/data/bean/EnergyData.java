/*
 * Holds one energy record identified by pid and serialNo, with a trandate and six energy totals
 * running from hour up to all-time.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.Date;

public class EnergyData {
    private String pid;
    private String serialNo;
    /**
     * Stored by reference; java.util.Date is mutable, so the caller and this record share any
     * changes.
     */
    private Date trandate;
    /**
     * All six energy fields default to 0.0 and are set independently; nothing keeps day at least
     * as large as hour, or total at least as large as year.
     */
    private double energyHour;
    private double energyDay;
    private double energyWeek;
    private double energyMonth;
    private double energyYear;
    private double energyTotal;

    public double getEnergyTotal() {
        return energyTotal;
    }

    public void setEnergyTotal(double energyTotal) {
        this.energyTotal = energyTotal;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Date getTrandate() {
        return trandate;
    }

    public void setTrandate(Date trandate) {
        this.trandate = trandate;
    }

    public double getEnergyHour() {
        return energyHour;
    }

    public void setEnergyHour(double energyHour) {
        this.energyHour = energyHour;
    }

    public double getEnergyDay() {
        return energyDay;
    }

    public void setEnergyDay(double energyDay) {
        this.energyDay = energyDay;
    }

    public double getEnergyWeek() {
        return energyWeek;
    }

    public void setEnergyWeek(double energyWeek) {
        this.energyWeek = energyWeek;
    }

    public double getEnergyMonth() {
        return energyMonth;
    }

    public void setEnergyMonth(double energyMonth) {
        this.energyMonth = energyMonth;
    }

    public double getEnergyYear() {
        return energyYear;
    }

    public void setEnergyYear(double energyYear) {
        this.energyYear = energyYear;
    }

    /**
     * The pid accessors follow the others but behave the same way: the value is stored as given
     * and is null by default.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }
}
