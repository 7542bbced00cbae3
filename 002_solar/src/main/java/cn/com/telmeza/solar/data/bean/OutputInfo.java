/*
 * Wraps one list of AutoLabelItem rows; the list is null until set, and the getter returns that
 * same list object.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

/**
 * Description：输出信息
 */
public class OutputInfo {
    private List<AutoLabelItem> outputInfoList = null;

    public List<AutoLabelItem> getOutputInfoList() {
        return outputInfoList;
    }

    public void setOutputInfoList(List<AutoLabelItem> outputInfoList) {
        this.outputInfoList = outputInfoList;
    }
}
