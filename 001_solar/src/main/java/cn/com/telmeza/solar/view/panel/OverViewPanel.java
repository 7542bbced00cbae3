/*
 * Builds the controller overview screen. The top area holds the real-time panel, the rating
 * labels, and PV and battery boxes. The lower area holds the DiagramJPanel charts beside load and
 * energy boxes. During initComponents, PageUtils layout calls create the display widgets from
 * protocol item lists and return them as the RefreshRatingInfo and RefreshBaseInfo lists kept
 * here. refreshWorkInfo copies the processor's data into the public fields, derives battery-type
 * and load-mode text into machineInfo, and fills each widget by passing this panel to
 * PageUtils.getResultByName. It shows temperatures in °C or °F and finally refreshes the charts.
 * setDefaultValues blanks the same widgets.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.RefreshBaseInfo;
import cn.com.telmeza.solar.data.bean.RefreshRatingInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.component.IPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * 概述面板界面操作面板 <br>
 * 用于显示概述数据界面各个组件，包括额定信息面板，基本数据面板，实时数据面板和仪表界面等部分
 */

public class OverViewPanel extends IPanel {

	private static final long serialVersionUID = -5750931965911827183L;

	/** 上层面板 */
	private IPanel northPanel;
	/** 实时数据显示面板 */
	public RealPanel realPanel;

	/** 额定值面板 */
	private IPanel infoPanel;
	/** 额定值信息面板组件 */
	private IPanel ratingInfoPanel;
	/** 上部分面板 */
	private IPanel upDataPanel;
	/** 下部分面板 */
	private IPanel downDataPanel;
	/** 图表显示面板 */
	private DiagramJPanel diagramPanel;

	/** 光伏组件的运行状态信息 */
	private IPanel pvInfoPanel;
	/** 电池组件的运行状态信息 */
	private IPanel batInfoPanel;
	/** 负载组件的运行状态信息 */
	private IPanel loadInfoPanel;
	/** 能量信息用于统计光伏提供的供电量 */
	private IPanel energyInfoPanel;
	/** 下部分面板 */
	private IPanel southPanel;

	/** 控制器额定数据对象列表 */
	private List<RefreshRatingInfo> ratingValueList = null;
	/** 光伏组件的运行状态信息数据列表 */
	private List<RefreshBaseInfo> pvInfoValueList = null;
	/** 电池组件的运行状态信息数据列表 */
	private List<RefreshBaseInfo> batInfoValueList = null;
	/** 负载组件的运行状态信息数据列表 */
	private List<RefreshBaseInfo> loadInfoValueList = null;
	/** 能量信息用于统计光伏提供的供电量数据列表 */
	private List<RefreshBaseInfo> energyInfoValueList = null;

	/** 当前控制器的协议对象 */
	public IProtocol protocol = null;
	/** 当前控制器的基本工作信息对象 */
	public WorkInfo workInfo = null;
	/** 当前控制器的配置信息对象 */
	public ConfigData configData = null;
	/** 当前控制器的机器信息对象 */
	public MachineInfo machineInfo = null;

	/**
	 * 概述面板界面构造函数 ,初始化控制器内部对象，并初始化界面
	 */
	public OverViewPanel() {
		// Defaults so that initComponents and refreshWorkInfo have non-null objects when no
		// processor is available.
		this.protocol = new ChargeProtocol();
		this.workInfo = new WorkInfo();
		this.machineInfo = new MachineInfo();
		this.configData = new ConfigData();

		// 初始化所有数据显示列表
		pvInfoValueList = new ArrayList<RefreshBaseInfo>();
		batInfoValueList = new ArrayList<RefreshBaseInfo>();
		loadInfoValueList = new ArrayList<RefreshBaseInfo>();
		energyInfoValueList = new ArrayList<RefreshBaseInfo>();

		// These empty lists are placeholders; initComponents replaces each with the list returned
		// by the PageUtils layout call.
		this.ratingValueList = new ArrayList<RefreshRatingInfo>();

		// 初始化界面
		initComponents();
	}

	/**
	 * 获取仪表盘额定数据列表
	 * 
	 * @return 额定数据列表
	 */
	public List<RefreshRatingInfo> getRatingValueList() {
		return ratingValueList;
	}

	/**
	 * 获取仪表盘光伏数据列表
	 * 
	 * @return 仪表盘光伏数据列表
	 */
	public List<RefreshBaseInfo> getPvValueList() {
		return pvInfoValueList;
	}

	/**
	 * 获取仪表盘电池数据列表
	 * 
	 * @return 仪表盘电池数据列表
	 */
	public List<RefreshBaseInfo> getBatValueList() {
		return batInfoValueList;
	}

	/**
	 * 获取仪表盘负载数据列表
	 * 
	 * @return 仪表盘负载数据列表
	 */
	public List<RefreshBaseInfo> getLoadValueList() {
		return loadInfoValueList;
	}

	/**
	 * 获取仪表盘能量信息数据列表
	 * 
	 * @return 仪表盘能量信息数据列表
	 */
	public List<RefreshBaseInfo> getEnergyValueList() {
		return energyInfoValueList;
	}

	/**
	 * 初始化界面组件<br>
	 * 只初始化界面,并不将各个界面元素的信息放置到界面中
	 */
	private void initComponents() {
		// With no current processor, the constructor's default objects remain in use until
		// refreshWorkInfo supplies real ones.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			machineInfo = processor.getMachineInfo();
			workInfo = processor.getWorkInfo();
			configData = processor.getConfigData();
		}

		// 初始化各个界面组件
		northPanel = new IPanel();
		realPanel = new RealPanel();
		infoPanel = new IPanel();
		ratingInfoPanel = new IPanel();
		pvInfoPanel = new IPanel();
		batInfoPanel = new IPanel();
		loadInfoPanel = new IPanel();
		energyInfoPanel = new IPanel();

		upDataPanel = new IPanel();
		downDataPanel = new IPanel();
		southPanel = new IPanel();

		// 仪表盘对象实例化
		diagramPanel = new DiagramJPanel();

		setLayout(new BorderLayout());

		// 设置北部区域的界面布局
		northPanel.setLayout(new BorderLayout());

		// 设置额定信息区域的界面布局
		ratingInfoPanel.setLayout(new BorderLayout());

		// 将实时数据面板插入ratingInfoPanel的中间
		ratingInfoPanel.add(realPanel, BorderLayout.CENTER);

		// 获取额定信息列表
		List<AutoLabelItem> ratingInfoList = protocol.getProductInfo()
				.getProductInfo();
		// 布局信息区域,并返回每个区域的数据项的数据列表
		ratingValueList = PageUtils.setInfoLayout(ratingInfoList, infoPanel,
				this);

		// 将信息区域的界面插入ratingInfoPanel的下部
		ratingInfoPanel.add(infoPanel, BorderLayout.SOUTH);

		// 将ratingInfoPanel区域的界面插件northPanel的中间
		northPanel.add(ratingInfoPanel, BorderLayout.CENTER);

		// 获取光伏组件信息列表
		List<AutoLabelItem> pvInfoList = protocol.getPVInfo().getPvInfoList();
		// 获取光伏组件缓存配置信息并将返回值设置到界面以及该界面内的数据显示组件列表
		pvInfoValueList = PageUtils
				.setTextLayout(pvInfoList, pvInfoPanel, this);

		// 获取电池组件信息列表
		List<AutoLabelItem> batInfoList = protocol.getBatInfo().getBatInfoList();
		// 获取电池组件缓存配置信息并将返回值设置到界面以及该界面内的数据显示组件列表
		batInfoValueList = PageUtils.setTextLayout(batInfoList, batInfoPanel,
				this);

		// 获取负载组件信息列表
		List<AutoLabelItem> loadInfoList = protocol.getLoadInfo()
				.getLoadInfoList();
		// 获取负载组件缓存配置信息并将返回值设置到界面以及该界面内的数据显示组件列表
		loadInfoValueList = PageUtils.setTextLayout(loadInfoList,
				loadInfoPanel, this);

		// 获取能量信息组件信息列表
		List<AutoLabelItem> energyInfoList = protocol.getEnergyInfo()
				.getEnergyInfoList();
		// 获取能量信息组件缓存配置信息并将返回值设置到界面以及该界面内的数据显示组件列表
		energyInfoValueList = PageUtils.setTextLayout(energyInfoList,
				energyInfoPanel, this);

		// 设置上部分面板的界面布局
		upDataPanel.setLayout(new BorderLayout());
		// 设置光伏信息面板的尺寸大小
		pvInfoPanel.setPreferredSize(new Dimension(500, 140));
		// 设置光伏组件的运行状态信息的分组框标题
		pvInfoPanel.setTitleBorder("message.pvinfo");
		// 上部分面板中光伏信息组件界面加入到upDataPanel的北部
		upDataPanel.add(pvInfoPanel, BorderLayout.NORTH);

		// 设置电池信息面板的尺寸大小
		batInfoPanel.setPreferredSize(new Dimension(500, 140));
		// 设置电池组件的运行状态信息的分组框标题
		batInfoPanel.setTitleBorder("message.batinfo");
		// 上部分面板中电池信息组件界面加入到upDataPanel的中间
		upDataPanel.add(batInfoPanel, BorderLayout.CENTER);

		// 将上部分面板的显示尺寸大小
		upDataPanel.setPreferredSize(new Dimension(510, 280));
		// 将上部分面板加入到northPanel的东部
		northPanel.add(upDataPanel, BorderLayout.EAST);
		// 将北部面板加入到整个界面的北部
		add(northPanel, BorderLayout.NORTH);

		// 将南部区域的尺寸大小
		southPanel.setPreferredSize(new Dimension(890, 280));
		// 将南部区域的界面布局
		southPanel.setLayout(new BorderLayout());
		// 将仪表盘界面加入到南部区域的中间
		southPanel.add(diagramPanel, BorderLayout.CENTER);
		// 将下部区域的界面布局
		downDataPanel.setLayout(new BorderLayout());

		// 设置负载信息面板的尺寸大小
		loadInfoPanel.setPreferredSize(new Dimension(500, 140));
		// 设置负载组件的运行状态信息的分组框标题
		loadInfoPanel.setTitleBorder("message.loadinfo");
		// 下部分面板中负载信息组件界面加入到downDataPanel的北部
		downDataPanel.add(loadInfoPanel, BorderLayout.NORTH);

		// 设置能量信息面板的尺寸大小
		energyInfoPanel.setPreferredSize(new Dimension(500, 140));
		// 设置能量信息的分组框标题
		energyInfoPanel.setTitleBorder("message.energyinfo");
		// 下部分面板中能量信息组件界面加入到downDataPanel的中间
		downDataPanel.add(energyInfoPanel, BorderLayout.CENTER);

		// 将下部分面板的尺寸大小
		downDataPanel.setPreferredSize(new Dimension(510, 280));
		// 将下部分面板加入到南部区域的东部
		southPanel.add(downDataPanel, BorderLayout.EAST);
		// 将南部区域界面加入到整个界面的中间
		add(southPanel, BorderLayout.CENTER);
	}

	/**
	 * 设置空数据到各个数据显示组件中
	 */
	public void setDefaultValues() {
		// Rating labels reset to "---" while every text field in the four info boxes resets to
		// "0.0"; this walks the lists built in initComponents, so it assumes initComponents has
		// run.
		for (int i = 0; i < ratingValueList.size(); i++) {
			ratingValueList.get(i).getLabel().setText("---");
		}
		for (int i = 0; i < pvInfoValueList.size(); i++) {
			pvInfoValueList.get(i).getTextField().setText("0.0");
		}
		for (int i = 0; i < batInfoValueList.size(); i++) {
			batInfoValueList.get(i).getTextField().setText("0.0");
		}
		for (int i = 0; i < loadInfoValueList.size(); i++) {
			loadInfoValueList.get(i).getTextField().setText("0.0");
		}
		for (int i = 0; i < energyInfoValueList.size(); i++) {
			energyInfoValueList.get(i).getTextField().setText("0.0");
		}
	}

	/**
	 * 刷新概述界面中的实时数据<br>
	 * 将获取的数据处理以后刷新到对应的显示界面中
	 * 
	 * @param processor
	 *            参数处理器与控制器的对应类的对象
	 */
	public synchronized void refreshWorkInfo(AbstractProcessor processor) {
		// The method is synchronized, so concurrent refreshes on this panel run one at a time. A
		// null processor keeps the previous protocol and data objects.
		if (processor != null) {
			protocol = processor.getProtocol();
			workInfo = processor.getWorkInfo();
			configData = processor.getConfigData();
			machineInfo = processor.getMachineInfo();
		}

		// Replaces missing objects with empty ones so the lookups and setters below never receive
		// null.
		if (workInfo == null)
			workInfo = new WorkInfo();

		if (machineInfo == null)
			machineInfo = new MachineInfo();

		if (configData == null)
			configData = new ConfigData();

		// 在额定信息中加入适当的工作信息
		String batteryType = configData.getBatteryType();
		// Maps battery codes "01", "02", "03" and "00" to display names; any other code, including
		// null, is stored unchanged.
		if ("01".equals(batteryType))
			batteryType = "Flooded";
		else if ("02".equals(batteryType))
			batteryType = "Sealed";
		else if ("03".equals(batteryType))
			batteryType = "Gel";
		else if ("00".equals(batteryType)) {
			batteryType = "Customer";
		}

		machineInfo.setBatteryType(batteryType);

		String loadTypeView = "---";
		// Load mode text depends on the parsed code: 5100 gives "Light ON/OFF", any of 5101 to
		// 5115 (for example 5107) gives "Light ON + Time", and 5116 to 5118 give the three fixed
		// modes. Anything else stays "---".
		int loadType = MyUtil.parseInt(configData.getLoadType());
		if (loadType == 5100) {
			loadTypeView = "Light ON/OFF";
		} else if (loadType >= 5101 && loadType <= 5115) {
			loadTypeView = "Light ON + Time";
		} else if (loadType == 5116) {
			loadTypeView = "Time Control";
		} else if (loadType == 5117) {
			loadTypeView = "ON Mode";
		} else if (loadType == 5118) {
			loadTypeView = "OFF Mode";
		}
		machineInfo.setLoadControlType(loadTypeView);
		// These machineInfo updates happen before the loops below pass this panel to
		// PageUtils.getResultByName.
		machineInfo.setEnvTemp("" + workInfo.getEnvTemp());
		for (int i = 0; i < ratingValueList.size(); i++) {
			// Only the item whose caption key is exactly "message.envTemp[:]" gets temperature
			// handling; every other rating label shows the looked-up text as is.
			if ("message.envTemp[:]".equals(ratingValueList.get(i).getCaption())) {
				String tempFormat = GlobalVariables.globalConfig
						.getTemperFormat();
				// Only a "Centigrade" setting (case-insensitive) shows the value unconverted with
				// °C; a null or any other setting converts to °F.
				if (tempFormat != null
						&& "Centigrade".equalsIgnoreCase(tempFormat)) {
					ratingValueList
							.get(i)
							.getLabel()
							.setText(
									PageUtils.getResultByName(ratingValueList
											.get(i).getValue(), this));
					ratingValueList.get(i).getUnit().setText("℃");
				} else {
					// Fahrenheit is 1.8 × value + 32 rounded to one decimal: 25 gives 77.0, and
					// 23.4 gives 74.12, shown as 74.1.
					double temp = 1.8
							* MyUtil.parseDouble(PageUtils.getResultByName(
									ratingValueList.get(i).getValue(), this))
							+ 32;
					temp = MyUtil.round(temp, 1);
					ratingValueList.get(i).getLabel()
							.setText(temp + "");
					ratingValueList.get(i).getUnit().setText("℉");
				}
			} else {
				ratingValueList.get(i).getLabel()
						.setText(
								PageUtils.getResultByName(ratingValueList
										.get(i).getValue(), this));
			}
		}
		
		// PV, load and energy fields take the looked-up text directly with no unit change.
		for (int i = 0; i < pvInfoValueList.size(); i++) {
			pvInfoValueList
			.get(i)
			.getTextField()
			.setText(
					PageUtils.getResultByName(pvInfoValueList
							.get(i).getValue(), this));
		}
		for (int i = 0; i < batInfoValueList.size(); i++) {
			// Battery temperature follows the same caption-key test and °C/°F rule as the ambient
			// temperature above.
			if ("message.batTemp[:]".equals(batInfoValueList.get(i).getCaption())) {
				String tempFormat = GlobalVariables.globalConfig
						.getTemperFormat();
				if (tempFormat != null
						&& "Centigrade".equalsIgnoreCase(tempFormat)) {
					batInfoValueList
							.get(i)
							.getTextField()
							.setText(
									PageUtils.getResultByName(batInfoValueList
											.get(i).getValue(), this));
					batInfoValueList.get(i).getUnit().setText("℃");
				} else {
					double temp = 1.8
							* MyUtil.parseDouble(PageUtils.getResultByName(
									batInfoValueList.get(i).getValue(), this))
							+ 32;
					temp = MyUtil.round(temp, 1);
					batInfoValueList.get(i).getTextField()
							.setText(temp + "");
					batInfoValueList.get(i).getUnit().setText("℉");
				}
			} else {
				batInfoValueList.get(i).getTextField()
						.setText(
								PageUtils.getResultByName(batInfoValueList
										.get(i).getValue(), this));
			}
		}
		for (int i = 0; i < loadInfoValueList.size(); i++) {
			loadInfoValueList
			.get(i)
			.getTextField()
			.setText(
					PageUtils.getResultByName(loadInfoValueList
							.get(i).getValue(), this));
		}
		// After this last box, the processor is handed to diagramPanel.refreshDiagram, which adds
		// one chart point per call and returns at once when the processor is null.
		for (int i = 0; i < energyInfoValueList.size(); i++) {
			energyInfoValueList
			.get(i)
			.getTextField()
			.setText(
					PageUtils.getResultByName(energyInfoValueList
							.get(i).getValue(), this));
		}
		//刷新曲线信息 ，并根据参数返回对应对象对参数进行处理
		diagramPanel.refreshDiagram(processor);
	}

}
