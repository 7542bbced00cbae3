/*
 * Carries one menu entry's label key, numeric id, type and mnemonic character; they are set only
 * in the constructor and read through getters, since there are no setters.
 */
package cn.com.telmeza.solar.data.bean;

/**
 * Description：one menu entry: label key, id, type ("" or "radio") and mnemonic
 */
public class AutoMenuItem {

    private String label;
    private int data;
    private String type;
    private char key;

    public AutoMenuItem(String label, int data, String type, char key) {
        this.label = label;
        this.data = data;
        this.type = type;
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public int getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public char getKey() {
        return key;
    }
}
