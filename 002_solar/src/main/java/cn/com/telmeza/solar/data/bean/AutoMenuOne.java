/*
 * Holds one top-level menu entry: a label, an int data value, a key character and its AutoMenuTwo
 * children.
 */
package cn.com.telmeza.solar.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：Automatic generated menu bean
 */
public class AutoMenuOne {

    private String label = "";
    private int data;
    private char key;

    /**
     * The items field initializer runs before this body even though it is declared below, so
     * addAll copies into a fresh list; a null items argument throws.
     */
    public AutoMenuOne(String label, int data, char key,List<AutoMenuTwo> items) {
        this.label = label;
        this.data = data;
        this.key = key;
        this.items.addAll(items);
    }

    private List<AutoMenuTwo> items = new ArrayList<>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public List<AutoMenuTwo> getItems() {
        return items;
    }

    /**
     * Unlike the constructor, stores the caller's list itself, so later changes to that list show
     * here.
     */
    public void setItems(List<AutoMenuTwo> items) {
        this.items = items;
    }

    public void setKey(char key) {
        this.key = key;
    }

    public char getKey() {
        return key;
    }
}
