package cn.com.telmeza.solar.data.bean;

/**
 * One column of a history table: a caption key and a "{field.method}" value template. The two
 * flags are kept as the protocols give them.
 */
public class HistoryData {

	private String name;
	private String value;
	private boolean visible;
	private boolean optional;

	public HistoryData(String name, String value, boolean visible, boolean optional) {
		this.name = name;
		this.value = value;
		this.visible = visible;
		this.optional = optional;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
