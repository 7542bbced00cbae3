/*
 * Shows a confirmation dialog for a factory reset and, on OK, sends a control command through the
 * current processor. The constructor takes the protocol and default data from the processor held
 * by GlobalProcessors, or creates a GridProtocol and a DefaultData when none is found. It then
 * builds the layout and shows the dialog through Invoker. restoreAction looks the processor up
 * again at click time, reports success or failure in a message dialog, and closes this dialog.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.DefaultData;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;

public class RestoreJDialog extends AADialog {

	private static final long serialVersionUID = 3869156836469661036L;
	private AAButton applyButton;
	private AAButton cancelButton;
	private AALabel applyLabel;
	private JPanel infoPanel;
	private JPanel buttonPanel;
	private JSeparator separator;

	private IProtocol protocol;
	public DefaultData defaultData;

	/**
	 * Creates new form RestoreJDialog
	 */
	public RestoreJDialog(Frame parent, boolean modal) {
		super(parent, modal);
		
		// If the lookup throws or finds no processor, both fields stay null and the fallbacks
		// below fill them.
		try {
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			if (processor != null) {
				protocol = processor.getProtocol();
				defaultData = processor.getDefaultData();
			}
		} catch (Exception e) {
		}
		
		// protocol must be non-null before initComponents, which reads its restore info to fill
		// the info panel.
		if (protocol == null) {
			protocol = new GridProtocol();
		}
		if (defaultData == null) {
			defaultData = new DefaultData();
		}

		initComponents();
		setTitle("message.factoryReset");
		// Centring runs after initComponents has called pack, so it uses the packed size.
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		infoPanel = new JPanel();
		buttonPanel = new JPanel();
		applyButton = new AAButton();
		cancelButton = new AAButton();
		applyLabel = new AALabel();
		separator = new JSeparator();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The info text comes from the protocol's restore info and is laid out into infoPanel,
		// which fills the centre.
		PageUtils.setTextLayout(protocol.getResotreInfo().getInfos(), infoPanel, this);
		getContentPane().add(infoPanel, java.awt.BorderLayout.CENTER);

		applyButton.setText("message.ok");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				restoreAction(evt);
			}
		});
		cancelButton.setText("message.cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Cancel closes the dialog without sending anything.
				dispose();
			}
		});

		applyLabel.setText("message.confirmInit");

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// The separator spans the full width. Below it a row holds a 30px indent, the label and
		// two 57px buttons, and a trailing gap of at least 190px absorbs any extra width.
		buttonPanelLayout.setHorizontalGroup(
				buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(separator, GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE)
						.addGroup(buttonPanelLayout.createSequentialGroup().addGap(30, 30, 30).addComponent(applyLabel)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(applyButton, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(190, Short.MAX_VALUE)));
		// Vertically this is a 9px top gap, a 10px separator, then the label and buttons aligned
		// on their baselines, then a bottom gap of at least 26px.
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addGap(9, 9, 9)
						.addComponent(separator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(applyLabel)
								.addComponent(applyButton).addComponent(cancelButton))
						.addContainerGap(26, Short.MAX_VALUE)));
		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void restoreAction(ActionEvent evt) {
		boolean check = false;
		// The processor is looked up afresh. If none is current, no command is sent, check stays
		// false and the error message appears.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			// The command is a fixed hex prefix, the processor's address and a fixed suffix. Its
			// success is the boolean this call returns.
			check = processor.setControlCmd("55AA000000" + processor.getAddress() + "030800", 0x18, null);
		}
		if (check) {
			SystemEnv.queryParameter = true;
			DisplayMessage.showInfoDialog("message.setTrue");
		} else {
			DisplayMessage.showErrorDialog("message.setFalse");
		}
		// The dialog closes after either outcome has been reported.
		dispose();
	}

}
