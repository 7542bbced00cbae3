/*
 * Holds a protocol's AutoSpinnerItem rows in one list, null until set. The getter hands back that
 * same list object, so changes made through it show here.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

/**
 * Description：spinner rows of a protocol
 */
public class SpinnerParameter {
    private List<AutoSpinnerItem> spinnerParameterList = null;

    public List<AutoSpinnerItem> getSpinnerParameterList() {
        return spinnerParameterList;
    }

    public void setSpinnerParameterList(List<AutoSpinnerItem> spinnerParameterList) {
        this.spinnerParameterList = spinnerParameterList;
    }
}
