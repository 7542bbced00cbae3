/*
 * Builds a Swing settings panel for a charge controller and sends each setting to the device as a
 * text command through the current processor. The constructor loads a ChargeProtocol, and
 * initComponents then does several things: it creates the widgets, wires one apply listener per
 * row, has PageUtils build protocol-driven spinners into batteryPanel, and lays out the fixed rows
 * in loadPanel. Each apply handler checks the login flag and lazily takes the current processor
 * from GlobalProcessors. It then builds a string of "55AA", the processor address, a fixed code
 * and the encoded value, and reports the boolean result in a dialog. refreshParameters copies a
 * processor's ConfigData into the widgets and spinners, and setDefaultValues zeroes those
 * spinners.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.AutoSpinnerItem;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.RefreshParameter;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.LoginJDialog;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AAComboBox;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class CopyOfParametersPanel extends JPanel {

	private static final long serialVersionUID = 6694585105366974936L;
	// °´Å¥Ãæ°å
	private javax.swing.JPanel batteryPanel;
	// ²ÎÊýÃæ°å
	private javax.swing.JPanel loadPanel;

	/**
	 * Read only by setBatteryPanelLayout, which asks it for the spinner parameter list that
	 * decides what batteryPanel shows.
	 */
	private IProtocol protocol = null;

	/**
	 * Starts as an empty ConfigData. initComponents replaces it with the current processor's data
	 * if one exists, and refreshParameters replaces it again on every call.
	 */
	public ConfigData configData = null;// ÉèÖÃÊý¾Ý
	/**
	 * After construction this holds the list returned by PageUtils.setSpinnerLayout.
	 * refreshParameters and setDefaultValues walk it and give each entry's spinner a new model, so
	 * entries must keep their spinner reference.
	 */
	public List<RefreshParameter> valueList;// ÐÞ¸Ä²ÎÊý

	/**
	 * Stays null until an apply handler or initEnable fills it. Handlers fetch a processor only
	 * while this is null, so they keep sending to the same processor until initEnable reassigns
	 * it.
	 */
	private AbstractProcessor processor = null;

	private AALabel maAddrLabel;
	private AALabel battTypeLabel;
	

    /**
     * Holds the address as typed. setAddressAction trims, upper-cases and left-pads it to two
     * characters before sending.
     */
    private javax.swing.JTextField maAddrTextField;

    /**
     * Item order matters: setBatteryTyAction turns the selected index into a code, and
     * refreshParameters maps the code back to an index.
     */
    private AAComboBox battTypeComboBox;
	
    private AAButton maAddrButton;
    private AAButton battTypeButton;

	// Èô³Óµç¹¦ÄÜ ¹¦ÄÜ ²ÎÊý¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£¡£
	private AALabel loadControlLabel;
	private AALabel morningLoadOnLabel;
	private AALabel morningLoadOffLabel;
	private AALabel nightLoadOnLabel;
	private AALabel nightLoadOffLabel;
	private AALabel loadOffBatVolLabel;
	private AALabel loadOnOffLabel;
	private AALabel loadOnVolLabel;
	private AALabel loadOffVolLabel;
	private AALabel loadDelayTimeLabel;

	/**
	 * The selected index i is sent as the two-digit code i+1, so index 0 sends "01" and index 4
	 * sends "05".
	 */
	private AAComboBox loadControlCombox;
	/**
	 * Only the hour of day and the minute of these date spinners are read when a time is applied;
	 * the date part is ignored.
	 */
	private JSpinner morningLoadOnText;
	private JSpinner morningLoadOffText;
	private JSpinner nightLoadOnText;
	private JSpinner nightLoadOffText;
	/**
	 * These text fields carry raw user text. Each handler passes it to MyUtil.toHexStringValue
	 * with width 4 and sends nothing when that returns null or empty.
	 */
	private JTextField loadOffBatVolText;
	private AAComboBox loadOnOffCombox;
	private JTextField loadOnVolText;
	private JTextField loadOffVolText;
	private JTextField loadDelayTimeText;

	private AAButton loadControlButton;
	private AAButton morningLoadOnButton;
	private AAButton morningLoadOffButton;
	private AAButton nightLoadOnButton;
	private AAButton nightLoadOffButton;
	private AAButton loadOffBatVolButton;
	private AAButton loadOnOffButton;
	private AAButton loadOnVolButton;
	private AAButton loadOffVolButton;
	private AAButton loadDelayTimeButton;


	/**
	 * The protocol and valueList must exist before initComponents, because setBatteryPanelLayout reads
	 * the protocol and replaces valueList.
	 */
	public CopyOfParametersPanel() {
		//¼ÓÔØÐ­Òé
		protocol = new ChargeProtocol();
		//ÅäÖÃÐÅÏ¢
		configData = new ConfigData();

		// Placeholder only. setBatteryPanelLayout swaps in the list returned by PageUtils.
		valueList = new ArrayList<RefreshParameter>();

		// Relies on protocol being set above, because setBatteryPanelLayout reads it during this
		// call.
		initComponents();
	}

	private void initComponents() {
		maAddrLabel = new AALabel();

		battTypeLabel = new AALabel();

		maAddrTextField = new javax.swing.JTextField();

		battTypeComboBox = new AAComboBox();
		// The five entries line up with the codes "01", "02", "03", "04" and "00", in that order.
		battTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
				"Vented", "Sealed", "Gel", "Nicd", "Customer" }));

		maAddrButton = new AAButton();

		battTypeButton = new AAButton();

		// Ð±ÓÅ³Óµç
		// »úÆ÷ ÊôÐÔ
		loadControlLabel = new AALabel();
		morningLoadOnLabel = new AALabel();
		morningLoadOffLabel = new AALabel();
		nightLoadOnLabel = new AALabel();
		nightLoadOffLabel = new AALabel();
		loadOffBatVolLabel = new AALabel();
		loadOnOffLabel = new AALabel();
		loadOnVolLabel = new AALabel();
		loadOffVolLabel = new AALabel();
		loadDelayTimeLabel = new AALabel();

		loadControlCombox = new AAComboBox();
		// Reordering these entries changes which code each choice sends, because the handler maps
		// by index only.
		loadControlCombox.setModel(new DefaultComboBoxModel(new String[] {
				"Time Ctrl", "Load Off Bat Volt", "ON/OFF Mode", "PV Volt Ctrl",
				"PV&Time Ctrl" }));

		// Each time spinner starts at the current time, so pressing apply without editing sends
		// the hour and minute at which the panel was built.
		morningLoadOnText = ComponentFactory.createDateSpinner(new Date());

		morningLoadOffText = ComponentFactory.createDateSpinner(new Date());

		nightLoadOnText = ComponentFactory.createDateSpinner(new Date());

		nightLoadOffText = ComponentFactory.createDateSpinner(new Date());

		loadOffBatVolText = new JTextField();

		loadOnOffCombox = new AAComboBox();
		loadOnOffCombox.setModel(new DefaultComboBoxModel(new String[] { "On",
				"Off" }));

		loadOnVolText = new JTextField();

		loadOffVolText = new JTextField();

		loadDelayTimeText = new JTextField();

		loadControlButton = new AAButton("message.apply");

		morningLoadOnButton = new AAButton("message.apply");

		morningLoadOffButton = new AAButton("message.apply");

		nightLoadOnButton = new AAButton("message.apply");

		nightLoadOffButton = new AAButton("message.apply");

		loadOffBatVolButton = new AAButton("message.apply");

		loadOnOffButton = new AAButton("message.apply");

		loadOnVolButton = new AAButton("message.apply");

		loadOffVolButton = new AAButton("message.apply");

		loadDelayTimeButton = new AAButton("message.apply");

		

		loadControlLabel.setText("Load control type:");
		morningLoadOnLabel.setText("Morning load on time:");
		morningLoadOffLabel.setText("Morning load off time:");
		nightLoadOnLabel.setText("Night load on time:");
		nightLoadOffLabel.setText("Night load off time:");
		loadOffBatVolLabel.setText("Load off battery voltage:");
		loadOnOffLabel.setText("Load ON/OFF:");
		loadOnVolLabel.setText("Load on PV voltage:");
		loadOffVolLabel.setText("Load off PV voltage:");
		loadDelayTimeLabel.setText("Load delay time(hour):");

		maAddrLabel.setText("Machine address:");
		battTypeLabel.setText("Battery type:");
		
		maAddrButton.setText("message.apply");
		battTypeButton.setText("message.apply");
		
		// Initial address shown until refreshParameters copies the machine address from
		// ConfigData.
		maAddrTextField.setText("01");
		
		// Every apply listener follows the same pattern. When MainConsole.isLogin is false, it
		// creates a modal LoginJDialog and returns without sending, so the user must press apply
		// again after logging in.
		maAddrButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				setAddressAction(e);
			}
		});

		battTypeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				setBatteryTyAction(e);
			}
		});

		// Ð±ÓÅ³Óµç
		loadControlButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				loadControlButtonAction(e);
			}
		});

		morningLoadOnButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				morningLoadOnButtonAction(e);
			}
		});

		morningLoadOffButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				morningLoadOffButtonAction(e);
			}
		});

		nightLoadOnButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				nightLoadOnButtonAction(e);
			}
		});

		nightLoadOffButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				nightLoadOffButtonAction(e);
			}
		});

		loadOffBatVolButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				loadOffBatVolButtonAction(e);
			}
		});

		loadOnOffButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				loadOnOffButtonAction(e);
			}
		});

		loadOnVolButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				loadOnVolButtonAction(e);
			}
		});

		loadOffVolButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				loadOffVolButtonAction(e);
			}
		});

		loadDelayTimeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(new Frame(), true);
					return;
				}
				loadDelayTimeButtonAction(e);
			}
		});

		// This local shadows the field of the same name and is used only to seed configData. The
		// field stays null until a handler or initEnable sets it.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			configData = processor.getConfigData();
		}

		// batteryPanel must exist before setBatteryPanelLayout runs, because PageUtils places the
		// spinners into it.
		batteryPanel = new JPanel();
		loadPanel = new JPanel();
		// BorderLayout puts the spinner panel at the top (PAGE_START) and lets the fixed rows in
		// loadPanel take the remaining centre space.
		setLayout(new BorderLayout());
		setBatteryPanelLayout();
		this.add(batteryPanel, BorderLayout.PAGE_START);

		loadPanel.setBorder(BorderFactory.createEtchedBorder());
		setLoadPanelLayout();
		this.add(loadPanel, BorderLayout.CENTER);
	}

	

	/**
	 * Èô³Óµç
	 * @param e
	 */
	private void setAddressAction(ActionEvent e) {
		// Sends the machine address typed in maAddrTextField. A blank field sends nothing and
		// shows the failure dialog, as does a missing processor.
		boolean result = false;

		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			// This default is overwritten at once by the field text, so the text alone decides
			// what is sent.
			String address = "01";
			address = maAddrTextField.getText().trim();
			if (address != null && !"".equals(address)) {
				address = address.trim().toUpperCase();
				// Pads short input to two characters, e.g. "1" becomes "01" and "a" becomes "0A".
				// Longer input is sent as typed, without truncation.
				while (address.length() < 2) {
					address = "0" + address;
				}
				// The command is "55AA", then the address the processor currently uses, then the
				// fixed code "010B0001", then the new address. The result is true only if
				// setControlCmd reports success.
				result = processor.setControlCmd("55AA" + processor.getAddress() + "010B0001"
						+ address, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Sends the battery type picked in battTypeComboBox. The index-to-code table here must stay
	 * the inverse of the one in refreshParameters.
	 */
	private void setBatteryTyAction(ActionEvent e) {

		boolean result = false;

		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			String batteryType = "01";
			if (battTypeComboBox != null) {
				// Index 0 to 3 send "01" to "04". Any index outside 0 to 4 keeps the default "01".
				if (battTypeComboBox.getSelectedIndex() == 0) {
					batteryType = "01";
				} else if (battTypeComboBox.getSelectedIndex() == 1) {
					batteryType = "02";
				} else if (battTypeComboBox.getSelectedIndex() == 2) {
					batteryType = "03";
				} else if (battTypeComboBox.getSelectedIndex() == 3) {
					batteryType = "04";
				} else if (battTypeComboBox.getSelectedIndex() == 4) {
					// The fifth entry, "Customer", is the only one that maps to "00".
					// refreshParameters selects index 4 when it reads "00".
					batteryType = "00";
				}

			}
			
			// Unlike the address handler, this always sends, since batteryType can never be empty.
			result = processor.setControlCmd("55AA" + processor.getAddress() + "010C0001"
					+ batteryType, 20, null);

			// Cleared after every attempt, whether setControlCmd succeeded or not.
			SystemEnv.queryMachine = false;

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ·ÅµçÅäÖÃ°´Å¥
	 */
	private void loadControlButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends the load control mode from loadControlCombox as a one-byte code. It always sends,
		// because loadType never ends up empty.
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			String loadType = "01";
			if (loadControlCombox != null) {
				if (loadControlCombox.getSelectedIndex() == 0) {
					loadType = "01";
				} else if (loadControlCombox.getSelectedIndex() == 1) {
					loadType = "02";
				} else if (loadControlCombox.getSelectedIndex() == 2) {
					loadType = "03";
				} else if (loadControlCombox.getSelectedIndex() == 3) {
					loadType = "04";
				} else if (loadControlCombox.getSelectedIndex() == 4) {
					loadType = "05";
				}

			}

			// Built as "55AA", processor address, "01280001", then the code, e.g. "PV Volt Ctrl"
			// at index 3 sends "04". queryMachine is then cleared whatever the result.
			result = processor.setControlCmd("55AA" + processor.getAddress() + "01280001"
					+ loadType, 20, null);

			SystemEnv.queryMachine = false;

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ÔçÉÏ¿ª¼üÊ±¼ä°´Å¥
	 */
	private void morningLoadOnButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends the morning load-on time. The spinner's hour and minute are turned into a
		// four-digit "HHmm" string, converted with MyUtil.toHexString, and sent after the fixed
		// code "01290002".
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			Date time = (Date) morningLoadOnText.getValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);

			String hour = "";
			// Both parts are zero-padded to two digits, so 7:05 becomes "07" and "05", giving
			// "0705". 23:30 gives "2330".
			int hou = calendar.get(Calendar.HOUR_OF_DAY);
			if (hou < 10) {
				hour = "0" + hou;
			} else {
				hour = hou + "";
			}

			String minute = "";
			int minu = calendar.get(Calendar.MINUTE);
			if (minu < 10) {
				minute = "0" + minu;
			} else {
				minute = minu + "";
			}

			StringBuffer parameter = new StringBuffer();
			parameter.append(hour).append(minute);
			// If the conversion returns null or empty, no command is sent and result stays false,
			// so the failure dialog appears.
			String timeHex = MyUtil.toHexString(parameter.toString());

			if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "01290002"
						+ timeHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ÔçÉÏ¹Ø¼üÊ±¼ä°´Å¥
	 */
	private void morningLoadOffButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Same steps as morningLoadOnButtonAction, reading morningLoadOffText and sending after
		// the fixed code "012A0002".
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			Date time = (Date) morningLoadOffText.getValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);

			String hour = "";
			int hou = calendar.get(Calendar.HOUR_OF_DAY);
			if (hou < 10) {
				hour = "0" + hou;
			} else {
				hour = hou + "";
			}

			String minute = "";
			int minu = calendar.get(Calendar.MINUTE);
			if (minu < 10) {
				minute = "0" + minu;
			} else {
				minute = minu + "";
			}

			StringBuffer parameter = new StringBuffer();
			parameter.append(hour).append(minute);
			String timeHex = MyUtil.toHexString(parameter.toString());

			if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012A0002"
						+ timeHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Íí¿ª¼üÊ±¼ä°´Å¥
	 */
	private void nightLoadOnButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Same steps as morningLoadOnButtonAction, reading nightLoadOnText and sending after the
		// fixed code "012B0002".
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			Date time = (Date) nightLoadOnText.getValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);

			String hour = "";
			int hou = calendar.get(Calendar.HOUR_OF_DAY);
			if (hou < 10) {
				hour = "0" + hou;
			} else {
				hour = hou + "";
			}

			String minute = "";
			int minu = calendar.get(Calendar.MINUTE);
			if (minu < 10) {
				minute = "0" + minu;
			} else {
				minute = minu + "";
			}

			StringBuffer parameter = new StringBuffer();
			parameter.append(hour).append(minute);
			String timeHex = MyUtil.toHexString(parameter.toString());

			if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012B0002"
						+ timeHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Íí¹Ø¼üÊ±¼ä°´Å¥
	 */
	private void nightLoadOffButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Same steps as morningLoadOnButtonAction, reading nightLoadOffText and sending after the
		// fixed code "012C0002".
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			Date time = (Date) nightLoadOffText.getValue();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(time);

			String hour = "";
			int hou = calendar.get(Calendar.HOUR_OF_DAY);
			if (hou < 10) {
				hour = "0" + hou;
			} else {
				hour = hou + "";
			}

			String minute = "";
			int minu = calendar.get(Calendar.MINUTE);
			if (minu < 10) {
				minute = "0" + minu;
			} else {
				minute = minu + "";
			}

			StringBuffer parameter = new StringBuffer();
			parameter.append(hour).append(minute);
			String timeHex = MyUtil.toHexString(parameter.toString());

			if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012C0002"
						+ timeHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ·Åµç°´Å¥µç³ØµçÑ¹°´Å¥
	 */
	private void loadOffBatVolButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends the battery voltage typed in loadOffBatVolText. The text goes through
		// MyUtil.toHexStringValue with width 4 and is appended after the fixed code "012D0001".
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			String value = loadOffBatVolText.getText().trim();
			// A null or empty result skips the send, leaving result false, so bad or blank input
			// ends in the failure dialog.
			String valueHex = MyUtil.toHexStringValue(value, "", 4);
			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012D0001"
						+ valueHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Ö±½Ó¿ª¹Ø°´Å¥
	 */
	private void loadOnOffButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends an immediate on or off command for the load. Neither command carries a value,
		// since the choice is in the fixed code itself.
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			// Index 0 ("On") sends the code ending "012E0000" and index 1 ("Off") sends
			// "012F0000". With no selection (-1) nothing is sent and the failure dialog appears.
			int value = loadOnOffCombox.getSelectedIndex();
			if (value == 0) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012E0000", 20,
						null);

			} else if (value == 1) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012F0000", 20,
						null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ¹âÏÄ¿ª´Å³§°´Å¥
	 */
	private void loadOnVolButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends the PV voltage typed in loadOnVolText, converted with MyUtil.toHexStringValue at
		// width 4 and appended after the fixed code "01300002". Empty conversion output skips the
		// send.
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			String value = loadOnVolText.getText().trim();
			String valueHex = MyUtil.toHexStringValue(value, "", 4);
			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "01300002"
						+ valueHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ¹âÏÄ¹Ø´Å³§°´Å¥
	 */
	private void loadOffVolButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends the PV voltage typed in loadOffVolText, converted the same way and appended after
		// the fixed code "01310002". Empty conversion output skips the send.
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			String value = loadOffVolText.getText().trim();
			String valueHex = MyUtil.toHexStringValue(value, "", 4);
			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "01310002"
						+ valueHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * ¹âÏ¿ª¹Ø´Å³§µÄÑÓÊ±Ê±¼ä °´Å¥
	 */
	private void loadDelayTimeButtonAction(ActionEvent e) {
		// ÏÂ·¢Ö¸Áî
		boolean result = false;

		// Sends the delay in hours typed in loadDelayTimeText, converted with
		// MyUtil.toHexStringValue at width 4 and appended after the fixed code "01320001".
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}

		if (processor != null) {
			String value = loadDelayTimeText.getText().trim();
			String valueHex = MyUtil.toHexStringValue(value, "", 4);
			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "01320001"
						+ valueHex, 20, null);
			}

			if (result) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Rebinds the processor field to the current processor on every call, so later apply commands
	 * go to it. When its protocol ID is "00", it also empties loadPanel.
	 */
	public void initEnable() {
		processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			if (processor.getProtocol().getProtocolID().equalsIgnoreCase("00")) {
				if (loadPanel != null) {
					// Removes every fixed row from loadPanel. Nothing in this class adds them
					// back, so the rows stay gone even if a later call finds another protocol.
					loadPanel.removeAll();
					loadPanel.updateUI();
				}
				return;
			}
		}
	}

	private void setLoadPanelLayout() {

		// Lays out three columns: right-aligned labels, input widgets fixed at 120 pixels wide,
		// and apply buttons. A 40-pixel left margin comes first and a stretchable gap of at least
		// 175 pixels comes last.
		javax.swing.GroupLayout loadPanelLayout = new javax.swing.GroupLayout(loadPanel);
		loadPanel.setLayout(loadPanelLayout);
		loadPanelLayout
				.setHorizontalGroup(loadPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								loadPanelLayout
										.createSequentialGroup()
										.addGap(40, 40, 40)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(maAddrLabel)
														.addComponent(battTypeLabel)
														.addComponent(loadControlLabel)
														.addComponent(morningLoadOnLabel)
														.addComponent(morningLoadOffLabel)
														.addComponent(nightLoadOnLabel)
														.addComponent(nightLoadOffLabel)
														.addComponent(loadOffBatVolLabel)
														.addComponent(loadOnOffLabel)
														.addComponent(loadOnVolLabel)
														.addComponent(loadOffVolLabel)
														.addComponent(loadDelayTimeLabel))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(maAddrTextField, 120, 120, 120)
														.addComponent(battTypeComboBox, 120, 120, 120)
														.addComponent(loadControlCombox, 120, 120, 120)
														.addComponent(morningLoadOnText, 120, 120, 120)
														.addComponent(morningLoadOffText, 120, 120, 120)
														.addComponent(nightLoadOnText, 120, 120, 120)
														.addComponent(nightLoadOffText, 120, 120, 120)
														.addComponent(loadOffBatVolText, 120, 120, 120)
														.addComponent(loadOnOffCombox, 120, 120, 120)
														.addComponent(loadOnVolText, 120, 120, 120)
														.addComponent(loadOffVolText, 120, 120, 120)
														.addComponent(loadDelayTimeText, 120, 120, 120))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(maAddrButton)
														.addComponent(battTypeButton)
														.addComponent(loadControlButton)
														.addComponent(morningLoadOnButton)
														.addComponent(morningLoadOffButton)
														.addComponent(nightLoadOnButton)
														.addComponent(nightLoadOffButton)
														.addComponent(loadOffBatVolButton)
														.addComponent(loadOnOffButton)
														.addComponent(loadOnVolButton)
														.addComponent(loadOffVolButton)
														.addComponent(loadDelayTimeButton))
										.addContainerGap(175, Short.MAX_VALUE)));
		// Stacks one baseline-aligned row per setting, in the same order as the columns.
		// GroupLayout needs every component in both the horizontal and vertical groups, so a new
		// row must be added in both places.
		loadPanelLayout
				.setVerticalGroup(loadPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								loadPanelLayout
										.createSequentialGroup()
										.addGap(25, 25, 25)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(maAddrLabel)
														.addComponent(maAddrTextField)
														.addComponent(maAddrButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(battTypeLabel)
														.addComponent(battTypeComboBox)
														.addComponent(battTypeButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(loadControlLabel)
														.addComponent(loadControlCombox)
														.addComponent(loadControlButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(morningLoadOnLabel)
														.addComponent(morningLoadOnText)
														.addComponent(morningLoadOnButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(morningLoadOffLabel)
														.addComponent(morningLoadOffText)
														.addComponent(morningLoadOffButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(nightLoadOnLabel)
														.addComponent(nightLoadOnText)
														.addComponent(nightLoadOnButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(nightLoadOffLabel)
														.addComponent(nightLoadOffText)
														.addComponent(nightLoadOffButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(loadOffBatVolLabel)
														.addComponent(loadOffBatVolText)
														.addComponent(loadOffBatVolButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(loadOnOffLabel)
														.addComponent(loadOnOffCombox)
														.addComponent(loadOnOffButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(loadOnVolLabel)
														.addComponent(loadOnVolText)
														.addComponent(loadOnVolButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(loadOffVolLabel)
														.addComponent(loadOffVolText)
														.addComponent(loadOffVolButton))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												loadPanelLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(loadDelayTimeLabel)
														.addComponent(loadDelayTimeText)
														.addComponent(loadDelayTimeButton))
										.addContainerGap(20, Short.MAX_VALUE)));
	}

	/**
	 * Builds the protocol-driven spinners into batteryPanel. The list PageUtils returns replaces
	 * valueList, and that list is what refreshParameters and setDefaultValues later update.
	 */
	private void setBatteryPanelLayout() {
		//»ñÈ¡SPINNER²ÎÊý
		List<AutoSpinnerItem> list = this.protocol.getSpinnerParameter().getSpinnerParameterList();
		//Ë¢ÐÂ°´Å¥
		valueList = PageUtils.setSpinnerLayout(list, batteryPanel, this);
	}

	/**
	 * Copies the given processor's ConfigData into the panel; the processor must be non-null.
	 * Synchronized, so two refreshes cannot interleave their model swaps on the same spinners.
	 */
	public synchronized void refreshParameters(AbstractProcessor processor) {

		this.configData = processor.getConfigData();
		// The address text is replaced with the device's value, which setAddressAction will send
		// again if the user presses apply.
		maAddrTextField.setText(configData.getMachineAddress());
		
		// The battery type must be non-null here. A code other than "00" to "04" leaves the combo
		// box on its previous selection.
		String batteryType = configData.getBatteryType();
		if (battTypeComboBox != null) {
			if (batteryType.equals("01")) {
				battTypeComboBox.setSelectedIndex(0);
			} else if (batteryType.equals("02")) {
				battTypeComboBox.setSelectedIndex(1);
			} else if (batteryType.equals("03")) {
				battTypeComboBox.setSelectedIndex(2);
			} else if (batteryType.equals("04")) {
				battTypeComboBox.setSelectedIndex(3);
			} else if (batteryType.equals("00")) {
				battTypeComboBox.setSelectedIndex(4);
			}

		}

		// Rebuilds every spinner from ConfigData. Each RefreshParameter names where its bounds,
		// step and value come from rather than holding numbers.
		for (int i = 0; i < valueList.size(); i++) {

			// Each name is resolved through PageUtils.getResultByName against this panel, and the
			// resulting text is turned into a double by MyUtil.parseDouble.
			double minimum = MyUtil.parseDouble(PageUtils
					.getResultByName(valueList.get(i).getMinValue(), this));
			double maximum = MyUtil.parseDouble(PageUtils
					.getResultByName(valueList.get(i).getMaxValue(), this));
			double step = MyUtil.parseDouble(PageUtils
					.getResultByName(valueList.get(i).getStep(), this));

			double value = MyUtil.parseDouble(PageUtils
					.getResultByName(valueList.get(i).getValue(), this));

			// A fresh model is installed on each refresh. SpinnerNumberModel.setValue does not
			// clamp, so a device value outside the resolved bounds is still shown.
			SpinnerNumberModel model = new SpinnerNumberModel();
			model.setMinimum(minimum);
			model.setMaximum(maximum);
			model.setStepSize(step);
			model.setValue(value);
			valueList.get(i).getSpinner().setModel(model);
			// A new NumberEditor is needed after swapping the model so the text field formats the
			// new model's numbers. It is set editable so values can be typed.
			JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(valueList.get(i)
					.getSpinner());
			numberEditor.getTextField().setEditable(true);
			valueList.get(i).getSpinner().setEditor(numberEditor);
		}

	}

	/**
	 * Resets every spinner in valueList to a model whose minimum, maximum, step and value are all
	 * 0. With these settings the arrows cannot move the value until refreshParameters runs.
	 */
	public void setDefaultValues() {
		for (int i = 0; i < valueList.size(); i++) {

			// These are Integer bounds, whereas refreshParameters installs Double ones, so the
			// number type in a spinner depends on which method last ran.
			SpinnerNumberModel model = new SpinnerNumberModel();
			model.setMinimum(0);
			model.setMaximum(0);
			model.setStepSize(0);
			model.setValue(0);
			valueList.get(i).getSpinner().setModel(model);
			// The editor is rebuilt for the same reason as in refreshParameters: it must follow
			// the newly installed model.
			JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(valueList.get(i)
					.getSpinner());
			numberEditor.getTextField().setEditable(true);
			valueList.get(i).getSpinner().setEditor(numberEditor);
		}

	}

}
