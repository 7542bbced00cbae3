/*
 * Carries one spinner row exactly as given to the constructor, with getters and no setters, so a
 * row cannot change after it is built. Bounds, step and value are kept as text, and the
 * "{field.method}" templates stay unresolved here.
 */
package cn.com.telmeza.solar.data.bean;

/**
 * Description：one spinner row: caption, "{field.method}" templates of min, max and value, the
 * step, the unit and the name of its apply button
 */
public class AutoSpinnerItem {

    private String caption;
    private String minValue;
    private String maxValue;
    /**
     * The step is text like the bounds, so whoever builds the spinner must parse it.
     */
    private String step;
    private String value;
    private String unit;
    private String buttonName;
    private boolean enable;

    public AutoSpinnerItem(String caption, String minValue, String maxValue, String step,
                           String value, String unit, String buttonName, boolean enable) {
        this.caption = caption;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.value = value;
        this.unit = unit;
        this.buttonName = buttonName;
        this.enable = enable;
    }

    public String getCaption() {
        return caption;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getStep() {
        return step;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getButtonName() {
        return buttonName;
    }

    public boolean isEnable() {
        return enable;
    }
}
