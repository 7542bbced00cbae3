/*
 * Provides a dialog for correcting the scaling of five measurements (PV voltage, battery voltage,
 * charge current, load current and load voltage), plus a row for sending a number and one for a
 * reset command, all to the processor that GlobalProcessors reports as current. Each Apply button
 * reads its spinner or text field and builds a value. It sends that value through
 * processor.setControlCmd, using its own command string joined with the processor's address. After
 * a successful send, a background RefreshPar thread queries the stored correction data again and
 * reloads the value labels. A second thread, RefreshPage, copies the processor's DataFix into the
 * labels once per second until SystemEnv.pageStopping becomes true, which closing the window sets.
 * The dataFix and processor fields are shared by the Swing handlers and both threads.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.DataFix;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;
import cn.com.telmeza.solar.view.component.IPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

/**
 * Extends AADialog, whose getCenterPanel and setSelfTitle are used here; the two titled panels are
 * stacked in the center panel's BorderLayout.
 */
public class DataFixDialog extends AADialog {

	private static final long serialVersionUID = -304356643955504973L;

	/**
	 * Used only by initParameters, to log a missing processor or missing correction data.
	 */
	public static final Logger logger = Logger
			.getLogger(DataFixDialog.class);
	
	/**
	 * Holds the five correction rows; added at PAGE_START of the center panel, above the factory
	 * panel.
	 */
	private IPanel correctionPanel;
	/**
	 * Holds the number row and the reset row; added at CENTER, below the correction panel.
	 */
	private IPanel factoryPanel;
	
	
	/**
	 * Stored correction values that supply the current ratio in the ratio formulas and fill the
	 * value labels. It starts as an empty DataFix and is replaced by processor.getDataFix on every
	 * initParameters call, including calls from the background threads.
	 */
	public DataFix dataFix = null;
	/**
	 * Cached processor, assigned by initParameters and fetched lazily by each action if it is
	 * still null. Actions therefore keep using the processor last cached until initParameters runs
	 * again.
	 */
	private AbstractProcessor processor = null;

	/**
	 * creat dialog
	 * 
	 * @param parent
	 * @param modal
	 */
	public DataFixDialog(AAFrame parent, boolean modal) {
		// Order matters: the components must exist before initParameters writes the stored values
		// into the value labels, and the refresh thread starts only after both, so its first pass
		// has labels to update.
		super(parent, modal);
		dataFix = new DataFix();
		initComponents();
		initParameters();
		this.setSelfTitle("message.factApp");
		// Polling begins here and stops only when the windowClosed listener sets
		// SystemEnv.pageStopping.
		RefreshPage refreshPage = new RefreshPage();
		refreshPage.start();
		// A null argument centers the dialog on the screen.
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	/**
	 * Builds four widgets per correction field: a caption, a label showing the stored value, a
	 * spinner for the new value and an Apply button. Ratio spinners get double arguments, matching
	 * parseDouble in their handlers; offset spinners get int arguments, matching parseInt.
	 */
	private void initComponents() {
		pvVoltRatioLabel = new AALabel();
		pvVoltRatioVV = new AALabel();
		pvVoltRatioSpinner = ComponentFactory
				.createNumberSpinner(0d, 1000d, 0.1, 0d);
		pvVoltOffsetLabel = new AALabel();
		pvVoltOffsetVV = new AALabel();
		pvVoltOffsetSpinner = ComponentFactory.createNumberSpinner(0, 100000,
				1, 0);

		batVoltRatioLabel = new AALabel();
		batVoltRatioVV = new AALabel();
		batVoltRatioSpinner = ComponentFactory.createNumberSpinner(0d, 1000d,
				0.1, 0d);
		batVoltOffsetLabel = new AALabel();
		batVoltOffsetVV = new AALabel();
		batVoltOffsetSpinner = ComponentFactory.createNumberSpinner(0, 100000,
				1, 0);

		chgCurrRatioLabel = new AALabel();
		chgCurrRatioVV = new AALabel();
		chgCurrRatioSpinner = ComponentFactory.createNumberSpinner(0d, 1000d,
				0.1, 0d);
		chgCurrOffsetLabel = new AALabel();
		chgCurrOffsetVV = new AALabel();
		chgCurrOffsetSpinner = ComponentFactory.createNumberSpinner(0, 100000,
				1, 0);

		loadCurrRatioLabel = new AALabel();
		loadCurrRatioVV = new AALabel();
		loadCurrRatioSpinner = ComponentFactory.createNumberSpinner(0d, 1000d,
				0.1, 0d);
		loadCurrOffsetLabel = new AALabel();
		loadCurrOffsetVV = new AALabel();
		loadCurrOffsetSpinner = ComponentFactory.createNumberSpinner(0, 100000,
				1, 0);

		loadVoltRatioLabel = new AALabel();
		loadVoltRatioVV = new AALabel();
		loadVoltRatioSpinner = ComponentFactory.createNumberSpinner(0d, 1000d,
				0.1, 0d);
		loadVoltOffsetLabel = new AALabel();
		loadVoltOffsetVV = new AALabel();
		loadVoltOffsetSpinner = ComponentFactory.createNumberSpinner(0, 100000,
				1, 0);

		// Row captions are literal text, not message keys; all five offset captions are identical,
		// so offset rows are told apart only by their position in the row.
		pvVoltRatioLabel.setText("PV电压：");
		pvVoltOffsetLabel.setText("偏置：");
		batVoltRatioLabel.setText("BAT电压：");
		batVoltOffsetLabel.setText("偏置：");
		chgCurrRatioLabel.setText("充电电流：");
		chgCurrOffsetLabel.setText("偏置：");
		loadCurrRatioLabel.setText("负载电流：");
		loadCurrOffsetLabel.setText("偏置：");
		loadVoltRatioLabel.setText("负载电压：");
		loadVoltOffsetLabel.setText("偏置：");

		// Placeholder shown until initParameters finds a processor with a non-null DataFix.
		pvVoltRatioVV.setText("---");
		pvVoltOffsetVV.setText("---");
		batVoltRatioVV.setText("---");
		batVoltOffsetVV.setText("---");
		chgCurrRatioVV.setText("---");
		chgCurrOffsetVV.setText("---");
		loadCurrRatioVV.setText("---");
		loadCurrOffsetVV.setText("---");
		loadVoltRatioVV.setText("---");
		loadVoltOffsetVV.setText("---");

		// Each Apply button has its own handler below. The five ratio handlers differ only in
		// spinner, live reading, stored ratio and command string, and the five offset handlers
		// only in spinner and command string.
		pvVoltRatioButton = new AAButton("message.apply");
		pvVoltOffsetButton = new AAButton("message.apply");
		batVoltRatioButton = new AAButton("message.apply");
		batVoltOffsetButton = new AAButton("message.apply");
		chgCurrRatioButton = new AAButton("message.apply");
		chgCurrOffsetButton = new AAButton("message.apply");
		loadCurrRatioButton = new AAButton("message.apply");
		loadCurrOffsetButton = new AAButton("message.apply");
		loadVoltRatioButton = new AAButton("message.apply");
		loadVoltOffsetButton = new AAButton("message.apply");

		pvVoltRatioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setPvVoltRatioAction(e);
			}
		});

		pvVoltOffsetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setPvVoltOffsetAction(e);
			}
		});

		batVoltRatioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setBatVoltRatioAction(e);
			}
		});

		batVoltOffsetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setBatVoltOffsetAction(e);
			}
		});

		chgCurrRatioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setchgCurrRatioAction(e);
			}
		});

		chgCurrOffsetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setchgCurrOffsetAction(e);
			}
		});

		loadCurrRatioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setLoadCurrRatioAction(e);
			}
		});

		loadCurrOffsetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setLoadCurrOffsetAction(e);
			}
		});

		loadVoltRatioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setLoadVoltRatioAction(e);
			}
		});

		loadVoltOffsetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setLoadVoltOffsetAction(e);
			}
		});
		// Number row: free text that numberAction sends with the current date appended.
		numberLabel = new AALabel();
		numberText = new AATextField();
		numberButton = new AAButton();
		numberLabel.setText("message.factNumber[:]");
		numberButton.setText("message.apply");
		numberButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				numberAction(e);
			}
		});
		
		// Reset row: a caption and a button, with no input field.
		factoryResetLabel = new AALabel();
		factoryResetButton = new AAButton();
		factoryResetLabel.setText("message.factoryReset[:]");
		factoryResetButton.setText("message.apply");
		factoryResetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				factoryResetAction(e);
			}
		});
		
		this.correctionPanel = new IPanel();
		this.factoryPanel = new IPanel();
		// The correction panel goes above the factory panel in the center panel's BorderLayout.
		correctionPanel.setTitleBorder("message.sampDataCorrect");
		setCorrectionPanelLayout();
		getCenterPanel().add(correctionPanel, BorderLayout.PAGE_START);
		
		factoryPanel.setTitleBorder("message.factoryReset");
		setFactoryPanelLayout();
		getCenterPanel().add(factoryPanel, BorderLayout.CENTER);

		// Closing the dialog clears MainConsole.isAdminLogin and sets the shared
		// SystemEnv.pageStopping flag. RefreshPage checks that flag once per loop, so it ends
		// within about a second.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				SystemEnv.pageStopping = true;
				MainConsole.isAdminLogin = false;
			}
		});
		// pack sizes the dialog from the preferred sizes the two GroupLayouts compute, so it must
		// come after both layouts are set up.
		pack();
	}

	
	
	/**
	 * New PV ratio = spinner value / live PV voltage * stored PV ratio, so the device's ratio is
	 * scaled by how far the wanted reading differs from the live one.
	 */
	private void setPvVoltRatioAction(ActionEvent e) {
		boolean result = false;
		// Fetched lazily in case no processor existed when initParameters last ran.
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		// The live reading is the divisor of the formula, so it is checked before anything is
		// parsed.
		if (processor != null && processor.getWorkInfo().getPvVol() != 0) {
			double inputV = MyUtil.parseDouble(pvVoltRatioSpinner.getValue()
					.toString());
			double pvVol = processor.getWorkInfo().getPvVol();
			// Example: spinner 12.5, live reading 12.0, stored ratio 1000 gives 12.5 / 12.0 * 1000
			// = 1041.67, truncated to 1041. With a live reading of 0 nothing is sent and the error
			// dialog shows.
			int sendV = (int) (inputV / pvVol * dataFix.getPvVoltRatioV());
			// The integer becomes a decimal string, passes through MyUtil.toHexStringValue with
			// width 4 and then MyUtil.changeHL; every offset handler uses the same encoding.
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(sendV), 4));
			// The command joins a fixed head, the processor's address and a handler-specific tail.
			// The 14 and the encoded value go to setControlCmd unchanged, and its boolean result
			// decides which dialog is shown.
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040100", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				// refreshParameters returns at once; the labels change only when its thread has
				// queried and reloaded the data.
				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Sends the spinner's integer without scaling, so it needs no live reading, only a processor.
	 * Example: an offset of 25 is sent as 25, after the same encoding the ratio handlers use.
	 */
	private void setPvVoltOffsetAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			int inputV = MyUtil.parseInt(pvVoltOffsetSpinner.getValue()
					.toString());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(inputV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040200", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Battery version of the ratio formula. Example: spinner 15.0, live battery voltage 12.0 and
	 * stored ratio 800 give 15.0 / 12.0 * 800 = 1000, which is sent.
	 */
	private void setBatVoltRatioAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		// A zero live battery voltage, or no processor, sends nothing and shows the error dialog.
		if (processor != null && processor.getWorkInfo().getBatVol() != 0) {
			double inputV = MyUtil.parseDouble(batVoltRatioSpinner.getValue()
					.toString());
			double batVol = processor.getWorkInfo().getBatVol();
			int sendV = (int) (inputV / batVol * dataFix.getBatVoltRatioV());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(sendV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040300", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Sends the battery offset unscaled; it differs from the PV offset handler only in spinner and
	 * command tail.
	 */
	private void setBatVoltOffsetAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			int inputV = MyUtil.parseInt(batVoltOffsetSpinner.getValue()
					.toString());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(inputV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040400", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Charge current version of the ratio formula. Example: spinner 5.0, live charge current 4.0
	 * and stored ratio 1000 give 1250.
	 */
	private void setchgCurrRatioAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		// A zero live charge current blocks this ratio, because it is the divisor.
		if (processor != null && processor.getWorkInfo().getChgCur() != 0) {
			double inputV = MyUtil.parseDouble(chgCurrRatioSpinner.getValue()
					.toString());
			double chgCur = processor.getWorkInfo().getChgCur();
			int sendV = (int) (inputV / chgCur * dataFix.getChgCurrRatioV());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(sendV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040500", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Sends the charge current offset unscaled.
	 */
	private void setchgCurrOffsetAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			int inputV = MyUtil.parseInt(chgCurrOffsetSpinner.getValue()
					.toString());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(inputV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040600", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Load current version of the ratio formula. Example: spinner 3.0, live load current 2.0 and
	 * stored ratio 900 give 1350.
	 */
	private void setLoadCurrRatioAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		// A zero live load current blocks this ratio, because it is the divisor.
		if (processor != null && processor.getWorkInfo().getLoadCur() != 0) {
			double inputV = MyUtil.parseDouble(loadCurrRatioSpinner.getValue()
					.toString());
			double loadCur = processor.getWorkInfo().getLoadCur();
			int sendV = (int) (inputV / loadCur * dataFix.getLoadCurrRatioV());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(sendV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040700", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Sends the load current offset unscaled.
	 */
	private void setLoadCurrOffsetAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			int inputV = MyUtil.parseInt(loadCurrOffsetSpinner.getValue()
					.toString());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(inputV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040800", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	/**
	 * Load voltage version of the ratio formula. Example: spinner 10.0, live load voltage 3.0 and
	 * stored ratio 1000 give 3333.33, which the int cast truncates to 3333.
	 */
	private void setLoadVoltRatioAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		// A zero live load voltage blocks this ratio, because it is the divisor.
		if (processor != null && processor.getWorkInfo().getLoadVol() != 0) {
			double inputV = MyUtil.parseDouble(loadVoltRatioSpinner.getValue()
					.toString());
			double loadVol = processor.getWorkInfo().getLoadVol();
			int sendV = (int) (inputV / loadVol * dataFix.getLoadVoltRatioV());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(sendV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040900", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	/**
	 * Sends the load voltage offset unscaled.
	 */
	private void setLoadVoltOffsetAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			int inputV = MyUtil.parseInt(loadVoltOffsetSpinner.getValue()
					.toString());
			String value = MyUtil.changeHL(MyUtil.toHexStringValue(String
					.valueOf(inputV), 4));
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "0203040A00", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Sends a fixed command with an empty value. There is no input and no confirmation step, so a
	 * single click sends it.
	 */
	private void factoryResetAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			// The empty string is the value argument, unlike the correction handlers, which pass
			// an encoded number.
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "02060401000600", 14, "");
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Sends the text field's content followed by the current date as eight digits in yyyyMMdd
	 * form, converted with MyUtil.convertStringToHex. An empty field sends only the date.
	 */
	private void numberAction(ActionEvent e) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			String numberInput = numberText.getText().toString();		
			// The date is taken at click time, not when the dialog opened.
			Date now = new Date();
			String dateText = sdf.format(now);
			String value = MyUtil.convertStringToHex(numberInput+dateText);
			result = processor.setControlCmd("AA01" + processor.getAddress()
					+ "02080E0300", 14, value);
			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");

				this.refreshParameters();

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
	
	
	/**
	 * Lays out the five rows on a GroupLayout, which needs every component in both the horizontal
	 * and the vertical group; a widget added to only one of them is not laid out.
	 */
	private void setCorrectionPanelLayout() {
		GroupLayout correctionPanelLayout = new GroupLayout(correctionPanel);
		correctionPanel.setLayout(correctionPanelLayout);
		// Horizontally there are eight columns: caption, value, spinner and button for the ratio,
		// then the same four for the offset after an 83-pixel gap. Captions and values align
		// right, spinners are fixed at 80 pixels, and 65-pixel margins sit on both sides.
		correctionPanelLayout.setHorizontalGroup(correctionPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				correctionPanelLayout.createSequentialGroup().addGap(65, 65, 65)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.TRAILING)
										.addComponent(pvVoltRatioLabel)
										.addComponent(batVoltRatioLabel)
										.addComponent(chgCurrRatioLabel)
										.addComponent(loadCurrRatioLabel)
										.addComponent(loadVoltRatioLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.TRAILING)
										.addComponent(pvVoltRatioVV)
										.addComponent(batVoltRatioVV)
										.addComponent(chgCurrRatioVV)
										.addComponent(loadCurrRatioVV)
										.addComponent(loadVoltRatioVV))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(pvVoltRatioSpinner, 80,
												80, 80)
										.addComponent(batVoltRatioSpinner, 80,
												80, 80)
										.addComponent(chgCurrRatioSpinner, 80,
												80, 80)
										.addComponent(loadCurrRatioSpinner, 80,
												80, 80)
										.addComponent(loadVoltRatioSpinner, 80,
												80, 80))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(pvVoltRatioButton)
										.addComponent(batVoltRatioButton)
										.addComponent(chgCurrRatioButton)
										.addComponent(loadCurrRatioButton)
										.addComponent(loadVoltRatioButton))
						.addGap(83, 83, 83)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.TRAILING)
										.addComponent(pvVoltOffsetLabel)
										.addComponent(batVoltOffsetLabel)
										.addComponent(chgCurrOffsetLabel)
										.addComponent(loadCurrOffsetLabel)
										.addComponent(loadVoltOffsetLabel))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.TRAILING)
										.addComponent(pvVoltOffsetVV)
										.addComponent(batVoltOffsetVV)
										.addComponent(chgCurrOffsetVV)
										.addComponent(loadCurrOffsetVV)
										.addComponent(loadVoltOffsetVV))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(pvVoltOffsetSpinner, 80,
												80, 80)
										.addComponent(batVoltOffsetSpinner, 80,
												80, 80)
										.addComponent(chgCurrOffsetSpinner, 80,
												80, 80)
										.addComponent(loadCurrOffsetSpinner, 80,
												80, 80)
										.addComponent(loadVoltOffsetSpinner, 80,
												80, 80))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								correctionPanelLayout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(pvVoltOffsetButton)
										.addComponent(batVoltOffsetButton)
										.addComponent(chgCurrOffsetButton)
										.addComponent(loadCurrOffsetButton)
										.addComponent(loadVoltOffsetButton))
						.addGap(65, 65, 65)));
		// Each measurement is one baseline-aligned row holding its ratio and offset controls.
		correctionPanelLayout.setVerticalGroup(correctionPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				correctionPanelLayout.createSequentialGroup().addGap(10, 10, 10)
						.addGroup(

								correctionPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(pvVoltRatioLabel)
										.addComponent(pvVoltRatioVV)
										.addComponent(pvVoltRatioSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(pvVoltRatioButton)
										.addComponent(pvVoltOffsetLabel)
										.addComponent(pvVoltOffsetVV)
										.addComponent(pvVoltOffsetSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(pvVoltOffsetButton))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(

								correctionPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(batVoltRatioLabel)
										.addComponent(batVoltRatioVV)
										.addComponent(batVoltRatioSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(batVoltRatioButton)
										.addComponent(batVoltOffsetLabel)
										.addComponent(batVoltOffsetVV)
										.addComponent(batVoltOffsetSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(batVoltOffsetButton))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(

								correctionPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(chgCurrRatioLabel)
										.addComponent(chgCurrRatioVV)
										.addComponent(chgCurrRatioSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(chgCurrRatioButton)
										.addComponent(chgCurrOffsetLabel)
										.addComponent(chgCurrOffsetVV)
										.addComponent(chgCurrOffsetSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(chgCurrOffsetButton))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(

								correctionPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(loadCurrRatioLabel)
										.addComponent(loadCurrRatioVV)
										.addComponent(loadCurrRatioSpinner, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(loadCurrRatioButton)
										.addComponent(loadCurrOffsetLabel)
										.addComponent(loadCurrOffsetVV)
										.addComponent(loadCurrOffsetSpinner,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(loadCurrOffsetButton))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(correctionPanelLayout
								.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
								.addComponent(loadVoltRatioLabel)
								.addComponent(loadVoltRatioVV)
								.addComponent(loadVoltRatioSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(loadVoltRatioButton)
								.addComponent(loadVoltOffsetLabel)
								.addComponent(loadVoltOffsetVV)
								.addComponent(loadVoltOffsetSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(loadVoltOffsetButton)).addGap(10,
								10, 10)));
	}

	/**
	 * Places the number row (caption, 80-pixel text field, Apply) and the reset row (caption,
	 * Apply). The reset button shares the text field's column, and the container gaps stretch to
	 * absorb extra width and height.
	 */
	private void setFactoryPanelLayout() {
		GroupLayout factoryPanelLayout = new GroupLayout(factoryPanel);
		factoryPanel.setLayout(factoryPanelLayout);
		factoryPanelLayout
				.setHorizontalGroup(factoryPanelLayout.createParallelGroup(
						GroupLayout.Alignment.LEADING).addGroup(
						factoryPanelLayout.createSequentialGroup().addGap(93, 93, 93)
								.addGroup(


								factoryPanelLayout.createParallelGroup(
										GroupLayout.Alignment.TRAILING)
								.addComponent(numberLabel)
								.addComponent(factoryResetLabel))
																				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(

								factoryPanelLayout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addComponent(numberText, 80, 80, 80)
								.addComponent(factoryResetButton)
								)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(

								factoryPanelLayout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
								.addComponent(numberButton)
								)

								.addContainerGap(175, Short.MAX_VALUE)));
		// Rows start 25 pixels below the border, with an unrelated gap between them, each aligned
		// on its baseline.
		factoryPanelLayout.setVerticalGroup(factoryPanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				factoryPanelLayout.createSequentialGroup().addGap(25, 25, 25)
						.addGroup(

								factoryPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(numberLabel)

										.addComponent(numberText)
										.addComponent(numberButton))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(

								factoryPanelLayout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(factoryResetLabel)
										.addComponent(factoryResetButton))

								.addContainerGap(133, Short.MAX_VALUE)));
	}


	
	/**
	 * Widgets for each correction field, in groups of caption, stored-value label, input spinner
	 * and Apply button; the VV labels are the only ones initParameters changes.
	 */
	private AALabel pvVoltRatioLabel;
	private AALabel pvVoltRatioVV;
	private JSpinner pvVoltRatioSpinner;
	private AAButton pvVoltRatioButton;

	private AALabel pvVoltOffsetLabel;
	private AALabel pvVoltOffsetVV;
	private JSpinner pvVoltOffsetSpinner;
	private AAButton pvVoltOffsetButton;

	private AALabel batVoltRatioLabel;
	private AALabel batVoltRatioVV;
	private JSpinner batVoltRatioSpinner;
	private AAButton batVoltRatioButton;

	private AALabel batVoltOffsetLabel;
	private AALabel batVoltOffsetVV;
	private JSpinner batVoltOffsetSpinner;
	private AAButton batVoltOffsetButton;

	private AALabel chgCurrRatioLabel;
	private AALabel chgCurrRatioVV;
	private JSpinner chgCurrRatioSpinner;
	private AAButton chgCurrRatioButton;

	private AALabel chgCurrOffsetLabel;
	private AALabel chgCurrOffsetVV;
	private JSpinner chgCurrOffsetSpinner;
	private AAButton chgCurrOffsetButton;

	private AALabel loadCurrRatioLabel;
	private AALabel loadCurrRatioVV;
	private JSpinner loadCurrRatioSpinner;
	private AAButton loadCurrRatioButton;

	private AALabel loadCurrOffsetLabel;
	private AALabel loadCurrOffsetVV;
	private JSpinner loadCurrOffsetSpinner;
	private AAButton loadCurrOffsetButton;

	private AALabel loadVoltRatioLabel;
	private AALabel loadVoltRatioVV;
	private JSpinner loadVoltRatioSpinner;
	private AAButton loadVoltRatioButton;

	private AALabel loadVoltOffsetLabel;
	private AALabel loadVoltOffsetVV;
	private JSpinner loadVoltOffsetSpinner;
	private AAButton loadVoltOffsetButton;
	
	private AALabel factoryResetLabel;
	private AAButton factoryResetButton;
	
	private AALabel numberLabel;
	private AATextField numberText;
	private AAButton numberButton;
	
	
	/**
	 * Static, so every instance of this dialog shares one formatter; the pattern yields the eight
	 * date digits numberAction appends.
	 */
	private static SimpleDateFormat  sdf=new SimpleDateFormat("yyyyMMdd");

	/**
	 * Reloads the processor and its DataFix and writes each stored ratio and offset into its value
	 * label. It is called from the constructor, from RefreshPage every second and from RefreshPar
	 * after a query, so it runs on several threads. With no processor, the processor field becomes
	 * null and the labels keep their text; with no DataFix it only logs. Any exception is printed
	 * and swallowed.
	 */
	private void initParameters() {
		try {
			processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				// Overwrites dataFix, so the ratio actions always scale against the most
				// recently loaded ratios.
				dataFix = processor.getDataFix();
				if (dataFix != null) {

					this.pvVoltRatioVV.setText(dataFix.getPvVoltRatioV()
							+ "");
					this.pvVoltOffsetVV.setText(dataFix.getPvVoltOffsetV()
							+ "");

					this.batVoltRatioVV.setText(dataFix.getBatVoltRatioV()
							+ "");
					this.batVoltOffsetVV.setText(dataFix
							.getBatVoltOffsetV()
							+ "");

					this.chgCurrRatioVV.setText(dataFix.getChgCurrRatioV()
							+ "");
					this.chgCurrOffsetVV.setText(dataFix
							.getChgCurrOffsetV()
							+ "");

					this.loadCurrRatioVV.setText(dataFix
							.getLoadCurrRatioV()
							+ "");
					this.loadCurrOffsetVV.setText(dataFix
							.getLoadCurrOffsetV()
							+ "");

					this.loadVoltRatioVV.setText(dataFix
							.getLoadVoltRatioV()
							+ "");
					this.loadVoltOffsetVV.setText(dataFix
							.getLoadVoltOffsetV()
							+ "");

				} else {
					logger.info("config data is null.");
				}
			} else {
				logger.info("not device.");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	

	
	/**
	 * refresh parameters
	 * 
	 */
	private void refreshParameters() {
		// Each call starts its own RefreshPar thread, so the Swing handler returns without waiting
		// for the device query.
		try {
			RefreshPar ref = new RefreshPar();
			ref.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * class RefreshPar
	 * 
	 * 
	 */
	class RefreshPar extends Thread {
		/**
		 * Unlike RefreshPage, asks the processor to queryDataFix before reloading, so a value just
		 * written is read back. It looks up its own local processor instead of using the cached
		 * field.
		 */
		@Override
		public void run() {
			AbstractProcessor processor = GlobalProcessors
					.getCurrentProcessor();
			if (processor != null) {
				processor.queryDataFix();
				initParameters();
			}
		}
	}

	/**
	 * Copies whatever DataFix the processor currently holds into the labels once per second,
	 * without querying the device; the flag is checked before each pass.
	 */
	class RefreshPage extends Thread {
		@Override
		public void run() {
			while (!SystemEnv.pageStopping) {
				AbstractProcessor processor = GlobalProcessors
						.getCurrentProcessor();
				if (processor != null) {
					initParameters();
				}
				try {
					// An interrupt is printed and the loop continues, so only
					// SystemEnv.pageStopping ends the thread.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
