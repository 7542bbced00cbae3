/*
 * Swing dialog that edits the shared connection settings in GlobalVariables.communication, which
 * pick either a serial port with its line settings and device address, or a network IP and port
 * with a second device address. The constructor builds the form in initComponents, which lists the
 * detected serial ports, lays out the panels and finally calls initValues to copy the current
 * settings into the controls. The two radio buttons decide which group of controls is enabled,
 * through setRidioButtonSelect. Apply opens a login dialog when MainConsole.isLogin is false;
 * otherwise applyAction checks the network fields, writes every control back into the shared
 * object, saves it through ConfigureTools, closes each registered processor and disposes the
 * dialog. Close writes only the default-open flag, saves the shared object as it stands and
 * disposes.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.Communication;
import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AACheckBox;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAPanel;
import cn.com.telmeza.solar.view.component.AARadioButton;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;
import cn.com.telmeza.solar.view.component.IPanel;

import gnu.io.CommPortIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

/**
 * Fields hold the form controls. Values move between them and the shared Communication object only
 * in initValues, when the dialog is built, and in applyAction.
 */
public class CommunicateSetDialog extends AADialog {
    private static final long serialVersionUID = -304356643955504973L;
    // Variables declaration - do not modify
    private AAButton applyButton;
    /**
     * Entries are strings, so stored integers are matched as text: a saved 9600 becomes "9600" and
     * selects the second entry.
     */
    private JComboBox baudrateComboBox;
    private AALabel baudrateLabel;
    private AAButton closeButton;
    /**
     * Filled once from the serial port scan while the form is built; initValues may append the
     * saved port name as an extra entry.
     */
    private JComboBox comNameComboBox;
    private AALabel comNameLabel;
    private IPanel comPanel;
    private AARadioButton comRadioButton;
    private JComboBox dataBitComboBox;
    private AALabel dataBitLabel;
    /**
     * Serial-mode device address, read from and written to deviceSum.
     */
    private JSpinner deviceSumJSpinner;// 添加该UI控件的变量
    private AALabel deviceSumLabel;// 添加该UI控件的变量
    /**
     * Network-mode device address, stored separately as deviceSum2.
     */
    private JSpinner deviceSumJSpinner2;// 添加该UI控件的变量
    private AALabel deviceSumLabel2;// 添加该UI控件的变量
    private AALabel ipLabel;
    private AATextField ipTextField;
    private AAPanel northPanel;
    /**
     * The selected index itself is stored as the parity value, so the entry order NONE, ODD, EVEN
     * gives 0, 1 and 2.
     */
    private JComboBox parityComboBox;
    private AALabel parityLabel;
    private AALabel portLabel;
    /**
     * The port is kept and stored as text, not as a number.
     */
    private AATextField portTextField;
    private AAPanel southPanel;
    private JComboBox stopBitComboBox;
    private AALabel stopBitLabel;
    private IPanel tcpPanel;
    /**
     * The two radio buttons are kept exclusive by their own listeners, which set both states by
     * hand.
     */
    private AARadioButton tcpRadioButton;
    /**
     * The stored flag is inverted against the box: checked saves defaultOpen 0, unchecked saves 1.
     */
    private AACheckBox openCheckBox;
    private AALabel openLabel;
    // End of variables declaration
    private AAFrame mainFrame = null;


    /**
     * initComponents must run before the title and placement calls, because it creates and sizes
     * every control and already loads the saved values. A null argument to setLocationRelativeTo
     * centers the dialog on the screen.
     */
    public CommunicateSetDialog(AAFrame parent, boolean modal) {
        super(parent, modal);
        this.mainFrame = parent;
        initComponents();
        this.setSelfTitle("message.communicationset");
        setLocationRelativeTo(null);
        Invoker.show(this);
    }

    /**
     * Needs every control to exist, so it is called at the end of initComponents. Any exception is
     * swallowed: controls after the failing step keep their defaults, and the dialog still opens.
     */
    private void initValues() {
        try {
            Communication communication = GlobalVariables.communication;
            this.comRadioButton.setSelected(communication.isUseCom());
            String comName = communication.getComName();
            // A null or empty saved name keeps the combo's default, which is the first detected
            // port if there is one. The scan does not list the port the program holds, so the
            // saved name is added when it is missing.
            if (comName != null && !"".equals(comName)) {
                if (((DefaultComboBoxModel) comNameComboBox.getModel()).getIndexOf(comName) < 0) {
                    comNameComboBox.addItem(comName);
                }
                comNameComboBox.setSelectedItem(comName);
            }
            this.deviceSumJSpinner.setValue(communication.getDeviceSum());
            // A non-editable JComboBox ignores setSelectedItem for a value that is not in its
            // list, so a saved rate of 38400 leaves the default 19200 selected, and the same holds
            // for data and stop bits.
            this.baudrateComboBox.setSelectedItem(communication.getBaudRate() + "");
            this.dataBitComboBox.setSelectedItem(communication.getDataBits() + "");
            this.stopBitComboBox.setSelectedItem(communication.getStopBits() + "");
            // An index past the list would throw and skip every later step, so it keeps the
            // default parity.
            if (communication.getParity() < this.parityComboBox.getItemCount()) {
                this.parityComboBox.setSelectedIndex(communication.getParity());
            }
            this.tcpRadioButton.setSelected(communication.isUseTcp());
            this.ipTextField.setText(communication.getIp());
            this.portTextField.setText(communication.getPort());
            this.deviceSumJSpinner2.setValue(communication.getDeviceSum2());


            // Runs after both radio states are loaded so the enabled controls match the saved
            // mode.
            setRidioButtonSelect();
            // Only 0 checks the box; every other stored value leaves it unchecked.
            if (communication.getDefaultOpen() == 0) {
                openCheckBox.setSelected(true);
            } else {
                openCheckBox.setSelected(false);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * The serial branch is tested first, so serial wins when both buttons are selected, for
     * example from a saved state with both flags true. When neither is selected, no control's
     * enabled state changes.
     */
    private void setRidioButtonSelect() {
        if (this.comRadioButton.isSelected()) {
            this.comNameComboBox.setEnabled(true);
            this.deviceSumJSpinner.setEnabled(true);
            this.baudrateComboBox.setEnabled(true);
            this.dataBitComboBox.setEnabled(true);
            this.stopBitComboBox.setEnabled(true);
            this.parityComboBox.setEnabled(true);
            this.ipTextField.setEnabled(false);
            this.portTextField.setEnabled(false);
            this.deviceSumJSpinner2.setEnabled(false);
        } else if (this.tcpRadioButton.isSelected()) {
            this.comNameComboBox.setEnabled(false);
            this.deviceSumJSpinner.setEnabled(false);
            this.baudrateComboBox.setEnabled(false);
            this.dataBitComboBox.setEnabled(false);
            this.stopBitComboBox.setEnabled(false);
            this.parityComboBox.setEnabled(false);
            this.ipTextField.setEnabled(true);
            this.portTextField.setEnabled(true);
            this.deviceSumJSpinner2.setEnabled(true);
        }
    }

    /**
     * Thin wrapper so the form builder fills the port list from the local scan.
     */
    private String[] searchComm() {
        return searchLocalComms();
    }

    /**
     * Walks every port identifier the gnu.io library reports and keeps the names of serial ones,
     * trimmed, in the order they are reported. On an error the trace is printed and the names
     * found so far are still returned; with no ports the result is an empty array, which leaves
     * the combo empty.
     */
    public String[] searchLocalComms() {
        List<String> portList = new ArrayList<String>();

        try {
            Enumeration<CommPortIdentifier> portEn = CommPortIdentifier.getPortIdentifiers();
            while (portEn.hasMoreElements()) {
                CommPortIdentifier portId = portEn.nextElement();

                // Ports of any other type are left out of the list.
                if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                    portList.add(portId.getName().trim());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The list is turned into an array because the combo model is built from one.
        String[] ports = new String[portList.size()];
        for (int i = 0; i < portList.size(); i++) {
            ports[i] = portList.get(i);
        }

        return ports;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    private void initComponents() {
        // Every control is created before any layout is built, because the GroupLayout groups
        // below refer to them.
        northPanel = new AAPanel();
        comPanel = new IPanel();
        baudrateLabel = new AALabel();
        baudrateComboBox = new JComboBox();
        dataBitLabel = new AALabel();
        dataBitComboBox = new JComboBox();
        parityLabel = new AALabel();
        parityComboBox = new JComboBox();
        stopBitLabel = new AALabel();
        stopBitComboBox = new JComboBox();
        comNameLabel = new AALabel();
        deviceSumLabel = new AALabel();
        deviceSumLabel2 = new AALabel();
        comNameComboBox = new JComboBox();
        comRadioButton = new AARadioButton();
        tcpRadioButton = new AARadioButton();
        tcpPanel = new IPanel();
        ipLabel = new AALabel();
        ipTextField = new AATextField();
        portLabel = new AALabel();
        portTextField = new AATextField();
        southPanel = new AAPanel();
        closeButton = new AAButton();
        applyButton = new AAButton();
        openCheckBox = new AACheckBox();
        openLabel = new AALabel();
        openLabel.setText("message.defaultOpen");

        // Closing the window from its frame disposes it without saving anything, unlike the Close
        // button, which saves first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        comPanel.setTitleBorder("message.searialport");

        comNameLabel.setText("message.serial[:]");

        // The scan runs only while the dialog is being built; ports that appear later show up only
        // in a newly opened dialog.
        comNameComboBox.setModel(new DefaultComboBoxModel(searchComm()));
        deviceSumLabel.setText("message.deviceAddress[:]");
        // 初始化JSpinner的view UI控件
        deviceSumJSpinner = ComponentFactory.createNumberSpinner(0, 255, 1, 1);
        // 初始化匹配label控件
        deviceSumLabel2.setText("message.deviceAddress[:]");
        // 初始化JSpinner的view UI控件
        deviceSumJSpinner2 = ComponentFactory.createNumberSpinner(0, 255, 1, 1);
        baudrateLabel.setText("message.baudrate[:]");

        // The first entry, 19200, is what stays selected when no saved rate matches.
        baudrateComboBox.setModel(new DefaultComboBoxModel(new String[]{"19200", "9600", "4800", "2400", "1200"}));

        dataBitLabel.setText("message.databit[:]");

        dataBitComboBox.setModel(new DefaultComboBoxModel(new String[]{"8", "7"}));

        parityLabel.setText("message.parity[:]");

        // Changing this order changes what every stored parity index means.
        parityComboBox.setModel(new DefaultComboBoxModel(new String[]{"NONE", "ODD", "EVEN"}));

        stopBitLabel.setText("message.stopbit[:]");

        stopBitComboBox.setModel(new DefaultComboBoxModel(new String[]{"1", "2"}));

        // Labels share a right-aligned column and controls a left-aligned one; each label sits on
        // its control's baseline row.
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
                                        .addComponent(stopBitComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(parityComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(dataBitComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(deviceSumJSpinner)
                                        .addComponent(comNameComboBox, 0, 119, Short.MAX_VALUE)
                                        .addComponent(baudrateComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap(114, Short.MAX_VALUE))
        );
        comPanelLayout.setVerticalGroup(
                comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(comPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(comNameLabel)
                                        .addComponent(comNameComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(deviceSumLabel)
                                        .addComponent(deviceSumJSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(baudrateLabel)
                                        .addComponent(baudrateComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(dataBitLabel)
                                        .addComponent(dataBitComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(parityLabel)
                                        .addComponent(parityComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(comPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(stopBitLabel)
                                        .addComponent(stopBitComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(19, Short.MAX_VALUE))
        );

        comRadioButton.setText("message.searialport");
        // Setting both states here keeps a click on the already selected button from clearing it,
        // then the enabled controls are refreshed for the new mode.
        comRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tcpRadioButton.setSelected(false);
                comRadioButton.setSelected(true);
                setRidioButtonSelect();
            }
        });
        tcpRadioButton.setText("message.lan");

        // Mirror of the serial listener: selects network mode, clears the serial button and
        // refreshes which controls are enabled.
        tcpRadioButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tcpRadioButton.setSelected(true);
                comRadioButton.setSelected(false);
                setRidioButtonSelect();
            }
        });


        tcpPanel.setTitleBorder("message.lan");

        ipLabel.setText("IP:");

        portLabel.setText("message.proxyport[:]");

        // Same two-column pattern as the serial panel, with a wider leading gap so its columns
        // line up roughly under the serial ones.
        javax.swing.GroupLayout tcpPanelLayout = new javax.swing.GroupLayout(tcpPanel);
        tcpPanel.setLayout(tcpPanelLayout);
        tcpPanelLayout.setHorizontalGroup(
                tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(tcpPanelLayout.createSequentialGroup()
                                .addGap(125, 125, 125)
                                .addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addComponent(ipLabel)
                                        .addComponent(portLabel)
                                        .addComponent(deviceSumLabel2))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(portTextField)
                                        .addComponent(ipTextField, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                                        .addComponent(deviceSumJSpinner2))

                                .addContainerGap(111, Short.MAX_VALUE))
        );
        tcpPanelLayout.setVerticalGroup(
                tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(tcpPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(ipTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(ipLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(portTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(portLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                //添加分散设备数区域的布局内容
                                .addGroup(tcpPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(deviceSumJSpinner2)
                                        .addComponent(deviceSumLabel2))
                                .addContainerGap(21, Short.MAX_VALUE))
        );

        // Stacks the serial radio button and panel above the network radio button and panel, all
        // stretched to the same width.
        javax.swing.GroupLayout northPanelLayout = new javax.swing.GroupLayout(northPanel);
        northPanel.setLayout(northPanelLayout);
        northPanelLayout.setHorizontalGroup(
                northPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(northPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(northPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(tcpRadioButton)
                                        .addComponent(comRadioButton)
                                        .addComponent(comPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(tcpPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        northPanelLayout.setVerticalGroup(
                northPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(northPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(comRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(comPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(3, 3, 3)
                                .addComponent(tcpRadioButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(tcpPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getCenterPanel().add(northPanel, java.awt.BorderLayout.CENTER);

        applyButton.setText("message.apply");
        // Without a login the button only opens a modal LoginJDialog owned by the main frame; the
        // settings are not applied, so Apply must be pressed again after logging in.
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!MainConsole.isLogin) {
                    new LoginJDialog(mainFrame, true);
                } else {
                    applyAction();
                }
            }
        });


        closeButton.setText("message.close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the default-open flag is taken from the form. Other edits not yet applied
                // are dropped, while any values stored by an earlier Apply are saved again with
                // it.
                if (openCheckBox.isSelected()) {
                    GlobalVariables.communication.setDefaultOpen(0);
                } else {
                    GlobalVariables.communication.setDefaultOpen(1);
                }
                // Same two save calls, in the same order, as in applyAction. If either throws, the
                // trace is printed and the dialog stays open.
                try {
                    //保存配置
                    ConfigureTools.updateProperties(GlobalVariables.communication);
                    ConfigureTools.wrapProperties(GlobalVariables.communication);
                    dispose();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        javax.swing.GroupLayout southPanelLayout = new javax.swing.GroupLayout(southPanel);
        southPanel.setLayout(southPanelLayout);
        // The wide leading gap pushes the checkbox, its label and the two buttons to the right
        // edge.
        southPanelLayout.setHorizontalGroup(
                southPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, southPanelLayout.createSequentialGroup()
                                .addContainerGap(402, Short.MAX_VALUE)
                                .addComponent(openCheckBox)
                                .addComponent(openLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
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
                                        .addComponent(openCheckBox)
                                        .addComponent(openLabel)
                                        .addComponent(closeButton)
                                        .addComponent(applyButton))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Loading values must follow all layout work, and pack comes last so the dialog is sized
        // to the filled controls.
        getCenterPanel().add(southPanel, java.awt.BorderLayout.SOUTH);

        initValues();
        pack();
    }

    /**
     * Checks run only in network mode, in this order: IP first, then the two refused ports, then
     * numeric form. For example, port "38698" gets the port-in-use error even though it is
     * numeric, and "abc" gets the invalid-input error. Serial settings are never checked because
     * they come from fixed lists and spinners.
     */
    private void applyAction() {
        //通信前先做合法性检查
        if (this.tcpRadioButton.isSelected()) {
            if (!MyUtil.checkIP(this.ipTextField.getText())) {
                DisplayMessage.showErrorDialog("message.unlocalAddr");
                return;
            }
            // This is an exact text comparison against these two strings.
            if (this.portTextField.getText().equals("38698") || this.portTextField.getText().equals("38696")) {
                DisplayMessage.showErrorDialog("message.portisUsed");
                return;
            }
            if (!MyUtil.checkNumeric(this.portTextField.getText())) {
                DisplayMessage.showErrorDialog("message.invalidinput");
                return;
            }


        }

        // Stays empty when nothing is selected, for example when the scan found no ports.
        String comName = "";
        if (this.comNameComboBox.getSelectedItem() != null) {
            comName = this.comNameComboBox.getSelectedItem().toString();

        }
        // Spinner values go through their text form and MyUtil.parseInt, like the combo values
        // below.
        int deviceNum = MyUtil.parseInt(this.deviceSumJSpinner.getValue().toString());
        int deviceNum2 = MyUtil.parseInt(this.deviceSumJSpinner2.getValue().toString());
        int baudRate = MyUtil.parseInt(this.baudrateComboBox.getSelectedItem().toString());
        int dataBits = MyUtil.parseInt(this.dataBitComboBox.getSelectedItem().toString());
        int stopBits = MyUtil.parseInt(this.stopBitComboBox.getSelectedItem().toString());
        // The parity index is stored, not its text; see the order of the parity list.
        int parity = this.parityComboBox.getSelectedIndex();

        // Both mode flags are written straight from the radio states, so the stored pair always
        // matches what the dialog shows.
        GlobalVariables.communication.setUseCom(this.comRadioButton.isSelected());
        GlobalVariables.communication.setComName(comName);
        GlobalVariables.communication.setDeviceSum(deviceNum);
        GlobalVariables.communication.setDeviceSum2(deviceNum2);
        GlobalVariables.communication.setBaudRate(baudRate);
        GlobalVariables.communication.setDataBits(dataBits);
        GlobalVariables.communication.setStopBits(stopBits);
        GlobalVariables.communication.setParity(parity);
        GlobalVariables.communication.setUseTcp(this.tcpRadioButton.isSelected());
        if (openCheckBox.isSelected()) {
            GlobalVariables.communication.setDefaultOpen(0);
        } else {
            GlobalVariables.communication.setDefaultOpen(1);
        }
        // In serial mode the network fields were not checked above, so an invalid IP is stored as
        // an empty string instead of blocking Apply. In network mode it already passed the check
        // and is stored as typed.
        if (MyUtil.checkIP(this.ipTextField.getText())) {
            GlobalVariables.communication.setIp(this.ipTextField.getText());
        } else {
            GlobalVariables.communication.setIp("");
        }
        // Repeats the three port checks in one condition, so a port that would fail them is stored
        // as empty, which can only happen in serial mode.
        if (this.portTextField.getText().equals("38698") || this.portTextField.getText().equals("38696") || !MyUtil.checkNumeric(this.portTextField.getText())) {
            GlobalVariables.communication.setPort("");
        } else {
            GlobalVariables.communication.setPort(this.portTextField.getText());
        }

        // The shared object is already updated in memory at this point. If saving throws, no
        // processor is closed and the new values stay in memory without being saved.
        try {
            ConfigureTools.updateProperties(GlobalVariables.communication);
            ConfigureTools.wrapProperties(GlobalVariables.communication);

            // Every registered processor is closed after the new settings are saved. If one close
            // throws, the rest are skipped, the error dialog shows and the dialog stays open.
            Collection<AbstractProcessor> processers = GlobalProcessors.getProcessers();
            for (AbstractProcessor processer : processers) {
                processer.close();
            }
            // Reached only when saving and every processor close finished without an exception.
            dispose();
        } catch (Exception ex) {
            // On failure the trace is printed, an error dialog is shown and this dialog stays open
            // so the user can retry.
            ex.printStackTrace();
            DisplayMessage.showErrorDialog("message.setFalse");
        }
    }
}
