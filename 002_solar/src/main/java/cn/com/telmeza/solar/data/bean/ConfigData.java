/*
 * Stores one editable device configuration in which most numeric settings keep a current value
 * beside a minimum and maximum bound with fixed defaults, for example pvStartVoltage with 150 and
 * 360. Three string codes default to "01", four load schedule times are created lazily on first
 * read, and a group of load control numbers carries no bounds at all. Every field has a plain
 * getter and setter. No setter checks a value against its bounds or against any other field, so
 * nothing here keeps values in range.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.Date;

public class ConfigData {

    /**
     * The current value starts at 0.0, which lies below its default minimum of 150 until a setter
     * assigns it; the same holds for every bounded value in this class.
     */
    private double pvStartVoltage;
    /**
     * Bounds are plain mutable fields, not constants, so setMinPvStartVoltage can move the range
     * itself; a minimum of 150 and a maximum of 360 give a range 210 wide.
     */
    private double minPvStartVoltage = 150;
    private double maxPvStartVoltage = 360;

    private double connectGrid;
    /**
     * The connect grid range is 20 to 300, wider than the 180 to 300 used for the operating limits
     * below.
     */
    private double minConnectGrid = 20;
    private double maxConnectGrid = 300;

    /**
     * The lower and upper operating limits share the same default range of 180 to 300. A lower
     * limit of 250 and an upper limit of 200 each pass their own bounds, and nothing here checks
     * their order.
     */
    private double minOpreatGridV;
    private double minMinOpreatGridV = 180;
    private double maxMinOpreatGridV = 300;

    private double maxOpreatGridV;
    private double minMaxOpreatGridV = 180;
    private double maxMaxOpreatGridV = 300;

    /**
     * The frequency limits likewise share one range, 45 to 55, for both the lower and the upper
     * limit.
     */
    private double minOpreatGridF;
    private double minMinOpreatGridF = 45;
    private double maxMinOpreatGridF = 55;

    private double maxOpreatGridF;
    private double minMaxOpreatGridF = 45;
    private double maxMaxOpreatGridF = 55;

    /**
     * Address, battery type and load type are string codes, each defaulting to "01"; this class
     * accepts any string for them.
     */
    private String machineAddress = "01";
    private String batteryType = "01";
    /**
     * The charge setting range defaults to 5 to 80.
     */
    private double maxChargeC;
    private double minMaxChargeC = 5;
    private double maxMaxChargeC = 80;

    /**
     * Both charge voltage settings share the default range of 10 to 15 and are independent of each
     * other.
     */
    private double buckChargeV;
    private double minBuckChargeV = 10;
    private double maxBuckChargeV = 15;

    private double floatChargeV;
    private double minFloatChargeV = 10;
    private double maxFloatChargeV = 15;

    private String loadType = "01";

    /**
     * Schedule times stay null until first read or set; each getter below fills a null with the
     * current time.
     */
    private Date morningLoadOnTime;
    private Date morningLoadOffTime;

    private Date nightLoadOnTime;
    private Date nightLoadOffTime;

    // 机器本身设定-负载控制配置信息
    private double loadOffBatVol;
    /**
     * Load control values have no bound fields and default to zero; loadOnOff is an int, not a
     * boolean, so any integer is accepted.
     */
    private int loadOnOff;
    private double loadOnVol;
    private double loadOffVol;

    /**
     * The delay is an int with no unit or range stated in this class.
     */
    private int loadDelayTime;

    public double getPvStartVoltage() {
        return pvStartVoltage;
    }

    /**
     * Like every setter here, stores the value as given; 500 is kept even though the default
     * maximum is 360.
     */
    public void setPvStartVoltage(double pvStartVoltage) {
        this.pvStartVoltage = pvStartVoltage;
    }

    public double getMinPvStartVoltage() {
        return minPvStartVoltage;
    }

    public void setMinPvStartVoltage(double minPvStartVoltage) {
        this.minPvStartVoltage = minPvStartVoltage;
    }

    public double getMaxPvStartVoltage() {
        return maxPvStartVoltage;
    }

    public void setMaxPvStartVoltage(double maxPvStartVoltage) {
        this.maxPvStartVoltage = maxPvStartVoltage;
    }

    public double getConnectGrid() {
        return connectGrid;
    }

    public void setConnectGrid(double connectGrid) {
        this.connectGrid = connectGrid;
    }

    public double getMinConnectGrid() {
        return minConnectGrid;
    }

    public void setMinConnectGrid(double minConnectGrid) {
        this.minConnectGrid = minConnectGrid;
    }

    public double getMaxConnectGrid() {
        return maxConnectGrid;
    }

    public void setMaxConnectGrid(double maxConnectGrid) {
        this.maxConnectGrid = maxConnectGrid;
    }

    public double getMinOpreatGridV() {
        return minOpreatGridV;
    }

    public void setMinOpreatGridV(double minOpreatGridV) {
        this.minOpreatGridV = minOpreatGridV;
    }

    public double getMinMinOpreatGridV() {
        return minMinOpreatGridV;
    }

    public void setMinMinOpreatGridV(double minMinOpreatGridV) {
        this.minMinOpreatGridV = minMinOpreatGridV;
    }

    public double getMaxMinOpreatGridV() {
        return maxMinOpreatGridV;
    }

    public void setMaxMinOpreatGridV(double maxMinOpreatGridV) {
        this.maxMinOpreatGridV = maxMinOpreatGridV;
    }

    public double getMaxOpreatGridV() {
        return maxOpreatGridV;
    }

    public void setMaxOpreatGridV(double maxOpreatGridV) {
        this.maxOpreatGridV = maxOpreatGridV;
    }

    public double getMinMaxOpreatGridV() {
        return minMaxOpreatGridV;
    }

    public void setMinMaxOpreatGridV(double minMaxOpreatGridV) {
        this.minMaxOpreatGridV = minMaxOpreatGridV;
    }

    public double getMaxMaxOpreatGridV() {
        return maxMaxOpreatGridV;
    }

    public void setMaxMaxOpreatGridV(double maxMaxOpreatGridV) {
        this.maxMaxOpreatGridV = maxMaxOpreatGridV;
    }

    public double getMinOpreatGridF() {
        return minOpreatGridF;
    }

    public void setMinOpreatGridF(double minOpreatGridF) {
        this.minOpreatGridF = minOpreatGridF;
    }

    public double getMinMinOpreatGridF() {
        return minMinOpreatGridF;
    }

    public void setMinMinOpreatGridF(double minMinOpreatGridF) {
        this.minMinOpreatGridF = minMinOpreatGridF;
    }

    public double getMaxMinOpreatGridF() {
        return maxMinOpreatGridF;
    }

    public void setMaxMinOpreatGridF(double maxMinOpreatGridF) {
        this.maxMinOpreatGridF = maxMinOpreatGridF;
    }

    public double getMaxOpreatGridF() {
        return maxOpreatGridF;
    }

    public void setMaxOpreatGridF(double maxOpreatGridF) {
        this.maxOpreatGridF = maxOpreatGridF;
    }

    public double getMinMaxOpreatGridF() {
        return minMaxOpreatGridF;
    }

    public void setMinMaxOpreatGridF(double minMaxOpreatGridF) {
        this.minMaxOpreatGridF = minMaxOpreatGridF;
    }

    public double getMaxMaxOpreatGridF() {
        return maxMaxOpreatGridF;
    }

    public void setMaxMaxOpreatGridF(double maxMaxOpreatGridF) {
        this.maxMaxOpreatGridF = maxMaxOpreatGridF;
    }

    public double getMaxChargeC() {
        return maxChargeC;
    }

    public void setMaxChargeC(double maxChargeC) {
        this.maxChargeC = maxChargeC;
    }

    public double getMinMaxChargeC() {
        return minMaxChargeC;
    }

    public void setMinMaxChargeC(double minMaxChargeC) {
        this.minMaxChargeC = minMaxChargeC;
    }

    public double getMaxMaxChargeC() {
        return maxMaxChargeC;
    }

    public void setMaxMaxChargeC(double maxMaxChargeC) {
        this.maxMaxChargeC = maxMaxChargeC;
    }

    public double getBuckChargeV() {
        return buckChargeV;
    }

    public void setBuckChargeV(double buckChargeV) {
        this.buckChargeV = buckChargeV;
    }

    public double getMinBuckChargeV() {
        return minBuckChargeV;
    }

    public void setMinBuckChargeV(double minBuckChargeV) {
        this.minBuckChargeV = minBuckChargeV;
    }

    public double getMaxBuckChargeV() {
        return maxBuckChargeV;
    }

    public void setMaxBuckChargeV(double maxBuckChargeV) {
        this.maxBuckChargeV = maxBuckChargeV;
    }

    public double getFloatChargeV() {
        return floatChargeV;
    }

    public void setFloatChargeV(double floatChargeV) {
        this.floatChargeV = floatChargeV;
    }

    public double getMinFloatChargeV() {
        return minFloatChargeV;
    }

    public void setMinFloatChargeV(double minFloatChargeV) {
        this.minFloatChargeV = minFloatChargeV;
    }

    public double getMaxFloatChargeV() {
        return maxFloatChargeV;
    }

    public void setMaxFloatChargeV(double maxFloatChargeV) {
        this.maxFloatChargeV = maxFloatChargeV;
    }

    public String getMachineAddress() {
        return machineAddress;
    }

    /**
     * Stored as given, including null, which replaces the "01" default.
     */
    public void setMachineAddress(String machineAddress) {
        this.machineAddress = machineAddress;
    }

    public String getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public String getLoadType() {
        return loadType;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    /**
     * Lazy default: the first read with a null field creates a Date for the current moment and
     * keeps it, so later reads return that same object rather than a newer time. Date is mutable,
     * so changing the returned object changes this configuration.
     */
    public Date getMorningLoadOnTime() {
        if (morningLoadOnTime == null)
            morningLoadOnTime = new Date();
        return morningLoadOnTime;
    }

    /**
     * Setting null makes the next get create a fresh current-time Date.
     */
    public void setMorningLoadOnTime(Date morningLoadOnTime) {
        this.morningLoadOnTime = morningLoadOnTime;
    }

    /**
     * Same lazy rule as getMorningLoadOnTime: a null becomes the current time on first read and is
     * then kept.
     */
    public Date getMorningLoadOffTime() {
        if (morningLoadOffTime == null)
            morningLoadOffTime = new Date();
        return morningLoadOffTime;
    }

    public void setMorningLoadOffTime(Date morningLoadOffTime) {
        this.morningLoadOffTime = morningLoadOffTime;
    }

    /**
     * Same lazy rule: a null becomes the current time on first read, and the same object is
     * returned afterwards.
     */
    public Date getNightLoadOnTime() {
        if (nightLoadOnTime == null)
            nightLoadOnTime = new Date();
        return nightLoadOnTime;
    }

    public void setNightLoadOnTime(Date nightLoadOnTime) {
        this.nightLoadOnTime = nightLoadOnTime;
    }

    /**
     * Same lazy rule: a null becomes the current time on first read, and the same object is
     * returned afterwards.
     */
    public Date getNightLoadOffTime() {
        if (nightLoadOffTime == null)
            nightLoadOffTime = new Date();
        return nightLoadOffTime;
    }

    public void setNightLoadOffTime(Date nightLoadOffTime) {
        this.nightLoadOffTime = nightLoadOffTime;
    }

    public double getLoadOffBatVol() {
        return loadOffBatVol;
    }

    public void setLoadOffBatVol(double loadOffBatVol) {
        this.loadOffBatVol = loadOffBatVol;
    }

    public int getLoadOnOff() {
        return loadOnOff;
    }

    /**
     * Any int is kept as given.
     */
    public void setLoadOnOff(int loadOnOff) {
        this.loadOnOff = loadOnOff;
    }

    public double getLoadOnVol() {
        return loadOnVol;
    }

    public void setLoadOnVol(double loadOnVol) {
        this.loadOnVol = loadOnVol;
    }

    public double getLoadOffVol() {
        return loadOffVol;
    }

    public void setLoadOffVol(double loadOffVol) {
        this.loadOffVol = loadOffVol;
    }

    public int getLoadDelayTime() {
        return loadDelayTime;
    }

    public void setLoadDelayTime(int loadDelayTime) {
        this.loadDelayTime = loadDelayTime;
    }
}
