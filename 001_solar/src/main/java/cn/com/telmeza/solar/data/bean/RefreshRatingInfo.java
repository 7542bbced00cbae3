/*
 * Groups a caption, a display label, the string value meant for that label and a unit label into
 * one object. Each field has a plain getter and setter, and nothing is checked or copied.
 */
package cn.com.telmeza.solar.data.bean;

import cn.com.telmeza.solar.view.component.AALabel;

public class RefreshRatingInfo {

	private AALabel label;
	private String value;
	private String caption;
	private AALabel unit;

	public RefreshRatingInfo(String caption,AALabel label,String value,AALabel unit) {
		this.caption = caption;
		this.label = label;
		this.value = value;
		this.unit = unit;
	}

	/**
	 * This form leaves caption and unit null, so getCaption and getUnit return null until their
	 * setters are called.
	 */
	public RefreshRatingInfo(AALabel label,String value) {
		this.label = label;
		this.value = value;
	}
	
	public AALabel getLabel() {
		return label;
	}

	public void setLabel(AALabel label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setUnit(AALabel unit) {
		this.unit = unit;
	}

	public AALabel getUnit() {
		return unit;
	}
}
