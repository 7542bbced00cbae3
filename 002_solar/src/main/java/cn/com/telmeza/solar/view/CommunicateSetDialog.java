/*
 * Edits the shared serial-port and TCP communication settings held in
 * GlobalVariables.communication. Construction builds the widgets, fills the port list from a scan
 * of local serial ports, copies the stored settings into the widgets, packs the window and then
 * passes it to Invoker.show. The COM and TCP/IP radio buttons call setRidioButtonSelect, which
 * enables one group of fields and disables the other. Apply checks the TCP fields when TCP/IP is
 * chosen, writes every widget value back into the shared object, saves it through ConfigureTools,
 * closes every processor from GlobalProcessors and disposes the dialog, while Close disposes
 * without writing.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.Communication;
import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import gnu.io.CommPortIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * The communication setting Dialog
 */
public class CommunicateSetDialog extends AADialog {

	private static final long serialVersionUID = -304356643955504973L;

	public CommunicateSetDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setTitle("message.communicationset");
		// Runs after initComponents has already called pack, so the dialog is centred on the
		// screen using its final packed size.
		setLocationRelativeTo(null);
		Invoker.show(this);
	}
	/**
	 * Initial the values
	 */
	private void initValues() {
		// Copies each stored setting into its widget, then refreshes which group is enabled; the
		// radio states must be set before setRidioButtonSelect reads them.
		try {
			Communication communication = GlobalVariables.communication;
			// The radio buttons share no ButtonGroup, so both can end up selected here; if both
			// stored flags are true, setRidioButtonSelect takes the COM branch.
			comRadioButton.setSelected(communication.isUseCom());
			String comName = communication.getComName();
			// A null or empty name leaves the combo on its first port, or on no selection if no
			// serial port was found. The scan does not list the port the program holds, so a
			// saved name not among the found ports is added.
			if ((comName!=null) && (!"".equals(comName))) {
				if (((DefaultComboBoxModel) comNameComboBox.getModel()).getIndexOf(comName) < 0) {
					comNameComboBox.addItem(comName);
				}
				comNameComboBox.setSelectedItem(comName);
			}
			deviceSumJSpinner.setValue(communication.getDeviceSum());
			// The combos hold strings, so the number is turned into text. On a non-editable
			// JComboBox, an item missing from the list leaves the selection unchanged; for
			// example, a stored 115200 keeps the first entry, 19200.
			baudrateComboBox.setSelectedItem(communication.getBaudRate()+"");
			dataBitComboBox.setSelectedItem(communication.getDataBits()+"");
			stopBitComboBox.setSelectedItem(communication.getStopBits()+"");
			// Parity is kept as the combo index: 0 NONE, 1 ODD, 2 EVEN (see the model built in
			// initComponents). A stored value past the list would throw and skip every later line,
			// so it keeps the default parity.
			if (communication.getParity() < parityComboBox.getItemCount()) {
				parityComboBox.setSelectedIndex(communication.getParity());
			}
			tcpRadioButton.setSelected(communication.isUseTcp());
			ipTextField.setText(communication.getIp());
			portTextField.setText(communication.getPort());
			deviceSumJSpinner2.setValue(communication.getDeviceSum2());
			// Must be the last step, after both radio buttons have their stored state.
			setRidioButtonSelect();
		} catch (Exception e) {
		}
	}
	/**
	 * Set the ridio button is selected
	 */
	private void setRidioButtonSelect(){
		//If the COM radio button is selected
		if (comRadioButton.isSelected()) {
			// COM fields on, TCP fields off. If neither radio button is selected, neither branch
			// runs and every field keeps its current enabled state, which is enabled right after
			// construction.
			comNameComboBox.setEnabled(true);
			deviceSumJSpinner.setEnabled(true);
			baudrateComboBox.setEnabled(true);
			dataBitComboBox.setEnabled(true);
			stopBitComboBox.setEnabled(true);
			parityComboBox.setEnabled(true);
			ipTextField.setEnabled(false);
			portTextField.setEnabled(false);
			deviceSumJSpinner2.setEnabled(false);
		}
		//If the TCP/IP radio button is selected
		else if (tcpRadioButton.isSelected()) {
			// Mirror of the COM branch: the IP, port and second device-count spinner are the only
			// editable fields.
			comNameComboBox.setEnabled(false);
			deviceSumJSpinner.setEnabled(false);
			baudrateComboBox.setEnabled(false);
			dataBitComboBox.setEnabled(false);
			stopBitComboBox.setEnabled(false);
			parityComboBox.setEnabled(false);
			ipTextField.setEnabled(true);
			portTextField.setEnabled(true);
			deviceSumJSpinner2.setEnabled(true);
		}
	}
	/**
	 * Search the communication port
	 * @return 通信端口
	 */
	private String[] searchComm() {
		// Only the local scan is used; the result becomes the port combo's model.
		return searchLocalComms();
	}
	/**
	 * Search the local communication port
	 */
	public String[] searchLocalComms() {
		// Lists the names of serial ports reported by CommPortIdentifier, skipping ports of any
		// other type. If the enumeration throws, the trace is printed and the ports found so far
		// are returned. If nothing is found, the array is empty, so the combo starts with no
		// selection.
		List<String> portList = new ArrayList<String>();
		try {
			Enumeration en = CommPortIdentifier.getPortIdentifiers();
			while (en.hasMoreElements()) {
				CommPortIdentifier portId = (CommPortIdentifier) en.nextElement();
				// 判断是否是串口
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					portList.add(portId.getName().trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copied into an array because the DefaultComboBoxModel constructor in initComponents
		// takes one.
		String[] ports = new String[portList.size()];
		for (int i = 0; i < portList.size(); i++) {
			ports[i] = portList.get(i);
		}
		return ports;
	}
	/**
	 * Initial the components
	 */
	private void initComponents() {
		//初始化面板
		northPanel = new JPanel();
		// All widgets are created before any layout or listener code, because the layouts and
		// anonymous listeners refer to these fields.
		comPanel = new JPanel();
		baudrateLabel = new AALabel();
		baudrateComboBox = new JComboBox<String>();
		dataBitLabel = new AALabel();
		dataBitComboBox = new JComboBox<String>();
		parityLabel = new AALabel();
		parityComboBox = new JComboBox<String>();
		stopBitLabel = new AALabel();
		stopBitComboBox = new JComboBox<String>();
		comNameLabel = new AALabel();
		deviceSumLabel = new AALabel();
		deviceSumLabel2 = new AALabel();
		comNameComboBox = new JComboBox<String>();
		comRadioButton = new JRadioButton();
		tcpRadioButton = new JRadioButton();
		tcpPanel = new JPanel();
		ipLabel = new AALabel();
		ipTextField = new JTextField();
		portLabel = new AALabel();
		portTextField = new JTextField();
		
		southPanel = new JPanel();
		closeButton = new AAButton();
		applyButton = new AAButton();
		
		// Closing the window frees the dialog without writing anything, just like the Close
		// button.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		//COM选择
		comPanel.setBorder(BorderFactory.createTitledBorder("COM"));
		comNameLabel.setText("message.serial[:]");
		// The scan runs once, at construction; ports plugged in later appear only when the dialog
		// is opened again.
		comNameComboBox.setModel(new DefaultComboBoxModel<String>(searchComm()));
		deviceSumLabel.setText("message.maxConnected[:]");
		deviceSumJSpinner = ComponentFactory.createNumberSpinner(0, 255, 1, 1);
		deviceSumLabel2.setText("message.maxConnected[:]");
		// Both device-count spinners come from the same factory call, so they share one set of
		// limits.
		deviceSumJSpinner2 = ComponentFactory.createNumberSpinner(0, 255, 1, 1);
		baudrateLabel.setText("message.baudrate[:]");
		// Order matters: the first entry is the one left selected when a stored rate is not in the
		// list.
		baudrateComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "19200", "9600", "4800", "2400", "1200" }));
		dataBitLabel.setText("message.databit[:]");
		dataBitComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "8", "7" }));
		parityLabel.setText("message.parity[:]");
		// The saved parity is this index, so reordering or inserting entries changes the meaning
		// of values already stored.
		parityComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "NONE", "ODD", "EVEN" }));
		stopBitLabel.setText("message.stopbit[:]");
		stopBitComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "1", "2" }));
		// Labels are right-aligned in one column and controls left-aligned in the next.
		// GroupLayout needs every component in both the horizontal and the vertical group, so a
		// new widget must be added to both.
		javax.swing.GroupLayout comPanelLayout = new javax.swing.GroupLayout(comPanel);
		comPanel.setLayout(comPanelLayout);
		comPanelLayout.setHorizontalGroup(
		comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(comPanelLayout.createSequentialGroup()
			.addGap(19, 19, 19)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
				.addComponent(stopBitLabel)
				.addComponent(parityLabel)
				.addComponent(dataBitLabel)
				.addComponent(deviceSumLabel)
				.addComponent(comNameLabel)
				.addComponent(baudrateLabel))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
				.addComponent(stopBitComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(parityComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(dataBitComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(deviceSumJSpinner)
				.addComponent(comNameComboBox, 0, 119, Short.MAX_VALUE)
				.addComponent(baudrateComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			.addContainerGap(114, Short.MAX_VALUE))
		);
		// The vertical group alone sets the row order: port, device count, baud rate, data bits,
		// parity, stop bits.
		comPanelLayout.setVerticalGroup(
		comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(comPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(comNameLabel)
				.addComponent(comNameComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(deviceSumLabel)
				.addComponent(deviceSumJSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(baudrateLabel)
				.addComponent(baudrateComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(dataBitLabel)
				.addComponent(dataBitComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(parityLabel)
				.addComponent(parityComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(stopBitLabel)
				.addComponent(stopBitComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
			.addContainerGap(19, Short.MAX_VALUE))
		);
		
		// COM and TCP/IP radio buttons
		comRadioButton.setText("COM");
		// With no ButtonGroup, clicking an already-selected radio button would toggle it off; each
		// listener therefore sets both states itself, so exactly one stays selected.
		comRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tcpRadioButton.setSelected(false);
				comRadioButton.setSelected(true);
				setRidioButtonSelect();
			}
		});
		tcpRadioButton.setText("TCP/IP");
		// Same pattern as the COM listener, with the roles reversed.
		tcpRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tcpRadioButton.setSelected(true);
				comRadioButton.setSelected(false);
				setRidioButtonSelect();
			}
		});
		tcpPanel.setBorder(BorderFactory.createTitledBorder("TCP/IP"));
		ipLabel.setText("IP:");
		portLabel.setText("Port:");
		javax.swing.GroupLayout tcpPanelLayout = new javax.swing.GroupLayout(tcpPanel);
		tcpPanel.setLayout(tcpPanelLayout);
		// The wide leading gap indents the IP, port and device-count rows inside the TCP/IP
		// border.
		tcpPanelLayout.setHorizontalGroup(
				tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(tcpPanelLayout.createSequentialGroup()
						.addGap(125, 125, 125)
						.addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
							.addComponent(ipLabel).addComponent(portLabel)
							.addComponent(deviceSumLabel2))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addComponent(portTextField)
							.addComponent(ipTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
							.addComponent(deviceSumJSpinner2))
						.addContainerGap(111, Short.MAX_VALUE))
			);
			// Rows from top to bottom: IP, port, then the TCP device count.
			tcpPanelLayout.setVerticalGroup(
				tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(tcpPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(ipTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(ipLabel))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(portTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(portLabel))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						        .addComponent(deviceSumJSpinner2)
						        .addComponent(deviceSumLabel2))
						
						.addContainerGap(21, Short.MAX_VALUE))
			);
		
		javax.swing.GroupLayout northPanelLayout = new javax.swing.GroupLayout(northPanel);
		
		northPanel.setLayout(northPanelLayout);
		// Both radio buttons and both panels share one left-aligned column; the panels stretch to
		// the column width.
		northPanelLayout.setHorizontalGroup(
				northPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(northPanelLayout.createSequentialGroup().addContainerGap()
									.addGroup(northPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(tcpRadioButton).addComponent(comRadioButton).addComponent(comPanel,
											javax.swing.GroupLayout.DEFAULT_SIZE,
											javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(tcpPanel,
											javax.swing.GroupLayout.DEFAULT_SIZE,	javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addContainerGap())
			);
		// Vertical stacking: COM radio, COM panel, TCP radio, TCP panel, with the spare height
		// left at the bottom.
		northPanelLayout.setVerticalGroup(
				northPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(northPanelLayout.createSequentialGroup().addContainerGap()	.addComponent(comRadioButton)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(comPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
											javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.PREFERRED_SIZE).addGap(3, 3, 3).addComponent(tcpRadioButton)
														.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(tcpPanel,javax.swing.GroupLayout.PREFERRED_SIZE,
																			javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
		
		getContentPane().add(northPanel, java.awt.BorderLayout.CENTER);

		//Initial the southPanel
		southPanel.setBorder(BorderFactory.createEtchedBorder());
		applyButton.setText("message.apply");
		// Apply may leave the dialog open, either on a validation error or when saving fails.
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyAction();
			}
		});
		closeButton.setText("message.close");
		// Discards any edits; GlobalVariables.communication is changed only by applyAction.
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CommunicateSetDialog.this.dispose();
			}
		});
		javax.swing.GroupLayout southPanelLayout = new javax.swing.GroupLayout(southPanel);
		southPanel.setLayout(southPanelLayout);
		// The gap of at least 402 pushes Apply and Close to the right edge of the bottom bar.
		southPanelLayout.setHorizontalGroup(
		southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, southPanelLayout.createSequentialGroup()
			.addContainerGap(402, Short.MAX_VALUE)
			.addComponent(applyButton)
			.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(closeButton)
			.addContainerGap())
		);
		southPanelLayout.setVerticalGroup(
		southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(southPanelLayout.createSequentialGroup()
			.addContainerGap()
			.addGroup(southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
				.addComponent(closeButton)
				.addComponent(applyButton))
			.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		
		getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);
		// Init the values
		initValues();
		// Called after initValues, so a saved port name added to the combo counts toward the
		// packed size.
		pack();
	}
	/**
	 * The action of "Apply"
	 */
	private void applyAction() {
		// The checks run only for TCP/IP; with COM selected, bad IP or port text does not block
		// Apply and is stored as empty further down.
		if (tcpRadioButton.isSelected()) {
			if (MyUtil.checkIP(ipTextField.getText()) == false) {
				DisplayMessage.showErrorDialog("message.unlocalAddr");
				return;
			}
			// Exact string comparison on the raw text, checked before the numeric test, so a value
			// with surrounding spaces does not match here.
			if (portTextField.getText().equals("38698")||portTextField.getText().equals("38696")) {
				DisplayMessage.showErrorDialog("message.portisUsed");
				return;
			}
			// Each rejection returns before any field is written, so the shared settings stay
			// unchanged.
			if (!MyUtil.checkNumeric(portTextField.getText())) {
				DisplayMessage.showErrorDialog("message.invalidinput");
				return;
			}
		}
		// Stays empty when the scan found no serial port and none was stored.
		String comName = "";
		if (comNameComboBox.getSelectedItem() != null) {
			comName = comNameComboBox.getSelectedItem().toString();
		}
		// Spinner values go through text into MyUtil.parseInt rather than being cast.
		int deviceNum = MyUtil.parseInt(deviceSumJSpinner.getValue()
				.toString());
		int deviceNum2 = MyUtil.parseInt(deviceSumJSpinner2.getValue()
				.toString());
		// These combos are built from non-empty arrays, and DefaultComboBoxModel then selects the
		// first entry, so getSelectedItem is not null here, unlike the port combo.
		int baudRate = MyUtil.parseInt(baudrateComboBox.getSelectedItem()
				.toString());
		int dataBits = MyUtil.parseInt(dataBitComboBox.getSelectedItem()
				.toString());
		int stopBits = MyUtil.parseInt(stopBitComboBox.getSelectedItem()
				.toString());
		// The index matches the NONE, ODD, EVEN order of the model.
		int parity = parityComboBox.getSelectedIndex();
		// Fields of both modes are saved whatever the selection, so switching modes later still
		// finds the other mode's last values.
		GlobalVariables.communication.setUseCom(comRadioButton.isSelected());
		GlobalVariables.communication.setComName(comName);
		GlobalVariables.communication.setDeviceSum(deviceNum);
		GlobalVariables.communication.setDeviceSum2(deviceNum2);
		GlobalVariables.communication.setBaudRate(baudRate);
		GlobalVariables.communication.setDataBits(dataBits);
		GlobalVariables.communication.setStopBits(stopBits);
		GlobalVariables.communication.setParity(parity);
		
		GlobalVariables.communication.setUseTcp(tcpRadioButton.isSelected()); 
		// The dialog offers COM or TCP only, and CommConnector tries UDP before TCP.
		GlobalVariables.communication.setUseUdp(false);
		// With COM selected, IP text that fails MyUtil.checkIP is saved as an empty string; with
		// TCP/IP it already passed the check above.
		if(MyUtil.checkIP(ipTextField.getText()))
			GlobalVariables.communication.setIp(ipTextField.getText());
		else 
			GlobalVariables.communication.setIp("");
		
		// Same rule as the TCP validation: a listed port or non-numeric text is saved as empty,
		// which can only happen when COM is selected.
		if( portTextField.getText().equals("38698")|| portTextField.getText().equals("38696")|| !MyUtil.checkNumeric(portTextField.getText()))
		GlobalVariables.communication.setPort("");
		else
		GlobalVariables.communication.setPort(portTextField.getText());
		// Properties are written first, then every processor is closed, then the dialog is
		// disposed. If any step throws, the trace is printed, the error dialog shows and the
		// dialog stays open, but GlobalVariables.communication already holds the new values.
		try {
			// Two ConfigureTools calls, in this order, before any processor is touched.
			ConfigureTools.updateProperties(GlobalVariables.communication);
			ConfigureTools.wrapProperties(GlobalVariables.communication);
			// Runs only after both ConfigureTools calls return without throwing.
			Collection<AbstractProcessor> processers = GlobalProcessors.getProcessers();
			for (AbstractProcessor processer : processers) { 
				processer.close();
			}
			this.dispose();
		} catch (Exception e2) {e2.printStackTrace();
			// Reached when saving or closing a processor throws; the dialog stays open with the
			// new values already in memory.
			DisplayMessage.showErrorDialog("message.setFalse");
		}
	}

	// Variables declaration - do not modify
	private AAButton applyButton;
	/**
	 * The combos are declared raw although they are built as JComboBox<String>, so selected items
	 * come back as Object and are read with toString.
	 */
	private JComboBox baudrateComboBox;
	private AALabel baudrateLabel;
	private AAButton closeButton;
	private JComboBox comNameComboBox;
	private AALabel comNameLabel;
	private JPanel comPanel;
	private JRadioButton comRadioButton;
	private JComboBox dataBitComboBox;
	private AALabel dataBitLabel;
	/**
	 * COM device count, saved as deviceSum.
	 */
	private JSpinner deviceSumJSpinner;
	private AALabel deviceSumLabel;
	/**
	 * TCP device count, saved as deviceSum2.
	 */
	private JSpinner deviceSumJSpinner2;
	private AALabel deviceSumLabel2;
	private AALabel ipLabel;
	private JTextField ipTextField;
	private JPanel northPanel;
	private JComboBox parityComboBox;
	private AALabel parityLabel;
	private AALabel portLabel;
	private JTextField portTextField;
	private JPanel southPanel;
	private JComboBox stopBitComboBox;
	private AALabel stopBitLabel;
	private JPanel tcpPanel;
	private JRadioButton tcpRadioButton;

	// End of variables declaration
	
	public static void main(String args[]) {
		// Standalone launch on the event thread, with a throwaway frame as parent; closing the
		// window ends the JVM.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				CommunicateSetDialog dialog = new CommunicateSetDialog(
						new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}
}
