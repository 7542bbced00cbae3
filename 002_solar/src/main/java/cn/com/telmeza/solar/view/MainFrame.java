/*
 * The program's main window, created and shown once through getNewInstance. It puts a menu bar
 * built from the current protocol's menu list and the two user labels in the user panel, the
 * device tree and a StatusPanel in a split centre panel, and the version in the bottom panel. Menu
 * items pass their numeric id to menuAction, which opens a modal dialog, selects a tab, switches
 * the language or exits. refreshWorkInfo compares the current processor with currProcesser to
 * detect a change of device, and rebuilds the menu bar only when the new device's protocol ID
 * differs.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.configure.CustomerConfig;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.AutoMenuItem;
import cn.com.telmeza.solar.data.bean.AutoMenuOne;
import cn.com.telmeza.solar.data.bean.AutoMenuTwo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.socket.UdpClient;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AAJMenu;
import cn.com.telmeza.solar.view.component.AAJMenuItem;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAScrollPanel;
import cn.com.telmeza.solar.view.component.AASplitPanel;
import cn.com.telmeza.solar.view.component.DisplayMessage;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.UIConstants;
import cn.com.telmeza.solar.view.component.VPTree;
import cn.com.telmeza.solar.view.panel.StatusPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Main window of the 002 edition, reached through getNewInstance: the menu bar of the current
 * device's protocol, the device tree and the tab pane (overview, parameters, real-time control).
 */
public class MainFrame extends AAFrame {
    private static final long serialVersionUID = 4301839460561725027L;
    /**
     * Set only by getNewInstance after the constructor returns; the listeners use this field.
     */
    private static MainFrame  mainFrame        = null;

    /**
     * Menu languages in the order of the items 401 to 411.
     */
    private static final String[] LANGUAGES    = { "en_US", "fr_FR", "de_DE", "it_IT", "pl_PL", "pt_PT", "ru_RU", "es_ES", "uk_UA", "tr_TR", "zh_CN" };

    /**
     * Compared by identity in refreshWorkInfo; a null value makes the next refresh treat the
     * current processor as a newly chosen one.
     */
    private AbstractProcessor currProcesser    = null;                  // 当前正在监视的设备
    /**
     * Starts as a ChargeProtocol, so the first menu bar is built from its menu list; it is
     * replaced only when a device with another protocol ID becomes current.
     */
    private IProtocol         oldProtocol      = new ChargeProtocol();  // 菜单所属协议

    /**
     * Static and public, and assigned afresh by initComponents, so code outside the frame can
     * change the user state shown in the top right.
     */
    public static AALabel     userLabelV       = null;
    public static AALabel     userLabelB       = null;

    private JMenuBar          menuBar;
    private AASplitPanel      splitPanel;                               // 分割面板
    /**
     * Static but created anew in each initComponents; double clicks on it pick the current device.
     */
    private static VPTree     deviceTree;                               // jtree树控件
    private AAScrollPanel     leftScrollPane;                           // 左端滚动面板
    private StatusPanel       statusPanel;

    private JLabel            copyRightLabel;

    /**
     * Monitor for getNewInstance, so concurrent first calls cannot both construct the frame.
     */
    private static Integer    lock             = 1;
    private static CustomerConfig customerConfig = null;

    public MainFrame() {
        // Must come before initComponents, which reads the version from customerConfig for the
        // bottom label.
        customerConfig = GlobalVariables.customerConfig;
        initComponents();
        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 1280;
        int height = 920;
        // The 1280 x 920 size is capped at the screen size and then shrunk by 20 x 45; on a 1366 x
        // 768 screen the width stays 1280 and the height becomes 768, giving 1260 x 723.
        if (ds.getWidth() < width) {
            width = (int)ds.getWidth();
        }
        if (ds.getHeight() < height) {
            height = (int)ds.getHeight();
        }
        this.setSize(width - 20, height - 45);
        setBackgroundImg(UIConstants.BACKGROUND);
        this.setSelfIconImage(Constants.CONNECTEDIMG);
        this.setSelfTitle(customerConfig.getCustomerName());
        this.setLocationRelativeTo(null);
    }

    /**
     * Creates and shows the frame on the first call only; later calls return the same frame.
     */
    public static MainFrame getNewInstance() {
        synchronized (lock) {
            if (mainFrame == null) {
                // The static field is still null while the constructor runs and is set before the
                // frame is shown, so the listeners that pass mainFrame as a dialog owner see it
                // set.
                mainFrame = new MainFrame();
                mainFrame.setVisible(true);
            }
            return mainFrame;
        }
    }

    private void initComponents() {
        // Every component is created before initMenuBar and setUserLayout, which add menuBar and
        // the labels to the layout.
        menuBar = new JMenuBar();
        copyRightLabel = new JLabel();
        userLabelV = new AALabel();
        userLabelB = new AALabel();
        splitPanel = new AASplitPanel();
        leftScrollPane = new AAScrollPanel();
        statusPanel = new StatusPanel();
        deviceTree = new VPTree();

        initMenuBar();

        userLabelV.setForeground(Color.white);
        userLabelB.setForeground(Color.white);
        userLabelV.setFont(new Font(null, Font.BOLD, 15));
        userLabelB.setFont(new Font(null, Font.BOLD, 15));
        // 登录；退出
        userLabelV.setText("message.observer");
        userLabelB.setText("message.login");
        userLabelB.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a dialog result of 1 (OK) logs out; LoginJDialog sets both labels on login.
                if (MainConsole.isLogin) {
                    int re = DisplayMessage.showConfirmDialog("Confirm?", "Confirm");
                    if (re == 1) {
                        MainConsole.isLogin = false;
                        userLabelV.setText("message.observer");
                        userLabelB.setText("message.login");
                    }
                } else {
                    // The login dialog is modal with this frame as owner.
                    new LoginJDialog(mainFrame, true);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                userLabelB.setForeground(Color.red);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                userLabelB.setForeground(Color.white);
            }
        });
        setUserLayout();
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exitSystem();
            }
        });

        // 左侧树列表事件: a double click on a device makes it the current one.
        deviceTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    try {
                        DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode)deviceTree.getLastSelectedPathComponent();
                        if (!selectionNode.isRoot()) {
                            // The node's text serves as the device key; DeviceLinkTest builds the
                            // same key as name[address]_serial.
                            GlobalProcessors.setCurrentProcesserIfExist(selectionNode.getUserObject().toString());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        leftScrollPane.setViewportView(deviceTree);

        splitPanel.setLeftComponent(leftScrollPane);
        splitPanel.setRightComponent(statusPanel);
        // A 210 pixel wide tree, with a 5 pixel divider that can be collapsed with one click.
        splitPanel.setDividerLocation(210);
        splitPanel.setOneTouchExpandable(true);
        splitPanel.setDividerSize(5);

        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(splitPanel, BorderLayout.CENTER);

        copyRightLabel.setText(customerConfig.getVersion());
        copyRightLabel.setForeground(Color.white);
        copyRightLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        getBottomPanel().setLayout(new BorderLayout());
        getBottomPanel().add(copyRightLabel, BorderLayout.WEST);
    }

    /**
     * Builds the menu bar from the menu list of oldProtocol; each item runs menuAction with its id.
     */
    private void initMenuBar() {
        // Emptied first because a protocol change rebuilds the bar while it is already on screen;
        // without this the old menus would remain beside the new ones.
        menuBar.removeAll();
        // A single group for every radio item in every menu, so only one language stays selected.
        ButtonGroup languageGroup = new ButtonGroup();
        for (AutoMenuOne one : oldProtocol.getMenuList().getMenuList()) {
            AAJMenu menu = new AAJMenu(one.getLabel());
            menu.setMnemonic(one.getKey());
            for (AutoMenuTwo two : one.getItems()) {
                final AutoMenuItem item = two.getItem();
                JMenuItem menuItem;
                if ("radio".equals(item.getType())) {
                    menuItem = new RadioMenuItem(item.getLabel());
                    languageGroup.add(menuItem);
                    // Item ids 401 to 411 map onto LANGUAGES by subtracting 401: id 405 gives
                    // index 4, "pl_PL", and that item starts selected when it matches the
                    // configured language.
                    menuItem.setSelected(LANGUAGES[item.getData() - 401].equals(GlobalVariables.globalConfig.getLanguage()));
                } else {
                    menuItem = new AAJMenuItem(item.getLabel());
                }
                menuItem.setMnemonic(item.getKey());
                menuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Each listener captures its own final item, so a click sends that item's
                        // id.
                        menuAction(item.getData());
                    }
                });
                menu.add(menuItem);
            }
            menuBar.add(menu);
        }
        // Needed because the bar may already be laid out and visible when the menu is rebuilt.
        menuBar.revalidate();
        menuBar.repaint();
    }

    private void menuAction(int id) {
        // Ids are matched exactly; 201, 202 and 301 select StatusPanel tabs 1, 2 and 0, and the
        // dialog cases open modal dialogs owned by mainFrame.
        switch (id) {
        case 101:
            new PasswordJDialog(mainFrame, true);
            break;
        case 102:
            new CommunicateSetDialog(mainFrame, true);
            break;
        case 103:
            exitSystem();
            break;
        case 201:
            statusPanel.setSelectedIndex(1);
            break;
        case 202:
            statusPanel.setSelectedIndex(2);
            break;
        case 203:
            new IPSetDialog(mainFrame, true);
            break;
        case 301:
            statusPanel.setSelectedIndex(0);
            break;
        case 302:
            new HistoryEnergyDialog(mainFrame, true);
            break;
        case 303:
            new HistoryDataJDialog(mainFrame, true);
            break;
        case 304:
            new HistoryFaultDialog(mainFrame, true);
            break;
        case 305:
            new HistoryEventDialog(mainFrame, true);
            break;
        case 502:
            // The about box shows the customer name and the version, separated by two spaces.
            DisplayMessage.showInfoDialog(customerConfig.getCustomerName() + "  " + customerConfig.getVersion());
            break;
        default:
            // 401 to 411: the language switches every text at once and is saved.
            if (id >= 401 && id <= 411) {
                // The language is switched in memory first and then written to the config; id 411
                // gives index 10, "zh_CN".
                MainConsole.changeLanguage(LANGUAGES[id - 401]);
                updateLanguage(LANGUAGES[id - 401]);
            }
        }
    }

    /**
     * Sends "(exit:myself" over UDP to the exit port; MainConsole's exit listener then ends the
     * program. Port 38696 is kept only if reading the configured one throws.
     */
    private void exitSystem() {
        UdpClient client = null;
        String port = "38696";
        try {
            port = GlobalVariables.globalConfig.getExitPort();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // The message goes to this machine only, to whatever port was chosen above.
            client = new UdpClient("localhost", port);
            client.send("(exit:myself");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when send throws, so the socket is released in both cases.
            if (client != null) {
                client.disconnect();
            }
        }
    }

    /**
     * Writes Language under GLOBAL_CONFIG, saves the file and reloads globalConfig. A failure is
     * only printed, and the bundle stays switched for this session.
     */
    private void updateLanguage(String language) {
        try {
            // The order matters: set the key, write the file, then refresh globalConfig from the
            // saved properties.
            GlobalVariables.properties.setProperty("GLOBAL_CONFIG", "Language", language);
            GlobalVariables.properties.store();
            ConfigureTools.wrapProperties(GlobalVariables.globalConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************
     * 刷新设备列表
     **********************************/
    public void refreshDeviceTree() {
        // The tree is rebuilt from GlobalProcessors' device list every time it is called.
        deviceTree.refreshTree(GlobalProcessors.getSolarList());
    }

    /******************************************
     * 刷新当前激活监视的设备工作信息
     *******************************/
    public void refreshWorkInfo() {
        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
        // GlobalProcessors calls this with no current device as well; the panels need one, so
        // they keep what they show until setDefaultValues.
        if (processor == null) {
            return;
        }
        // Another device: the panels take it, its parameters are shown, and the menu follows
        // its protocol.
        if (processor != currProcesser) {
            currProcesser = processor;
            // Both panels are reset for the new device before any of its data is shown.
            statusPanel.parametersPanel.initEnable();
            statusPanel.realControlPanel.initEnable();
            // Raising the flag here makes the check at the end of this same call load the new
            // device's parameters.
            SystemEnv.queryParameter = true;
            // Protocols are compared by ID string rather than identity: a move from a charge
            // controller to an inverter rebuilds the menu, while a move between two charge
            // controllers keeps it.
            if (!oldProtocol.getProtocolID().equals(processor.getProtocol().getProtocolID())) {
                oldProtocol = processor.getProtocol();
                initMenuBar();
            }
        }
        // 总体综合信息
        statusPanel.overViewPanel.refreshWorkInfo(processor);
        // 实时状态
        statusPanel.overViewPanel.realPanel.refreshWork(processor);
        // 新的配置数据: the flag is cleared first, so data arriving meanwhile is shown next time.
        if (SystemEnv.queryParameter) {
            SystemEnv.queryParameter = false;
            statusPanel.parametersPanel.refreshParameters(processor);
        }
    }

    /***************************
     * 设置缺省信息
     *******************************/
    public void setDefaultValues() {
        // The next refresh takes the current device afresh.
        currProcesser = null;
        // Each panel, the real-time panel inside the overview included, is reset to its defaults.
        statusPanel.overViewPanel.setDefaultValues();
        statusPanel.overViewPanel.realPanel.setDefaultValues();
        statusPanel.parametersPanel.setDefaultValues();
        statusPanel.realControlPanel.setDefaultValues();
    }

    private void setUserLayout() {
        // The layout is built on the inherited user panel, which holds the menu bar and both user
        // labels.
        GroupLayout userPanelLayout = new GroupLayout(getUserPanel());
        getUserPanel().setLayout(userPanelLayout);
        // The menu bar goes on the left and the user labels on the right, all centred vertically.
        userPanelLayout.setHorizontalGroup(userPanelLayout.createSequentialGroup().addContainerGap().addComponent(menuBar, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 100, Short.MAX_VALUE).addComponent(userLabelV).addGap(20).addComponent(userLabelB).addGap(30));
        userPanelLayout.setVerticalGroup(userPanelLayout.createSequentialGroup().addGroup(userPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(menuBar).addComponent(userLabelV).addComponent(userLabelB)).addContainerGap(5, Short.MAX_VALUE));
    }

    /**
     * A language item: a radio menu item whose "message.x[(X)]" label follows the language, as
     * AAJMenuItem's does.
     */
    private static class RadioMenuItem extends JRadioButtonMenuItem implements I18NListener {
        private static final long serialVersionUID = -2718432079604950373L;
        private final String key;

        RadioMenuItem(String key) {
            this.key = key;
            // Registered with compList and given its text at once, so the item is labelled before
            // any language change.
            compList.add(this);
            setFont(UIConstants.bold_font12);
            changeLang();
        }

        @Override
        public void changeStyle() {
        }

        @Override
        public void changeLang() {
            int i = key.lastIndexOf("[");
            // A key of the form "message.x[(X)]" has the part before "[" translated and the part
            // inside the brackets added as is: "message.lang[(EN)]" shows the translation of
            // "message.lang" followed by "(EN)". A key without "[" is translated whole.
            setText(i == -1 ? bd.getString(key) : bd.getString(key.substring(0, i)) + key.substring(i + 1, key.lastIndexOf("]")));
        }
    }
}
