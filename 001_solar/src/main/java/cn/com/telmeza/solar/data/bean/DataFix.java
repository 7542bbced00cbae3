/*
 * Carries ten int calibration values: a ratio and an offset for each of PV voltage, battery
 * voltage, charge current, load current and load voltage. The class only stores them. Every field
 * starts at 0, and nothing here applies, checks or scales the values, so any conversion belongs to
 * the code that reads them.
 */
package cn.com.telmeza.solar.data.bean;

import java.io.Serializable;

/**
 * 工况修复数据
 */
public class DataFix implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the field
	 * list is unchanged.
	 */
	private static final long serialVersionUID = -1902161857790217993L;
	
	/**
	 * 光伏电压比例系数
	 */
	private int pvVoltRatioV;
	
	/**
	 * 光伏电压偏移量
	 */
	private int pvVoltOffsetV;
	
	/**
	 * 电池电压比例系数
	 */
	private int batVoltRatioV;
	
	/**
	 * 电池电压偏移量
	 */
	private int batVoltOffsetV;
	
	/**
	 * 充电电流比例系数
	 */
	private int chgCurrRatioV;
	
	/**
	 * 充电电流偏移量
	 */
	private int chgCurrOffsetV;
	
	/**
	 * 负载电流比例系数
	 */
	private int loadCurrRatioV;
	
	/**
	 * 负载电流偏移量
	 */
	private int loadCurrOffsetV;
	
	/**
	 * 负载电压比例系数
	 */
	private int loadVoltRatioV;
	
	/**
	 * 负载电压偏移量
	 */
	private int loadVoltOffsetV;
	
	/**
	 * Each field has a plain getter and setter; negative values and zero ratios are stored as
	 * given.
	 */
	public int getPvVoltRatioV() {
		return pvVoltRatioV;
	}
	public void setPvVoltRatioV(int pvVoltRatioV) {
		this.pvVoltRatioV = pvVoltRatioV;
	}
	public int getPvVoltOffsetV() {
		return pvVoltOffsetV;
	}
	public void setPvVoltOffsetV(int pvVoltOffsetV) {
		this.pvVoltOffsetV = pvVoltOffsetV;
	}
	public int getBatVoltRatioV() {
		return batVoltRatioV;
	}
	public void setBatVoltRatioV(int batVoltRatioV) {
		this.batVoltRatioV = batVoltRatioV;
	}
	public int getBatVoltOffsetV() {
		return batVoltOffsetV;
	}
	public void setBatVoltOffsetV(int batVoltOffsetV) {
		this.batVoltOffsetV = batVoltOffsetV;
	}
	public int getChgCurrRatioV() {
		return chgCurrRatioV;
	}
	public void setChgCurrRatioV(int chgCurrRatioV) {
		this.chgCurrRatioV = chgCurrRatioV;
	}
	public int getChgCurrOffsetV() {
		return chgCurrOffsetV;
	}
	public void setChgCurrOffsetV(int chgCurrOffsetV) {
		this.chgCurrOffsetV = chgCurrOffsetV;
	}
	public int getLoadCurrRatioV() {
		return loadCurrRatioV;
	}
	public void setLoadCurrRatioV(int loadCurrRatioV) {
		this.loadCurrRatioV = loadCurrRatioV;
	}
	public int getLoadCurrOffsetV() {
		return loadCurrOffsetV;
	}
	public void setLoadCurrOffsetV(int loadCurrOffsetV) {
		this.loadCurrOffsetV = loadCurrOffsetV;
	}
	public int getLoadVoltRatioV() {
		return loadVoltRatioV;
	}
	public void setLoadVoltRatioV(int loadVoltRatioV) {
		this.loadVoltRatioV = loadVoltRatioV;
	}
	public int getLoadVoltOffsetV() {
		return loadVoltOffsetV;
	}
	public void setLoadVoltOffsetV(int loadVoltOffsetV) {
		this.loadVoltOffsetV = loadVoltOffsetV;
	}
		
}
