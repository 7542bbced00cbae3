/*
 * Holds one chart column's display name plus its horizontal and vertical values, all as strings.
 */
package cn.com.telmeza.solar.data.bean;

public class ColumnChartItem {

    private String showName = "";// 4:00
    private String horizontalValue = "";// 第4个小时
    private String verticalValue = "";// 1000Kw/h

    /**
     * Parameter names differ from the fields: displayName fills showName, horizontalField fills
     * horizontalValue, and verticalField fills verticalValue; passing null replaces the
     * empty-string defaults with null.
     */
    public ColumnChartItem(String displayName, String horizontalField, String verticalField) {
        this.showName = displayName;
        this.horizontalValue = horizontalField;
        this.verticalValue = verticalField;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHorizontalValue() {
        return horizontalValue;
    }

    public void setHorizontalValue(String horizontalValue) {
        this.horizontalValue = horizontalValue;
    }

    public String getVerticalValue() {
        return verticalValue;
    }

    public void setVerticalValue(String verticalValue) {
        this.verticalValue = verticalValue;
    }
}
