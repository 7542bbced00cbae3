/*
 * Wraps a list of HistoryData entries that stays null until setColumns stores the caller's list
 * itself.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class HistoryDataColumns {

    private List<HistoryData> columns;

    public List<HistoryData> getColumns() {
        return columns;
    }

    public void setColumns(List<HistoryData> columns) {
        this.columns = columns;
    }

}
