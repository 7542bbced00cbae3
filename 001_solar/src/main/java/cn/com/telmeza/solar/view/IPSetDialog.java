package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAPanel;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;

/**
 * Modal-or-modeless settings dialog whose four rows each send one network or address setting to
 * the current processor; each Apply button builds a command string and reports success or failure
 * in a message dialog.
 */
public class IPSetDialog extends AADialog {
	private static final long serialVersionUID = 6745046101716347906L;
	/**
	 * Filled on the first Apply click from GlobalProcessors and kept afterwards, so a later change
	 * of the current processor is not picked up while this dialog stays open.
	 */
	private AbstractProcessor processor = null;
	private AAButton gateButton;
	private AALabel gateLabel;
	private AATextField gateTextField;
	private AAButton ipButton;
	private AALabel ipLabel;
	private AATextField ipTextField;
	private AAButton addressButton;
	private AALabel addressLabel;
	private AAPanel settingsPanel;
	private AATextField addressTextField;
	private AAButton portButton;
	private AALabel portLabel;
	private AATextField portTextField;
	/**
	 * Kept so that the login prompt opened by any Apply button uses the same parent frame as this
	 * dialog.
	 */
	private AAFrame mainFrame = null;

	/**
	 * Creates new form IPSetDialog
	 */
	public IPSetDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		mainFrame = parent;
		// Components must exist before the title is set and the dialog is positioned; passing null
		// to setLocationRelativeTo centres it on the screen.
		initComponents();
		setSelfTitle("message.ipSetting");
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		settingsPanel = new AAPanel();
		ipLabel = new AALabel();
		ipTextField = new AATextField();
		ipButton = new AAButton();
		portLabel = new AALabel();
		portTextField = new AATextField();
		portButton = new AAButton();
		gateLabel = new AALabel();
		gateTextField = new AATextField();
		gateButton = new AAButton();
		addressLabel = new AALabel();
		addressTextField = new AATextField();
		addressButton = new AAButton();

		// Closing disposes the dialog, so each new IPSetDialog starts again from the default field
		// texts below.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		ipLabel.setText("IP:");

		// Default text only; nothing here reads the device's current setting.
		ipTextField.setText("192.168.1.18");

		ipButton.setText("Apply");
		ipButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Without a login the click only opens the modal login dialog and returns, so the
				// user has to press Apply again once logged in; the other three buttons use the
				// same check.
				if (!MainConsole.isLogin) {
					new LoginJDialog(mainFrame, true);
					return;
				}
				setIPAction(evt);
			}
		});

		portLabel.setText("Port:");

		portTextField.setText("8888");

		portButton.setText("message.apply");
		portButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(mainFrame, true);
					return;
				}
				setPortAction(evt);
			}
		});

		gateLabel.setText("Gate:");

		gateTextField.setText("192.168.1.1");

		gateButton.setText("message.apply");
		gateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(mainFrame, true);
					return;
				}
				setGateAction(evt);
			}
		});

		addressLabel.setText("Machine address:");

		// Typed as hex digits; setAddressAction sends this text directly rather than converting
		// it.
		addressTextField.setText("01");
		GlobalProcessors.getCurrentProcessor();

		addressButton.setText("message.apply");
		addressButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(mainFrame, true);
					return;
				}
				setAddressAction(evt);
			}
		});

		GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
		settingsPanel.setLayout(settingsPanelLayout);
		// Three columns: right-aligned labels, text fields and buttons. The field column cannot
		// stretch, so all fields share the 134-pixel width given to ipTextField.
		settingsPanelLayout.setHorizontalGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(settingsPanelLayout.createSequentialGroup()
				.addGap(52, 52, 52)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addComponent(addressLabel)
				.addComponent(gateLabel)
				.addComponent(portLabel)
				.addComponent(ipLabel))
		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
				.addComponent(addressTextField)
				.addComponent(gateTextField)
				.addComponent(portTextField)
				.addComponent(ipTextField, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE))
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(ipButton)
				.addComponent(portButton)
				.addComponent(gateButton)
				.addComponent(addressButton))
				.addContainerGap(105, Short.MAX_VALUE))
		);
		// One baseline-aligned row per setting, in the order IP, port, gateway, address, with the
		// extra height going to the bottom gap.
		settingsPanelLayout.setVerticalGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(settingsPanelLayout.createSequentialGroup()
				.addGap(48, 48, 48)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(ipLabel)
				.addComponent(ipTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(ipButton))
		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(portLabel)
				.addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(portButton))
		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(gateLabel)
				.addComponent(gateTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(gateButton))
		.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				.addComponent(addressLabel)
				.addComponent(addressTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(addressButton))
				.addContainerGap(198, Short.MAX_VALUE))
		);

		getCenterPanel().add(settingsPanel, java.awt.BorderLayout.CENTER);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Reads the dotted IP text, converts each of its four parts with MyUtil.toHexStringValue at
	 * width 2, and sends the joined result. Any input that is not four parts leaves result false,
	 * so bad input and a failed send show the same error dialog.
	 */
	private void setIPAction(ActionEvent evt) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			String ipStr = ipTextField.getText().trim();
			// String.split drops trailing empty pieces, so "192.168.1." gives three parts and is
			// rejected. "192..1.18" still gives four parts, one of them empty, and that empty part
			// is passed to MyUtil.
			String[] array = ipStr.split("\\.");
			if (ipStr != null
				&& !"".equals(ipStr)
				&& array.length == 4) {
				//将int的ip转为十六进制表示
				String ipHex = MyUtil.toHexStringValue(array[0], 2)
					+ MyUtil.toHexStringValue(array[1], 2)
					+ MyUtil.toHexStringValue(array[2], 2)
					+ MyUtil.toHexStringValue(array[3], 2);
				// Frame layout: "55AA", then the processor's address, then a fixed segment that
				// selects the setting, then the payload. The port, gateway and address commands
				// differ only in that fixed segment and in the payload.
				String cmd = "55AA" + processor.getAddress() + "011E0004" + ipHex;
				// The boolean returned here is the only success signal; the 20 and null arguments
				// are the same for all four settings.
				result = processor.setControlCmd(cmd, 20, null);
			}
			if (result == true) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");
			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * The port text is converted whole with width 4 instead of being split. With the default
	 * "8888", the call is toHexStringValue("8888", 4). Empty text skips sending and shows the
	 * error dialog.
	 */
	private void setPortAction(ActionEvent evt) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			String portStr = portTextField.getText().trim();
			if (portStr != null && !"".equals(portStr)) {
				//将端口转为十六进制表示
				String portHex = MyUtil.toHexStringValue(portStr, 4);
				String cmd = "55AA" + processor.getAddress() + "011F0002" + portHex;
				result = processor.setControlCmd(cmd, 20, null);
			}
			if (result == true) {
				DisplayMessage.showInfoDialog("message.setTrue");

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");

			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");

		}
	}

	/**
	 * Same steps as setIPAction for the gateway text; only the fixed command segment differs.
	 */
	private void setGateAction(ActionEvent evt) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {

			String gateStr = gateTextField.getText().trim();
			String[] array = gateStr.split("\\.");
			if (gateStr != null && !"".equals(gateStr) && array.length == 4) {
				//将网关ip转为十六进制表示
				String gateHex = MyUtil.toHexStringValue(array[0], 2)
					+ MyUtil.toHexStringValue(array[1], 2)
					+ MyUtil.toHexStringValue(array[2], 2)
					+ MyUtil.toHexStringValue(array[3], 2);
				String cmd = "55AA" + processor.getAddress() + "01200004" + gateHex;
				result = processor.setControlCmd(cmd, 20, null);
			}
			if (result == true) {
				DisplayMessage.showInfoDialog("message.setTrue");
			} else {
				DisplayMessage.showErrorDialog("message.setFalse");

			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	/**
	 * Unlike the other settings, the typed address is not converted; it is uppercased and
	 * zero-padded, then used as it is.
	 */
	private void setAddressAction(ActionEvent evt) {
		boolean result = false;
		if (processor == null) {
			processor = GlobalProcessors.getCurrentProcessor();
		}
		if (processor != null) {
			String address = "01";
			address = addressTextField.getText().trim();
			if (null != address && !"".equals(address)) {
				address = address.trim().toUpperCase();
				// pad to two hex digits
				while (address.length() < 2) {
					address = "0" + address;
				}
				// processor.getAddress() is read when the command is built, so the frame carries
				// the address the processor reports at that moment, followed by the new one.
				String cmd = "55AA" + processor.getAddress() + "010B0001" + address;
				result = processor.setControlCmd(cmd, 20, null);
			}
			if (result == true) {
				DisplayMessage.showInfoDialog("message.setTrue");

			} else {
				DisplayMessage.showErrorDialog("message.setFalse");

			}
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}
}
