/*
 * Holds one growing list of AutoMenuOne entries.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：AutoMenu list
 */
public class AutoMenuList {

    private List<AutoMenuOne> menuList = new ArrayList<>();

    public List<AutoMenuOne> getMenuList() {
        return menuList;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate entries; a null argument throws
     * NullPointerException.
     */
    public void setMenuList(List<AutoMenuOne> menuList) {
        this.menuList.addAll(menuList);
    }
}
