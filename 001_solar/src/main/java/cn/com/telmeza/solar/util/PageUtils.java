/*
 * Builds two-column Swing forms of caption, value and unit rows from a list of AutoLabelItem,
 * filling each value by resolving a "{field.method}" expression against a data object through
 * reflection. setTextLayout and setInfoLayout both call getResultByName for every row and split
 * the rows so the left column gets the larger half. Each returns one refresh record per row, in
 * list order, holding the value component and the unresolved expression. They differ in the value
 * component (a fixed-width AATextField or an AALabel), the temperature caption they convert, the
 * record type they return and a preferred size on the info form's right column.
 */
package cn.com.telmeza.solar.util;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.RefreshBaseInfo;
import cn.com.telmeza.solar.data.bean.RefreshRatingInfo;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.IPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;

public class PageUtils {

	/**
	 * 获取名称解析之后的值 字符串"kW{pvOutputVol.getVol}"并非实际的名称 而是要输出pvOutputVol对象内的vol属性的值
	 * vol属性通过getVol函数获取，解析之后的字符串应该为"322"
	 * 
	 * @param text
	 *            要解析的字符串
	 * @param object
	 *            数据源对象
	 * */
	public static String getResultByName(String text, Object object) {
		// index is the position of the current "{"; indexend is where the next search for "{"
		// starts, so an unresolved placeholder is skipped and not retried.
		int index = 0;
		int indexend = 0;
		// Scanning stops when no "{" remains at or after indexend, or once the text is three
		// characters or shorter.
		while ((index = text.indexOf("{", indexend)) >= 0 && text.length() > 3) {
			// Searching from index + 1 finds the first "}" after this "{"; if there is none,
			// indexOf gives -1 and the else branch ends the loop.
			indexend = text.indexOf("}", index + 1);
			if (indexend > index) {
				String replace = text.substring(index, indexend + 1);
				String fieldAndMethod = replace.substring(1, replace.length() - 1);
				int dotIndex = fieldAndMethod.indexOf(".");
				// A dot at position 0, or no dot at all, leaves the placeholder unresolved. For
				// "kW{pvOutputVol.getVol}", index is 2, indexend is 21 and dotIndex is 11, giving
				// field "pvOutputVol" and method "getVol".
				if (dotIndex > 0) {
					String fieldName = fieldAndMethod.substring(0, dotIndex);
					String methodName = fieldAndMethod.substring(dotIndex + 1);
					try {
						// getDeclaredFields sees only fields declared on the object's own class,
						// private ones included, which is why setAccessible is called; inherited
						// fields are not found.
						for (Field f : object.getClass().getDeclaredFields()) {
							if (f.getName().equals(fieldName)) {
								if (!f.isAccessible()) {
									f.setAccessible(true);
								}
								Object obj = f.get(object);
								// getMethods lists public methods, inherited ones too; the first
								// whose name matches is invoked with no arguments, so a match that
								// needs parameters throws and lands in the catch.
								for (Method m : obj.getClass().getMethods()) {
									if (m.getName().equals(methodName)) {
										Object result = m.invoke(obj);
										if (result == null)
											result = "";
										// The whole text, not only the placeholder, is replaced by
										// the result, so "kW{pvOutputVol.getVol}" becomes "322"
										// and the "kW" prefix is dropped.
										text = result.toString();
										// Resetting to 0 rescans the new text from its start, so a
										// result that itself contains "{x.y}" is resolved again.
										indexend = 0;
										break;
									}
								}
								break;
							}
						}
					} catch (Exception ex) {
						// Any reflection failure, including a null field value, is printed, and
						// the scan continues after the current "}" with the text unchanged.
						ex.printStackTrace();
					}
				}
			} else {
				// no closing brace left
				break;
			}
		}
		return text;
	}

	/**
	 * Replaces the panel's layout with BorderLayout and adds a left column in CENTER and a right
	 * column in EAST, each a GroupLayout grid of caption, value field and unit.
	 */
	public static List<RefreshBaseInfo> setTextLayout(List<AutoLabelItem> list, IPanel panel, Object object) {
		List<RefreshBaseInfo> valueList = new ArrayList<RefreshBaseInfo>();

		panel.setLayout(new BorderLayout());
		// The initial 2 is always overwritten: the left column takes ceil(size / 2) rows, so 5
		// items give 3 on the left (0 to 2) and 2 on the right (3 and 4); an empty list gives two
		// empty columns.
		int index = 2;
		if (list.size() % 2 == 0) {
			index = list.size() / 2;
		} else {
			index = list.size() / 2 + 1;
		}

		IPanel leftPanel = new IPanel();
		IPanel rightPanel = new IPanel();

		// GroupLayout needs every component placed in both the horizontal and the vertical group,
		// which is why each row's components go into a column group and also into a row group
		// below.
		GroupLayout layout = new GroupLayout(leftPanel);
		leftPanel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
		GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

		// Captions are right-aligned against the values; values and units are left-aligned.
		GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p3 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

		for (int i = 0; i < index; i++) {
			AALabel caption = new AALabel();
			AATextField value = new AATextField();
			AALabel unit = new AALabel();

			caption.setText(list.get(i).getCaption());
			// Only this caption is converted; a null or non-"Centigrade" format selects
			// Fahrenheit, so a resolved 25 becomes 1.8 × 25 + 32 = 77 before MyUtil.round with 1
			// decimal.
			if ("message.batTemp[:]".equals(list.get(i).getCaption())) {
				String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
				if (tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)) {
					value.setText(getResultByName(list.get(i).getValue(), object));
				} else {
					double toFahrenheit = MyUtil.round(1.8 * MyUtil.parseDouble(getResultByName(list.get(i).getValue(),
							object)) + 32, 1);
					value.setText(toFahrenheit + "");
				}
			} else {
				value.setText(getResultByName(list.get(i).getValue(), object));
			}
			unit.setText(list.get(i).getUnit());

			// The record stores the unresolved expression from getValue, not the resolved text,
			// together with the value field and unit label.
			RefreshBaseInfo listItem = new RefreshBaseInfo(list.get(i).getCaption(), value, list.get(i).getValue(),
					unit);
			valueList.add(listItem);

			p1.addComponent(caption);
			// Minimum, preferred and maximum are all 75, so each value field is exactly 75 pixels
			// wide.
			p2.addComponent(value, 75, 75, 75);
			p3.addComponent(unit);

			// Each row aligns its three components on their text baseline and is followed by a
			// fixed 15-pixel gap.
			vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption)
					.addComponent(value).addComponent(unit));
			vGroup.addGap(15, 15, 15);
		}

		// The left column has a 30-pixel margin before the captions and 15 after the units; the
		// right column mirrors this, so the wider margins sit at the panel's outer edges.
		hGroup.addGap(30, 30, 30);
		hGroup.addGroup(p1);
		hGroup.addGroup(p2);
		hGroup.addGroup(p3);
		hGroup.addGap(15, 15, 15);

		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);

		// /////right
		GroupLayout layout2 = new GroupLayout(rightPanel);
		rightPanel.setLayout(layout2);
		layout2.setAutoCreateGaps(true);
		layout2.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
		GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

		GroupLayout.ParallelGroup p4 = layout2.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p5 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p6 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);

		// Continues from where the left loop stopped, so each item appears in exactly one column.
		for (int i = index; i < list.size(); i++) {
			AALabel caption = new AALabel();
			AATextField value = new AATextField();
			AALabel unit = new AALabel();

			caption.setText(list.get(i).getCaption());
			if ("message.batTemp[:]".equals(list.get(i).getCaption())) {
				String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
				if (tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)) {
					value.setText(getResultByName(list.get(i).getValue(), object));
				} else {
					double toFahrenheit = MyUtil.round(1.8 * MyUtil.parseDouble(getResultByName(list.get(i).getValue(),
							object)) + 32, 1);
					value.setText(toFahrenheit + "");
				}
			} else {
				value.setText(getResultByName(list.get(i).getValue(), object));
			}
			unit.setText(list.get(i).getUnit());

			RefreshBaseInfo listItem = new RefreshBaseInfo(list.get(i).getCaption(), value, list.get(i).getValue(),
					unit);
			valueList.add(listItem);

			p4.addComponent(caption);
			p5.addComponent(value, 75, 75, 75);
			p6.addComponent(unit);

			vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption)
					.addComponent(value).addComponent(unit));
			vGroup2.addGap(15, 15, 15);
		}

		hGroup2.addGap(15, 15, 15);
		hGroup2.addGroup(p4);
		hGroup2.addGroup(p5);
		hGroup2.addGroup(p6);
		hGroup2.addGap(30, 30, 30);

		layout2.setHorizontalGroup(hGroup2);
		layout2.setVerticalGroup(vGroup2);

		// CENTER gives the left column the remaining width, while EAST keeps the right column at
		// its preferred width.
		panel.add(leftPanel, BorderLayout.CENTER);
		panel.add(rightPanel, BorderLayout.EAST);
		return valueList;
	}

	/**
	 * Same split and row layout as setTextLayout, but the values are AALabels sized to their text,
	 * the converted caption is the environment temperature, and RefreshRatingInfo records are
	 * returned.
	 */
	public static List<RefreshRatingInfo> setInfoLayout(List<AutoLabelItem> list, IPanel panel, Object object) {
		List<RefreshRatingInfo> valueInfo = new ArrayList<RefreshRatingInfo>();

		panel.setLayout(new BorderLayout());
		int index = 2;
		if (list.size() % 2 == 0) {
			index = list.size() / 2;
		} else {
			index = list.size() / 2 + 1;
		}

		IPanel leftPanel = new IPanel();
		IPanel rightPanel = new IPanel();

		GroupLayout layout = new GroupLayout(leftPanel);
		leftPanel.setLayout(layout);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
		GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

		GroupLayout.ParallelGroup p1 = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p2 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p3 = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

		for (int i = 0; i < index; i++) {
			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();

			caption.setText(list.get(i).getCaption());
			// Same Fahrenheit conversion as in setTextLayout, applied here to the environment
			// temperature caption.
			if ("message.envTemp[:]".equals(list.get(i).getCaption())) {
				String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
				if (tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)) {
					value.setText(getResultByName(list.get(i).getValue(), object));
				} else {
					double toFahrenheit = MyUtil.round(1.8 * MyUtil.parseDouble(getResultByName(list.get(i).getValue(),
							object)) + 32, 1);
					value.setText(toFahrenheit + "");
				}
			} else {
				value.setText(getResultByName(list.get(i).getValue(), object));
			}
			unit.setText(list.get(i).getUnit());

			RefreshRatingInfo listItem = new RefreshRatingInfo(list.get(i).getCaption(), value, list.get(i).getValue(),
					unit);
			valueInfo.add(listItem);

			p1.addComponent(caption);
			// No size is given, so the value column takes the labels' preferred widths.
			p2.addComponent(value);
			p3.addComponent(unit);

			vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption)
					.addComponent(value).addComponent(unit));
			vGroup.addGap(15, 15, 15);
		}

		hGroup.addGap(30, 30, 30);
		hGroup.addGroup(p1);
		hGroup.addGroup(p2);
		hGroup.addGroup(p3);
		hGroup.addGap(15, 15, 15);

		layout.setHorizontalGroup(hGroup);
		layout.setVerticalGroup(vGroup);

		// /////right
		GroupLayout layout2 = new GroupLayout(rightPanel);
		rightPanel.setLayout(layout2);
		layout2.setAutoCreateGaps(true);
		layout2.setAutoCreateContainerGaps(true);

		GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
		GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

		GroupLayout.ParallelGroup p4 = layout2.createParallelGroup(GroupLayout.Alignment.TRAILING);
		GroupLayout.ParallelGroup p5 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
		GroupLayout.ParallelGroup p6 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);

		for (int i = index; i < list.size(); i++) {
			AALabel caption = new AALabel();
			AALabel value = new AALabel();
			AALabel unit = new AALabel();

			caption.setText(list.get(i).getCaption());
			if ("message.envTemp[:]".equals(list.get(i).getCaption())) {
				String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
				if (tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)) {
					value.setText(getResultByName(list.get(i).getValue(), object));
				} else {
					double toFahrenheit = MyUtil.round(1.8 * MyUtil.parseDouble(getResultByName(list.get(i).getValue(),
							object)) + 32, 1);
					value.setText(toFahrenheit + "");
				}
			} else {
				value.setText(getResultByName(list.get(i).getValue(), object));
			}
			unit.setText(list.get(i).getUnit());

			RefreshRatingInfo listItem = new RefreshRatingInfo(list.get(i).getCaption(), value, list.get(i).getValue(),
					unit);
			valueInfo.add(listItem);

			p4.addComponent(caption);
			p5.addComponent(value);
			p6.addComponent(unit);

			vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption)
					.addComponent(value).addComponent(unit));
			vGroup2.addGap(15, 15, 15);
		}

		hGroup2.addGap(15, 15, 15);
		hGroup2.addGroup(p4);
		hGroup2.addGroup(p5);
		hGroup2.addGroup(p6);
		hGroup2.addGap(30, 30, 30);

		layout2.setHorizontalGroup(hGroup2);
		layout2.setVerticalGroup(vGroup2);
		// Sets the right column's preferred size to 230 × 100; in EAST, BorderLayout uses its
		// width of 230 and stretches its height.
		rightPanel.setPreferredSize(new Dimension(230, 100));
		panel.add(leftPanel, BorderLayout.CENTER);
		panel.add(rightPanel, BorderLayout.EAST);

		return valueInfo;
	}

}
