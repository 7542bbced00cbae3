package cn.com.telmeza.solar.data.bean;

/**
 * One chart of the overview: a name key, a "{field.method}" value template, the initial axis
 * maximum and the axis unit.
 */
public class HistoryMonitorItem {

	private String name;
	private String value;
	private double maximum;
	private String unit;
	private boolean visible;

	public HistoryMonitorItem(String name, String value, double maximum, String unit, boolean visible) {
		this.name = name;
		this.value = value;
		this.maximum = maximum;
		this.unit = unit;
		this.visible = visible;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public double getMaximum() {
		return maximum;
	}

	public String getUnit() {
		return unit;
	}
}
