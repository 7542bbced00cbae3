/*
 * Builds the modal parameter dialog that loads a solar controller's stored settings from the
 * current processor and lets a logged-in user write battery and load values back to it. The
 * constructor creates the widgets and listeners, lays out a battery panel and a load panel, then
 * fills the widgets from the processor's ConfigData. Each apply handler reads one widget, or the
 * load widgets for the selected mode, and encodes the values through MyUtil into hex payloads. It
 * sends them with setControlCmd under a command prefix built from the processor address, then
 * reports the outcome in a message dialog. After a successful write, a background thread asks the
 * processor to query its configuration again.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AACheckBox;
import cn.com.telmeza.solar.view.component.AAComboBox;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AARadioButton;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;
import cn.com.telmeza.solar.view.component.IPanel;
import cn.com.telmeza.solar.view.component.UIConstants;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.log4j.Logger;

/**
 * Content goes into getCenterPanel() using BorderLayout constraints: the battery panel sits at
 * PAGE_START and the load panel fills CENTER.
 */
public class ParameterSetDialog extends AADialog {
	
	private static final long serialVersionUID = -304356643955504973L;

	/**
	 * Used only by initParameters, to note when no processor or no config data is available.
	 */
	public static final Logger logger = Logger.getLogger(ParameterSetDialog.class);

	/**
	 * Kept as the owner for the modal LoginJDialog that the apply handlers open when nobody is
	 * logged in.
	 */
	private AAFrame mainFrame = null;
	private IPanel batteryPanel;	//蓄电池参数设置面板
	private IPanel loadPanel;	//负载控制设置面板
	
	/**
	 * The constructor gives it an empty ConfigData, and initParameters replaces that with the
	 * processor's own data, which may be null. The field is public, so other code can read what
	 * the dialog loaded.
	 */
	public ConfigData configData = null;//设备配置数据
	
	/**
	 * Shared by every apply handler. initParameters sets it, and each handler fetches it again
	 * only while it is still null. Once set it is never replaced, so if GlobalProcessors later
	 * reports a different current processor, this dialog keeps writing to the first one;
	 * RefreshPar, by contrast, looks the processor up afresh.
	 */
	private AbstractProcessor processor = null;
	
	private AALabel battTypeLabel;//蓄电池类型标签
	private AAComboBox battTypeComboBox;//蓄电池类型选择框
	private AAButton battTypeButton;//蓄电池类型应用按钮
	private AALabel bulkVoltageLabel;//蓄电池充电电压标签
	private javax.swing.JSpinner bulkVoltageSpinner;
	/**
	 * Applies bulkVoltageSpinner. Like floatVoltageButton, it is enabled only while the battery
	 * type combo box is at index 0.
	 */
	private AAButton buckVoltageButton;
	private AALabel floatVoltageLabel;//蓄电池浮充电压标签
	private javax.swing.JSpinner floatVoltageSpinner;
	private AAButton floatVoltageButton;
	private AALabel maxCurrentLabel;//最大充电电流标签
	private javax.swing.JSpinner maxCurrentSpinner;
	private AAButton maxCurrentButton;
	private AALabel maxDisCurrentLabel;//最大放电电流标签
	private javax.swing.JSpinner maxDisCurrentSpinner;
	private AAButton maxDisCurrentButton;
	private AALabel equalizeChgVolLabel;//均衡充电电压标签
	private javax.swing.JSpinner equalizeChgVolSpinner;
	private AAButton equalizeChgVolButton;
	private AALabel equalizeChgTimeLabel;//均衡充电时间标签
	private javax.swing.JSpinner equalizeChgTimeSpinner;
	private AAButton equalizeChgTimeButton;
	private AALabel batVolHighSafeLabel;//电池过压保护标签
	private javax.swing.JSpinner batVolHighSafeSpinner;
	private AAButton batVolHighSafeButton;
	private AALabel batVolHighResetLabel;//电池过压恢复标签
	private javax.swing.JSpinner batVolHighResetSpinner;
	private AAButton batVolHighResetButton;
	private AALabel batVolLowSafeLabel;//电池欠压保护标签
	private javax.swing.JSpinner batVolLowSafeSpinner;
	private AAButton batVolLowSafeButton;
	private AALabel batVolLowResetLabel;//电池欠压恢复标签
	private javax.swing.JSpinner batVolLowResetSpinner;
	private AAButton batVolLowResetButton;
	
	/**
	 * Sub-panels of loadPanel, each laid out under its own radio button. onModeCtrlPanel and
	 * offModeCtrlPanel get a border-less place in the layout but no components.
	 */
	private IPanel pvCtrlPanel;
	private IPanel pvTimeCtrlPanel;
	private IPanel timeCtrlPanel;
	private IPanel onModeCtrlPanel;
	private IPanel offModeCtrlPanel;
	
	/**
	 * The five mode radio buttons are not in a ButtonGroup. Each button's listener selects itself
	 * and clears the other four, and that is what keeps exactly one mode selected.
	 */
	private AARadioButton pvCtrlRdi;
	private AALabel loadOnVolLabel;//负载PV点标签
	private AALabel loadOffVolLabel;//负载PV点标签
	private AALabel loadOnDelayTimeLabel;//负载开延时间标签
	private AALabel loadOffDelayTimeLabel;//负载关延时间标签
	private javax.swing.JSpinner loadOnVolText;
	private javax.swing.JSpinner loadOffVolText;
	private javax.swing.JSpinner loadOnDelayTimeText;
	private javax.swing.JSpinner loadOffDelayTimeText;
	private AALabel loadOnDelayTimeUnit;//负载开延时间单位
	private AALabel loadOffDelayTimeUnit;//负载关延时间单位
	
	private AARadioButton pvTimeCtrlRdi;
	private AALabel loadOffTimeLabel;//负载关时间标签
	private AALabel loadOnTimeLabel;//负载开时间标签
	private javax.swing.JSpinner loadOffTimeText;
	private javax.swing.JSpinner loadOnTimeText;
	private AALabel loadOffTimeUnit;//负载关时间单位
	private AALabel loadOnTimeUnit;//负载开时间单位
	
	private AARadioButton timeCtrlRdi;
	private AALabel turnOnTime1Label;//开灯时间1标签
	private AALabel turnOnTime2Label;//开灯时间2标签
	private AALabel turnOffTime1Label;//关灯时间1标签
	private AALabel turnOffTime2Label;//关灯时间2标签
	private javax.swing.JSpinner turnOnTime1Text;
	private javax.swing.JSpinner turnOnTime2Text;
	private javax.swing.JSpinner turnOffTime1Text;
	private javax.swing.JSpinner turnOffTime2Text;
	/**
	 * When ticked, the second on and off time pair is enabled and sent. It starts unticked, and
	 * initParameters never sets it from the config data.
	 */
	private AACheckBox timeCheckBox;
	
	private AARadioButton onModeRdi;
	private AARadioButton offModeRdi;
	
	/**
	 * One apply button for the load section; it sends whichever mode is selected along with that
	 * mode's values.
	 */
	private AAButton loadSetButton;
	private AAButton closeButton;
	
	/**
	 * The order matters: initComponents must create every widget before initParameters writes
	 * stored values into them. initComponents also ends with pack(), so the dialog has its final
	 * size before it is centred and shown.
	 */
	public ParameterSetDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		mainFrame = parent;
		// Keeps configData non-null even when initParameters finds no processor and leaves it
		// untouched.
		configData = new ConfigData();
		initComponents();//初始化组建
		initParameters();//初始化界面参数
		setSelfTitle("message.parametersSetting");
		// Passing null centres the dialog on the screen instead of over the parent frame.
		this.setLocationRelativeTo(null);
		Invoker.show(this);
	}

	/**
	 * Creates all widgets and wires their listeners, builds both panels with GroupLayout and packs
	 * the dialog. Every apply listener captured here calls a private handler that uses the shared
	 * processor field.
	 */
	private void initComponents() {
		battTypeLabel = new AALabel();
		battTypeComboBox = new AAComboBox();
		// Item order is a contract: setBatteryTyAction sends index i as code "0i", and
		// initParameters maps codes "00" to "03" back to indices 0 to 3. Reordering or inserting
		// items would break both mappings.
		battTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "User defined", "Flooded", "Sealed", "Gel" }));//蓄电池类型初始化
		bulkVoltageLabel = new AALabel();
		// The values these spinners hold are what the handlers convert to text, encode and send,
		// so the numbers given to ComponentFactory decide what a user can write to the device.
		bulkVoltageSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);
		floatVoltageLabel = new AALabel();
		floatVoltageSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);
		maxCurrentLabel = new AALabel();
		maxCurrentSpinner = ComponentFactory.createNumberSpinner(5.0, 100.0, 0.1, 5.0);
		maxDisCurrentLabel = new AALabel();
		maxDisCurrentSpinner = ComponentFactory.createNumberSpinner(5.0, 100.0, 0.1, 5.0);
		equalizeChgVolLabel = new AALabel();
		equalizeChgVolSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);
		equalizeChgTimeLabel = new AALabel();
		equalizeChgTimeSpinner = ComponentFactory.createNumberSpinner(0, 120, 1, 0);
		batVolHighSafeLabel = new AALabel();
		batVolHighSafeSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);
		batVolHighResetLabel = new AALabel();
		batVolHighResetSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);
		batVolLowSafeLabel = new AALabel();
		batVolLowSafeSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);
		batVolLowResetLabel = new AALabel();
		batVolLowResetSpinner = ComponentFactory.createNumberSpinner(9.0, 17.0, 0.1, 10.0);

		battTypeLabel.setText("message.batType[:]");
		maxCurrentLabel.setText("message.maxChargingCurrent[:]");
		bulkVoltageLabel.setText("message.bulkChgVol[:]");
		floatVoltageLabel.setText("message.floatChgVol[:]");
		maxDisCurrentLabel.setText("message.dischargecur[:]");
		equalizeChgVolLabel.setText("message.equChgVol[:]");
		equalizeChgTimeLabel.setText("message.equChgTime[:]");
		batVolHighSafeLabel.setText("message.batVolHighSafe[:]");
		batVolHighResetLabel.setText("message.batVolHighReset[:]");
		batVolLowSafeLabel.setText("message.batVolLowSafe[:]");
		batVolLowResetLabel.setText("message.batVolLowReset[:]");
		
		battTypeButton = new AAButton("message.apply");
		buckVoltageButton = new AAButton("message.apply");
		floatVoltageButton = new AAButton("message.apply");
		maxCurrentButton = new AAButton("message.apply");
		maxDisCurrentButton = new AAButton("message.apply");
		equalizeChgVolButton = new AAButton("message.apply");
		equalizeChgTimeButton = new AAButton("message.apply");
		batVolHighSafeButton = new AAButton("message.apply");
		batVolHighResetButton = new AAButton("message.apply");
		batVolLowSafeButton = new AAButton("message.apply");
		batVolLowResetButton = new AAButton("message.apply");
		
		// Runs once before the item listener is attached. DefaultComboBoxModel preselects its
		// first item, index 0, so the bulk and float controls start enabled.
		battTypeComboBoxChange();//初始默认添加是用户自定义
		//蓄电池类型选择下拉框监听
		battTypeComboBox.addItemListener(new java.awt.event.ItemListener(){
			// Swing fires itemStateChanged for both the deselected and the newly selected item, so
			// this runs twice per change. Both runs read the same current index and set the same
			// flags.
			public void itemStateChanged(java.awt.event.ItemEvent e){
				battTypeComboBoxChange();
			}
		});
		//蓄电池类型应用按钮动作监听
		battTypeButton.addActionListener(new java.awt.event.ActionListener() {
			// Every apply listener below uses this same gate. With MainConsole.isLogin false, it
			// opens a modal LoginJDialog owned by the main frame and returns. The write is not
			// performed for this click, even if the login succeeds, so the user has to press the
			// button again.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setBatteryTyAction(e);
			}
		});
		
		//充电电压应用按钮动作监听
		buckVoltageButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setBuckVoltageAction(e);
			}
		});
		//浮充电压应用按钮动作监听
		floatVoltageButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setFloatVoltageAction(e);
			}
		});
		//最大充电电流应用按钮动作监听
		maxCurrentButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setMaxCurrentAction(e);
			}
		});
		//最大放电电流应用按钮动作监听
		maxDisCurrentButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setMaxDisCurrentAction(e);
			}
		});
		//均衡充电电压应用按钮动作监听
		equalizeChgVolButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setEqualizeChgVolAction(e);
			}
		});
		//均衡充电时间应用按钮动作监听
		equalizeChgTimeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setEqualizeChgTimeAction(e);
			}
		});
		//电池过压保护电压应用按钮动作监听
		batVolHighSafeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setBatVolHighSafeAction(e);
			}
		});
		//电池过压恢复电压应用按钮动作监听
		batVolHighResetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setBatVolHighRestAction(e);
			}
		});
		//电池欠压保护电压应用按钮动作监听
		batVolLowSafeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setBatVolLowSafeAction(e);
			}
		});
		//电池欠压恢复电压应用按钮动作监听
		batVolLowResetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				setBatVolLowResetAction(e);
			}
		});
		//<--------负载控制初始化------->
		pvCtrlPanel = new IPanel();//光控
		// Holds the light-and-time widgets. Its panel, like the other four sub-panels, gets a line
		// border and a layout in setLoadPanelLayout.
		pvTimeCtrlPanel = new IPanel();//光控时控
		timeCtrlPanel = new IPanel();//时控
		onModeCtrlPanel = new IPanel();//开灯模式
		offModeCtrlPanel = new IPanel();//关灯模式
		
		//pv控制模式点击监听
		pvCtrlRdi = new AARadioButton("message.lightOnOff");
		// Light control is the starting mode. initParameters changes the selection only when the
		// stored load type matches one of its five recognised values.
		pvCtrlRdi.setSelected(true);
		pvCtrlRdi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Re-selecting the clicked button is needed because, without a ButtonGroup,
				// clicking an already selected JRadioButton toggles it off. That would leave no
				// mode selected, and loadSetButtonAction would then send nothing at all.
				pvCtrlRdi.setSelected(true);
				pvTimeCtrlRdi.setSelected(false);
				timeCtrlRdi.setSelected(false);
				onModeRdi.setSelected(false);
				offModeRdi.setSelected(false);
			}
		});
		loadOnVolLabel = new AALabel();
		loadOffVolLabel = new AALabel();
		loadOnDelayTimeLabel = new AALabel();
		loadOffDelayTimeLabel = new AALabel();
		// Load-on and load-off voltage points for light control. loadSetButtonAction sends them
		// only after the light-control mode command succeeds.
		loadOnVolText=ComponentFactory.createNumberSpinner(0.0, 150.0, 0.1, 0.0);
		loadOffVolText=ComponentFactory.createNumberSpinner(0.0, 150.0, 0.1, 0.0);
		// On and off delay times for light control, shown with a minute unit label. They are
		// encoded in the same way as the voltages.
		loadOnDelayTimeText=ComponentFactory.createNumberSpinner(0, 120, 1, 1);
		loadOffDelayTimeText=ComponentFactory.createNumberSpinner(0, 120, 1, 1);
		loadOnDelayTimeUnit = new AALabel();
		loadOffDelayTimeUnit = new AALabel();
		loadOnDelayTimeUnit.setText("message.minitue");
		loadOffDelayTimeUnit.setText("message.minitue");

		
		//pv 时间控制模式点击监听
		pvTimeCtrlRdi = new AARadioButton("message.lightOnTime");
		// Same exclusive-selection pattern as pvCtrlRdi, selecting the light-and-time mode.
		pvTimeCtrlRdi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				pvCtrlRdi.setSelected(false);
				pvTimeCtrlRdi.setSelected(true);
				timeCtrlRdi.setSelected(false);
				onModeRdi.setSelected(false);
				offModeRdi.setSelected(false);
			}
		});
		loadOffTimeLabel = new AALabel();
		loadOnTimeLabel = new AALabel();
		// loadSetButtonAction adds the off value to 5100 and the on value to 5200 before encoding.
		// For example, an off value of 3 is sent as 5103. If the device reports that number back
		// as its load type, initParameters treats it as light-and-time mode, because 5103 lies
		// strictly between 5100 and 5116.
		loadOffTimeText=ComponentFactory.createNumberSpinner(1, 15, 1, 1);
		loadOnTimeText=ComponentFactory.createNumberSpinner(1, 15, 1, 1);
		loadOffTimeUnit = new AALabel();
		loadOnTimeUnit = new AALabel();
		loadOffTimeUnit.setText("message.hour");
		loadOnTimeUnit.setText("message.hour");
		
		//时控模式点击监听
		timeCtrlRdi = new AARadioButton("message.timeCtrl");
		// Same exclusive-selection pattern, selecting timed control.
		timeCtrlRdi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				pvCtrlRdi.setSelected(false);
				pvTimeCtrlRdi.setSelected(false);
				timeCtrlRdi.setSelected(true);
				onModeRdi.setSelected(false);
				offModeRdi.setSelected(false);
			}
		});
		turnOnTime1Label = new AALabel();
		turnOnTime2Label = new AALabel();
		turnOffTime1Label = new AALabel();
		turnOffTime2Label = new AALabel();
		// The date spinners start at the current date and time. Only the hour of day and the
		// minute are read when values are sent, so the date part has no effect.
		turnOnTime1Text=ComponentFactory.createDateSpinner(new Date());
		turnOnTime2Text=ComponentFactory.createDateSpinner(new Date());
		turnOffTime1Text=ComponentFactory.createDateSpinner(new Date());
		turnOffTime2Text=ComponentFactory.createDateSpinner(new Date());
		// The second time pair starts disabled to match the unticked timeCheckBox.
		turnOnTime2Text.setEnabled(false);
		turnOffTime2Text.setEnabled(false);
		
		// Placed in the second row of the timed-control panel, beside the second time pair it
		// controls.
		timeCheckBox = new AACheckBox();
		//重复工作方式点击监听
		timeCheckBox.addActionListener(new java.awt.event.ActionListener() {
			// The enabled state only mirrors the tick. loadSetButtonAction checks
			// timeCheckBox.isSelected() itself, not the spinners' enabled state, when it decides
			// whether to send the second pair.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(timeCheckBox.isSelected()){
					turnOnTime2Text.setEnabled(true);
					turnOffTime2Text.setEnabled(true);
				}else{
					turnOnTime2Text.setEnabled(false);
					turnOffTime2Text.setEnabled(false);
				}
			}
		});
		
		//开灯模式点击监听
		onModeRdi = new AARadioButton("message.onMode");
		// Same exclusive-selection pattern for the always-on mode; this mode has no values of its
		// own, only a mode command.
		onModeRdi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				pvCtrlRdi.setSelected(false);
				pvTimeCtrlRdi.setSelected(false);
				timeCtrlRdi.setSelected(false);
				onModeRdi.setSelected(true);
				offModeRdi.setSelected(false);
			}
		});
		
		//关灯模式点击监听
		offModeRdi = new AARadioButton("message.offMode");
		offModeRdi.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				pvCtrlRdi.setSelected(false);
				pvTimeCtrlRdi.setSelected(false);
				timeCtrlRdi.setSelected(false);
				onModeRdi.setSelected(false);
				offModeRdi.setSelected(true);
			}
		});
		
		// loadSetButton is wired later, after the label texts are set, behind the same login gate
		// as the battery buttons.
		loadSetButton = new AAButton("message.apply");
		closeButton = new AAButton("message.close");
		//关闭按钮点击监听
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			// Closing only disposes the dialog. A RefreshPar thread that has already started keeps
			// running, because nothing here stops it.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				dispose();
			}
		});
		//初始化标签
		turnOnTime1Label.setText("message.turnOnTime1[:]");
		turnOffTime1Label.setText("message.turnOffTime1[:]");
		turnOnTime2Label.setText("message.turnOnTime2[:]");
		turnOffTime2Label.setText("message.turnOffTime2[:]");
		loadOnVolLabel.setText("message.loadOnPvVol[:]");
		loadOffVolLabel.setText("message.loadOffPvVol[:]");
		loadOnDelayTimeLabel.setText("message.loadOnDelayTime[:]");
		loadOffDelayTimeLabel.setText("message.loadOffDelayTime[:]");
		loadOffTimeLabel.setText("message.loadOffDelayTime[:]");
		loadOnTimeLabel.setText("message.loadOnAheadTime[:]");
		
		//负载参数应用按钮动作监听
		loadSetButton.addActionListener(new java.awt.event.ActionListener() {
			// Login-gated like the battery buttons. The whole load section is applied at once by
			// loadSetButtonAction.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(!MainConsole.isLogin){
					new LoginJDialog(mainFrame, true);
					return;
				}
				loadSetButtonAction(e);
			}
		});

		// Both panels are created only now, after every widget they lay out exists, because the
		// layout methods place those widgets by field reference.
		batteryPanel = new IPanel();//蓄电池参数设置面板
		loadPanel = new IPanel();//负载控制设置面板

		// add battery parameter set panel //添加蓄电池面板，初始化布局
		batteryPanel.setTitleBorder("message.batparmset");
		// GroupLayout fails at layout time if a component appears in only one of its two groups,
		// so this must register every battery widget in both groups.
		setBatteryPanelLayout();
		// Under BorderLayout, PAGE_START gives the battery panel its preferred height at the top,
		// and the load panel in CENTER takes the rest.
		getCenterPanel().add(batteryPanel, BorderLayout.PAGE_START);

		// add load parameter set panel //添加负载面板，初始化布局
		loadPanel.setTitleBorder("message.loadparmset");
		// The sub-panels must have their layouts before loadPanel's layout places them, which is why
		// this call comes before the panel is added.
		setLoadPanelLayout();
		// Added after setLoadPanelLayout, which has already arranged the radio buttons, the
		// sub-panels and the two bottom buttons inside loadPanel.
		getCenterPanel().add(loadPanel, BorderLayout.CENTER);

		//调用组建默认方法
		pack();
	}

	/**
	 * Enables the bulk and float voltage spinners and their apply buttons only for index 0, the
	 * user-defined type. Any other index, including -1 when nothing is selected, disables all
	 * four. It is called at start-up, on every item event, and at the end of initParameters.
	 */
	private void battTypeComboBoxChange(){
		if(this.battTypeComboBox.getSelectedIndex() == 0){
			this.bulkVoltageSpinner.setEnabled(true);
			this.buckVoltageButton.setEnabled(true);
			this.floatVoltageSpinner.setEnabled(true);
			this.floatVoltageButton.setEnabled(true);
		}else{
			this.bulkVoltageSpinner.setEnabled(false);
			this.buckVoltageButton.setEnabled(false);
			this.floatVoltageSpinner.setEnabled(false);
			this.floatVoltageButton.setEnabled(false);
		}
	}
	//设置蓄电池类型
	private void setBatteryTyAction(java.awt.event.ActionEvent e) {
		// Writes the battery type chosen in the combo box. The index becomes a two-digit code, and
		// the processor is looked up lazily if initParameters found none.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			// The default "00" is sent when the combo box is null or its index is outside 0 to 3,
			// for example -1 with no selection.
			String batteryType="00";
			if(battTypeComboBox != null){
				if(battTypeComboBox.getSelectedIndex() == 0){
					batteryType = "00";
				}else if(battTypeComboBox.getSelectedIndex() == 1){
					batteryType = "01";
				}else if(battTypeComboBox.getSelectedIndex() == 2){
					batteryType = "02";
				}else if(battTypeComboBox.getSelectedIndex() == 3){
					batteryType = "03";
				}
			}
			// The payload is the type code followed by "00", so Sealed (index 2) is sent as
			// "0200". The prefix joins "AA01", the processor's address and a fixed tail, and the
			// tail is what tells this parameter apart from the others. Every call in this class
			// passes 14 as the second argument.
			result=processor.setControlCmd("AA01"+processor.getAddress()+"0201040100", 14, batteryType+"00");
			// Success shows an info dialog and starts a background re-query. A false result, or a
			// missing processor in the else branch, shows the same error dialog.
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//充电电压应用按钮动作监听
	private void setBuckVoltageAction(java.awt.event.ActionEvent e) {
		// Writes the bulk charge voltage. The processor is fetched lazily, as in
		// setBatteryTyAction.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			// The spinner value's toString text, for example "14.4", goes through
			// MyUtil.toHexStringValue with width 4 and then through MyUtil.changeHL. Every numeric
			// battery handler below encodes its spinner in the same way.
			String value=MyUtil.changeHL(MyUtil.toHexStringValue(bulkVoltageSpinner.getValue()
					.toString(), 4));
			// Tail 0201040300. The float, charge current, discharge current, equalize voltage and
			// equalize time handlers use 0201040400 through 0201040800 in that order.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0201040300", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//浮充电压应用按钮动作监听
	private void setFloatVoltageAction(java.awt.event.ActionEvent e) {
		// Same flow as setBuckVoltageAction, reading floatVoltageSpinner. Its button is enabled
		// only for the user-defined battery type.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			String value=MyUtil.changeHL(MyUtil.toHexStringValue(floatVoltageSpinner.getValue()
					.toString(), 4));
			// Tail 0201040400, one step after the bulk voltage tail.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0201040400", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//最大充电电流应用按钮动作监听
	private void setMaxCurrentAction(java.awt.event.ActionEvent e) {
		// Same flow, reading maxCurrentSpinner.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(maxCurrentSpinner.getValue()
					.toString(), 4));
			// Tail 0201040500.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0201040500", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	//最大放电电流应用按钮动作监听
	private void setMaxDisCurrentAction(java.awt.event.ActionEvent e) {
		// Same flow, reading maxDisCurrentSpinner.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(maxDisCurrentSpinner.getValue()
					.toString(), 4));
			// Tail 0201040600.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0201040600", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//均衡充电电压应用按钮动作监听
	private void setEqualizeChgVolAction(java.awt.event.ActionEvent e) {
		// Same flow, reading equalizeChgVolSpinner.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(equalizeChgVolSpinner.getValue()
					.toString(), 4));
			// Tail 0201040700.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0201040700", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//均衡充电时间应用按钮动作监听
	private void setEqualizeChgTimeAction(java.awt.event.ActionEvent e) {
		// Same flow, reading equalizeChgTimeSpinner. This value is a duration rather than a
		// voltage, but it goes through the same width-4 encoding.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(equalizeChgTimeSpinner.getValue()
					.toString(), 4));
			// Tail 0201040800, the last of the 020104 family.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0201040800", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//电池过压保护电压应用按钮动作监听
	private void setBatVolHighSafeAction(java.awt.event.ActionEvent e) {
		// Same flow, reading batVolHighSafeSpinner. The four protection handlers use a second tail
		// family starting with 020704.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(batVolHighSafeSpinner.getValue()
					.toString(), 4));
			// Tail 0207040300. High reset, low safe and low reset use 0207040400 through
			// 0207040600.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0207040300", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//电池过压恢复电压应用按钮动作监听
	private void setBatVolHighRestAction(java.awt.event.ActionEvent e) {
		// Same flow, reading batVolHighResetSpinner.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(batVolHighResetSpinner.getValue()
					.toString(), 4));
			// Tail 0207040400.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0207040400", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//电池欠压保护电压应用按钮动作监听
	private void setBatVolLowSafeAction(java.awt.event.ActionEvent e) {
		// Same flow, reading batVolLowSafeSpinner.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(batVolLowSafeSpinner.getValue()
					.toString(), 4));
			// Tail 0207040500.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0207040500", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	//电池欠压恢复电压应用按钮动作监听
	private void setBatVolLowResetAction(java.awt.event.ActionEvent e) {
		// Same flow, reading batVolLowResetSpinner.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if(processor!=null){
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(batVolLowResetSpinner.getValue()
					.toString(), 4));
			// Tail 0207040600.
			result = processor.setControlCmd("AA01"+processor.getAddress()+"0207040600", 14,value );
			if(result){
				DisplayMessage.showInfoDialog("message.setTrue");
				refreshParameters();
			}else{
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		}else{
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	/**
	 * Load parameter application
	 * if pvCtrlRdi is selected, pv control is selected. 
	 * if pvTimeCtrlRdi is selected, pv time control is selected. 
	 * if timeCtrlRdi is selected, time control is selected. 
	 * if onModeRdi is selected, on mode control is selected. 
	 * if offModeRdi is selected, off mode control is selected. 
	 * 
	 * @param e
	 */
	private void loadSetButtonAction(java.awt.event.ActionEvent e) {
		// Branches on the selected radio button in a fixed order, so only one branch runs. Each
		// branch sends its own command set, and each success starts a re-query. If no radio button
		// were selected, nothing would be sent and no dialog would appear.
		boolean result = false;
		if(processor==null){
			processor=GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			// Light control sends the mode code "EC13" to tail 0204040100 and sends the four
			// values only if that command succeeds; otherwise it shows the error at once.
			if (pvCtrlRdi.isSelected()) {
				//设定负载工作模式-光控
				result = processor.setControlCmd("AA01"+processor.getAddress()+"0204040100", 14,"EC13" );
				// Each later send uses &=, which always evaluates its right side. All four values
				// are therefore sent even after one fails, and result ends true only if every one
				// of them succeeded.
				if(result){
					// The spinner text is encoded exactly like the battery values:
					// toHexStringValue with width 4, then changeHL.
					String loadOnVol = MyUtil.changeHL(MyUtil
							.toHexStringValue(loadOnVolText.getValue().toString(),
									4));
					// Tails in the order sent: on voltage 0300, on delay 0500, off voltage 0400,
					// off delay 0600, each prefixed by 020404.
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204040300", 14,loadOnVol );//开灯电压点
					
					String loadOnDelayTime = MyUtil.changeHL(MyUtil
							.toHexStringValue(loadOnDelayTimeText.getValue().toString(),
									4));
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204040500", 14,loadOnDelayTime );//开灯延时

					String loadOffVol = MyUtil.changeHL(MyUtil
							.toHexStringValue(loadOffVolText.getValue()
									.toString(), 4));
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204040400", 14,loadOffVol );//关灯电压点

					String loadOffDelayTime = MyUtil.changeHL(MyUtil
							.toHexStringValue(loadOffDelayTimeText.getValue()
									.toString(), 4));
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204040600", 14,loadOffDelayTime );//关灯延时
					
					// One dialog summarises the four value writes; the mode command has already
					// been checked above.
					if(result){
						DisplayMessage.showInfoDialog("message.setTrue");
						refreshParameters();
					}else{
						DisplayMessage.showErrorDialog("message.setFalse");
					}
				}else{
					DisplayMessage.showErrorDialog("message.setFalse");
				}
				
			} else if (pvTimeCtrlRdi.isSelected()) {
				//设定负载工作模式-光控时控
				int loadOffTime = MyUtil.parseInt(loadOffTimeText.getValue().toString());
				// No separate mode command is sent here: the off value plus 5100 goes to the same
				// 0204040100 tail that the other branches use for their mode codes. For example,
				// an off value of 4 gives "5104", which is then hex-encoded at width 4.
				String loadOffTimeHex = MyUtil.changeHL(MyUtil.toHexStringValue((5100+loadOffTime)+"", 4));
				// result starts from this write, and the on-time write is combined into it below.
				result = processor.setControlCmd("AA01"+processor.getAddress()+"0204040100", 14,loadOffTimeHex );//关灯时间
				
				// MyUtil.parseInt reads the spinner's text form of its value.
				int loadOnTime = MyUtil.parseInt(loadOnTimeText.getValue().toString());
				// The on value is offset by 5200 instead, so 2 gives "5202".
				String loadOnTimeHex = MyUtil.changeHL(MyUtil.toHexStringValue((5200+loadOnTime)+"", 4));
				// Tail 0204040200, sent even if the off-time write failed.
				result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204040200", 14,loadOnTimeHex );//开灯时间
				
				// The info dialog appears only if both writes succeeded.
				if(result){
					DisplayMessage.showInfoDialog("message.setTrue");
					refreshParameters();
				}else{
					DisplayMessage.showErrorDialog("message.setFalse");
				}
				
			} else if (timeCtrlRdi.isSelected()) {
				//设定负载工作模式-时控
				result = processor.setControlCmd("AA01"+processor.getAddress()+"0204040100", 14,"FC13" );

				// The mode code "FC13" has already gone to tail 0204040100. Unlike light control,
				// a failed mode command here does not stop the time writes; it only makes result
				// false.
				Date time1 =(Date)turnOnTime1Text.getValue();
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(time1);
				String hour1="";
				// HOUR_OF_DAY gives 0 to 23 regardless of locale. Values below 10 get a leading
				// zero, so 7 becomes "07" while 18 stays "18".
				int hou1= calendar1.get(Calendar.HOUR_OF_DAY);
				if(hou1<10){
					hour1 = "0"+hou1;
				}else{
					hour1 = hou1+"";
				}
				String minute1 = "";
	   	        // Minutes are padded in the same way: 5 becomes "05".
	   	        int minu1= calendar1.get(Calendar.MINUTE);
	   	        if(minu1<10){
	   	        	minute1 = "0"+minu1;
	   	        }else{
	   	        	minute1 = minu1+"";
	   	        }
	   	        // Hour and minute are encoded separately, each at width 4, and joined with the
	   	        // hour first. For 18:05 the inputs to toHexStringValue are "18" and "05".
	   	        StringBuffer parameter1 = new StringBuffer();
	   	        String hourHex1 = MyUtil.changeHL(MyUtil.toHexStringValue(hour1, 4));
	   	     	String minuteHex1 = MyUtil.changeHL(MyUtil.toHexStringValue(minute1,4));
	   	     	parameter1.append(hourHex1).append(minuteHex1);
	   	     	String turnOnTime1 = parameter1.toString();
				// First turn-on time, tail 0204060700.
				result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204060700", 14,turnOnTime1 );
				
				// The first turn-off time repeats the same hour and minute conversion for
				// turnOffTime1Text.
				Date time2 =(Date)turnOffTime1Text.getValue();
				Calendar calendar2 = Calendar.getInstance();
				calendar2.setTime(time2);
				String hour2="";
				int hou2= calendar2.get(Calendar.HOUR_OF_DAY);
				if(hou2<10){
					hour2 = "0"+hou2;
				}else{
					hour2 = hou2+"";
				}
				String minute2 = "";
	   	        int minu2= calendar2.get(Calendar.MINUTE);
	   	        if(minu2<10){
	   	        	minute2 = "0"+minu2;
	   	        }else{
	   	        	minute2 = minu2+"";
	   	        }
	   	        StringBuffer parameter2 = new StringBuffer();
	   	        String hourHex2 = MyUtil.changeHL(MyUtil.toHexStringValue(hour2, 4));
	   	     	String minuteHex2 = MyUtil.changeHL(MyUtil.toHexStringValue(minute2,4));
	   	     	parameter2.append(hourHex2).append(minuteHex2);
	   	     	String turnOffTime1 = parameter2.toString();
				// First turn-off time, tail 0204060900.
				result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204060900", 14,turnOffTime1 );
				
				// The tick decides both the flag written to tail 0204041000 and whether the second
				// pair is sent at all.
				if(timeCheckBox.isSelected()){
					// "0100" is written when ticked, before the second pair. Unticked writes
					// "0000" below and skips the pair.
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204041000", 14,"0100" );
					
					// The second pair uses the same conversion as the first, reading the spinners
					// that the tick enabled.
					Date time3 =(Date)turnOnTime2Text.getValue();
					Calendar calendar3 = Calendar.getInstance();
					calendar3.setTime(time3);
					String hour3="";
					int hou3= calendar3.get(Calendar.HOUR_OF_DAY);
					if(hou3<10){
						hour3 = "0"+hou3;
					}else{
						hour3 = hou3+"";
					}
					String minute3 = "";
		   	        int minu3= calendar3.get(Calendar.MINUTE);
		   	        if(minu3<10){
		   	        	minute3 = "0"+minu3;
		   	        }else{
		   	        	minute3 = minu3+"";
		   	        }
		   	        StringBuffer parameter3 = new StringBuffer();
		   	        String hourHex3 = MyUtil.changeHL(MyUtil.toHexStringValue(hour3, 4));
		   	     	String minuteHex3 = MyUtil.changeHL(MyUtil.toHexStringValue(minute3,4));
		   	     	parameter3.append(hourHex3).append(minuteHex3);
		   	     	String turnOnTime2 = parameter3.toString();
					// Second turn-on time, tail 0204060B00.
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204060B00", 14,turnOnTime2 );
					
					Date time4 =(Date)turnOffTime2Text.getValue();
					Calendar calendar4 = Calendar.getInstance();
					calendar4.setTime(time4);
					String hour4="";
					int hou4= calendar4.get(Calendar.HOUR_OF_DAY);
					if(hou4<10){
						hour4 = "0"+hou4;
					}else{
						hour4 = hou4+"";
					}
					String minute4 = "";
		   	        int minu4= calendar4.get(Calendar.MINUTE);
		   	        if(minu4<10){
		   	        	minute4 = "0"+minu4;
		   	        }else{
		   	        	minute4 = minu4+"";
		   	        }
		   	        StringBuffer parameter4 = new StringBuffer();
		   	        String hourHex4 = MyUtil.changeHL(MyUtil.toHexStringValue(hour4, 4));
		   	     	String minuteHex4 = MyUtil.changeHL(MyUtil.toHexStringValue(minute4,4));
		   	     	parameter4.append(hourHex4).append(minuteHex4);
		   	     	String turnOffTime2 = parameter4.toString();
					// Second turn-off time, tail 0204060D00.
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204060D00", 14,turnOffTime2 );
				}else{
					// When unticked, the second pair's spinner values are not sent, whatever they
					// hold.
					result &= processor.setControlCmd("AA01"+processor.getAddress()+"0204041000", 14,"0000" );
				}
				// One outcome covers the mode code, both required times and the repeat flag, plus
				// the second pair when it was sent.
				if(result){
					DisplayMessage.showInfoDialog("message.setTrue");
					refreshParameters();
				}else{
					DisplayMessage.showErrorDialog("message.setFalse");
				}

			} else if (onModeRdi.isSelected()) {
				//设定负载工作模式-开灯模式
				result = processor.setControlCmd("AA01"+processor.getAddress()+"0204040100", 14,"FD13" );
				// The always-on mode sends only "FD13" to the mode tail, with no further values.
				if(result){
					DisplayMessage.showInfoDialog("message.setTrue");
					refreshParameters();
				}else{
					DisplayMessage.showErrorDialog("message.setFalse");
				}

			} else if (offModeRdi.isSelected()) {
				//设定负载工作模式-关灯模式
				result = processor.setControlCmd("AA01"+processor.getAddress()+"0204040100", 14,"FE13" );
				// The always-off mode sends only "FE13" to the same tail.
				if(result){
					DisplayMessage.showInfoDialog("message.setTrue");
					refreshParameters();
				}else{
					DisplayMessage.showErrorDialog("message.setFalse");
				}
			}
		} else {
			// Reached when no current processor exists even after the lazy lookup; nothing is
			// sent.
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}//end loadSetButtonAction
	
	// set battery parameter set panel layout
	private void setBatteryPanelLayout() {
		// Builds a six-column grid: right-aligned labels, spinners fixed at 125 pixels, then apply
		// buttons, once per side, with an 83-pixel gap between the sides and 65-pixel outer
		// margins. The left side has the battery type row plus five value rows, and the right side
		// has five value rows.
		javax.swing.GroupLayout batteryPanelLayout = new javax.swing.GroupLayout(
				batteryPanel);
		// The layout must be installed on batteryPanel, the same container passed to the
		// GroupLayout constructor, or GroupLayout rejects it at layout time.
		batteryPanel.setLayout(batteryPanelLayout);
		// Horizontal axis. Passing 125 as minimum, preferred and maximum size fixes each spinner's
		// width, so the columns do not stretch when the dialog is resized.
		batteryPanelLayout
				.setHorizontalGroup(batteryPanelLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								batteryPanelLayout
										.createSequentialGroup()
										.addGap(65, 65, 65)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																battTypeLabel)
														.addComponent(
																bulkVoltageLabel)
														.addComponent(
																maxCurrentLabel)
														.addComponent(
																equalizeChgVolLabel)
														.addComponent(
																batVolHighSafeLabel)
														.addComponent(
																batVolLowSafeLabel))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																bulkVoltageSpinner,
																125,
																125,
																125)
														.addComponent(
																battTypeComboBox,
																125,
																125,
																125)
														.addComponent(
																maxCurrentSpinner,
																125,
																125,
																125)
														.addComponent(
																equalizeChgVolSpinner,
																125,
																125,
																125)
														.addComponent(
																batVolHighSafeSpinner,
																125,
																125,
																125)
														.addComponent(
																batVolLowSafeSpinner,
																125,
																125,
																125))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																battTypeButton)
														.addComponent(
																buckVoltageButton)
														.addComponent(
																maxCurrentButton)
														.addComponent(
																equalizeChgVolButton)
														.addComponent(
																batVolHighSafeButton)
														.addComponent(
																batVolLowSafeButton))
										.addGap(83, 83, 83)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																floatVoltageLabel)
														.addComponent(
																maxDisCurrentLabel)
														.addComponent(
																equalizeChgTimeLabel)
														.addComponent(
																batVolHighResetLabel)
														.addComponent(
																batVolLowResetLabel))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																floatVoltageSpinner,
																125,
																125,
																125)
														.addComponent(
																maxDisCurrentSpinner,
																125,
																125,
																125)
														.addComponent(
																equalizeChgTimeSpinner,
																125,
																125,
																125)
														.addComponent(
																batVolHighResetSpinner,
																125,
																125,
																125)
														.addComponent(
																batVolLowResetSpinner,
																125,
																125,
																125))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																floatVoltageButton)
														.addComponent(
																maxDisCurrentButton)
														.addComponent(
																equalizeChgTimeButton)
														.addComponent(
																batVolHighResetButton)
														.addComponent(
																batVolLowResetButton))
										.addGap(65, 65, 65)));
		// Vertical axis: one baseline-aligned row per pair, with the battery type alone in the
		// first row and the left and right parameters side by side below it. This pairs bulk with
		// float, charge with discharge current, equalize voltage with time, and the high and low
		// safe values with their resets.
		batteryPanelLayout
				.setVerticalGroup(batteryPanelLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								batteryPanelLayout
										.createSequentialGroup()
										.addGap(10, 10, 10)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																battTypeLabel)
														.addComponent(
																battTypeComboBox,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																battTypeButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																bulkVoltageLabel)
														.addComponent(
																bulkVoltageSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																buckVoltageButton)
														.addComponent(
																floatVoltageLabel)
														.addComponent(
																floatVoltageSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																floatVoltageButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																maxCurrentLabel)
														.addComponent(
																maxCurrentSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																maxCurrentButton)
														.addComponent(
																maxDisCurrentLabel)
														.addComponent(
																maxDisCurrentSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																maxDisCurrentButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																equalizeChgVolLabel)
														.addComponent(
																equalizeChgVolSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																equalizeChgVolButton)
														.addComponent(
																equalizeChgTimeLabel)
														.addComponent(
																equalizeChgTimeSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																equalizeChgTimeButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																batVolHighSafeLabel)
														.addComponent(
																batVolHighSafeSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																batVolHighSafeButton)
														.addComponent(
																batVolHighResetLabel)
														.addComponent(
																batVolHighResetSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																batVolHighResetButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												batteryPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																batVolLowSafeLabel)
														.addComponent(
																batVolLowSafeSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																batVolLowSafeButton)
														.addComponent(
																batVolLowResetLabel)
														.addComponent(
																batVolLowResetSpinner,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																batVolLowResetButton))
										.addGap(10, 10, 10)));
	}

	// set load parameter set panel layout
	private void setLoadPanelLayout() {
		//初始化光控面板布局
		pvCtrlPanel.setBorder(BorderFactory
				.createLineBorder(UIConstants.getMainColor(false)));
		// Light-control panel: two rows, with the on values in the first row and the off values in
		// the second. Each row holds a voltage and a delay with its unit label.
		GroupLayout pvCtrlPanelLayout = new GroupLayout(pvCtrlPanel);
		pvCtrlPanel.setLayout(pvCtrlPanelLayout);
		// Unit labels are also pinned at 125 pixels wide, like the spinners. Label columns are
		// right-aligned and not resizable, so their labels share the widest width.
		pvCtrlPanelLayout.setHorizontalGroup(pvCtrlPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						pvCtrlPanelLayout
								.createSequentialGroup()
								.addGap(65, 65, 65)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.TRAILING, false)
												.addComponent(loadOnVolLabel)
												.addComponent(loadOffVolLabel))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.LEADING)
												.addComponent(loadOnVolText,
														125, 125, 125)
												.addComponent(loadOffVolText,
														125, 125, 125))
						
								.addGap(83, 83, 83)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.TRAILING, false)
												.addComponent(
														loadOnDelayTimeLabel)
												.addComponent(
														loadOffDelayTimeLabel))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.TRAILING, false)
												.addComponent(
														loadOnDelayTimeText,
														125, 125, 125)
												.addComponent(
														loadOffDelayTimeText,
														125, 125, 125))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.TRAILING, false)
												.addComponent(
														loadOnDelayTimeUnit,
														125, 125, 125)
												.addComponent(
														loadOffDelayTimeUnit,
														125, 125, 125))
								.addGap(65, 65, 65)));
		// The rows are centre-aligned rather than baseline-aligned, and an unrelated-size gap
		// separates them.
		pvCtrlPanelLayout.setVerticalGroup(pvCtrlPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						pvCtrlPanelLayout
								.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.CENTER)
												.addComponent(loadOnVolLabel)
												.addComponent(loadOnVolText,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														loadOnDelayTimeLabel)
												.addComponent(
														loadOnDelayTimeText,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														loadOnDelayTimeUnit))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										pvCtrlPanelLayout.createParallelGroup(
												Alignment.CENTER)
												.addComponent(loadOffVolLabel)
												.addComponent(loadOffVolText,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														loadOffDelayTimeLabel)
												.addComponent(
														loadOffDelayTimeText,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(
														loadOffDelayTimeUnit))

								.addGap(10, 10, 10)));
		
		//初始化光控时间面板布局
		pvTimeCtrlPanel.setBorder(BorderFactory
				.createLineBorder(UIConstants.getMainColor(false)));
		// Light-and-time panel: a single row with the off time first, then the on time, each with
		// an hour unit label.
		GroupLayout pvTimeCtrlPanelLayout = new GroupLayout(pvTimeCtrlPanel);
		pvTimeCtrlPanel.setLayout(pvTimeCtrlPanelLayout);
		// A plain sequential group without nested columns is enough here, because there is only
		// one row to align.
		pvTimeCtrlPanelLayout.setHorizontalGroup(pvTimeCtrlPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						pvTimeCtrlPanelLayout.createSequentialGroup()
								.addGap(65, 65, 65)
								.addComponent(loadOffTimeLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(loadOffTimeText, 125, 125, 125)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(loadOffTimeUnit)
								.addGap(83, 83, 83)
								.addComponent(loadOnTimeLabel)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(loadOnTimeText, 125, 125, 125)
								
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(loadOnTimeUnit)
								.addGap(65, 65, 65)));
		// Every component of that row sits in one centre-aligned parallel group.
		pvTimeCtrlPanelLayout.setVerticalGroup(pvTimeCtrlPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						pvTimeCtrlPanelLayout
								.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(
										pvTimeCtrlPanelLayout.createParallelGroup(Alignment.CENTER)
												.addComponent(loadOffTimeLabel)
												.addComponent(loadOffTimeText,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
												.addComponent(loadOffTimeUnit)
												.addComponent(loadOnTimeLabel)
												.addComponent(loadOnTimeText,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
												.addComponent(loadOnTimeUnit)
												)
								
								.addGap(10, 10, 10)));
		
		//初始化时控面板布局
		timeCtrlPanel.setBorder(BorderFactory
				.createLineBorder(UIConstants.getMainColor(false)));
		// Timed-control panel: two rows of on and off times. timeCheckBox is the first horizontal
		// element, and vertically it sits in the second row, so it appears beside the second pair
		// it controls.
		GroupLayout timeCtrlPanelLayout = new GroupLayout(timeCtrlPanel);
		timeCtrlPanel.setLayout(timeCtrlPanelLayout);
		// Labels are right-aligned and date spinners fixed at 125 pixels, the same grid as the
		// other panels.
		timeCtrlPanelLayout.setHorizontalGroup(timeCtrlPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						timeCtrlPanelLayout
								.createSequentialGroup()
								.addGap(65,65,65)
								.addComponent(timeCheckBox)
								.addGroup(
										timeCtrlPanelLayout.createParallelGroup(
												Alignment.TRAILING, false)
												.addComponent(turnOnTime1Label)
												.addComponent(turnOnTime2Label))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										timeCtrlPanelLayout.createParallelGroup(
												Alignment.LEADING)
												.addComponent(turnOnTime1Text, 125, 125, 125)
												.addComponent(turnOnTime2Text, 125, 125, 125))
								.addGap(83, 83, 83)
								.addGroup(
										timeCtrlPanelLayout.createParallelGroup(
												Alignment.TRAILING, false)
												.addComponent(turnOffTime1Label)
												.addComponent(turnOffTime2Label))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										timeCtrlPanelLayout.createParallelGroup(
												Alignment.LEADING)
												.addComponent(turnOffTime1Text, 125, 125, 125)
												.addComponent(turnOffTime2Text,125, 125, 125))
								.addGap(65, 65, 65)));
		// The first row has only the first pair. The second row holds the checkbox with the second
		// pair.
		timeCtrlPanelLayout.setVerticalGroup(timeCtrlPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						timeCtrlPanelLayout
								.createSequentialGroup()
								.addGap(10, 10, 10)
								.addGroup(
										timeCtrlPanelLayout.createParallelGroup(Alignment.CENTER)
												.addComponent(turnOnTime1Label)
												.addComponent(turnOnTime1Text,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
												.addComponent(turnOffTime1Label)
												.addComponent(turnOffTime1Text,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(
										timeCtrlPanelLayout.createParallelGroup(Alignment.CENTER)
												.addComponent(timeCheckBox)
												.addComponent(turnOnTime2Label)
												.addComponent(turnOnTime2Text,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
												.addComponent(turnOffTime2Label)
												.addComponent(turnOffTime2Text,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
												)

								.addGap(10, 10, 10)));
		
		//初始化负载控制面板布局
		GroupLayout loadPanelLayout = new GroupLayout(loadPanel);
		// The load panel stacks the five radio-button and sub-panel pairs in one column. The apply
		// and close buttons sit to the right of that column and, vertically, at its bottom.
		loadPanel.setLayout(loadPanelLayout);
		// Sub-panels may grow to Short.MAX_VALUE wide, so they fill the column while their inner
		// fixed widths stay unchanged.
		loadPanelLayout.setHorizontalGroup(loadPanelLayout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						loadPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										loadPanelLayout.createParallelGroup(Alignment.LEADING)
												.addComponent(pvCtrlRdi)
												.addComponent(pvCtrlPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
												.addComponent(pvTimeCtrlRdi)
												.addComponent(pvTimeCtrlPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
												.addComponent(timeCtrlRdi)
												.addComponent(timeCtrlPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
												.addComponent(onModeRdi)
												.addComponent(onModeCtrlPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
												.addComponent(offModeRdi)
												.addComponent(offModeCtrlPanel,GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
								.addGap(3, 3, 3).addComponent(loadSetButton)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(closeButton).addContainerGap()));
		// Sub-panels keep their preferred height, with 3-pixel gaps between the pairs. The closing
		// container gap with Short.MAX_VALUE absorbs any extra height below the buttons.
		loadPanelLayout
				.setVerticalGroup(loadPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								loadPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(pvCtrlRdi)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(pvCtrlPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3).addComponent(pvTimeCtrlRdi)
										.addPreferredGap( ComponentPlacement.RELATED)
										.addComponent(pvTimeCtrlPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3).addComponent(timeCtrlRdi)
										.addPreferredGap( ComponentPlacement.RELATED)
										.addComponent(timeCtrlPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3).addComponent(onModeRdi)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(onModeCtrlPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3).addComponent(offModeRdi)
										.addPreferredGap( ComponentPlacement.RELATED)
										.addComponent(offModeCtrlPanel,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3)
										.addGroup(loadPanelLayout.createParallelGroup(
														Alignment.BASELINE)
														.addComponent(closeButton)
														.addComponent(loadSetButton))
										.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}
	
	/**
	 * 初始化参数，相关数据在configData中获得
	 */
	private void initParameters() {
		// Every failure inside is caught and printed, so the dialog still opens, with default
		// widget values, when loading breaks part way.
		try {
			// This also seeds the shared processor field that the apply handlers reuse.
			processor=GlobalProcessors.getCurrentProcessor();
			if (processor != null){
				// Replaces the placeholder set in the constructor. Later code checks for null,
				// because the processor may return none.
				configData=processor.getConfigData();
				// With no config data, every widget keeps the default from initComponents and only
				// a log line is written.
				if(configData!=null){
					//蓄电池类型
					String batteryType= configData.getBatteryType();
					// A type code other than "00" to "03" leaves the combo box at its current
					// index. A change of index fires the item listener, which updates the voltage
					// controls at once.
					if (battTypeComboBox != null) {
						// The codes map to indices in the same order setBatteryTyAction uses to
						// send them, so a value written and read back selects the same item.
						if("00".equals(batteryType)){					//用户自定义
							battTypeComboBox.setSelectedIndex(0);
						}else if("01".equals(batteryType)){				//Flooded
							battTypeComboBox.setSelectedIndex(1);
						}else if("02".equals(batteryType)){				//Sealed
							battTypeComboBox.setSelectedIndex(2);
						}else if("03".equals(batteryType)){				//Gel
							battTypeComboBox.setSelectedIndex(3);
						}
					}
					//充电电压
					bulkVoltageSpinner.setValue(configData.getBuckChargeV());
					//浮充电压
					floatVoltageSpinner.setValue(configData.getFloatChargeV());
					//最大充电电流
					maxCurrentSpinner.setValue(configData.getMaxChargeC());
					//最大放电电流
					maxDisCurrentSpinner.setValue(configData.getMaxDisChargeC());
					//均衡充电电压
					equalizeChgVolSpinner.setValue(configData.getEqualizeChgV());
					//均衡充电时间
					equalizeChgTimeSpinner.setValue(configData.getEqualizeChgTime());
					//电池过压保护电压
					batVolHighSafeSpinner.setValue(configData.getBatVolHighSafe());
					//电池过压恢复
					batVolHighResetSpinner.setValue(configData.getBatVolHighReset());
					//电池欠压保护
					batVolLowSafeSpinner.setValue(configData.getBatVolLowSafe());
					//电池欠压恢复
					batVolLowResetSpinner.setValue(configData.getBatVolLowReset());
					//负载控制参数设置
					//负载参数控制模式
					int loadType=MyUtil.parseInt(configData.getLoadType());
					// Decoding of the load type: 5100 is light control, 5101 to 5115 is
					// light-and-time, 5116 is timed, 5117 is always-on and 5118 is always-off. Any
					// other value, including whatever MyUtil.parseInt returns for unreadable text,
					// leaves the radio selection unchanged.
					if(loadType==5100){//光控
						pvCtrlRdi.setSelected(true);
						pvTimeCtrlRdi.setSelected(false);
						timeCtrlRdi.setSelected(false);
						onModeRdi.setSelected(false);
						offModeRdi.setSelected(false);
					}else if(loadType<5116 && loadType>5100){//光控时间
						// For example, 5107 lands here. Only this branch also copies mode-specific
						// values, namely the light-and-time off and on times.
						pvCtrlRdi.setSelected(false);
						pvTimeCtrlRdi.setSelected(true);
						timeCtrlRdi.setSelected(false);
						onModeRdi.setSelected(false);
						offModeRdi.setSelected(false);
						// The on and off times are taken from their own getters, not derived from
						// loadType.
						loadOffTimeText.setValue(configData.getLoadOffTime());
						loadOnTimeText.setValue(configData.getLoadOnTime());
					}else if(loadType==5116){//时控
						pvCtrlRdi.setSelected(false);
						pvTimeCtrlRdi.setSelected(false);
						timeCtrlRdi.setSelected(true);
						onModeRdi.setSelected(false);
						offModeRdi.setSelected(false);
					}else if(loadType==5117){//开灯模式
						pvCtrlRdi.setSelected(false);
						pvTimeCtrlRdi.setSelected(false);
						timeCtrlRdi.setSelected(false);
						onModeRdi.setSelected(true);
						offModeRdi.setSelected(false);
					}else if(loadType==5118){//关灯模式
						pvCtrlRdi.setSelected(false);
						pvTimeCtrlRdi.setSelected(false);
						timeCtrlRdi.setSelected(false);
						onModeRdi.setSelected(false);
						offModeRdi.setSelected(true);
					}
					
					//负载开PV点参数
					loadOnVolText.setValue(configData.getLoadOnVol());
					//负载关PV点参数
					loadOffVolText.setValue(configData.getLoadOffVol());
					//开灯延迟参数
					loadOnDelayTimeText.setValue(configData.getLoadOnDelayTime());
					//关灯延迟参数
					loadOffDelayTimeText.setValue(configData.getLoadOffDelayTime());

					//开灯时间1参数
					turnOnTime1Text.getModel().setValue(configData.getTurnOnTime1());
					//开灯时间2参数
					turnOnTime2Text.getModel().setValue(configData.getTurnOnTime2());
					//关灯时间1参数
					turnOffTime1Text.getModel().setValue(configData.getTurnOffTime1());
					//关灯时间2参数
					turnOffTime2Text.getModel().setValue(configData.getTurnOffTime2());
					
					// Repeated because setSelectedIndex fires no item event when the index is
					// unchanged, for example stored type "00" while the box is already at 0. This
					// call makes the enabled state match the final index either way.
					battTypeComboBoxChange();
				}else{
					// The battery and load widgets keep their initComponents values in this case.
					logger.info("config data is null.");
				}
			}else{
				logger.info("not device.");
			}
		}catch (Exception ex) {
			// An exception from any getter or setValue skips all later fields, including the final
			// battTypeComboBoxChange, and those widgets keep their defaults.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts a new RefreshPar thread on each successful apply and returns at once, so the click
	 * handler does not wait for the query. Clicks in quick succession can leave several queries
	 * running together.
	 */
	private void refreshParameters(){
		try{
			// A new thread is needed every time, because a Java Thread can be started only once.
			RefreshPar ref=new RefreshPar();
			ref.start();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Inner, non-static thread, so it holds a reference to this dialog. It looks up the current
	 * processor when it runs instead of using the cached field, and it does not read results back
	 * into the widgets, which keep the values the user entered.
	 */
	class RefreshPar extends Thread{
		public void run(){
			// This local shadows the dialog's processor field, so this thread and the apply
			// handlers may address different processors.
			AbstractProcessor processor=GlobalProcessors.getCurrentProcessor();
			if(processor!=null){
				// Runs off the event dispatch thread, so how long the query takes does not freeze
				// the dialog.
				processor.queryConfigData();
			}
		}
	}
}// end
