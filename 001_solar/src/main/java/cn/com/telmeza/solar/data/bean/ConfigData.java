/*
 * Holds one configuration as a mutable Serializable bean. It covers the battery type code,
 * charging voltages and currents, over- and under-voltage protection and reset points, and the
 * load mode with its voltages, delays, durations and two on and two off times. The code strings
 * start at "01", numbers and flags at zero or false, and the times at null. Setters store values
 * without checks, and the time getters never return null.
 */
package cn.com.telmeza.solar.data.bean;

import java.io.Serializable;
import java.util.Date;

public class ConfigData implements Serializable,Cloneable{
	
	/**
	 * A fixed UID means deserialization does not depend on one computed from the class shape;
	 * changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = -5921403512413719653L;
	/**
	 * 电池类型
	 * 
	 * 01 铅碱电池
	 * 02 胶体电池
	 * 03 锂电池
	 */
	private String batteryType = "01";//默认为01 铅酸
	
	/**
	 * 电池充电电压
	 */
	private double buckChargeV;
	
	/**
	 * Stays 0.0 until setFloatChargeV is called, like the other numeric settings.
	 */
	private double floatChargeV;
	
	/**
	 * 最大充电电流(A)
	 */
	private double maxChargeC;
	
	/**
	 * 最大放电电流(A)
	 */
	private double maxDisChargeC;
	
	/**
	 * 均衡充电电压(V)
	 */
	private double equalizeChgV;
	
	/**
	 * 均衡充电时间(m)
	 */
	private int equalizeChgTime;
	
	/**
	 * 电池过压保护电压点(V)
	 */
	private double batVolHighSafe;
	
	/**
	 * 电池过压重置电压点(V)
	 */
	private double batVolHighReset;
	
	/**
	 * 电池欠压保护电压点(V)
	 */
	private double batVolLowSafe;
	
	/**
	 * 电池欠压重置电压点(V)
	 */
	private double batVolLowReset;
	
	/**
	 * 用户负载类型
	 * 
	 * 01 总是自动开启负载
	 * 02 晶闪管设置
	 * 03 黄昏模式
	 * 04 时间设置
	 */
	private String loadType = "01";//默认为总是自动开启负载
	
	/**
	 * 开启电压
	 */
	private double loadOnVol;
	
	/**
	 * 关闭电压
	 */
	private double loadOffVol;	
	
	/**
	 * 开灯延时
	 */
	private int loadOnDelayTime;
	
	/**
	 * 关灯延时
	 */
	private int loadOffDelayTime;	
	
	/**
	 * 持续关灯时间(时)(定时关灯)
	 */
	private int loadOffTime;
	
	/**
	 * 持续开灯时间(时)(黄昏关灯)
	 */
	private int loadOnTime;
	
	/**
	 * 开灯时间1
	 */
	private Date turnOnTime1;
	
	/**
	 * 开灯时间2
	 */
	private Date turnOnTime2;
	
	/**
	 * 关灯时间1
	 */
	private Date turnOffTime1;
	
	/**
	 * 关灯时间2
	 */
	private Date turnOffTime2;
	
	/**
	 * 时间开关
	 */
	private boolean timeOnOff;	
	
	/**
	 * 负载开关
	 */
	private boolean loadOnOff;	
	
	
	public String getBatteryType() {
		return batteryType;
	}

	
	
	/**
	 * Accepts any string, including null or codes outside 01 to 03, so callers must keep to the
	 * listed codes.
	 */
	public void setBatteryType(String batteryType) {
		this.batteryType = batteryType;
	}

	public double getBuckChargeV() {
		return buckChargeV;
	}

	public void setBuckChargeV(double buckChargeV) {
		this.buckChargeV = buckChargeV;
	}

	public double getFloatChargeV() {
		return floatChargeV;
	}

	public void setFloatChargeV(double floatChargeV) {
		this.floatChargeV = floatChargeV;
	}

	public double getMaxChargeC() {
		return maxChargeC;
	}

	public void setMaxChargeC(double maxChargeC) {
		this.maxChargeC = maxChargeC;
	}

	public double getMaxDisChargeC() {
		return maxDisChargeC;
	}

	public void setMaxDisChargeC(double maxDisChargeC) {
		this.maxDisChargeC = maxDisChargeC;
	}

	public double getEqualizeChgV() {
		return equalizeChgV;
	}

	public void setEqualizeChgV(double equalizeChgV) {
		this.equalizeChgV = equalizeChgV;
	}

	/**
	 * An int, so only whole minutes can be held.
	 */
	public int getEqualizeChgTime() {
		return equalizeChgTime;
	}

	public void setEqualizeChgTime(int equalizeChgTime) {
		this.equalizeChgTime = equalizeChgTime;
	}

	public String getLoadType() {
		return loadType;
	}

	/**
	 * Stores any string; nothing here checks it against the four listed load modes.
	 */
	public void setLoadType(String loadType) {
		this.loadType = loadType;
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

	public int getLoadOffTime() {
		return loadOffTime;
	}

	public void setLoadOffTime(int loadOffTime) {
		this.loadOffTime = loadOffTime;
	}

	public int getLoadOnTime() {
		return loadOnTime;
	}

	public void setLoadOnTime(int loadOnTime) {
		this.loadOnTime = loadOnTime;
	}

	/**
	 * Never null: an unset value yields a new Date for the current instant, built afresh on each
	 * call. Two calls can therefore differ, and changing the returned object does not touch this
	 * bean.
	 */
	public Date getTurnOnTime1() {
		return turnOnTime1 == null ? new Date() : turnOnTime1;
	}

	/**
	 * Stores the reference as given; passing null brings back the current-time fallback in the
	 * getter.
	 */
	public void setTurnOnTime1(Date turnOnTime1) {
		this.turnOnTime1 = turnOnTime1;
	}

	/**
	 * Same fallback as getTurnOnTime1: null stored, current time returned.
	 */
	public Date getTurnOnTime2() {
		return turnOnTime2 == null ? new Date() : turnOnTime2;
	}

	public void setTurnOnTime2(Date turnOnTime2) {
		this.turnOnTime2 = turnOnTime2;
	}

	/**
	 * Same fallback as getTurnOnTime1: null stored, current time returned.
	 */
	public Date getTurnOffTime1() {
		return turnOffTime1 == null ? new Date() : turnOffTime1;
	}

	public void setTurnOffTime1(Date turnOffTime1) {
		this.turnOffTime1 = turnOffTime1;
	}

	/**
	 * Same fallback as getTurnOnTime1: null stored, current time returned.
	 */
	public Date getTurnOffTime2() {
		return turnOffTime2 == null ? new Date() : turnOffTime2;
	}

	public void setTurnOffTime2(Date turnOffTime2) {
		this.turnOffTime2 = turnOffTime2;
	}

	/**
	 * No unit is fixed here for either delay; both are ints defaulting to 0.
	 */
	public void setLoadOnDelayTime(int loadOnDelayTime) {
		this.loadOnDelayTime = loadOnDelayTime;
	}

	public int getLoadOnDelayTime() {
		return loadOnDelayTime;
	}

	public void setLoadOffDelayTime(int loadOffDelayTime) {
		this.loadOffDelayTime = loadOffDelayTime;
	}

	public int getLoadOffDelayTime() {
		return loadOffDelayTime;
	}

	/**
	 * Both switch flags default to false until set.
	 */
	public void setTimeOnOff(boolean timeOnOff) {
		this.timeOnOff = timeOnOff;
	}

	public boolean isTimeOnOff() {
		return timeOnOff;
	}

	public void setLoadOnOff(boolean loadOnOff) {
		this.loadOnOff = loadOnOff;
	}

	public boolean isLoadOnOff() {
		return loadOnOff;
	}

	public double getBatVolHighSafe() {
		return batVolHighSafe;
	}

	public void setBatVolHighSafe(double batVolHighSafe) {
		this.batVolHighSafe = batVolHighSafe;
	}

	public double getBatVolHighReset() {
		return batVolHighReset;
	}

	public void setBatVolHighReset(double batVolHighReset) {
		this.batVolHighReset = batVolHighReset;
	}

	public double getBatVolLowSafe() {
		return batVolLowSafe;
	}

	public void setBatVolLowSafe(double batVolLowSafe) {
		this.batVolLowSafe = batVolLowSafe;
	}

	public double getBatVolLowReset() {
		return batVolLowReset;
	}

	public void setBatVolLowReset(double batVolLowReset) {
		this.batVolLowReset = batVolLowReset;
	}
}
