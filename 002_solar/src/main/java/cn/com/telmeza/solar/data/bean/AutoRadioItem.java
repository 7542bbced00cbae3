/*
 * Carries the display data for one radio-button row: a caption, two radio labels, the current
 * value, a button name and an enable flag. The constructor sets all of them together, and the
 * setters can change each one afterwards.
 */
package cn.com.telmeza.solar.data.bean;

/**
 * Description：Automatic generated data bean
 */
public class AutoRadioItem {

    private String caption;
    private String radioLabel1;
    private String radioLabel2;
    private String value;
    private String buttonName;
    private boolean enable;

    /**
     * Arguments are stored as given, without null checks, so a null label stays null until its
     * setter is called.
     */
    public AutoRadioItem(String caption, String radioLabel1, String radioLabel2,
                         String value, String buttonName,boolean enable) {

        this.caption = caption;
        this.radioLabel1 = radioLabel1;
        this.radioLabel2 = radioLabel2;
        this.value = value;
        this.buttonName = buttonName;
        this.enable = enable;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getRadioLabel1() {
        return radioLabel1;
    }

    public void setRadioLabel1(String radioLabel1) {
        this.radioLabel1 = radioLabel1;
    }

    public String getRadioLabel2() {
        return radioLabel2;
    }

    public void setRadioLabel2(String radioLabel2) {
        this.radioLabel2 = radioLabel2;
    }

    public String getValue() {
        return value;
    }

    /**
     * Value is a free String; nothing here ties it to either radio label.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
