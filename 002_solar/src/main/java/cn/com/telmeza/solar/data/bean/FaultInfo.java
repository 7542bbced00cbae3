/*
 * Holds one fault record: pid and serialno identify it, faultString carries the fault text, and
 * five numeric readings plus a trandate capture the conditions recorded with it.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.Date;

public class FaultInfo {
    private String pid;
    /**
     * Named serialno here but serialNo in EnergyData, so code that copies fields by name between
     * the two must map them explicitly.
     */
    private String serialno;
    private String faultString;
    /**
     * Readings are doubles defaulting to 0.0, so an unset reading cannot be told apart from a
     * recorded zero.
     */
    private double faultTemperature;
    private double faultPVvoltage;
    private double faultGFCIcurrent;
    private double faultGridVoltage;
    private double faultGridFrequency;
    /**
     * trandate is a mutable Date stored by reference and is null until set.
     */
    private Date trandate;

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getFaultString() {
        return faultString;
    }

    public void setFaultString(String faultString) {
        this.faultString = faultString;
    }

    public Date getTrandate() {
        return trandate;
    }

    public void setTrandate(Date trandate) {
        this.trandate = trandate;
    }

    public double getFaultTemperature() {
        return faultTemperature;
    }

    public void setFaultTemperature(double faultTemperature) {
        this.faultTemperature = faultTemperature;
    }

    public double getFaultPVvoltage() {
        return faultPVvoltage;
    }

    public void setFaultPVvoltage(double faultPVvoltage) {
        this.faultPVvoltage = faultPVvoltage;
    }

    public double getFaultGFCIcurrent() {
        return faultGFCIcurrent;
    }

    public void setFaultGFCIcurrent(double faultGFCIcurrent) {
        this.faultGFCIcurrent = faultGFCIcurrent;
    }

    public double getFaultGridVoltage() {
        return faultGridVoltage;
    }

    public void setFaultGridVoltage(double faultGridVoltage) {
        this.faultGridVoltage = faultGridVoltage;
    }

    public double getFaultGridFrequency() {
        return faultGridFrequency;
    }

    public void setFaultGridFrequency(double faultGridFrequency) {
        this.faultGridFrequency = faultGridFrequency;
    }

    /**
     * pid defaults to null; the setter stores any string, including an empty one.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }
}
