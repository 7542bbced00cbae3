/*
 * Holds a protocol's AutoRadioItem rows in one list, null until set; the class offers a setter and
 * no getter.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

/**
 * Description：radio rows of a protocol
 */
public class RadioParameter {
    private List<AutoRadioItem> radioParameterList = null;

    public void setRadioParameterList(List<AutoRadioItem> radioParameterList) {
        this.radioParameterList = radioParameterList;
    }
}
