/*
 * Builds the Swing forms of a device screen from lists of item descriptors. getResultByName
 * resolves each item's value from a "{field.method}" template against a data object. Each layout
 * method gives the target panel a BorderLayout, puts n/2 rounded up rows in a left column in
 * CENTER and the rest in a right column in EAST, and aligns each column with its own GroupLayout.
 * The text, info and spinner layouts return lists pairing each created component with its item's
 * unresolved template. Spinner rows carry an apply button that, once logged in, sends the value to
 * the current processor as a control command and re-reads its configuration on success.
 */
package cn.com.telmeza.solar.util;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.AutoRadioItem;
import cn.com.telmeza.solar.data.bean.AutoSpinnerItem;
import cn.com.telmeza.solar.data.bean.RefreshBaseInfo;
import cn.com.telmeza.solar.data.bean.RefreshParameter;
import cn.com.telmeza.solar.data.bean.RefreshRatingInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.view.LoginJDialog;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AARadioButton;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.ComponentFactory;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds no state of its own. Every method is static and works only on the panel and data object
 * passed in; the apply buttons also read the login flag and the current processor.
 */
public class PageUtils {

	/**
	 * 用指定参数结果替换掉原始的value并返回
	 */
	public static String getResultByName(String value, Object object) {
		// index is where the current "{" was found, and indexend is where the next search starts,
		// so the scan moves past each placeholder it cannot resolve. A null value throws here,
		// outside the try, so callers must pass a non-null template.
		int index = 0;
		int indexend = 0;
		// The length check returns strings of three characters or fewer untouched, since even
		// "{a.b}" needs five. The loop ends when no "{" remains at or after indexend, or when a
		// "{" has no later "}".
		while ((index = value.indexOf("{", indexend)) >= 0 && value.length() > 3) {
			indexend = value.indexOf("}", index+1);
			// indexOf gives -1 when "}" is missing, which is never greater than index, so an
			// unclosed brace ends the scan at the else branch below.
			if (indexend > index) {
				String fieldAndMethod = value.substring(index, indexend+1);
				// Strips the braces: for "{info.getVoltage}", fieldAndMethod becomes
				// "info.getVoltage".
				fieldAndMethod = fieldAndMethod.substring(1, fieldAndMethod.length()-1);
				int dotIndex = fieldAndMethod.indexOf(".");
				// Splits at the first dot only, so "info.getVoltage" gives field "info" and method
				// "getVoltage". A placeholder with no dot or a leading dot (dotIndex -1 or 0) is
				// skipped, and the scan resumes after its "}".
				if (dotIndex > 0) {
					String fieldName = fieldAndMethod.substring(0, dotIndex);
					String methodName = fieldAndMethod.substring(dotIndex+1);
					
					try {
						// getDeclaredFields sees only fields declared on the object's own class,
						// not inherited ones, so the field name must belong to that exact class. A
						// null object or a null field value raises a NullPointerException that the
						// catch below prints, leaving the placeholder as it was.
						Field[] fields = object.getClass().getDeclaredFields();
						for (Field f : fields) {
							if (f.getName().equals(fieldName)) {
								if (!f.isAccessible()) { //不允许访问时，设为允许访问
									f.setAccessible(true);
								}
								Object obj = f.get(object);
								// getMethods lists public methods, including inherited ones. The
								// first one whose name matches is invoked with no arguments, so if
								// it needs arguments invoke throws and control lands in the catch.
								Method[] methods =obj.getClass().getMethods();
								for(Method m : methods){
				                    if(m.getName().equals(methodName)){
				                    	Object result = m.invoke(obj);
				                    	if (result == null) {
				                    		result = "";
				                    	}
				                    	// The whole string is replaced by the result, not just the
				                    	// placeholder. If info.getVoltage() returns 230,
				                    	// "V={info.getVoltage}" becomes "230". A null result
				                    	// becomes "".
				                    	value = result.toString();
				                    	// Resetting indexend restarts the scan at the start of the
				                    	// new string, so a result that itself contains a "{x.y}"
				                    	// placeholder is resolved in turn.
				                    	indexend = 0;
				                    	break;
				                    }
								}
								// Only the first field with the name is used. A name that matches
								// no field leaves value unchanged, and the scan continues after
								// this "}".
								break;
							}
						}
					} catch (Exception e) {
						// Any failure in the lookup or the call is only printed, and value keeps
						// its current text.
						e.printStackTrace();
					}
				}
			} else {
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * Lays the items out as rows of caption, text field and unit over two panels. Returns one
	 * RefreshBaseInfo per item, in item order, each pairing the text field with the item's
	 * unresolved template rather than its current result.
	 */
	public static List<RefreshBaseInfo> setTextLayout(List<AutoLabelItem> items, JPanel infoPanel, Object object) {
		List<RefreshBaseInfo> valueList = new ArrayList<>();
		
		infoPanel.setLayout(new BorderLayout());
		// index is the row count of the left column, n/2 rounded up: 5 items give 3 left and 2
		// right, 4 give 2 and 2, and 0 items leave both panels empty. The starting value 2 is
		// always overwritten.
		int index = 2;
		if (items.size() % 2 == 0) {
			index = items.size() / 2;
		} else {
			index = items.size() / 2 + 1 ;
		}
		JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        
        // Each column panel gets its own GroupLayout, and its components are added to groups of
        // that layout. This is why the right panel repeats the whole setup with layout2.
        GroupLayout layout = new GroupLayout(leftPanel);
        leftPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        // Three columns: captions right-aligned so they meet their values, then values and units
        // left-aligned.
        GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup p2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup p3 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		for (int i = 0; i < index; i ++) {
			AALabel caption = new AALabel();
			AATextField value = new AATextField();
			AALabel unit = new AALabel();
			
			caption.setText(items.get(i).getCaption());
			value.setText(getResultByName(items.get(i).getValue(), object));
			unit.setText(items.get(i).getUnit());
			
			valueList.add(new RefreshBaseInfo(value, items.get(i).getValue()));
			
			p1.addComponent(caption);
			// Fixing minimum, preferred and maximum at 50 px keeps every value field the same
			// width, whatever its text.
			p2.addComponent(value, 50, 50, 50);
			p3.addComponent(unit);
			
			// Each row is a baseline-aligned parallel group, so caption, value and unit text share
			// one line. The 15 px gap after it spaces the rows.
			vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(value).addComponent(unit));
			vGroup.addGap(15, 15, 15);
		}
		// The left column has 30 px on its outer edge and 15 px toward the right column. The right
		// panel mirrors this with 15 and 30.
		hGroup.addGap(30, 30, 30);
		hGroup.addGroup(p1);
		hGroup.addGroup(p2);
		hGroup.addGroup(p3);
		hGroup.addGap(15, 15, 15);
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
		
		GroupLayout layout2 = new GroupLayout(rightPanel);
		rightPanel.setLayout(layout2);
		layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();
		GroupLayout.ParallelGroup p4 = layout2.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p5 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p6 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		// Starts where the left loop stopped, so every item lands in exactly one column.
		for (int j = index; j < items.size(); j ++) {
			AALabel caption = new AALabel();
			AATextField value = new AATextField();
			AALabel unit = new AALabel();
			
			caption.setText(items.get(j).getCaption());
			value.setText( getResultByName(items.get(j).getValue(), object));
			unit.setText(items.get(j).getUnit());
			valueList.add(new RefreshBaseInfo(value, items.get(j).getValue()));
			
			p4.addComponent(caption);
			p5.addComponent(value, 50, 50, 50);
			p6.addComponent(unit);
			
			vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(value).addComponent(unit));
			vGroup2.addGap(15, 15, 15);
		}
		hGroup2.addGap(15, 15, 15);
		hGroup2.addGroup(p4);
		hGroup2.addGroup(p5);
		hGroup2.addGroup(p6);
		hGroup2.addGap(30, 30, 30);
		layout2.setHorizontalGroup(hGroup2);
		layout2.setVerticalGroup(vGroup2);
		
		// BorderLayout gives CENTER the remaining width and EAST only its preferred width, so the
		// left column stretches and the right one stays packed.
		infoPanel.add(leftPanel, BorderLayout.CENTER);
		infoPanel.add(rightPanel, BorderLayout.EAST);
		
		return valueList;
	}
	
	/**
	 * Uses the same two-column split as setTextLayout, but each value is an AALabel with no fixed
	 * width. Each item yields a RefreshRatingInfo pairing the label with its template.
	 */
	public static List<RefreshRatingInfo> setInfoLayout(List<AutoLabelItem> items, JPanel infoPanel, Object object) {
		List<RefreshRatingInfo> valueInfo = new ArrayList<>();

		infoPanel.setLayout(new BorderLayout());
		int index = 2;
		if (items.size() % 2 == 0) {
			index = items.size() / 2;
		} else {
			index = items.size() / 2 + 1 ;
		}
		JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        
        GroupLayout layout = new GroupLayout(leftPanel);
        leftPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        GroupLayout.ParallelGroup p2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup p3 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		for (int i = 0; i < index; i ++) {
			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();
			
			caption.setText(items.get(i).getCaption());
			value.setText( getResultByName(items.get(i).getValue(), object));
			unit.setText(items.get(i).getUnit());			
		
			valueInfo.add(new RefreshRatingInfo(value, items.get(i).getValue()));
			
			p1.addComponent(caption);
			p2.addComponent(value);
			p3.addComponent(unit);
			
			vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(value).addComponent(unit));
			vGroup.addGap(15, 15, 15);
		}
		hGroup.addGap(30, 30, 30);
		hGroup.addGroup(p1);
		hGroup.addGroup(p2);
		hGroup.addGroup(p3);
		hGroup.addGap(15, 15, 15);
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
		
		GroupLayout layout2 = new GroupLayout(rightPanel);
		rightPanel.setLayout(layout2);
		layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();
		GroupLayout.ParallelGroup p4 = layout2.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p5 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p6 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		for (int j = index; j < items.size(); j ++) {
			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();
			
			caption.setText(items.get(j).getCaption());
			value.setText( getResultByName(items.get(j).getValue(), object));
			unit.setText(items.get(j).getUnit());		
			
			valueInfo.add(new RefreshRatingInfo(value, items.get(j).getValue()));
			
			p4.addComponent(caption);
			p5.addComponent(value);
			p6.addComponent(unit);
			
			vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(value).addComponent(unit));
			vGroup2.addGap(15, 15, 15);
		}
		hGroup2.addGap(15, 15, 15);
		hGroup2.addGroup(p4);
		hGroup2.addGroup(p5);
		hGroup2.addGroup(p6);
		hGroup2.addGap(30, 30, 30);
		layout2.setHorizontalGroup(hGroup2);
		layout2.setVerticalGroup(vGroup2);
		
		// Fixes the right column's preferred size at 230 by 100 px, so EAST is 230 px wide
		// regardless of its labels and the left column takes the rest.
		rightPanel.setPreferredSize(new Dimension(230, 100 ));
		infoPanel.add(leftPanel, BorderLayout.CENTER);
		infoPanel.add(rightPanel, BorderLayout.EAST);
		return valueInfo;
	}
	
 	/**
 	 * Builds rows of caption, number spinner, unit and apply button in two columns. Returns one
 	 * RefreshParameter per item, holding the spinner and the unresolved min, max, step and value
 	 * templates.
 	 */
 	public static List<RefreshParameter> setSpinnerLayout(List<AutoSpinnerItem> spinnerItems, JPanel parameterPanel, Object object) {
 		List<RefreshParameter> valueList = new ArrayList<>();
 		
		parameterPanel.setLayout(new BorderLayout());
		int index = 2;
		if (spinnerItems.size() % 2 == 0) {
			index = spinnerItems.size() / 2;
		} else {
			index = spinnerItems.size() / 2 + 1 ;
		}
		JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        
        GroupLayout layout = new GroupLayout(leftPanel);
        leftPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
       	GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p3 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p4 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		for (int i=0; i < index; i++) {
			AALabel caption = new AALabel();
			// Min, max and initial value go through getResultByName, so they can be templates on
			// object. The step is parsed as given, so a template there is not resolved.
			double minValue = MyUtil.parseDouble(getResultByName(spinnerItems.get(i).getMinValue(), object));
			double maxValue = MyUtil.parseDouble(getResultByName(spinnerItems.get(i).getMaxValue(), object));
			double step = MyUtil.parseDouble(spinnerItems.get(i).getStep());
			double initialValue = MyUtil.parseDouble(getResultByName(spinnerItems.get(i).getValue(), object));
			AALabel unit = new AALabel();
			AAButton button = new AAButton();
			// The apply button starts in the state the item gives, and the change listener below
			// enables it as soon as the spinner value changes.
			button.setEnabled(spinnerItems.get(i).isEnable());
			
			JSpinner value = ComponentFactory.createNumberSpinner(minValue, maxValue, step, initialValue);
			// value and button are fresh locals in each iteration, so each listener touches only
			// its own row's components.
			value.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					button.setEnabled(true);
				}
			});
			caption.setText(spinnerItems.get(i).getCaption());
			unit.setText(spinnerItems.get(i).getUnit());
			valueList.add(new RefreshParameter(value,  spinnerItems.get(i).getMinValue(), 
					spinnerItems.get(i).getMaxValue(), spinnerItems.get(i).getStep(), spinnerItems.get(i).getValue()));
			
			button.setText("message.apply");
			// The button name is the key the action handler dispatches on, so it must match one of
			// the names tested there for a command to be sent.
			button.setName(spinnerItems.get(i).getButtonName());
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// When no one is logged in, a login dialog is opened and nothing is sent.
					if (!MainConsole.isLogin) {
						new LoginJDialog(new Frame(), true);
						return;
					}
					
					// With no current processor, nothing is sent and the failure dialog is shown.
					AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
					if (null != processor) {
						try {
							// The button is disabled while the command runs and enabled again on
							// both the normal and the exception path. An exception shows the
							// error dialog.
							button.setEnabled(false);
							String bname = button.getName();
							boolean result = false;
							// The spinner value's text becomes the command payload through
							// MyUtil.toHexStringValue, which also receives the button name.
							String sValue = MyUtil.toHexStringValue(value.getValue().toString(), bname, 4);
							// MaxChargeC, BuckChargeV and FloatChargeV build a frame from "55AA"
							// plus the device address and use 0x14. The grid names below put
							// "000000" before the address and use 0x18. A name matching none
							// leaves result false, so no command is sent and the failure dialog
							// appears.
							if (bname.equals("MaxChargeC")){ //修改最大充电电流
								result = processor.setControlCmd("55AA"+processor.getAddress()+"010E0002", 0x14, sValue);
							} else if (bname.equals("BuckChargeV")){  //修改均充充电电压
								result = processor.setControlCmd("55AA"+processor.getAddress()+"010F0002", 0x14, sValue);
							} else if (bname.equals("FloatChargeV")){  //修改浮充充电电压
								result = processor.setControlCmd("55AA"+processor.getAddress()+"01100002", 0x14, sValue);
							} else if (bname.equals("PvStartVoltage")){  //修改PV并网启动电压
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020002", 0x18, sValue);
							} else if (bname.equals("ConnectGrid")){  //修改并网接入电压	
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020102", 0x18, sValue);
							} else if (bname.equals("MinOpreatGridV")){  //修改电网保护电压21
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020202", 0x18, sValue);
							} else if (bname.equals("MaxOpreatGridV")){  //修改电网保护电压22
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020302", 0x18, sValue);
							} else if (bname.equals("MinOpreatGridF")){ //修改电网保护频率21
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020402", 0x18, sValue);
							} else if (bname.equals("MaxOpreatGridF")){ //修改电网保护频率22
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020502", 0x18, sValue);
							} 
							// On success, the info dialog is shown first and then the processor is
							// asked to re-read its configuration data.
							if (result) {
								DisplayMessage.showInfoDialog("message.setTrue");
								if (processor != null) {
									processor.queryConfigData();
								}
							} else {
								DisplayMessage.showErrorDialog("message.setFalse");
							}
							button.setEnabled(true);
						} catch (Exception e2) {
							button.setEnabled(true);
							DisplayMessage.showErrorDialog("message.setFalse");
						}
					} else {
						DisplayMessage.showErrorDialog("message.setFalse");
					}
				}
			});
			
			// Spinners are fixed at 60 px wide, and the button column follows the unit column.
			p1.addComponent(caption);
			p2.addComponent(value, 60, 60, 60);
			p3.addComponent(unit);
			p4.addComponent(button);
			
			vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(value).addComponent(unit).addComponent(button));
			vGroup.addGap(15, 15, 15);
		}
		// The left column has 40 px on its outer edge and 20 px toward the right column. The right
		// panel mirrors this with 20 and 40.
		hGroup.addGap(40, 40, 40);
		hGroup.addGroup(p1);
		hGroup.addGroup(p2);
		hGroup.addGroup(p3);
		hGroup.addGroup(p4);
		hGroup.addGap(20, 20, 20);
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
		
		GroupLayout layout2 = new GroupLayout(rightPanel);
		rightPanel.setLayout(layout2);
		layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();
       	GroupLayout.ParallelGroup p5 = layout2.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p6 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p7 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p8 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		// The right column repeats the left for the items from index on, with the same change
		// listener, login check and name dispatch in its apply handler.
		for (int j=index; j<spinnerItems.size(); j++) {
			AALabel caption = new AALabel();
			double minValue = MyUtil.parseDouble(getResultByName(spinnerItems.get(j).getMinValue(), object));
			double maxValue = MyUtil.parseDouble(getResultByName(spinnerItems.get(j).getMaxValue(), object));
			double step = MyUtil.parseDouble(spinnerItems.get(j).getStep());
			double initialValue = MyUtil.parseDouble(getResultByName(spinnerItems.get(j).getValue(), object));
			AALabel unit = new AALabel();
			AAButton button = new AAButton();
			button.setEnabled(spinnerItems.get(j).isEnable());
			
			JSpinner value = ComponentFactory.createNumberSpinner(minValue, maxValue, step, initialValue);
			value.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					button.setEnabled(true);
				}
			});
			caption.setText(spinnerItems.get(j).getCaption());
			unit.setText(spinnerItems.get(j).getUnit());
			valueList.add(new RefreshParameter(value,  spinnerItems.get(j).getMinValue(), 
					spinnerItems.get(j).getMaxValue(), spinnerItems.get(j).getStep(), spinnerItems.get(j).getValue()));
			
			button.setText("message.apply");
			button.setName(spinnerItems.get(j).getButtonName());
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!MainConsole.isLogin) {
						new LoginJDialog(new Frame(), true);
						return;
					}
					
					AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
					if (null != processor) {
						try {
							button.setEnabled(false);
							String bname = button.getName();
							boolean result = false;
							String sValue = MyUtil.toHexStringValue(value.getValue().toString(), bname, 4);
							if (bname.equals("MaxChargeC")){ //修改最大充电电流
								result = processor.setControlCmd("55AA"+processor.getAddress()+"010E0002", 0x14, sValue);
							} else if (bname.equals("BuckChargeV")){  //修改均充充电电压
								result = processor.setControlCmd("55AA"+processor.getAddress()+"010F0002", 0x14, sValue);
							} else if (bname.equals("FloatChargeV")){  //修改浮充充电电压
								result = processor.setControlCmd("55AA"+processor.getAddress()+"01100002", 0x14, sValue);
							} else if (bname.equals("PvStartVoltage")){  //修改PV并网启动电压
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020002", 0x18, sValue);
							} else if (bname.equals("ConnectGrid")){  //修改并网接入电压	
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020102", 0x18, sValue);
							} else if (bname.equals("MinOpreatGridV")){  //修改电网保护电压21
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020202", 0x18, sValue);
							} else if (bname.equals("MaxOpreatGridV")){  //修改电网保护电压22
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020302", 0x18, sValue);
							} else if (bname.equals("MinOpreatGridF")){ //修改电网保护频率21
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020402", 0x18, sValue);
							} else if (bname.equals("MaxOpreatGridF")){ //修改电网保护频率22
								result = processor.setControlCmd("55AA000000"+processor.getAddress()+"020502", 0x18, sValue);
							} 
							if (result) {
								DisplayMessage.showInfoDialog("message.setTrue");
								if (processor != null) {
									processor.queryConfigData();
								}
							} else {
								DisplayMessage.showErrorDialog("message.setFalse");
							}
							button.setEnabled(true);
						} catch (Exception e2) {
							button.setEnabled(true);
							DisplayMessage.showErrorDialog("message.setFalse");
						}
					} else {
						DisplayMessage.showErrorDialog("message.setFalse");
					}
				}
			});
			
			p5.addComponent(caption);
			p6.addComponent(value, 60, 60, 60);
			p7.addComponent(unit);
			p8.addComponent(button);
			
			vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(value).addComponent(unit).addComponent(button));
			vGroup2.addGap(15, 15, 15);
		}
		
		hGroup2.addGap(20, 20, 20);
		hGroup2.addGroup(p5);
		hGroup2.addGroup(p6);
		hGroup2.addGroup(p7);
		hGroup2.addGroup(p8);
		hGroup2.addGap(40, 40, 40);
		layout2.setHorizontalGroup(hGroup2);
		layout2.setVerticalGroup(vGroup2);
		
		parameterPanel.add(leftPanel, BorderLayout.CENTER);
		parameterPanel.add(rightPanel, BorderLayout.EAST);
		
		return valueList;
	}

 	/**
 	 * Builds rows of caption, two radio buttons and an apply button, using the same two-column
 	 * split. Unlike the other layouts, it returns no list of components.
 	 */
 	public static void setRadioLayout(List<AutoRadioItem> radioItems, JPanel parameterPanel, Object object) {

		parameterPanel.setLayout(new BorderLayout());
		int index = 2;
		if (radioItems.size() % 2 == 0) {
			index = radioItems.size() / 2;
		} else {
			index = radioItems.size() / 2 + 1 ;
		}
		JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        
        GroupLayout layout = new GroupLayout(leftPanel);
        leftPanel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
       	GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p3 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p4 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		for (int i=0; i < index; i++) {
			AALabel caption = new AALabel();
			AARadioButton valueLabel1 = new AARadioButton();
			AARadioButton valueLabel2 = new AARadioButton();
			AAButton button = new AAButton();
			button.setEnabled(radioItems.get(i).isEnable());
			
			caption.setText(radioItems.get(i).getCaption());
			valueLabel1.setText(radioItems.get(i).getRadioLabel1());
			valueLabel2.setText(radioItems.get(i).getRadioLabel2());
			
			// The template result decides the starting choice: true selects the first radio
			// button, and false selects the second.
			boolean value = MyUtil.parseBoolean(getResultByName(radioItems.get(i).getValue(), object));
			if (value) {
				valueLabel1.setSelected(true);
				valueLabel2.setSelected(false);
			} else {
				valueLabel1.setSelected(false);
				valueLabel2.setSelected(true);
			}
			// The two radio buttons are not put in a ButtonGroup here, so these listeners keep
			// exactly one selected by hand. Either click also enables the apply button.
			valueLabel1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					valueLabel1.setSelected(true);
					valueLabel2.setSelected(false);
					button.setEnabled(true);
				}
			});
			valueLabel2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					valueLabel1.setSelected(false);
					valueLabel2.setSelected(true);
					button.setEnabled(true);
				}
			});
			button.setText("message.apply");
			button.setName(radioItems.get(i).getButtonName());
			// The apply handler opens the login dialog when no one is logged in.
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!MainConsole.isLogin) {
						new LoginJDialog(new Frame(), true);
						return;
					}
				}
			});
			
			p1.addComponent(caption);
			p2.addComponent(valueLabel1);
			p3.addComponent(valueLabel2);
			p4.addComponent(button);
			
			vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(valueLabel1).addComponent(valueLabel2).addComponent(button));
			vGroup.addGap(15, 15, 15);
		}
		hGroup.addGap(40, 40, 40);
		hGroup.addGroup(p1);
		hGroup.addGroup(p2);
		hGroup.addGroup(p3);
		hGroup.addGroup(p4);
		hGroup.addGap(20, 20, 20);
		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);
		
		GroupLayout layout2 = new GroupLayout(rightPanel);
		rightPanel.setLayout(layout2);
		layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();
       	GroupLayout.ParallelGroup p5 = layout2.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p6 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p7 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p8 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		// Repeats the left loop for the remaining items, with the same selection listeners and
		// login check.
		for (int j=index; j<radioItems.size(); j++) {
			
			AALabel caption = new AALabel();
			AARadioButton valueLabel1 = new AARadioButton();
			AARadioButton valueLabel2 = new AARadioButton();
			AAButton button = new AAButton();
			button.setEnabled(radioItems.get(j).isEnable());
			
			caption.setText(radioItems.get(j).getCaption());
			valueLabel1.setText(radioItems.get(j).getRadioLabel1());
			valueLabel2.setText(radioItems.get(j).getRadioLabel2());
			
			boolean value = MyUtil.parseBoolean(getResultByName(radioItems.get(j).getValue(), object));
			if (value) {
				valueLabel1.setSelected(true);
				valueLabel2.setSelected(false);
			} else {
				valueLabel1.setSelected(false);
				valueLabel2.setSelected(true);
			}
			valueLabel1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					valueLabel1.setSelected(true);
					valueLabel2.setSelected(false);
					button.setEnabled(true);
				}
			});
			valueLabel2.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					valueLabel1.setSelected(false);
					valueLabel2.setSelected(true);
					button.setEnabled(true);
				}
			});
			button.setText("message.apply");
			button.setName(radioItems.get(j).getButtonName());
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!MainConsole.isLogin) {
						new LoginJDialog(new Frame(), true);
						return;
					}
				}
			});
			
			p5.addComponent(caption);
			p6.addComponent(valueLabel1);
			p7.addComponent(valueLabel2);
			p8.addComponent(button);
			
			vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).
					addComponent(caption).addComponent(valueLabel1).addComponent(valueLabel2).addComponent(button));
			vGroup2.addGap(15, 15, 15);
		}
		
		hGroup2.addGap(20, 20, 20);
		hGroup2.addGroup(p5);
		hGroup2.addGroup(p6);
		hGroup2.addGroup(p7);
		hGroup2.addGroup(p8);
		hGroup2.addGap(40, 40, 40);
		layout2.setHorizontalGroup(hGroup2);
		layout2.setVerticalGroup(vGroup2);
		
		// Same arrangement as the other layouts: the left column stretches in CENTER, and the
		// right column keeps its preferred width in EAST.
		parameterPanel.add(leftPanel, BorderLayout.CENTER);
		parameterPanel.add(rightPanel, BorderLayout.EAST);
	}
}
