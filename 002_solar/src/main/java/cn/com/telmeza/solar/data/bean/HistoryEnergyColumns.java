/*
 * Same shape as HistoryDataColumns: a HistoryData list that is null until set and stored without
 * copying.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

public class HistoryEnergyColumns {
    private List<HistoryData> columns;

    public List<HistoryData> getColumns() {
        return columns;
    }

    public void setColumns(List<HistoryData> columns) {
        this.columns = columns;
    }
}
