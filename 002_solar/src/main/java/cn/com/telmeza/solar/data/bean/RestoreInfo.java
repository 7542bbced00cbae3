/*
 * Holds the AutoLabelItem rows in one list, null until setInfos is called; the getter returns that
 * same list.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.List;

/**
 * Description：rows shown before a factory reset
 */
public class RestoreInfo {
    private List<AutoLabelItem> infos = null;

    public List<AutoLabelItem> getInfos() {
        return infos;
    }

    public void setInfos(List<AutoLabelItem> infos) {
        this.infos = infos;
    }
}
