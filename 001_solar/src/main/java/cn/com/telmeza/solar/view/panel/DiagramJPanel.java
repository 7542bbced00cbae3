/*
 * Shows one scrolling line-chart tab per column from the protocol's real-time monitor column list,
 * each plotting that column across a rolling window of 30 WorkInfo snapshots. The constructor
 * seeds the window with empty WorkInfo objects and builds every chart once, recording each chart
 * with its column name and value code in refreshChartList. On each refreshDiagram call, the oldest
 * snapshot is dropped and the processor's latest appended. Each recorded chart then gets a freshly
 * built dataset and a value axis rescaled to its data. The workInfo field is shared scratch state:
 * createDataset points it at each snapshot in turn.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.data.bean.HistoryMonitorColumns;
import cn.com.telmeza.solar.data.bean.HistoryMonitorItem;
import cn.com.telmeza.solar.data.bean.RefreshChart;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.component.AATabbedPanel;
import cn.com.telmeza.solar.view.component.IPanel;
import cn.com.telmeza.solar.view.component.UIConstants;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * 仪表盘界面<br>
 * 用于显示仪表盘界面的组件,包括曲线展示
 */
public class DiagramJPanel extends IPanel {

	private static final long serialVersionUID = 8850381876396752217L;

	/** 仪表盘多个选项卡控件 */
	private AATabbedPanel diagramTabbedPane;

	/** 当前控制器的协议对象 */
	private IProtocol protocol = null;
	/** 当前控制器的基本工作信息对象 */
	public WorkInfo workInfo = null;
	
	/** 曲线所用的历史工作信息列表 */
	public List<WorkInfo> workInfoLists = null;

	/**
	 * One entry per chart tab, filled by setDataChart in tab order; refreshDiagram walks it to
	 * rebuild every chart.
	 */
	public List<RefreshChart> refreshChartList=null;
	

	/**
	 * 仪表盘界面构造函数 ,初始化控制器内部对象，并初始化界面
	 */
	public DiagramJPanel() {
		// These must run before initCompents: setDataChart reads columns from protocol, iterates
		// workInfoLists and appends to refreshChartList, and a null in any of them would fail
		// there.
		protocol = new ChargeProtocol();
		workInfo = new WorkInfo();
		workInfoLists = new ArrayList<WorkInfo>();
		refreshChartList= new ArrayList<RefreshChart>();
		// Fixes the window at 30 slots so every chart starts with 30 points (categories "0" to
		// "29"); refreshDiagram keeps the size constant by removing one and adding one.
		for (int i = 0; i < 30; i++) {
			workInfoLists.add(new WorkInfo());
		}
		initCompents();// 初始化界面
	}

	/**
	 * 刷新所有仪表盘数据<br>
	 * 刷新曲线数据,刷新曲线显示坐标轴数值
	 * 
	 * @param processor
	 *            参数对象
	 */
	public void refreshDiagram(AbstractProcessor processor) {
		// A null processor leaves both the history and the charts unchanged.
		if (processor == null)
			return;
		this.protocol = processor.getProtocol();
		// The history keeps the object returned by clone(), not the processor's own WorkInfo
		// instance.
		WorkInfo workInfoNew=(WorkInfo)processor.getWorkInfo().clone();
		if (workInfoLists == null)
			return;
		// Shifts the window: the oldest slot at index 0 goes and the new snapshot becomes index
		// 29, so the size stays 30.
		workInfoLists.remove(0);
		workInfoLists.add(workInfoNew);
		for (RefreshChart refreshChart : refreshChartList) {
			CategoryPlot plot = (CategoryPlot) refreshChart.getJFreeChart().getPlot();
			DefaultCategoryDataset dataset = createDataset(
					bd.getString(refreshChart.getName()), refreshChart.getValue());
			plot.setDataset(dataset);
			// Axis top is the larger of 50 and the truncated data peak, plus 50 headroom: a peak
			// of 120.7 gives 0 to 170, and all values under 50 give 0 to 100.
			int maximum = 50;
			for (int row = 0; row < dataset.getRowCount(); row++) {
				for (int column = 0; column < dataset.getColumnCount(); column++) {
					// 查找数据中的最大值
					int value = dataset.getValue(row, column).intValue();
					if (value > maximum)
						maximum = value;

				}
			}
			maximum += 50;
			NumberAxis numberaxis = (NumberAxis) plot.getRangeAxis();
			// 设置坐标轴数字范围
			numberaxis.setLowerMargin(0);
			// setRange fixes the range explicitly, so this data-driven range replaces the column's
			// configured maximum set in createChart.
			numberaxis.setUpperMargin(1);
			numberaxis.setRange(0.0D, maximum);
		}
	}

	/**
	 * 初始化界面组件<br>
	 * 将选项卡控件对象加入仪表盘界面中
	 */
	private void initCompents() {
		diagramTabbedPane = new AATabbedPanel();// 实例化选项卡控件对象
		setLayout(new BorderLayout());
		setDataChart();// 设置曲线表
		// 设置选项卡为滚动布局
		diagramTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		diagramTabbedPane.setBackground(Color.white);
		add(diagramTabbedPane, BorderLayout.CENTER);// 加入整体界面
	}

	/**
	 * 创建所有曲线信息<br>
	 * 循环创建所有数据和曲线界面并加入选项卡
	 */
	private void setDataChart() {
		// At construction time protocol is still the ChargeProtocol from the constructor, so the
		// tab set is fixed by its columns; later protocol changes do not add or remove tabs.
		HistoryMonitorColumns historyMonitorColumns = protocol
				.getRealMonitorColumns();
		List<HistoryMonitorItem> items = historyMonitorColumns.getColumns();
		for (int i = 0; i < items.size(); i++) {
			IPanel panel = new IPanel();// 实例化面板
			panel.setLayout(new BorderLayout());
			// 根据选定角色，创建数据集
			DefaultCategoryDataset dataset = createDataset(
					bd.getString(items.get(i).getName()), items.get(i).getValue());
			JFreeChart chart = createChart(dataset, items.get(i).getMaximum(), items.get(i).getUnit());
			// Keeps the raw column name and value code rather than the dataset, so refreshDiagram
			// can rebuild the series from the current history.
			RefreshChart refreshChart = new RefreshChart(chart,
					items.get(i).getName(), items.get(i).getValue());
			refreshChartList.add(refreshChart);
			ChartPanel chartPane = createChartPanel(chart);
			panel.add(chartPane, BorderLayout.CENTER);// 加入曲线图到面板中间
			// The tab title is the raw column name, while the series key inside the chart is the
			// text from bd.getString for that name.
			diagramTabbedPane.addTab(items.get(i).getName(), panel);// 加入选项卡
		}
	}

	/**
	 * 创建曲线图界面信息
	 * 
	 * @param chart
	 *            :曲线图
	 * @return :面板
	 */
	private ChartPanel createChartPanel(JFreeChart chart) {
		return new ChartPanel(chart);
	}

	/**
	 * 创建曲线显示值集合<br>
	 * 根据参数名和数值代码循环得到数据集
	 * 
	 * @param name
	 *            :参数名
	 * @param value
	 *            :参数代码
	 * @return :曲线值的数据集
	 */
	private DefaultCategoryDataset createDataset(String name,
			String value) {
		try {
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			// Each snapshot becomes one category labelled by its index. The public workInfo field
			// is pointed at that snapshot before this panel is passed to
			// PageUtils.getResultByName, and afterwards it is left on the newest entry.
			for (int i = 0; i < workInfoLists.size(); i++) {
				workInfo = workInfoLists.get(i);// 获取其中某一项的工作参数对象
				// 从工作参数对象中获取相应名称和数值代码得到数据字符串
				// 通过父组件获取到对比机对应类的对象进行统一匹配
				dataset.addValue(MyUtil.parseDouble(PageUtils.getResultByName(
						value, this)), name, i + "");

			}
			return dataset;
		} catch (Exception ex) {
			System.err.println("create data dataset error");
		}
		return null;
	}

	/**
	 * 创建仪表盘曲线图形结构对象<br>
	 * 根据数据集创建曲线并设置曲线属性和坐标轴属性以及坐标轴范围
	 * 
	 * @param dataset
	 *            :数据集
	 * @param maximum
	 *            :坐标轴最大值
	 * @param unit
	 *            :数值轴单位
	 * @return :仪表盘曲线图形结构对象
	 */
	private JFreeChart createChart(DefaultCategoryDataset dataset,
			double maximum, String unit) {
		try {
			// Empty title and category-axis label, the unit as the value-axis label, no legend,
			// tooltips on, URLs off.
			JFreeChart jfreechart = ChartFactory.createLineChart("", "", unit,
					dataset, PlotOrientation.VERTICAL, false, true, false);
			CategoryPlot plot = (CategoryPlot) jfreechart.getPlot();
			jfreechart.setBackgroundPaint(Color.white);
			CategoryItemRenderer renderer = new DefaultCategoryItemRenderer();
			renderer.setStroke(new BasicStroke(2.0F));
			// StandardCategoryToolTipGenerator:使用默认提示推进器的类生成标准类别。
			// 参数:MessageFormat.format(formatString, new Object[] { d0,
			// secondValue, value });
			StandardCategoryToolTipGenerator ttg = new StandardCategoryToolTipGenerator(
					"({0}, {1}) = {2}", new DecimalFormat("##0.00"));
			// Tooltip shows series key, category index and value to two decimals, for example
			// "(Name, 5) = 12.35" for 12.3456 in slot 5.
			renderer.setToolTipGenerator(ttg);
			renderer.setItemLabelsVisible(true);// 显示标签
			renderer.setBaseItemLabelsVisible(true);
			renderer.setPaint(UIConstants.getMainColor(false));
			plot.setRenderer(renderer);
			NumberAxis numberaxis = (NumberAxis) plot.getRangeAxis();
			// 设置坐标轴数字范围
			numberaxis.setLowerMargin(0);
			numberaxis.setUpperMargin(1);
			// Initial range comes from the column's configured maximum; the first refreshDiagram
			// replaces it.
			numberaxis.setRange(0.0, maximum);
			numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			numberaxis.setAutoRangeIncludesZero(true);
			CategoryAxis domainAxis = plot.getDomainAxis();
			// Category labels are only slot indexes 0 to 29, so they are hidden.
			domainAxis.setTickLabelsVisible(false);
			return jfreechart;
		} catch (Exception ex) {
			System.err.println("create data chart error");
		}
		return null;
	}

}
