/*
 * Holds one AutoLabelItem list, null until set; the setter keeps the given list itself.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class BatInfo {

	private List<AutoLabelItem> batInfoList;

	public List<AutoLabelItem> getBatInfoList() {
		return batInfoList;
	}
	public void setBatInfoList(List<AutoLabelItem> batInfoList) {
		this.batInfoList = batInfoList;
	}
}
