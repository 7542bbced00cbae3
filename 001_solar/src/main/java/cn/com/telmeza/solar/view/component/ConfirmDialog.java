package cn.com.telmeza.solar.view.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A message box with an OK and a Cancel button; both close it, and the caller listens to them.
 */
public class ConfirmDialog extends MessageDialog {

	private static final long serialVersionUID = 4286310945178843212L;

	private AAButton cancelButton = new AAButton();

	public ConfirmDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		addButton(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	public void setOKButtonText(String text) {
		setButtonText(text);
	}

	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}

	public JButton getOKButton() {
		return getButton();
	}

	public JButton getCancelButton() {
		return cancelButton;
	}
}
