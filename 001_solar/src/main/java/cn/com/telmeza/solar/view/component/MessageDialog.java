/*
 * A message box whose parts start empty and are filled by the caller through setTipIcon,
 * setTipMessage and setButtonText. The OK button and any buttons a subclass adds through addButton
 * sit in one centred row.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A message box: an icon, a message (a message key or plain text) and a button that closes it.
 */
public class MessageDialog extends AADialog {

	private static final long serialVersionUID = -1736017652811394217L;

	private AALabel tipIcon = new AALabel();

	private AALabel tipMessage = new AALabel();

	private AAButton okButton = new AAButton();

	private AAPanel buttonPanel = new AAPanel();

	public MessageDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		AAPanel panel = getCenterPanel();
		tipIcon.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
		panel.add(tipIcon, BorderLayout.WEST);
		panel.add(tipMessage, BorderLayout.CENTER);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 8));
		buttonPanel.add(okButton);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		// OK always disposes the dialog. A listener a caller adds through getButton runs as well.
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	public void setTipMessage(String message) {
		tipMessage.setText(message);
	}

	public void setButtonText(String text) {
		okButton.setText(text);
	}

	public void setTipIcon(ImageIcon icon) {
		tipIcon.setIcon(icon);
	}

	protected JButton getButton() {
		return okButton;
	}

	/**
	 * An added button goes after OK in the centred row, as ConfirmDialog's Cancel does.
	 */
	protected void addButton(JButton button) {
		buttonPanel.add(button);
	}
}
