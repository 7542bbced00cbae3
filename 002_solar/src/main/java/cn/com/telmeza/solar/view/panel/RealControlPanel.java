/*
 * Builds the real-time control tab: a bordered panel with three label-and-button rows for factory
 * restore, energy reset and an emergency on/off switch chosen with two radio buttons. Each apply
 * button first checks MainConsole.isLogin and builds a modal LoginJDialog instead of acting when
 * it is false. The emergency and reset actions send a command string to the current processor from
 * GlobalProcessors and report its boolean result in an info or error dialog. initEnable fetches
 * that processor and shows the restore row only when the protocol ID is "00".
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.view.LoginJDialog;
import cn.com.telmeza.solar.view.RestoreJDialog;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AARadioButton;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class RealControlPanel extends JPanel {

    private static final long serialVersionUID = -459821977375115777L;
    private AAButton restoreButton;
    private AAButton resetButton;
    private AAButton emergencyButton;
    private AARadioButton emergencyOn;

    private AARadioButton emergencyOff;
    private AALabel emergencyLabel;

    private AALabel restoreLabel;
    private AALabel resetLabel;
    private JPanel controlPanel;

    /**
     * Cached current processor. initEnable sets it, and the action methods fill it only while it
     * is still null, so they keep reusing the same processor until initEnable runs again.
     */
    private AbstractProcessor processor = null;

    /** Creates new form RealControlPanel */
    public RealControlPanel() {
        initComponents();
    }

    private void initComponents() {

        controlPanel = new JPanel();
        emergencyLabel = new AALabel();
        restoreLabel = new AALabel();
        restoreButton = new AAButton();
        emergencyButton = new AAButton();
        resetLabel = new AALabel();
        resetButton = new AAButton();
        emergencyOn = new AARadioButton();
        emergencyOff = new AARadioButton();
        this.setLayout(new BorderLayout());

        controlPanel.setBorder(BorderFactory.createEtchedBorder());

        // The restore row starts hidden; initEnable just below shows it when it applies, and
        // leaves it hidden when no processor is current yet.
        restoreLabel.setVisible(false);
        restoreButton.setVisible(false);

        initEnable();

        emergencyLabel.setText("Emergency on/off:");

        emergencyOn.setText("On");
        // On starts selected, so pressing apply without touching the radio buttons sends the "on"
        // command.
        emergencyOn.setSelected(true);

        emergencyOff.setText("Off");


        // No ButtonGroup is used here, so these two listeners keep the radio buttons mutually
        // exclusive by hand. Without them both could stay selected, and emergencyAction would then
        // always take the On branch.
        emergencyOn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                emergencyOn.setSelected(true);
                emergencyOff.setSelected(false);
            }
        });
        emergencyOff.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                emergencyOn.setSelected(false);
                emergencyOff.setSelected(true);
            }
        });

        emergencyButton.setText("message.apply");
        emergencyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // When not logged in, a LoginJDialog with the modal flag is built and the method
                // returns, so no command is sent on this click; the user has to press apply again
                // after logging in.
                if (!MainConsole.isLogin) {
                    new LoginJDialog(new Frame(), true);
                    return;
                }
                emergencyAction(e);
            }
        });

        restoreLabel.setText("message.factoryReset[:]");

        restoreButton.setText("message.apply");
        restoreButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Same login gate as the emergency button, placed before the restore dialog is
                // built.
                if (!MainConsole.isLogin) {
                    new LoginJDialog(new Frame(), true);
                    return;
                }
                restoreSetAction(e);
            }
        });

        resetLabel.setText("message.restoreEnergy[:]");

        resetButton.setText("message.apply");
        resetButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Same login gate, placed before the energy reset command.
                if (!MainConsole.isLogin) {
                    new LoginJDialog(new Frame(), true);
                    return;
                }
                resetEnergyAction(e);
            }
        });

        // Columns: right-aligned labels, then the first control of each row, then the Off radio
        // button, then the emergency apply button. Rows are baseline-aligned, and the trailing
        // container gaps take up any extra space, so the controls are not stretched.
        GroupLayout controlPanelLayout = new GroupLayout(controlPanel);
        controlPanel.setLayout(controlPanelLayout);
        controlPanelLayout.setHorizontalGroup(
                controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlPanelLayout.createSequentialGroup()
                .addGap(93, 93, 93)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(restoreLabel)
                .addComponent(resetLabel)
                .addComponent(emergencyLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(restoreButton)
                .addComponent(resetButton)
                .addComponent(emergencyOn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(emergencyOff))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(emergencyButton))
                .addContainerGap(175, Short.MAX_VALUE))
                );
        controlPanelLayout.setVerticalGroup(
                controlPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(controlPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(restoreLabel)
                .addComponent(restoreButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(resetLabel)
                .addComponent(resetButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(controlPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(emergencyLabel)
                .addComponent(emergencyOn)
                .addComponent(emergencyOff)
                .addComponent(emergencyButton))
                .addContainerGap(133, Short.MAX_VALUE))
                );

        this.add(controlPanel, BorderLayout.CENTER);
    }

    public void setDefaultValues() {
    }

    /**
     * Refreshes the cached processor and toggles the restore row. The row is shown for protocol ID
     * "00" (case-insensitive) and hidden for any other ID. With no current processor, visibility
     * is left unchanged.
     */
    public void initEnable() {
        processor = GlobalProcessors.getCurrentProcessor();
        if (processor != null) {
            if (processor.getProtocol().getProtocolID().equalsIgnoreCase("00")) {
                restoreLabel.setVisible(true);
                restoreButton.setVisible(true);
            } else {
                restoreLabel.setVisible(false);
                restoreButton.setVisible(false);
            }
        }
    }

    /**
     * Only builds a RestoreJDialog with a null owner and the modal flag; the restore work itself
     * happens in that dialog.
     */
    private void restoreSetAction(ActionEvent e) {
        new RestoreJDialog(null, true);
    }

    /**
     * The command is a fixed prefix, then the processor address, then a suffix chosen by the
     * selected radio button, sent through setControlCmd. If neither button is selected, result
     * stays false and the error dialog is shown.
     */
    private void emergencyAction(ActionEvent e) {
        boolean result = false;
        // The processor is fetched only when none is cached, so one captured earlier is reused as
        // it is.
        if (processor == null) {
            processor = GlobalProcessors.getCurrentProcessor();
        }
        if (processor != null) {
            if (emergencyOn.isSelected()) {
                result = processor.setControlCmd("55AA" + processor.getAddress() + "02090000", 20, null);
            } else if (emergencyOff.isSelected()) {
                result = processor.setControlCmd("55AA" + processor.getAddress() + "020A0000", 20, null);
            }
            if (result) {
                DisplayMessage.showInfoDialog("message.setTrue");
            } else {
                DisplayMessage.showErrorDialog("message.setFalse");
            }
        } else {
            // Having no processor at all gives the same failure message as a rejected command.
            DisplayMessage.showErrorDialog("message.setFalse");
        }
    }

    /**
     * Same flow as emergencyAction but with a single fixed suffix: the prefix, the address and the
     * reset code are sent, and the boolean result picks the info or error dialog.
     */
    private void resetEnergyAction(ActionEvent e) {
        boolean result = false;
        if (processor == null) {
            processor = GlobalProcessors.getCurrentProcessor();
        }
        if (processor != null) {
            result = processor.setControlCmd("55AA" + processor.getAddress() + "010D0000", 20, null);
            if (result) {
                DisplayMessage.showInfoDialog("message.setTrue");
            } else {
                DisplayMessage.showErrorDialog("message.setFalse");
            }
        } else {
            DisplayMessage.showErrorDialog("message.setFalse");
        }
    }
}
