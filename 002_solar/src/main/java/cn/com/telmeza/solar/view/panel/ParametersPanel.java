/*
 * Swing panel that shows a solar device's battery and load settings and writes single changes back
 * to it. Each editable value has its own apply button. The button checks MainConsole.isLogin, then
 * its action method builds a hex command string and passes it to the current AbstractProcessor's
 * setControlCmd. On success it mostly calls queryConfigData. Reading goes the other way:
 * refreshParameters copies a ConfigData into the controls, and two enable methods grey out the
 * rows that the chosen battery type or load mode does not use. initEnable empties or rebuilds the
 * load section depending on the current processor's protocol ID.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.LoginJDialog;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AAComboBox;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Every control is created once in initComponents and kept in a field, so the layout methods, the
 * enable methods and refreshParameters all work on the same component instances.
 */
public class ParametersPanel extends JPanel {
	
	private static final long serialVersionUID = 6694585105366974936L;
	
	/**
	 * Starts as an empty ConfigData and is replaced whenever a processor supplies one, in
	 * initComponents or refreshParameters. It is public, so other classes can read or replace it
	 * directly.
	 */
	public ConfigData configData = null;
	
	/**
	 * Filled lazily by each action method, and set again on every initEnable call. It stays null
	 * after construction because initComponents assigns only a local variable of the same name.
	 */
	private AbstractProcessor processor = null;

    //定义接口配置面板
	private JPanel batteryPanel;
	/**
	 * Holds the load-control rows. initEnable may empty it with removeAll and later rebuild it
	 * through setLoadPanelLayout, so its children are not fixed after construction.
	 */
	private JPanel loadPanel;
	
	private AALabel  battTypeLabel;
    /**
     * The item order here is tied to the device codes used in setBatteryTyAction and
     * refreshParameters. Index 0..3 map to "01".."04", and index 4 maps to "00".
     */
    private AAComboBox battTypeComboBox;
    private AAButton battTypeButton;

    // Buck Charge voltage
    private AAButton buckVoltageButton;
    private JLabel  buckVoltageLabel;
    /**
     * Only enabled, together with its apply button, while the battery type is at index 4; see
     * battTypeComboBoxChange.
     */
    private JSpinner    buckVoltageSpinner;
    
    //Float charge voltage
    private AAButton floatVoltageButton;
    private JLabel  floatVoltageLabel;
    private JSpinner    floatVoltageSpinner;
    
    //Max. charge current
    private AAButton maxCurrentButton;
    private JLabel  maxCurrentLabel;
    private JSpinner    maxCurrentSpinner;   

    //负载控制类型
    private AALabel  loadControlLabel;
    private AALabel  morningLoadOnLabel;
    private AALabel  morningLoadOffLabel;
    private AALabel  nightLoadOnLabel;
    private AALabel  nightLoadOffLabel;
    private AALabel loadOffBatVolLabel;
    private AALabel loadOnVolLabel;
    private AALabel loadOffVolLabel;
    private AALabel loadDelayTimeLabel;
    /**
     * The index order decides both which rows are enabled in loadTypeComboBoxChange and the code
     * sent in loadControlButtonAction. Index i is sent as "0" followed by i+1.
     */
    private AAComboBox  loadControlCombox;
    /**
     * The four time spinners hold full Date values, but the action methods read only the hour of
     * day and the minute.
     */
    private JSpinner morningLoadOnText;
    private JSpinner morningLoadOffText;
    private JSpinner nightLoadOnText;
    private JSpinner nightLoadOffText;
    /**
     * loadTypeComboBoxChange never changes the enabled state of this spinner or of its button, so
     * this row stays usable in every load mode.
     */
    private JSpinner loadOffBatVolText;
    private JSpinner loadOnVolText;
    private JSpinner loadOffVolText;
    private JSpinner loadDelayTimeText;
    
    private AAButton loadControlButton;
    private AAButton morningLoadOnButton;
    private AAButton morningLoadOffButton;
    private AAButton nightLoadOnButton;
    private AAButton nightLoadOffButton;
    private AAButton loadOffBatVolButton;
    private AAButton loadOnVolButton;
    private AAButton loadOffVolButton;
    private AAButton loadDelayTimeButton;

    /** Creates new form ParametersPanel */
    public ParametersPanel() {
    	// Set before initComponents so that configData is never null, even when no processor is
    	// current at construction time.
    	configData = new ConfigData();
        initComponents();
    }

    private void initComponents() {
    	
        battTypeLabel = new AALabel();
        battTypeComboBox = new AAComboBox();
        // Index 4 is the only choice that enables the buck and float voltage rows. Moving it, or
        // adding items before it, changes both the enabling and the code that is sent.
        battTypeComboBox.setModel(new DefaultComboBoxModel(new String[] { "Vented", "Sealed", "Gel", "Nicd", "Customer" }));
        maxCurrentLabel=new JLabel();
        // The three battery-value spinners are built by ComponentFactory with the argument sets
        // shown. Their text form later feeds the hex conversion in the matching action method.
        maxCurrentSpinner = ComponentFactory.createNumberSpinner(5D,80D,0.01D,5D);
        buckVoltageLabel=new JLabel();
        floatVoltageLabel=new JLabel();
        floatVoltageSpinner = ComponentFactory.createNumberSpinner(10D,15D,0.1D,10D);
        buckVoltageSpinner = ComponentFactory.createNumberSpinner(10D,15D,0.1D,10D);
              
        loadControlLabel = new AALabel();
        morningLoadOnLabel = new AALabel();
        morningLoadOffLabel = new AALabel();
        nightLoadOnLabel = new AALabel();
        nightLoadOffLabel = new AALabel();
        loadOffBatVolLabel = new AALabel();
        loadOnVolLabel = new AALabel();
        loadOffVolLabel = new AALabel();
        loadDelayTimeLabel = new AALabel();
        loadControlCombox=new AAComboBox();
        // Five modes in the index order that loadTypeComboBoxChange and loadControlButtonAction
        // both rely on. The same order has to be kept in refreshParameters.
        loadControlCombox.setModel(new DefaultComboBoxModel(new String[] { 
        		"Time Ctrl", "PV&Time Ctrl", "PV Volt Ctrl", "ON Mode", "OFF Mode" }));
        // Seeded with the current time. Until refreshParameters runs, these spinners show and
        // would send the hour and minute of panel creation.
        morningLoadOnText = ComponentFactory.createDateSpinner(new Date());
    	morningLoadOffText = ComponentFactory.createDateSpinner(new Date());
        nightLoadOnText = ComponentFactory.createDateSpinner(new Date());
        nightLoadOffText = ComponentFactory.createDateSpinner(new Date());
        // Voltage spinners take fractional values. loadDelayTimeText is built with int arguments,
        // and its action sends the value without the tenths scaling used for the voltages.
        loadOffBatVolText = ComponentFactory.createNumberSpinner(10D,15D,0.1D,10D);
        loadOnVolText= ComponentFactory.createNumberSpinner(0D,150D,0.1D,0D);
        loadOffVolText= ComponentFactory.createNumberSpinner(0D,150D,0.1D,0D);
        loadDelayTimeText= ComponentFactory.createNumberSpinner(0,24,1,1);
        
        maxCurrentLabel.setText("Max. charge current:");
        buckVoltageLabel.setText("Buck charge voltage:");
        floatVoltageLabel.setText("Float charge voltage:");
        
        // Every apply button gets the same key string, which AAButton presumably resolves to the
        // shown caption.
        battTypeButton = new AAButton("message.apply");
        maxCurrentButton = new AAButton("message.apply");
        buckVoltageButton = new AAButton("message.apply");
        floatVoltageButton = new AAButton("message.apply");        
        loadControlButton = new AAButton("message.apply");
        morningLoadOnButton = new AAButton("message.apply");
        morningLoadOffButton = new AAButton("message.apply");
        nightLoadOnButton = new AAButton("message.apply");
        nightLoadOffButton = new AAButton("message.apply");
        loadOffBatVolButton = new AAButton("message.apply");
        loadOnVolButton = new AAButton("message.apply");
        loadOffVolButton = new AAButton("message.apply");
        loadDelayTimeButton = new AAButton("message.apply");
        
        loadControlLabel.setText("Load control type:");
        morningLoadOnLabel.setText("Morning load on time:");
        morningLoadOffLabel.setText("Morning load off time:");
        nightLoadOnLabel.setText("Night load on time:");
        nightLoadOffLabel.setText("Night load off time:");
        loadOffBatVolLabel.setText("Load off battery voltage:");
        loadOnVolLabel.setText("Load on PV voltage:");
        loadOffVolLabel.setText("Load off PV voltage:");
        loadDelayTimeLabel.setText("Load delay time(hour):");
        
        battTypeLabel.setText("Battery type:");
        // Run once before the listeners are attached, so the enabled states already match the
        // default index 0 of both combo boxes. Without these calls every row would start enabled.
        battTypeComboBoxChange();
        loadTypeComboBoxChange();        
        
        // Swing sends both a DESELECTED and a SELECTED event for one change, so the handler runs
        // twice. That does no harm because it only reads the current index.
        battTypeComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent event) {
            	battTypeComboBoxChange();
            }
        });
        
        loadControlCombox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent event) {
                    loadTypeComboBoxChange();
            }
        });
        
        // Every apply button follows this pattern. If no one is logged in, a LoginJDialog is
        // created and the write is skipped, so the user has to press the button again after
        // logging in.
        battTypeButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
                    setBatteryTyAction(e);
            	}
            }
        });
        
        maxCurrentButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
                	setMaxCurrentAction(e);
            	}
            }
        });
        
        buckVoltageButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
                	setBuckVoltageAction(e);
            	}
            }
        });

        floatVoltageButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
                	setFloatVoltageAction(e);
            	}
            }
        });
        
        loadControlButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		loadControlButtonAction(e);
            	}
            }
        });

        morningLoadOnButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		morningLoadOnButtonAction(e);
            	}
            }
        });
        
        morningLoadOffButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		morningLoadOffButtonAction(e);
            	}
            }
        });
        
        nightLoadOnButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		nightLoadOnButtonAction(e);
            	}
            }
        });
        
        nightLoadOffButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		nightLoadOffButtonAction(e);
            	}
            }
        });
        
        loadOffBatVolButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		loadOffBatVolButtonAction(e);
            	}
            }
        });
        
        loadOnVolButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		loadOnVolButtonAction(e);
            	}
            }
        });
        
        loadOffVolButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		loadOffVolButtonAction(e);
            	}
            }
        });
        
        loadDelayTimeButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(ActionEvent e) {
            	if (!MainConsole.isLogin) {
            		new LoginJDialog(new Frame(),true);
            	} else {
            		loadDelayTimeButtonAction(e);
            	}
            }
        });
        
        //如果当前处理器存在，则查询当前处理器的数据
        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
        // The local processor declared just above hides the field, so only configData is taken
        // here. The controls are not filled from it until refreshParameters is called.
        if (processor != null) {
        	configData = processor.getConfigData();
        }
        
        batteryPanel = new JPanel();
        loadPanel = new JPanel();
        
        // BorderLayout puts the battery section at the top at its preferred height and lets the
        // load section take the remaining space.
        setLayout(new BorderLayout());
        setBatteryPanelLayout();
        add(batteryPanel, BorderLayout.PAGE_START);
        
        // The etched border is set only on the load panel, which separates it visually from the
        // battery rows above.
        loadPanel.setBorder(BorderFactory.createEtchedBorder());
        setLoadPanelLayout();
        add(loadPanel, BorderLayout.CENTER);
    }
   
    private void battTypeComboBoxChange() {
        // Index 4 is the last battery type. Only that type lets the user edit and send the buck
        // and float charge voltages; every other index disables both rows.
        if (battTypeComboBox.getSelectedIndex() == 4) {
            buckVoltageSpinner.setEnabled(true);
            buckVoltageButton.setEnabled(true);
            floatVoltageSpinner.setEnabled(true);
            floatVoltageButton.setEnabled(true);
        } else {
            buckVoltageSpinner.setEnabled(false);
            buckVoltageButton.setEnabled(false);
            floatVoltageSpinner.setEnabled(false);
            floatVoltageButton.setEnabled(false);
        }
    }    

    private void loadTypeComboBoxChange() {
        // The branches form a table of which load rows are usable. Time Ctrl enables the four time
        // rows. PV&Time Ctrl enables PV-on voltage and delay. PV Volt Ctrl enables PV on and off
        // voltages. ON and OFF Mode disable them all. Load type and battery-voltage rows are left
        // as they are.
        if (loadControlCombox.getSelectedIndex() == 0) {//时间
        	morningLoadOnText.setEnabled(true);
        	morningLoadOffText.setEnabled(true);
        	nightLoadOnText.setEnabled(true);
        	nightLoadOffText.setEnabled(true);
        	loadOnVolText.setEnabled(false);
        	loadOffVolText.setEnabled(false);
        	loadDelayTimeText.setEnabled(false);
        	morningLoadOnButton.setEnabled(true);
        	morningLoadOffButton.setEnabled(true);
        	nightLoadOnButton.setEnabled(true);
        	nightLoadOffButton.setEnabled(true);
        	loadOnVolButton.setEnabled(false);
        	loadOffVolButton.setEnabled(false);
        	loadDelayTimeButton.setEnabled(false);
        } else if (loadControlCombox.getSelectedIndex() == 1) {//光控+时间
        	morningLoadOnText.setEnabled(false);
        	morningLoadOffText.setEnabled(false);
        	nightLoadOnText.setEnabled(false);
        	nightLoadOffText.setEnabled(false);
        	loadOnVolText.setEnabled(true);
        	loadOffVolText.setEnabled(false);
        	loadDelayTimeText.setEnabled(true);
        	morningLoadOnButton.setEnabled(false);
        	morningLoadOffButton.setEnabled(false);
        	nightLoadOnButton.setEnabled(false);
        	nightLoadOffButton.setEnabled(false);
        	loadOnVolButton.setEnabled(true);
        	loadOffVolButton.setEnabled(false);
        	loadDelayTimeButton.setEnabled(true);
        } else if (loadControlCombox.getSelectedIndex() == 2) {//光控
        	morningLoadOnText.setEnabled(false);
        	morningLoadOffText.setEnabled(false);
        	nightLoadOnText.setEnabled(false);
        	nightLoadOffText.setEnabled(false);
        	loadOnVolText.setEnabled(true);
        	loadOffVolText.setEnabled(true);
        	loadDelayTimeText.setEnabled(false);
        	morningLoadOnButton.setEnabled(false);
        	morningLoadOffButton.setEnabled(false);
        	nightLoadOnButton.setEnabled(false);
        	nightLoadOffButton.setEnabled(false);
        	loadOnVolButton.setEnabled(true);
        	loadOffVolButton.setEnabled(true);
        	loadDelayTimeButton.setEnabled(false);
        } else if (loadControlCombox.getSelectedIndex() == 3) {//负载常开
        	morningLoadOnText.setEnabled(false);
        	morningLoadOffText.setEnabled(false);
        	nightLoadOnText.setEnabled(false);
        	nightLoadOffText.setEnabled(false);
        	loadOnVolText.setEnabled(false);
        	loadOffVolText.setEnabled(false);
        	loadDelayTimeText.setEnabled(false);
        	morningLoadOnButton.setEnabled(false);
        	morningLoadOffButton.setEnabled(false);
        	nightLoadOnButton.setEnabled(false);
        	nightLoadOffButton.setEnabled(false);
        	loadOnVolButton.setEnabled(false);
        	loadOffVolButton.setEnabled(false);
        	loadDelayTimeButton.setEnabled(false);
        } else if (loadControlCombox.getSelectedIndex() == 4) {//负载常关
        	morningLoadOnText.setEnabled(false);
        	morningLoadOffText.setEnabled(false);
        	nightLoadOnText.setEnabled(false);
        	nightLoadOffText.setEnabled(false);
        	loadOnVolText.setEnabled(false);
        	loadOffVolText.setEnabled(false);
        	loadDelayTimeText.setEnabled(false);
        	morningLoadOnButton.setEnabled(false);
        	morningLoadOffButton.setEnabled(false);
        	nightLoadOnButton.setEnabled(false);
        	nightLoadOffButton.setEnabled(false);
        	loadOnVolButton.setEnabled(false);
        	loadOffVolButton.setEnabled(false);
        	loadDelayTimeButton.setEnabled(false);
        }
    }
    
    /**
     * Sends the battery type code for the selected combo index. The command is built only when a
     * processor is available; otherwise the error dialog is shown.
     */
    private void setBatteryTyAction(ActionEvent e) {
    	boolean result = false;
    	
        // Uses the processor found on a previous call if there is one. Otherwise it asks
        // GlobalProcessors for the current one, which may still be null.
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	// Stays "01" if the combo box is null or its index is outside 0..4.
        	String batteryType = "01";
        	if (battTypeComboBox != null) {
        		if (battTypeComboBox.getSelectedIndex() == 0) {
        			batteryType = "01";
        		} else if (battTypeComboBox.getSelectedIndex() == 1) {
        			batteryType = "02";
        		} else if (battTypeComboBox.getSelectedIndex() == 2) {
        			batteryType = "03";
        		} else if (battTypeComboBox.getSelectedIndex() == 3) {
        			batteryType = "04";
        		} else if (battTypeComboBox.getSelectedIndex() == 4) {
        			// Example: choosing the last item, index 4, sends "00" rather than "05".
        			batteryType = "00";
        		}
        	}

        	// The command is the literal "55AA", the processor address, a per-setting code ("010C"
        	// here), then "0001" and the two-digit type. Other one-byte settings pair "0001" with
        	// two hex digits, and two-byte ones pair "0002" with four. The 20 is passed to
        	// setControlCmd unchanged.
        	result = processor.setControlCmd("55AA" + processor.getAddress() + "010C" + "0001" + batteryType, 20, null);
        	// Cleared right after the write whatever its outcome. loadControlButtonAction does the
        	// same.
        	SystemEnv.queryMachine = false;
	        // No queryConfigData follows here, so the controls keep their values until something
	        // else refreshes them.
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		// With no processor available, the same error dialog as a failed write is shown and
    		// nothing is sent.
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Sends the maximum charge current from the spinner and asks the processor to query the
     * configuration again after a successful write.
     */
    private void setMaxCurrentAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	// The spinner text and a key string go to MyUtil.toHexStringValue, which is asked for
        	// four hex digits to match the "0002" field in the command.
        	String value = MyUtil.toHexStringValue(maxCurrentSpinner.getValue().toString(), "MaxChargeC", 4);
        	// Unlike most settings, the converted value is passed as the third argument of
        	// setControlCmd instead of being appended to the command string. Buck and float
        	// voltage are sent the same way.
        	result = processor.setControlCmd("55AA" + processor.getAddress() + "010E" + "0002", 20, value);
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	// A successful write is followed by queryConfigData. In the shown code the
	        	// processor is never null at this point because the outer test already passed.
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  
    }
    
    /**
     * Same sequence as setMaxCurrentAction, but with the buck voltage spinner, code "010F" and its
     * own key string. Its button is enabled only for battery index 4.
     */
    private void setBuckVoltageAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	// Four hex digits, matching the "0002" field of the command below.
        	String value = MyUtil.toHexStringValue(buckVoltageSpinner.getValue().toString(), "BuckChargeV", 4);
        	result = processor.setControlCmd("55AA" + processor.getAddress() + "010F" + "0002", 20, value);
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}   	
    }    
    
    /**
     * Same sequence as setBuckVoltageAction, but with code "0110" and the float voltage spinner.
     * Its button is also enabled only for battery index 4.
     */
    private void setFloatVoltageAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	String value = MyUtil.toHexStringValue(floatVoltageSpinner.getValue().toString(), "FloatChargeV", 4);
        	// The value again travels as the third argument, not inside the command string.
        	result = processor.setControlCmd("55AA" + processor.getAddress() + "0110" + "0002", 20, value);
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	} 	
    }
    
    /**
     * Sends the load control mode, then clears SystemEnv.queryMachine and, on success, queries the
     * configuration again.
     */
    private void loadControlButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	String loadType = "01";
        	if (loadControlCombox != null) {
        		if (loadControlCombox.getSelectedIndex() == 0) {
        			loadType = "01";
        		} else if (loadControlCombox.getSelectedIndex() == 1) {
        			loadType = "02";
        		} else if (loadControlCombox.getSelectedIndex() == 2) {
        			loadType = "03";
        		} else if (loadControlCombox.getSelectedIndex() == 3) {
        			loadType = "04";
        		} else if (loadControlCombox.getSelectedIndex() == 4) {
        			loadType = "05";
        		}
        	}
        	
        	// Example: "PV Volt Ctrl" is index 2, so the command ends in "0128" "0001" "03".
        	result = processor.setControlCmd("55AA" + processor.getAddress() + "0128" + "0001" + loadType, 20, null);
        	SystemEnv.queryMachine = false;
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Sends the morning load-on time as hours and minutes. The other three time actions repeat
     * this sequence and change only the spinner and the setting code.
     */
    private void morningLoadOnButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {        	
        	// The spinner model holds a Date. Its date part is ignored; only hour and minute are
        	// used below.
        	Date time = (Date)morningLoadOnText.getValue();
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTime(time);
        	String hour = "";
        	// HOUR_OF_DAY gives 0..23, so afternoon times are not mapped to twelve-hour values.
        	int hou = calendar.get(Calendar.HOUR_OF_DAY);
        	if (hou < 10) {
        		hour = "0" + hou;
        	} else {
        		hour = hou + "";
        	}   
        	String minute = "";
        	int minu = calendar.get(Calendar.MINUTE);
        	if (minu < 10) {
        		minute = "0" + minu;
        	} else {
        		minute = minu + "";
        	}
        	// Zero-padding keeps the text at exactly four digits, HHMM. Example: 7:05 gives "07" +
        	// "05" = "0705", and 18:30 gives "1830".
        	StringBuffer parameter = new StringBuffer();
        	parameter.append(hour).append(minute);

            // The four-digit HHMM text is converted by MyUtil.toHexString, and the result is put
            // after "0002" in the command.
            String timeHex = MyUtil.toHexString(parameter.toString());
            
            // If the conversion yields null or an empty string, nothing is sent. result stays
            // false and the error dialog appears.
            if (timeHex != null && !"".equals(timeHex)) {
                result = processor.setControlCmd("55AA" + processor.getAddress() + "0129" + "0002" + timeHex, 20, null);
            }
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Identical to morningLoadOnButtonAction, but it reads morningLoadOffText and sends code
     * "012A".
     */
    private void morningLoadOffButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {        	
        	Date time = (Date)morningLoadOffText.getValue();
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTime(time);
        	String hour = "";
        	int hou = calendar.get(Calendar.HOUR_OF_DAY);
        	if (hou < 10) {
        		hour = "0" + hou;
        	} else {
        		hour = hou + "";
        	}   
        	String minute = "";
        	int minu = calendar.get(Calendar.MINUTE);
        	if (minu < 10) {
        		minute = "0" + minu;
        	} else {
        		minute = minu + "";
        	}
        	StringBuffer parameter = new StringBuffer();
        	parameter.append(hour).append(minute);

            String timeHex = MyUtil.toHexString(parameter.toString());
            if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012A" + "0002" + timeHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Identical to morningLoadOnButtonAction, but it reads nightLoadOnText and sends code "012B".
     */
    private void nightLoadOnButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	Date time = (Date)nightLoadOnText.getValue();
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTime(time);  
        	String hour = "";
        	int hou = calendar.get(Calendar.HOUR_OF_DAY);
        	if (hou < 10) {
        		hour = "0" + hou;
        	} else {
        		hour = hou + "";
        	}   
        	String minute = "";
        	int minu = calendar.get(Calendar.MINUTE);
        	if (minu < 10) {
        		minute = "0" + minu;
        	} else {
        		minute = minu + "";
        	}
        	StringBuffer parameter = new StringBuffer();
        	parameter.append(hour).append(minute);
            String timeHex = MyUtil.toHexString(parameter.toString());
            if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012B" + "0002" + timeHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Identical to morningLoadOnButtonAction, but it reads nightLoadOffText and sends code "012C".
     */
    private void nightLoadOffButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	Date time = (Date)nightLoadOffText.getValue();
        	Calendar calendar = Calendar.getInstance();
        	calendar.setTime(time);  
        	String hour = "";
        	int hou = calendar.get(Calendar.HOUR_OF_DAY);
        	if (hou < 10) {
        		hour = "0" + hou;
        	} else {
        		hour = hou + "";
        	}   
        	String minute = "";
        	int minu = calendar.get(Calendar.MINUTE);
        	if (minu < 10) {
        		minute = "0" + minu;
        	} else {
        		minute = minu + "";
        	}
        	StringBuffer parameter = new StringBuffer();
        	parameter.append(hour).append(minute);

            String timeHex = MyUtil.toHexString(parameter.toString());
            if (timeHex != null && !"".equals(timeHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012C" + "0002" + timeHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Sends the battery voltage at which the load is switched off, as one byte of tenths of a
     * volt.
     */
    private void loadOffBatVolButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	String value = loadOffBatVolText.getValue().toString();
        	
        	// The spinner value in volts is sent in tenths, rounded to the nearest one: 12.5
        	// becomes 125, as does 12.499999999999998 after arrow steps. The spinner range of 10–15
        	// gives 100–150, which fits the two hex digits requested below.
        	int val = (int)Math.round(Double.parseDouble(value) * 10);
        	// The conversion is asked for two hex digits, which pair with the "0001" field. An
        	// empty key string is passed because the value is already scaled.
        	String valueHex = MyUtil.toHexStringValue("" + val, "", 2);

			// A null or empty hex result skips the write and shows the error dialog.
			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "012D" + "0001" + valueHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Sends the PV voltage at which the load is switched on, scaled to tenths like the battery
     * voltage but as two bytes.
     */
    private void loadOnVolButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	String value = loadOnVolText.getValue().toString();
        	
        	// Rounding to the nearest tenth makes 12.3 become 123 even when the double arithmetic
        	// gives 122.99999999999999. Example: 150.0 becomes 1500.
        	int val = (int)Math.round(Double.parseDouble(value) * 10);
        	// Four hex digits pair with the "0002" field. A value such as 1500 needs only three
        	// hex digits, so it fits.
        	String valueHex = MyUtil.toHexStringValue("" + val, "", 4);

			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "0130" + "0002" + valueHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Same scaling and width as loadOnVolButtonAction, but it reads loadOffVolText and sends code
     * "0131".
     */
    private void loadOffVolButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	String value = loadOffVolText.getValue().toString();
        	
        	// Tenths of a volt, rounded. Example: 8.5 becomes 85.
        	int val = (int)Math.round(Double.parseDouble(value) * 10);
        	String valueHex = MyUtil.toHexStringValue("" + val, "", 4);

        	System.out.println("valueHex:" + valueHex);
			if (valueHex != null && !"".equals(valueHex)) {
				result = processor.setControlCmd("55AA" + processor.getAddress() + "0131" + "0002" + valueHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Sends the load delay in whole hours as one byte, with no scaling.
     */
    private void loadDelayTimeButtonAction(ActionEvent e) {
    	boolean result = false;
        if (processor == null){
        	processor = GlobalProcessors.getCurrentProcessor();
        }
        
        if(processor != null) {
        	// The spinner value's text is passed as is. Example: 5 gives "5", which is then asked
        	// for as two hex digits.
        	String value = loadDelayTimeText.getValue().toString();
        	String valueHex = MyUtil.toHexStringValue(value, "", 2);

			if (valueHex != null && !"".equals(valueHex)) {
				// Code "0132" with "0001", the one-byte pairing used by battery type and load
				// type.
				result = processor.setControlCmd("55AA" + processor.getAddress() + "0132" + "0001" + valueHex, 20, null);
			}
            
	        if(result) {
	        	DisplayMessage.showInfoDialog("message.setTrue");
	        	if(processor != null){
	        		processor.queryConfigData();
	        	}
	    	} else {
	    		DisplayMessage.showErrorDialog("message.setFalse");
	    	}
        } else {
    		DisplayMessage.showErrorDialog("message.setFalse");
    	}  	
    }
    
    /**
     * Re-reads the current processor into the field on every call, so later action methods talk to
     * whichever device is current now. It then adjusts the load section to fit that device's
     * protocol.
     */
    public void initEnable() {
    	processor = GlobalProcessors.getCurrentProcessor();
    	
    	// For protocol "00", the whole load-control panel is emptied; another device lays it out
    	// again. getProtocol() must not return null here.
    	if(processor != null && processor.getProtocol().getProtocolID().equalsIgnoreCase("00") &&
    		loadPanel != null) {
    		// removeAll only takes the controls out of the panel. The fields and their values
    		// remain, so they can be put back later.
    		loadPanel.removeAll();
    		// updateUI reinstalls the look-and-feel delegate so that the changed panel is drawn
    		// again.
    		loadPanel.updateUI();
    	} else if (processor != null && loadPanel != null && loadPanel.getComponentCount() == 0) {
    		// Rebuilds only when the panel is empty, so repeated calls for a non-"00" device keep
    		// the current layout. A new GroupLayout adds each field component back to the panel as
    		// it is placed in a group.
    		setLoadPanelLayout();
    		loadPanel.updateUI();
    	}
    }

    /**
     * Lays out the battery section as a three-column grid (label, 125-pixel control, apply
     * button). The float voltage row sits to the right, 83 pixels further on.
     */
    private void setBatteryPanelLayout() {
        GroupLayout batteryPanelLayout = new GroupLayout(batteryPanel);
        batteryPanel.setLayout(batteryPanelLayout);
        
        // Labels are right-aligned with each other, and every spinner and the combo box are fixed
        // at 125 pixels wide. The float voltage controls follow the button column in the same
        // sequence, placing them on the far right.
        batteryPanelLayout.setHorizontalGroup(
        		batteryPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(batteryPanelLayout.createSequentialGroup()
                    .addGap(65)
                    .addGroup(batteryPanelLayout.createParallelGroup(Alignment.TRAILING)
                    	.addComponent(battTypeLabel)
                        .addComponent(buckVoltageLabel)
                        .addComponent(maxCurrentLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(batteryPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(buckVoltageSpinner, 125 , 125, 125)
                        .addComponent(battTypeComboBox, 125 , 125, 125)
                        .addComponent(maxCurrentSpinner, 125 , 125, 125))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(batteryPanelLayout.createParallelGroup(Alignment.LEADING)
                    	.addComponent(battTypeButton)
                        .addComponent(buckVoltageButton) 
                        .addComponent(maxCurrentButton))
                        .addGap(83)
                        .addComponent(floatVoltageLabel)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(floatVoltageSpinner,125,125,125)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(floatVoltageButton)
                        .addGap(65)
                ));
                
        // Three rows 26 pixels from the top and bottom. The float voltage controls share the
        // middle row's baseline with buck voltage, so the two rows appear side by side.
        batteryPanelLayout.setVerticalGroup(
        		batteryPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(batteryPanelLayout.createSequentialGroup()
            		.addGap(26)
                    .addGroup(batteryPanelLayout.createParallelGroup(Alignment.BASELINE)
                    		.addComponent(battTypeLabel)
                            .addComponent(battTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(battTypeButton)
                    )
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(batteryPanelLayout.createParallelGroup(Alignment.BASELINE)
                    		.addComponent(buckVoltageLabel)
                    		.addComponent(buckVoltageSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    		.addComponent(buckVoltageButton)
                    		.addComponent(floatVoltageLabel) 
                    		.addComponent(floatVoltageSpinner , GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(floatVoltageButton)    
                    )
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(batteryPanelLayout.createParallelGroup(Alignment.BASELINE)
                    		.addComponent(maxCurrentLabel)
                            .addComponent(maxCurrentSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(maxCurrentButton) 
                    ) .addGap(26)
            ));
    }
        
    /**
     * Lays out the load section. initEnable also calls it again to rebuild an emptied panel, so it
     * has to keep working on a panel with no children.
     */
    private void setLoadPanelLayout() {
        GroupLayout loadPanelLayout = new GroupLayout(loadPanel);
        loadPanel.setLayout(loadPanelLayout);

        // Left block: five label, control and button rows in the order load type, morning on,
        // morning off, night on, night off. Right block after an 83-pixel gap: four rows whose
        // labels are right-aligned to each other.
        loadPanelLayout.setHorizontalGroup(
            loadPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(loadPanelLayout.createSequentialGroup()
                .addGap(65)
                //水平方向上,控件对齐:右边	
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.TRAILING, false)
                	.addComponent(loadControlLabel)
                	.addComponent(morningLoadOffLabel)
                	.addComponent(nightLoadOnLabel)
                    .addComponent(nightLoadOffLabel)
                    .addComponent(morningLoadOnLabel)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                //水平方向上,控件对齐:左边	
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.LEADING)
                	.addComponent(morningLoadOnText, 125 , 125, 125)
                    .addComponent(morningLoadOffText, 125 , 125, 125)
                    .addComponent(nightLoadOnText, 125 , 125, 125)
            		.addComponent(loadControlCombox, 125 , 125, 125)
            		.addComponent(nightLoadOffText, 125 , 125, 125)
                )
                .addPreferredGap(ComponentPlacement.RELATED)	
                //水平方向上,控件对齐:左边
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.LEADING)
                	.addComponent(loadControlButton)
                	.addComponent(morningLoadOnButton)
                    .addComponent(morningLoadOffButton)
                    .addComponent(nightLoadOnButton)
                    .addComponent(nightLoadOffButton)
                )
                .addGap(83)
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.LEADING ,false)
                	.addComponent(loadOffBatVolLabel, Alignment.TRAILING)	
                	.addComponent(loadOnVolLabel, Alignment.TRAILING)
                	.addComponent(loadOffVolLabel, Alignment.TRAILING)
                	.addComponent(loadDelayTimeLabel, Alignment.TRAILING)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.LEADING ,false)
                	.addComponent(loadDelayTimeText, 125 , 125, 125)
                	.addComponent(loadOffVolText, 125 , 125, 125)
                	.addComponent(loadOnVolText, 125 , 125, 125)
                	.addComponent(loadOffBatVolText, 125 , 125, 125)
                )
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.LEADING ,false)
                	.addComponent(loadDelayTimeButton)
                	.addComponent(loadOffVolButton)
                	.addComponent(loadOnVolButton)
                	.addComponent(loadOffBatVolButton)
                )
                .addGap(65)
            )
        );      

        // Row one holds only the load type. Rows two to five pair the left times with PV-on
        // voltage, PV-off voltage, delay and battery-off voltage. Those rows are centre-aligned,
        // not baseline-aligned, and the last button is fixed at 23 pixels high.
        loadPanelLayout.setVerticalGroup(
        	loadPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(loadPanelLayout.createSequentialGroup()
            	.addGap(26)
                //垂直方向上,控件对齐: 基线              
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.BASELINE)
                	.addComponent(loadControlCombox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                	.addComponent(loadControlButton)
                	.addComponent(loadControlLabel)
                )
                .addPreferredGap(ComponentPlacement.UNRELATED)
                //垂直方向上,控件对齐: 中心对齐
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.CENTER)
                    .addComponent(morningLoadOnText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(morningLoadOnButton )
                    .addComponent(morningLoadOnLabel )
                    
                    .addComponent(loadOnVolLabel)
                    .addComponent(loadOnVolText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loadOnVolButton)
                )
                .addPreferredGap(ComponentPlacement.UNRELATED)
                //垂直方向上,控件对齐: 中心对齐
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.CENTER)
                	.addComponent(morningLoadOffText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                	
                	.addComponent(morningLoadOffLabel )
                	.addComponent(morningLoadOffButton)
                	.addComponent(loadOffVolLabel)
                	.addComponent(loadOffVolText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                	.addComponent(loadOffVolButton)
                )
                .addPreferredGap(ComponentPlacement.UNRELATED)
                //垂直方向上,控件对齐: 中心对齐
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.CENTER)
                	.addComponent(nightLoadOnLabel)
                	.addComponent(nightLoadOnText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                	.addComponent(nightLoadOnButton)
                	
                	.addComponent(loadDelayTimeLabel)
                	.addComponent(loadDelayTimeText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                	.addComponent(loadDelayTimeButton)
                )
                .addPreferredGap(ComponentPlacement.UNRELATED)
                //垂直方向上,控件对齐: 中心对齐
                .addGroup(loadPanelLayout.createParallelGroup(Alignment.CENTER)
            		.addComponent(nightLoadOffLabel)
            		.addComponent(nightLoadOffText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                	.addComponent(nightLoadOffButton)
                	.addComponent(loadOffBatVolLabel)
                	.addComponent(loadOffBatVolText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(loadOffBatVolButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                )
                .addGap(26)
            )
        );
    }   
    
    //刷新配置
    public synchronized void refreshParameters(AbstractProcessor processor) {
    	// Copies the processor's configuration into every control. processor must not be null,
    	// because it is used without a check. The method holds the panel's lock, so two refreshes
    	// cannot interleave.
    	configData = processor.getConfigData();
    	
        // This is the reverse of the mapping in setBatteryTyAction. A code outside "00".."04"
        // leaves the current selection unchanged.
        String batteryType = configData.getBatteryType();
        if (battTypeComboBox != null) {
        	if("01".equals(batteryType)) {
        		battTypeComboBox.setSelectedIndex(0);
        	} else if("02".equals(batteryType)) {
        		battTypeComboBox.setSelectedIndex(1);
        	} else if("03".equals(batteryType)) {
        		battTypeComboBox.setSelectedIndex(2);
        	} else if("04".equals(batteryType)) {
        		battTypeComboBox.setSelectedIndex(3);
        	} else if("00".equals(batteryType)) {
        		battTypeComboBox.setSelectedIndex(4);
        	}
        }
    	
        // The spinners take the ConfigData values directly, so those getters must return objects
        // the spinner models accept.
        buckVoltageSpinner.setValue(configData.getBuckChargeV());
        floatVoltageSpinner.setValue(configData.getFloatChargeV());
        maxCurrentSpinner.setValue(configData.getMaxChargeC());
                
        // The reverse of loadControlButtonAction: "01".."05" select index 0..4. Any other code
        // keeps the current mode.
        String loadType = configData.getLoadType();
        if (loadControlCombox != null) {
        	if("01".equals(loadType)) {
        		loadControlCombox.setSelectedIndex(0);
        	} else if("02".equals(loadType)) {
        		loadControlCombox.setSelectedIndex(1);
        	} else if("03".equals(loadType)) {
        		loadControlCombox.setSelectedIndex(2);
        	} else if("04".equals(loadType)) {
        		loadControlCombox.setSelectedIndex(3);
        	} else if("05".equals(loadType)) {
        		loadControlCombox.setSelectedIndex(4);
        	}
        }
        
        // The date spinners receive the stored times as they are; only their hour and minute
        // matter when they are sent again.
        morningLoadOnText.getModel().setValue(configData.getMorningLoadOnTime());
        morningLoadOffText.getModel().setValue(configData.getMorningLoadOffTime());
        nightLoadOnText.getModel().setValue(configData.getNightLoadOnTime());
        nightLoadOffText.getModel().setValue(configData.getNightLoadOffTime());
        loadOffBatVolText.getModel().setValue(configData.getLoadOffBatVol());
        loadOnVolText.getModel().setValue(configData.getLoadOnVol());
        loadOffVolText.getModel().setValue(configData.getLoadOffVol());
        loadDelayTimeText.getModel().setValue(configData.getLoadDelayTime());
        
        // Called explicitly because the combo listeners fire only when the index actually changes.
        // Without these calls, a refresh that keeps the same index would not reapply the enabled
        // states.
        battTypeComboBoxChange();
        loadTypeComboBoxChange();
    }
    
    /**
     * Puts every control back to a starting state: first combo items, zero for the numeric
     * spinners and the current time for the time spinners.
     */
    public void setDefaultValues() {
        if (battTypeComboBox != null) {
        	battTypeComboBox.setSelectedIndex(0);
        }
        
        // The enable methods are not called here. Rows change their enabled state only through the
        // combo listeners, and only if an index actually moved to 0.
        buckVoltageSpinner.setValue(0);
        floatVoltageSpinner.setValue(0);
        maxCurrentSpinner.setValue(0);
        
        if (loadControlCombox != null) {
        	loadControlCombox.setSelectedIndex(0);
        }
        
        // Each time spinner gets its own new Date, so all four show the current moment.
        morningLoadOnText.getModel().setValue(new Date());
        morningLoadOffText.getModel().setValue(new Date());
        nightLoadOnText.getModel().setValue(new Date());
        nightLoadOffText.getModel().setValue(new Date());
        // Load values go through the spinner models' setValue, as in refreshParameters.
        loadOffBatVolText.getModel().setValue(0);
        loadOnVolText.getModel().setValue(0);
        loadOffVolText.getModel().setValue(0);
        loadDelayTimeText.getModel().setValue(0);
    }
}
