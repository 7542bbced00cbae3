/*
 * Changes the manager password from three password fields. OK, or Enter through the default
 * button, runs changePasswordAction. It checks the old password against the stored digest, then
 * checks that the new password matches the confirmation, then stores and saves the new digest. A
 * failed check clears only the field at fault, shows an error and leaves the dialog open. Only a
 * successful save closes the dialog.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MD5Util;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAPanel;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * 密码设置: changes the manager password. The old one must match the stored MD5 digest and the
 * new one must be typed twice alike; the new digest is saved under PASSWORD/ManagerPassword.
 */
public class PasswordJDialog extends AADialog {

	private static final long serialVersionUID = -7316425542918336185L;

	private AAPasswordField oldPasswordField = new AAPasswordField();
	private AAPasswordField newPasswordField = new AAPasswordField();
	private AAPasswordField confirmPasswordField = new AAPasswordField();

	public PasswordJDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setSelfTitle("message.passwordSet");
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		AAPanel fieldPanel = new AAPanel();
		// Three rows of label and field, filled in add order. Adding a row means changing the grid
		// size.
		fieldPanel.setLayout(new GridLayout(3, 2, 10, 10));
		fieldPanel.add(new AALabel("message.oldPassword[:]"));
		fieldPanel.add(oldPasswordField);
		fieldPanel.add(new AALabel("message.newPassword[:]"));
		fieldPanel.add(newPasswordField);
		fieldPanel.add(new AALabel("message.confirmPassword[:]"));
		fieldPanel.add(confirmPasswordField);
		// Only the old-password field sets a width. GridLayout gives every cell the same size, so
		// the other fields match it.
		oldPasswordField.setColumns(16);
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
		AAPanel buttonPanel = new AAPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 8));
		AAButton okButton = new AAButton("message.ok");
		AAButton cancelButton = new AAButton("message.cancel");
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getCenterPanel().add(fieldPanel, BorderLayout.CENTER);
		getCenterPanel().add(buttonPanel, BorderLayout.SOUTH);
		getCenterPanel().setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				changePasswordAction();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Enter in any field presses OK, because none of the fields has a listener of its own.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	private void changePasswordAction() {
		String oldPassword = new String(oldPasswordField.getPassword());
		String newPassword = new String(newPasswordField.getPassword());
		String confirmPassword = new String(confirmPasswordField.getPassword());
		// The old password is checked first, so a wrong old password is reported even when the new
		// and confirm fields differ.
		if (!LoginJDialog.isManagerPassword(oldPassword)) {
			oldPasswordField.setText("");
			DisplayMessage.showErrorDialog("message.passwordError");
			return;
		}
		// Only equality is checked. Two empty fields pass, and the empty string's digest is
		// stored.
		if (!newPassword.equals(confirmPassword)) {
			confirmPasswordField.setText("");
			DisplayMessage.showErrorDialog("message.passwordMismatch");
			return;
		}
		try {
			// This updates the shared config that LoginJDialog.isManagerPassword reads, so later
			// logins use the new password at once. updateProperties then writes it to the settings
			// file.
			GlobalVariables.passwordConfig.setManagerPassword(MD5Util.encodeByMD5(newPassword));
			ConfigureTools.updateProperties(GlobalVariables.passwordConfig);
		} catch (Exception ex) {
			ex.printStackTrace();
			DisplayMessage.showErrorDialog("message.setFalse");
			return;
		}
		// The form closes before the success message is shown.
		dispose();
		DisplayMessage.showInfoDialog("message.setTrue");
	}
}
