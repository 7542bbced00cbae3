package cn.com.telmeza.solar.data.bean;

/**
 * One label row of a page: a caption key, a "{field.method}" value template and a unit.
 */
public class AutoLabelItem {

	private String caption;
	private String value;
	private String unit;

	public AutoLabelItem(String caption, String value, String unit) {
		this.caption = caption;
		this.value = value;
		this.unit = unit;
	}

	public String getCaption() {
		return caption;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
