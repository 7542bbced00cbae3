/*
 * Pairs one AutoMenuItem with a list of further AutoMenuItem entries.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：Automatic generated menu bean
 */
public class AutoMenuTwo {

    private AutoMenuItem item;
    private List<AutoMenuItem> items;

    public AutoMenuTwo(AutoMenuItem item, List<AutoMenuItem> items) {
        // A null items argument leaves this empty list in place; otherwise the contents are
        // copied, not the caller's list.
        this.items = new ArrayList<>();

        this.item = item;
        if(items != null){
            this.items.addAll(items);
        }
    }

    public AutoMenuItem getItem() {
        return item;
    }

    public void setItem(AutoMenuItem item) {
        this.item = item;
    }

    public List<AutoMenuItem> getItems() {
        return items;
    }

    /**
     * Stores the given list directly, so passing null here makes getItems return null.
     */
    public void setItems(List<AutoMenuItem> items) {
        this.items = items;
    }
}
