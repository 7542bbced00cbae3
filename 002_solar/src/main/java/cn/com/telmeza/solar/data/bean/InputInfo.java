/*
 * Holds a list of AutoLabelItem entries.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

/**
 * Description：输入信息
 */
public class InputInfo {
    private List<AutoLabelItem> inputInfoList = null;//input的信息

    public List<AutoLabelItem> getInputInfoList() {
        return inputInfoList;
    }

    /**
     * Stores the caller's list without copying; until this is called, getInputInfoList returns
     * null.
     */
    public void setInputInfoList(List<AutoLabelItem> inputInfoList) {
        this.inputInfoList = inputInfoList;
    }
}
