/*
 * Keeps a JSpinner together with the text of its minimum, maximum, step and value, all fixed in
 * the constructor and read through getters only. The spinner is held by reference, so anyone
 * reading it works on the very component shown on the page, while the templates stay unresolved
 * text.
 */
package cn.com.telmeza.solar.data.bean;

import javax.swing.JSpinner;

/**
 * Description：a spinner on the page with the still unresolved templates of its bounds and value
 */
public class RefreshParameter {
    private JSpinner spinner;
    private String minValue;
    private String maxValue;
    private String step;
    private String value;

    public RefreshParameter(JSpinner spinner, String minValue, String maxValue, String step, String value) {
        this.spinner = spinner;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.value = value;
    }

    public JSpinner getSpinner() {
        return spinner;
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
}
