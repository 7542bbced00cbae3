package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * 登录: the manager password, checked against the stored MD5 digest. A correct one logs in and
 * closes the dialog; the action that asked for the login is not repeated.
 */
public class LoginJDialog extends AADialog {

	private static final long serialVersionUID = -3036591232536418458L;

	private AAPasswordField passwordField = new AAPasswordField();

	public LoginJDialog(Frame parent, boolean modal) {
		this(parent, modal, "message.login");
	}

	protected LoginJDialog(Frame parent, boolean modal, String title) {
		super(parent instanceof AAFrame ? (AAFrame) parent : null, modal);
		initComponents();
		setSelfTitle(title);
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		AAPanel fieldPanel = new AAPanel();
		fieldPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 15));
		fieldPanel.add(new AALabel("message.password[:]"));
		passwordField.setColumns(16);
		fieldPanel.add(passwordField);
		AAPanel buttonPanel = new AAPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 8));
		AAButton okButton = new AAButton("message.ok");
		AAButton cancelButton = new AAButton("message.cancel");
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getCenterPanel().add(fieldPanel, BorderLayout.CENTER);
		getCenterPanel().add(buttonPanel, BorderLayout.SOUTH);
		getCenterPanel().setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		ActionListener login = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				loginAction();
			}
		};
		okButton.addActionListener(login);
		passwordField.addActionListener(login);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/**
	 * True when the password is the stored manager password.
	 */
	static boolean isManagerPassword(String password) {
		return MD5Util.encodeByMD5(password).equals(GlobalVariables.passwordConfig.getManagerPassword());
	}

	private void loginAction() {
		if (isManagerPassword(new String(passwordField.getPassword()))) {
			dispose();
			loggedIn();
		} else {
			passwordField.setText("");
			DisplayMessage.showErrorDialog("message.passwordError");
		}
	}

	/**
	 * What a correct password does, once the dialog is closed: the user is logged in, and the
	 * main window's labels say so when a main window was built.
	 */
	protected void loggedIn() {
		MainConsole.isLogin = true;
		if (MainFrame.userLabelV != null) {
			MainFrame.userLabelV.setText("message.administrator");
			MainFrame.userLabelB.setText("message.logout");
		}
	}
}
