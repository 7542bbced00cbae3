package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * 工厂登录: the manager password again, before the sampled-data correction. A correct one opens
 * DataFixDialog as the admin; closing that dialog ends the admin login.
 */
public class DevLoginJDialog extends AADialog {

	private static final long serialVersionUID = 6613204896317513902L;

	private AAFrame mainFrame = null;

	private AAPasswordField passwordField = new AAPasswordField();

	public DevLoginJDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		this.mainFrame = parent;
		initComponents();
		setSelfTitle("message.factApp");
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

	private void loginAction() {
		String password = new String(passwordField.getPassword());
		if (MD5Util.encodeByMD5(password).equals(GlobalVariables.passwordConfig.getManagerPassword())) {
			MainConsole.isAdminLogin = true;
			// An earlier DataFixDialog set this on closing; its refresh thread must run again.
			SystemEnv.pageStopping = false;
			// The ratio rows scale by the stored calibration, which nothing else reads.
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				processor.queryDataFix();
			}
			dispose();
			new DataFixDialog(mainFrame, true);
		} else {
			passwordField.setText("");
			DisplayMessage.showErrorDialog("message.passwordError");
		}
	}
}
