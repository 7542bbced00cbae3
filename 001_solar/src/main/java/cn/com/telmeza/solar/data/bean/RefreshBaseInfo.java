/*
 * Groups a caption, an editable text field, the string value meant for that field and a unit label
 * into one object. Each field has a plain getter and setter, and nothing is checked or copied.
 */
package cn.com.telmeza.solar.data.bean;

import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AATextField;

public class RefreshBaseInfo {
	private AATextField textField;
	private String value;
	private AALabel unit;
	private String caption;

	public RefreshBaseInfo(String caption,AATextField textField,String value,AALabel unit) {
		this.caption = caption;
		this.textField = textField;
		this.value = value;
		this.unit = unit;
	}

	/**
	 * This form leaves caption and unit null, so getCaption and getUnit return null until their
	 * setters are called.
	 */
	public RefreshBaseInfo(AATextField textField,String value) {
		this.textField = textField;
		this.value = value;
	}
	
	public AATextField getTextField() {
		return textField;
	}

	public void setTextField(AATextField textField) {
		this.textField = textField;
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
