/*
 * Another HistoryData list holder; getColumns returns null until setColumns stores the caller's
 * list unchanged.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class HistoryFaultDataColumns {

    private List<HistoryData> columns;

    public List<HistoryData> getColumns() {
        return columns;
    }

    public void setColumns(List<HistoryData> columns) {
        this.columns = columns;
    }

}
