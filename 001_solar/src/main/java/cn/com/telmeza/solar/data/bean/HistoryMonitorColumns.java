/*
 * Holds the HistoryMonitorItem list as one Serializable object. The list starts empty rather than
 * null, but setColumns may replace it with null.
 */
package cn.com.telmeza.solar.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史采集项目
 *
 */
public class HistoryMonitorColumns implements Serializable {

	private static final long serialVersionUID = -3182812127779661938L;

	/** 所有项目 */
	private List<HistoryMonitorItem> columns = new ArrayList<HistoryMonitorItem>();

	public List<HistoryMonitorItem> getColumns() {
		return columns;
	}

	public void setColumns(List<HistoryMonitorItem> columns) {
		this.columns = columns;
	}
}
