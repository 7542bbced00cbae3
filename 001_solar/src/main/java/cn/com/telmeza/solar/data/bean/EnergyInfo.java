/*
 * Wraps one AutoLabelItem list, null until set; the setter keeps the caller's list itself.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class EnergyInfo {

	private List<AutoLabelItem> energyInfoList;

	public List<AutoLabelItem> getEnergyInfoList() {
		return energyInfoList;
	}

	public void setEnergyInfoList(List<AutoLabelItem> energyInfoList) {
		this.energyInfoList = energyInfoList;
	}
}
