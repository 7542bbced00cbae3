/*
 * A dialog of six "apply" rows that send control commands to the current device processor or save
 * a temperature-unit setting. The constructor builds and lays out the widgets, then fills them
 * from the processor's work info and the global config. Each apply button first checks the login
 * flag and, once logged in, calls its action method. Every device action lazily takes the
 * processor from GlobalProcessors and builds a hex command string ("AA01" + device address + fixed
 * segment + payload) for setControlCmd. The outcome is shown with DisplayMessage.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAPanel;
import cn.com.telmeza.solar.view.component.AARadioButton;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.GroupLayout;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

/**
 * Each action method reports its outcome in a dialog and returns nothing, so callers learn of
 * failure only through that dialog.
 */
public class RealControlDialog extends AADialog {

	private static final long serialVersionUID = -304356643955504973L;

	private AAPanel mainPanel;

	/**
	 * Set by initParameters and, if still null, again by each device action; once non-null it is
	 * kept for the dialog's lifetime, even if GlobalProcessors later reports a different current
	 * processor.
	 */
	private AbstractProcessor processor = null;
	/**
	 * Kept only as the owner for the LoginJDialog opened when an apply button is pressed while
	 * logged out.
	 */
	private AAFrame mainFrame = null;

	private AALabel timeSynLabel;
	private AAButton timeSynButton;

	private AALabel enrgResetLabel;
	private AAButton enrgResetButton;

	private AALabel enrgLoadResetLabel;
	private AAButton enrgLoadResetButton;

	private AALabel backLightTimeLabel;
	private JSpinner backLightTimeText;
	private AALabel backLightTimeUnitLabel;
	private AAButton backLightTimeButton;

	private AALabel switchLabel;
	private AARadioButton switchOn;
	private AARadioButton switchOff;
	private AAButton switchButton;

	private AALabel tempLabel;
	private AARadioButton tempC;
	private AARadioButton tempF;
	private AAButton tempButton;

	/**
	 * Builds the dialog, loads current values, sets the title and shows it through Invoker.
	 */
	public RealControlDialog(AAFrame parent, boolean modal) {
		super(parent, modal);

		this.mainFrame = parent;
		// Must run before initParameters, which writes into the spinner and radio buttons created
		// here; reversing the two calls would hit null fields.
		initComponents();

		initParameters();
		this.setSelfTitle("message.realTimeCtrl");
		setLocationRelativeTo(null);
		// Showing comes last so the dialog appears already sized by pack and filled with current
		// values.
		Invoker.show(this);
	}

	/**
	 * Creates every widget, wires the listeners and places them in a GroupLayout; nothing here
	 * talks to the processor.
	 */
	private void initComponents() {
		// CONTENT /////////////////////////////////////////////////////////////
		mainPanel = new AAPanel();
		switchLabel = new AALabel();
		switchOn = new AARadioButton();
		switchOff = new AARadioButton();
		switchButton = new AAButton();

		tempLabel = new AALabel();
		tempC = new AARadioButton();
		tempF = new AARadioButton();
		tempButton = new AAButton();

		timeSynLabel = new AALabel();
		timeSynButton = new AAButton();

		enrgResetLabel = new AALabel();
		enrgResetButton = new AAButton();

		enrgLoadResetLabel = new AALabel();
		enrgLoadResetButton = new AAButton();

		backLightTimeLabel = new AALabel();
		// The spinner's range matches the 0 to 199 limit noted in the backlight action, so values
		// outside it never reach the command builder from the UI.
		backLightTimeText = ComponentFactory.createNumberSpinner(0, 199, 1, 0);
		backLightTimeUnitLabel = new AALabel();
		backLightTimeButton = new AAButton();

		switchLabel.setText("message.switchOnOff[:]"); //$NON-NLS-1$
		switchOn.setText("On"); //$NON-NLS-1$
		// Default state when no processor is available; initParameters overrides it from the
		// device's work info.
		switchOn.setSelected(true);

		switchOff.setText("Off"); //$NON-NLS-1$

		// These two buttons are not joined in a ButtonGroup here, so the pair of listeners keeps
		// exactly one selected: each re-selects the clicked button and clears the other, and a
		// click on the already-selected one leaves it selected.
		switchOn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				switchOn.setSelected(true);
				switchOff.setSelected(false);
			}
		});
		switchOff.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				switchOn.setSelected(false);
				switchOff.setSelected(true);
			}
		});
		switchButton.setText("message.apply"); //$NON-NLS-1$
		switchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The same gate guards every apply button: while logged out it opens a modal login
				// dialog and returns without acting, so the user has to press apply again after
				// logging in.
				if (!MainConsole.isLogin) {
					new LoginJDialog(RealControlDialog.this.mainFrame, true);
					return;
				}
				switchButtonAction(e);
			}
		});

		tempLabel.setText("message.tempUnitSet[:]"); //$NON-NLS-1$

		tempC.setText("℃");// $NON-NLS-1$
		tempC.setSelected(true);
		tempF.setText("℉");// $NON-NLS-1$

		// Same mutual-exclusion pattern as the on/off pair, for the Celsius/Fahrenheit choice.
		tempC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tempC.setSelected(true);
				tempF.setSelected(false);
			}
		});
		tempF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				tempC.setSelected(false);
				tempF.setSelected(true);
			}
		});
		tempButton.setText("message.apply");//$NON-NLS-1$
		tempButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(RealControlDialog.this.mainFrame, true);
					return;
				}
				tempButtonAction(e);
			}
		});

		timeSynLabel.setText("message.timeSynch[:]"); //$NON-NLS-1$
		timeSynButton.setText("message.apply");//$NON-NLS-1$
		timeSynButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(RealControlDialog.this.mainFrame, true);
					return;
				}
				timeSynButtonAction(e);
			}
		});

		enrgResetLabel.setText("message.clearEnergy[:]"); //$NON-NLS-1$
		enrgResetButton.setText("message.apply");//$NON-NLS-1$
		enrgResetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(RealControlDialog.this.mainFrame, true);
					return;
				}
				enrgResetButtonAction(e);
			}
		});

		enrgLoadResetLabel.setText("message.clearLoadEnergy[:]"); //$NON-NLS-1$
		enrgLoadResetButton.setText("message.apply");//$NON-NLS-1$
		enrgLoadResetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(RealControlDialog.this.mainFrame, true);
					return;
				}
				enrgLoadResetButtonAction(e);
			}
		});

		backLightTimeLabel.setText("message.backLightTime[:]"); //$NON-NLS-1$
		
		backLightTimeUnitLabel.setText("s");
		backLightTimeButton.setText("message.apply");//$NON-NLS-1$
		backLightTimeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(RealControlDialog.this.mainFrame, true);
					return;
				}
				backLightTimeButtonAction(e);
			}
		});

		// Horizontal layout: a 93-pixel left gap, a trailing-aligned label column, then columns
		// for buttons/first choices, second choices/unit, and the extra apply buttons; the spinner
		// is fixed at 42 pixels wide (min, preferred and max all 42).
		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(mainPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						mainPanelLayout
								.createSequentialGroup()
								.addGap(93, 93, 93)
								.addGroup(
										mainPanelLayout
												.createParallelGroup(GroupLayout.Alignment.TRAILING)
												.addComponent(timeSynLabel)
												.addComponent(enrgResetLabel)
												.addComponent(enrgLoadResetLabel)
												.addComponent(switchLabel)
												.addComponent(
														backLightTimeLabel)
												.addComponent(tempLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										mainPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(timeSynButton)
												.addComponent(enrgResetButton)
												.addComponent(
														enrgLoadResetButton)
												.addComponent(switchOn)
												.addComponent(tempC)
												.addComponent(
														backLightTimeText,
														42,
														42,
														42))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										mainPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(switchOff)
												.addComponent(tempF)
												.addComponent(backLightTimeUnitLabel))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										mainPanelLayout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(switchButton)
												.addComponent(tempButton)
												.addComponent(
														backLightTimeButton))
								.addContainerGap(175, Short.MAX_VALUE)));
		// Vertical layout stacks the rows in order time sync, energy reset, load-energy reset,
		// backlight, switch, temperature, each baseline-aligned, below a 25-pixel top gap.
		mainPanelLayout
				.setVerticalGroup(mainPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								mainPanelLayout
										.createSequentialGroup()
										.addGap(25, 25, 25)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																timeSynLabel)
														.addComponent(
																timeSynButton))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																enrgResetLabel)
														.addComponent(
																enrgResetButton))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																enrgLoadResetLabel)
														.addComponent(
																enrgLoadResetButton))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																backLightTimeLabel)
														.addComponent(
																backLightTimeText)
														.addComponent(
																backLightTimeUnitLabel)
														.addComponent(
																backLightTimeButton))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(
																switchLabel)
														.addComponent(switchOn)
														.addComponent(switchOff)
														.addComponent(
																switchButton))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												mainPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.BASELINE)
														.addComponent(tempLabel)
														.addComponent(tempC)
														.addComponent(tempF)
														.addComponent(
																tempButton))
										.addContainerGap(133, Short.MAX_VALUE)));

		// The panel goes into the centre of the panel supplied by the AADialog base, and pack then
		// sizes the dialog to the layout's preferred size.
		this.getCenterPanel().add(mainPanel, BorderLayout.CENTER);

		pack();

	}

	/**
	 * Sends the local clock to the device in one command; the payload is year, month, day, hour,
	 * minute and second, each converted through MyUtil and concatenated in that order.
	 */
	private void timeSynButtonAction(ActionEvent e) {
		if (this.processor == null) {
			this.processor = GlobalProcessors.getCurrentProcessor();
		}
		if (this.processor != null) {

			// Calendar.getInstance uses the JVM's default time zone and locale, so the device
			// receives local wall-clock time.
			Calendar calendar = Calendar.getInstance();
			String year = ""; //$NON-NLS-1$
			int yearNum = calendar.get(Calendar.YEAR);
			// The year is passed as decimal text with width 4 to MyUtil.toHexStringValue, then
			// through MyUtil.changeHL; the other fields skip changeHL.
			year = MyUtil.changeHL(MyUtil.toHexStringValue(yearNum + "", 4)); //$NON-NLS-1$

			String month = ""; //$NON-NLS-1$
			// Calendar.MONTH is zero-based, so March gives 2 + 1 = 3, which the next branch pads
			// to "03".
			int monthNum = calendar.get(Calendar.MONTH) + 1;
			if (monthNum < 10) {
				month = "0" + monthNum; //$NON-NLS-1$
			} else {
				month = monthNum + ""; //$NON-NLS-1$
			}
			// Each two-digit field is converted with width 2 and then gets "00" appended, so every
			// field after the year ends in "00".
			month = MyUtil.toHexStringValue(month, 2) + "00"; //$NON-NLS-1$

			String day = ""; //$NON-NLS-1$
			int dayNum = calendar.get(Calendar.DAY_OF_MONTH);
			if (dayNum < 10) {
				day = "0" + dayNum; //$NON-NLS-1$
			} else {
				day = dayNum + ""; //$NON-NLS-1$
			}
			day = MyUtil.toHexStringValue(day, 2) + "00"; //$NON-NLS-1$

			String hour = ""; //$NON-NLS-1$
			int hourNum = calendar.get(Calendar.HOUR_OF_DAY);
			if (hourNum < 10) {
				hour = "0" + hourNum; //$NON-NLS-1$
			} else {
				hour = hourNum + ""; //$NON-NLS-1$
			}
			hour = MyUtil.toHexStringValue(hour, 2) + "00"; //$NON-NLS-1$

			String minute = ""; //$NON-NLS-1$
			int minuteNum = calendar.get(Calendar.MINUTE);
			if (minuteNum < 10) {
				minute = "0" + minuteNum; //$NON-NLS-1$
			} else {
				minute = minuteNum + ""; //$NON-NLS-1$
			}
			minute = MyUtil.toHexStringValue(minute, 2) + "00"; //$NON-NLS-1$

			String second = ""; //$NON-NLS-1$
			int secondNum = calendar.get(Calendar.SECOND);
			if (secondNum < 10) {
				second = "0" + secondNum; //$NON-NLS-1$
			} else {
				second = secondNum + ""; //$NON-NLS-1$
			}
			second = MyUtil.toHexStringValue(second, 2) + "00"; //$NON-NLS-1$

			StringBuffer parameter = new StringBuffer();
			parameter.append(year).append(month).append(day).append(hour)
					.append(minute).append(second);
			String sysdate = parameter.toString();

			// The fixed segment and "0400" sit between the address and the timestamp; 14 and null
			// are passed the same way by every device command in this dialog.
			boolean result = this.processor.setControlCmd("AA01"
					+ processor.getAddress() + "020612000055AA" + "0400"
					+ sysdate, 14, null);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue"); //$NON-NLS-1$
			} else {
				DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
		}

	}

	/**
	 * Runs a fixed sequence: one command first, and only if it succeeds, three writes of
	 * "00000000" to three different segments, then a closing command.
	 */
	private void enrgResetButtonAction(ActionEvent e) {
		if (this.processor == null) {
			this.processor = GlobalProcessors.getCurrentProcessor();
		}
		boolean result = false;
		if (this.processor != null) {
			boolean succ = this.processor.setControlCmd("AA01"
					+ processor.getAddress() + "020604010002" + "00",
					14, null);

			// If the first command fails nothing else is sent, and the error dialog appears.
			if (succ) {
				String value = "00000000";
				result = this.processor.setControlCmd("AA01"
						+ processor.getAddress() + "0202060600" + value,
						14, null);
				// &= does not short-circuit, so all three writes are sent even when an earlier one
				// fails; result is true only if all three succeed.
				result &= this.processor.setControlCmd("AA01"
						+ processor.getAddress() + "0202060A00" + value,
						14, null);
				result &= this.processor.setControlCmd("AA01"
						+ processor.getAddress() + "0202060E00" + value,
						14, null);

				if (result) {
					// The closing command's return value is ignored; the success dialog depends
					// only on the three writes.
					this.processor.setControlCmd("AA01"
							+ processor.getAddress() + "020604010001" + "00",
							14, null);
					DisplayMessage.showInfoDialog("message.setTrue"); //$NON-NLS-1$
				} else {
					DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
				}

			} else {
				DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
			}

		} else {
			DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
		}
	}

	/**
	 * Same sequence as enrgResetButtonAction, but with a single write of a 24-character zero value
	 * to one segment in place of the three writes.
	 */
	private void enrgLoadResetButtonAction(ActionEvent e) {
		if (this.processor == null) {
			this.processor = GlobalProcessors.getCurrentProcessor();
		}
		boolean result = false;
		if (this.processor != null) {
			boolean succ = this.processor.setControlCmd("AA01"
					+ processor.getAddress() + "020604010002" + "00",
					14, null);

			if (succ) {
				String value = "000000000000000000000000";
				result = this.processor.setControlCmd("AA01"
						+ processor.getAddress() + "02020E1000" + value,
						14, null);
				if (result) {
					// As in the energy reset, this closing command is sent only after a successful
					// write and its result does not affect the dialog shown.
					this.processor.setControlCmd("AA01"
							+ processor.getAddress() + "020604010001" + "00",
							14, null);
					DisplayMessage.showInfoDialog("message.setTrue"); //$NON-NLS-1$
				} else {
					DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
				}

			} else {
				DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
			}

		} else {
			DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
		}
	}

	/**
	 * Sends one of two commands that differ only in the last payload digit, chosen by which switch
	 * radio button is selected.
	 */
	private void switchButtonAction(ActionEvent e) {
		boolean result = false;
		if (this.processor == null) {
			this.processor = GlobalProcessors.getCurrentProcessor();
		}
		if (this.processor != null) {
			if (switchOn.isSelected()) {
				result = this.processor.setControlCmd("AA01"
						+ processor.getAddress() + "020204170001" + "00",
						14, null);
			} else if (switchOff.isSelected()) {
				result = this.processor.setControlCmd("AA01"
						+ processor.getAddress() + "020204170000" + "00",
						14, null);
			}
			// If neither radio button is selected, no command is sent, result stays false and the
			// error dialog appears.
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue"); //$NON-NLS-1$
			} else {
				DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
			}

		} else {
			DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
		}
	}

	/**
	 * Works only on the local configuration, with no processor involved: it stores the chosen unit
	 * name and saves the config through ConfigureTools.
	 */
	private void tempButtonAction(ActionEvent e) {
		boolean result = false;
		// If neither radio button is selected, the stored format is left unchanged but the config
		// is still saved.
		if (tempC.isSelected()) {
			GlobalVariables.globalConfig.setTemperFormat("Centigrade");
		} else if (tempF.isSelected()) {
			GlobalVariables.globalConfig.setTemperFormat("Fahrenheit");
		}
		// Any exception from either save step turns into the failure dialog; the in-memory format
		// set above stays changed even then.
		try {
			ConfigureTools.updateProperties(GlobalVariables.globalConfig);
			ConfigureTools.wrapProperties(GlobalVariables.globalConfig);
			result = true;
		} catch (Exception ex) {
			result = false;
		}

		if (result) {
			DisplayMessage.showInfoDialog("message.setTrue"); //$NON-NLS-1$
		} else {
			DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
		}
	}

	/**
	 * Sends the spinner's current value as the payload of a single command.
	 */
	private void backLightTimeButtonAction(ActionEvent e) {
		if (this.processor == null) {
			this.processor = GlobalProcessors.getCurrentProcessor();
		}
		if (this.processor != null) {

			// number 0 ~ 199
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(backLightTimeText.getValue().toString(), 4));
			// The spinner value is converted to text, passed with width 4 to
			// MyUtil.toHexStringValue and then to MyUtil.changeHL, the same path the year takes in
			// the time sync.
			boolean result = this.processor.setControlCmd("AA01"
					+ processor.getAddress() + "0202041600" + value,
					14, null);

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue"); //$NON-NLS-1$
			} else {
				DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
			}

		} else {
			DisplayMessage.showErrorDialog("message.setFalse"); //$NON-NLS-1$
		}
	}

	/**
	 * Loads the dialog's starting state; the spinner and switch come from the processor's work
	 * info, and the temperature choice comes from the global config.
	 */
	private void initParameters() {
		// Also primes the processor cache used by the action methods; if it is null, the widgets
		// keep their defaults from initComponents.
		this.processor = GlobalProcessors.getCurrentProcessor();
		if (this.processor != null) {
			WorkInfo workInfo = this.processor.getWorkInfo();

			backLightTimeText.setValue(workInfo.getBackLightTime());

			// Sets both radio buttons explicitly because they are not grouped; setting only one
			// could leave both selected.
			if (workInfo.isSwitchEnable()) {
				switchOn.setSelected(true);
				switchOff.setSelected(false);
			} else {
				switchOn.setSelected(false);
				switchOff.setSelected(true);
			}

		}

		String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
		// Only "Centigrade", in any letter case, selects Celsius; null or any other value, such as
		// "Fahrenheit" or an empty string, selects Fahrenheit. For example, "centigrade" gives
		// Celsius.
		if (tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)) {
			tempC.setSelected(true);
			tempF.setSelected(false);
		} else {
			tempC.setSelected(false);
			tempF.setSelected(true);
		}
	}

}
