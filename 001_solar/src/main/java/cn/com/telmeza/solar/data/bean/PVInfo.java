/*
 * Holds one AutoLabelItem list, explicitly null until set; the setter keeps the given list.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class PVInfo {
	
	private List<AutoLabelItem> pvInfoList = null;

	public List<AutoLabelItem> getPvInfoList() {
		return pvInfoList;
	}

	public void setPvInfoList(List<AutoLabelItem> pvInfoList) {
		this.pvInfoList = pvInfoList;
	}

}
