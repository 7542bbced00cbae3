/*
 * Builds the one main window of the monitoring client. It has a toolbar row of dialog buttons and
 * status labels, a split view with a device tree on the left and a status panel on the right, and
 * a footer with the version text and a drag handle that resizes the window. getNewInstance creates
 * and shows the instance; its constructor runs initComponents, which creates each widget, wires
 * the listeners and lays out the user and bottom panels. A double click on a tree node chooses the
 * current processor through GlobalProcessors, and refreshDeviceTree and refreshWorkInfo copy
 * device lists and work data from GlobalProcessors into the tree, labels and panels.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.ConfigureTools;
import cn.com.telmeza.solar.configure.CustomerConfig;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.socket.UdpClient;
import cn.com.telmeza.solar.view.component.AAButtonTip;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AAJMenuItem;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAScrollPanel;
import cn.com.telmeza.solar.view.component.AASplitPanel;
import cn.com.telmeza.solar.view.component.DisplayMessage;
import cn.com.telmeza.solar.view.component.I18NBundle;
import cn.com.telmeza.solar.view.component.SkinDialog;
import cn.com.telmeza.solar.view.component.UIConstants;
import cn.com.telmeza.solar.view.component.VPTree;
import cn.com.telmeza.solar.view.panel.StatusPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.LayoutStyle;
import javax.swing.tree.DefaultMutableTreeNode;

public class MainFrame extends AAFrame {
    private static final long serialVersionUID = -3494660164922508506L;
    /**
     * The single instance, assigned by getNewInstance only after the constructor has returned.
     * Most listeners below read this field rather than this, so they depend on that assignment
     * having happened.
     */
    private static MainFrame  mainFrame        = null;

    /********************
     * 屏幕控件
     **********************/
    private AbstractProcessor currProcesser    = null;                  // 当前正在监视的设备
    /**
     * Protocol last seen by refreshWorkInfo. It is replaced when the current processor's protocol
     * ID differs, and setDefaultValues resets it to a fresh ChargeProtocol.
     */
    private IProtocol         oldProtocol      = new ChargeProtocol();

    private AAButtonTip       connectionButton;
    private AAButtonTip       parameterButton;
    private AAButtonTip       realTimeButton;
    private AAButtonTip       dataButton;
    private AAButtonTip       eventButton;
    private AAButtonTip       pwdButton;

    /**
     * Public and static, so code outside this class can change the user label and the login/logout
     * link without holding the frame; both are created again in initComponents.
     */
    public static AALabel     userLabelV       = null;
    public static AALabel     userLabelB       = null;
    private AALabel           monitoredLabelC  = null;
    /**
     * Shows the monitored device as name[address]_serial, or --- when no processor is current.
     */
    private JLabel            monitoredLabelV  = null;
    private AALabel           workModeLabelC   = null;
    /**
     * Shows the current processor's work mode, or --- after setDefaultValues.
     */
    private AALabel           workModeLabelV   = null;

    private AASplitPanel      splitPanel;                               // 分割面板
    /**
     * Static, but a new VPTree is assigned to it on each run of initComponents.
     */
    private static VPTree     deviceTree;                               // jtree树控件
    private AAScrollPanel     leftScrollPane;                           // 左端滚动面板
    private StatusPanel       statusPanel;

    private JLabel            copyRightLabel;
    private JLabel            arrowLabel;

    private JPopupMenu        popupMenu;
    private AAJMenuItem       englishItem;
    private AAJMenuItem       chineseItem;
    private AAJMenuItem dataFixItem;        // 数据纠正程序

    /**
     * Used only as the monitor object that getNewInstance synchronizes on.
     */
    private static Integer    lock             = 1;
    /**
     * Copied from GlobalVariables before initComponents runs, because initComponents reads the
     * version text from it; the constructor also takes the window title from it.
     */
    private static CustomerConfig customerConfig = null;

    public MainFrame() {
        customerConfig = GlobalVariables.customerConfig;
        initComponents();
        // The size is capped at 1280x920 and the screen size, then shrunk by 20x45. On a 1366x768
        // screen the width stays 1280 and the height becomes 768, giving setSize(1260, 723).
        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 1280;
        int height = 920;
        if (ds.getWidth() < width) {
            width = (int)ds.getWidth();
        }
        if (ds.getHeight() < height) {
            height = (int)ds.getHeight();
        }
        this.setSize(width - 20, height - 45);
        setBackgroundImg(UIConstants.BACKGROUND);
        // A second closing listener is added in initComponents. Both run on a close, so the frame
        // is hidden here and the exit datagram is sent there.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                mainFrame.setVisible(false);

            }

        });
        this.getStyleIcon().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                // The dialog opens beside the click, flipped so it stays on screen. With a
                // 300-pixel-wide dialog, a click at x=200 gives x=205 (right of the cursor), and a
                // click at x=900 gives x=595 (ending 5 pixels left of it). Height is handled the
                // same way.
                SkinDialog dialog = new SkinDialog(mainFrame, true);
                int x = 0;
                int y = 0;
                int screenX = e.getXOnScreen();
                int screenY = e.getYOnScreen();

                if (screenX < dialog.getWidth()) {
                    x = screenX + 5;
                } else {
                    x = screenX - dialog.getWidth() - 5;
                }

                if (screenY < dialog.getHeight()) {
                    y = screenY + 5;
                } else {
                    y = screenY - dialog.getHeight() - 5;
                }
                dialog.setBounds(x, y, dialog.getWidth(), dialog.getHeight());
                dialog.setVisible(true);
            }
        });

        this.getSetIcon().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The settings icon opens the language and data-fix menu at the click point.
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        });

        this.setSelfIconImage(Constants.CONNECTEDIMG);
        this.setSelfTitle(customerConfig.getCustomerName());

        // The user cannot resize the window through its frame. The footer arrow still resizes it,
        // because setBounds is not blocked by setResizable(false).
        this.setResizable(false);
        this.setLocationRelativeTo(null);
    }

    /**
     * Creates and shows the frame on the first call and returns that same object afterwards. The
     * lock makes concurrent first calls build only one frame.
     */
    public static MainFrame getNewInstance() {
        synchronized (lock) {
            if (mainFrame == null) {
                mainFrame = new MainFrame();
                mainFrame.setVisible(true);
            }
            return mainFrame;
        }
    }

    /**
     * Must run after the three menu items exist; initComponents calls it right after creating
     * them.
     */
    private void menuItemAction() {
        englishItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The bundle is switched first, so the UI language changes even when persisting
                // the choice in updateLanguage fails.
                I18NBundle.changeUS();
                updateLanguage("en_US");
            }
        });
        chineseItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                I18NBundle.changeCN();
                updateLanguage("zh_CN");
            }
        });
        dataFixItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the developer login only when no admin is logged in; otherwise the click
                // does nothing.
                if (!MainConsole.isAdminLogin) {
                    // 弹出登录框
                    new DevLoginJDialog(mainFrame, true);
                }
            }
        });
    }

    private void initComponents() {
        // 系统变量初始化
        popupMenu = new JPopupMenu();
        englishItem = new AAJMenuItem("message.English");
        chineseItem = new AAJMenuItem("message.Chinese");
        dataFixItem = new AAJMenuItem("message.factApp");
        popupMenu.add(englishItem);
        popupMenu.add(chineseItem);
        popupMenu.add(dataFixItem);
        // Called here, after the items are created and before the other widgets are built, because
        // the listeners attach to these items.
        menuItemAction();
        copyRightLabel = new JLabel();
        arrowLabel = new JLabel();
        userLabelV = new AALabel();
        userLabelB = new AALabel();
        parameterButton = new AAButtonTip();
        connectionButton = new AAButtonTip();
        dataButton = new AAButtonTip();
        eventButton = new AAButtonTip();
        realTimeButton = new AAButtonTip();
        pwdButton = new AAButtonTip();
        monitoredLabelC = new AALabel();
        monitoredLabelV = new JLabel();
        workModeLabelC = new AALabel();
        workModeLabelV = new AALabel();
        splitPanel = new AASplitPanel();
        leftScrollPane = new AAScrollPanel();
        statusPanel = new StatusPanel();

        deviceTree = new VPTree();

        monitoredLabelC.setForeground(Color.white);
        monitoredLabelV.setForeground(Color.white);
        workModeLabelC.setForeground(Color.white);
        workModeLabelV.setForeground(Color.white);
        userLabelV.setForeground(Color.white);
        userLabelB.setForeground(Color.white);

        // A null family name gives the default font, bold at 15 points.
        userLabelV.setFont(new Font(null, Font.BOLD, 15));
        userLabelB.setFont(new Font(null, Font.BOLD, 15));

        monitoredLabelC.setText("message.currentMonitor[:]");
        monitoredLabelV.setText("---");
        workModeLabelC.setText("message.workMode[:]");
        workModeLabelV.setText("---");
        // 登录；退出
        userLabelV.setText("message.observer");

        userLabelB.setText("message.login");
        // The link toggles the session. When logged in, it asks to log out; when logged out, it
        // opens the login dialog.
        userLabelB.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (MainConsole.isLogin) {
                    // 请求会话关闭
                    if (DisplayMessage.showConfirmDialog("Confirm?", "Confirm") == 1) {
                        MainConsole.isLogin = false;
                        userLabelV.setText("message.observer");
                        userLabelB.setText("message.login");
                    }
                } else {
                    // 弹出输入框
                    new LoginJDialog(mainFrame, true);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Red on hover and white on exit make the label behave like a link.
                userLabelB.setForeground(Color.red);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                userLabelB.setForeground(Color.white);
            }

        });
        // 对齐
        setUserLayout();
        // Closing sends the exit message; the window is not disposed here.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                exitSystem();
            }

        });

        // 顶部工具条动作
        connectionButton.setIcon(new ImageIcon(Constants.CONNECTEIMG));
        connectionButton.setToolTipText("message.communicationset");
        // Each toolbar button builds a new dialog on every click, passing the frame and true. No
        // dialog object is kept between clicks.
        connectionButton.addActionListener(new ActionListener() {

           
            @Override
            public void actionPerformed(ActionEvent e) {
                new CommunicateSetDialog(mainFrame, true);
            }
        });
        parameterButton.setIcon(new ImageIcon(Constants.PARAMETERIMG));
        parameterButton.setToolTipText("message.parametersSetting");
        parameterButton.addActionListener(new ActionListener() {
         
            @Override
            public void actionPerformed(ActionEvent e) {
                new ParameterSetDialog(mainFrame, true);
            }
        });
        realTimeButton.setIcon(new ImageIcon(Constants.REALTIMEIMG));
        realTimeButton.setToolTipText("message.realTimeCtrl");
        realTimeButton.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                new RealControlDialog(mainFrame, true);
            }
        });
        dataButton.setIcon(new ImageIcon(Constants.DATAIMG));
        dataButton.setToolTipText("message.queryData");
        dataButton.addActionListener(new ActionListener() {
          
            @Override
            public void actionPerformed(ActionEvent e) {
                new HistoryDataJDialog(mainFrame, true);
            }
        });
        eventButton.setIcon(new ImageIcon(Constants.EVENTIMG));
        eventButton.setToolTipText("message.queryEvent");
        eventButton.addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                new HistoryEventDialog(mainFrame, true);
            }
        });
        pwdButton.setIcon(new ImageIcon(Constants.LOGINIMG));
        pwdButton.setToolTipText("message.passwordSet");
        pwdButton.addActionListener(new ActionListener() {
           
            @Override
            public void actionPerformed(ActionEvent e) {
                new PasswordJDialog(mainFrame, true);
            }
        });

        // 左侧树列表事件
        deviceTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // 获取选择
                if (e.getClickCount() == 2) {
                    try {
                        // With no selection this call returns null, and the exception that follows
                        // is caught below and printed.
                        DefaultMutableTreeNode selectionNode = (DefaultMutableTreeNode)deviceTree.getLastSelectedPathComponent();
                        if(!selectionNode.isRoot()){
                            Object selectionObj = selectionNode.getUserObject();
                            // The node's toString text is used as the device key for
                            // GlobalProcessors, so tree labels must match the identifiers it
                            // stores.
                            String itemString = selectionObj.toString();
                            System.out.println("+++++++++"+itemString);
                            // 根据设备序列号激活设备监控
                            // 检测当前序列号的专用执行器是否存在，如果存在更新其作为当前监控执行器
                            GlobalProcessors.setCurrentProcesserIfExist(itemString);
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
        // The tree gets 210 pixels on the left, with a 5-pixel divider that can be collapsed with
        // one click.
        splitPanel.setDividerLocation(210);
        splitPanel.setOneTouchExpandable(true);
        splitPanel.setDividerSize(5);

        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(splitPanel, BorderLayout.CENTER);

        copyRightLabel.setText(customerConfig.getVersion());
        copyRightLabel.setForeground(Color.white);


        // The arrow image is loaded from a resource that sits beside this class.
        arrowLabel.setIcon(new ImageIcon(UIConstants.getImage(MainFrame.class.getResource("arrow.png"))));

        arrowLabel.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseMoved(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
                int x = e.getXOnScreen();
                int y = e.getYOnScreen();

                // The new size is the cursor's screen position minus the frame's origin, with each
                // side kept at 400 or more. With the frame at x=100 and the cursor at 350, the
                // width is 250, which is raised to 400.
                int width = x - mainFrame.getX();
                int height = y - mainFrame.getY();

                if (width < 400) {
                    width = 400;
                }
                if (height < 400) {
                    height = 400;
                }
                mainFrame.setBounds(mainFrame.getX(), mainFrame.getY(), width, height);
                mainFrame.setSize(width, height);
                // Wider than 1020 pixels, the divider moves to 188. Narrower drags leave the
                // divider where it was.
                if (width > 1020) {
                    splitPanel.setDividerLocation(188);
                }
            }
        });

        // Keeps the resize cursor while the pointer is over or pressing the handle, and restores
        // the default cursor on release or exit.
        arrowLabel.addMouseListener(new MouseListener() {

            @Override
            public void mouseReleased(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                mainFrame.setCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
            }
        });

        setBottomLayout();
    }

    private void exitSystem() {
        // The default port stays in use only when reading the configured exit port throws.
        UdpClient client = null;
        String port = "38696";
        try {
            port = GlobalVariables.globalConfig.getExitPort();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            client = new UdpClient("localhost", port);
            // The shutdown request goes out as a UDP datagram to the local machine; this method
            // does nothing else to end the program.
            client.send("(exit:myself");
        } catch (Exception ex) {

            ex.printStackTrace();
        } finally {
            if (client != null) {
                // The client is closed in finally, so a failed send still releases it; when
                // construction failed, the client is still null and nothing is closed.
                client.disconnect();
            }
        }
    }

    private void updateLanguage(String language) {
        try {
            // Writes Language in the GLOBAL_CONFIG section, stores the file, then rebuilds
            // globalConfig from it. Any failure is only printed.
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
        // 通过专属执行器刷新设备序列号
        List<String> devices = GlobalProcessors.getSolarList();
        // The tree is rebuilt from the serial list that GlobalProcessors holds at the moment of
        // the call.
        deviceTree.refreshTree(devices);
    }

    /******************************************
     * 刷新当前激活监视的设备工作信息
     *******************************/
    public void refreshWorkInfo(){
        // With no current processor the labels and both panels go back to their defaults.
        currProcesser = GlobalProcessors.getCurrentProcessor();
        // The current processor is read again on each call, so a selection made from the tree
        // takes effect on the next refresh.
        if (currProcesser != null) {
            IProtocol protocol = currProcesser.getProtocol();

            // oldProtocol changes only when the protocol IDs differ; equal IDs keep the stored
            // object.
            if (!oldProtocol.getProtocolID().equals(protocol.getProtocolID())) {
                oldProtocol = protocol;
            }
            WorkInfo workInfo = currProcesser.getWorkInfo();
            MachineInfo machineInfo = currProcesser.getMachineInfo();
            ConfigData configData = currProcesser.getConfigData();

            // Missing beans are replaced by empty ones, so getWorkMode below always has an object
            // to read.
            if (workInfo == null) {
                workInfo = new WorkInfo();
            }
            if (machineInfo == null) {
                machineInfo = new MachineInfo();
            }
            if (configData == null) {
                configData = new ConfigData();
            }

            String deviceName = currProcesser.getDeviceName();
            String serailNo = currProcesser.getSerialNo();
            String address = currProcesser.getAddress();
            // The device label changes only when name, serial and address are all non-null and
            // non-empty; otherwise it keeps its previous text. For name dev, address 01 and serial
            // A1 it shows dev[01]_A1.
            if (deviceName != null && !"".equals(deviceName) && serailNo != null && !"".equals(serailNo) && address != null && !"".equals(address)) {
                monitoredLabelV.setText(deviceName + "[" + address + "]" + "_" + serailNo);
            }
            workModeLabelV.setText(workInfo.getWorkMode());
        }else{
            setDefaultValues();
            return;
        }
        // Reached only with a current processor, because the else branch returns early.
        refreshWorkInfo(currProcesser);
    }

    /**
     * Hands the same processor to the overview panel and then to its real-time panel; it does not
     * touch the toolbar labels.
     */
    public void refreshWorkInfo(AbstractProcessor processor) {
        // 总体综合信息
        statusPanel.overViewPanel.refreshWorkInfo(processor);
        // 实时状态
        statusPanel.overViewPanel.realPanel.refreshWork(processor);
    }


    /***************************
     * 设置缺省信息
     *******************************/
    public void setDefaultValues() {
        // Resets the protocol, both labels and both panels, in step with refreshWorkInfo when no
        // processor is current.
        oldProtocol = new ChargeProtocol();
        monitoredLabelV.setText("---");
        workModeLabelV.setText("---");
        statusPanel.overViewPanel.setDefaultValues();
        statusPanel.overViewPanel.realPanel.setDefaultValues();
    }

    private void setBottomLayout() {
        GroupLayout bottomPanelLayout = new GroupLayout(getBottomPanel());
        getBottomPanel().setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(bottomPanelLayout.createSequentialGroup().addGap(10, 10, 10).addComponent(copyRightLabel).addContainerGap(30, Short.MAX_VALUE).addComponent(arrowLabel)));
        bottomPanelLayout.setVerticalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(bottomPanelLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(copyRightLabel).addGap(5, 5, 5)).addGroup(bottomPanelLayout.createSequentialGroup().addContainerGap(10, Short.MAX_VALUE).addComponent(arrowLabel)));
    }

    private void setUserLayout() {
        GroupLayout userPanelLayout = new GroupLayout(getUserPanel());
        getUserPanel().setLayout(userPanelLayout);
        // The six buttons sit in one row 5 pixels apart, followed by the monitor and work-mode
        // labels. A flexible gap with a preferred size of 780 pushes the user label and the login
        // link to the right, 30 pixels from the edge. The vertical group centers every widget in a
        // single row.
        userPanelLayout.setHorizontalGroup(userPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(userPanelLayout.createSequentialGroup().addContainerGap().addComponent(connectionButton).addGap(5).addComponent(parameterButton).addGap(5).addComponent(realTimeButton).addGap(5).addComponent(dataButton).addGap(5).addComponent(eventButton).addGap(5).addComponent(pwdButton).addGap(15).addComponent(monitoredLabelC).addGap(5).addComponent(monitoredLabelV).addGap(15).addComponent(workModeLabelC).addGap(5).addComponent(workModeLabelV).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 780, Short.MAX_VALUE).addComponent(userLabelV).addGap(20).addComponent(userLabelB).addGap(30)));
        userPanelLayout.setVerticalGroup(userPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(userPanelLayout.createSequentialGroup().addGroup(userPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(userPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(connectionButton).addComponent(parameterButton).addComponent(realTimeButton).addComponent(dataButton).addComponent(eventButton).addComponent(pwdButton).addComponent(monitoredLabelC).addComponent(monitoredLabelV).addComponent(workModeLabelC).addComponent(workModeLabelV).addComponent(userLabelV).addComponent(userLabelB))).addContainerGap(10, Short.MAX_VALUE)));
    }
}
