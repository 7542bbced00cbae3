package cn.com.telmeza.solar.data.bean;

import org.jfree.chart.JFreeChart;

/**
 * A chart of the overview with the name and the "{field.method}" template of its series.
 */
public class RefreshChart {

	private JFreeChart chart;
	private String name;
	private String value;

	public RefreshChart(JFreeChart chart, String name, String value) {
		this.chart = chart;
		this.name = name;
		this.value = value;
	}

	public JFreeChart getJFreeChart() {
		return chart;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
