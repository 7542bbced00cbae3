/*
 * Holds one AutoLabelItem list, null until set; the setter keeps the given list itself.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class LoadInfo {

	private List<AutoLabelItem> loadInfoList;

	public List<AutoLabelItem> getLoadInfoList() {
		return loadInfoList;
	}

	public void setLoadInfoList(List<AutoLabelItem> loadInfoList) {
		this.loadInfoList = loadInfoList;
	}
}
