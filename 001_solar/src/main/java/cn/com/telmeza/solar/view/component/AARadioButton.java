/*
 * A white radio button in bold 12-point font that adds itself to compList. It shows bd.getString
 * of its text, or the raw text if that call throws, and changeLang repeats the call with the
 * stored key.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;

import javax.swing.JRadioButton;

/**
 * 功能描述:AASolar项目中基础的JRadioButton控件
 * 
 */
public class AARadioButton extends JRadioButton implements I18NListener
{

	private static final long serialVersionUID = 1L;
	
	private String key;
	
	public AARadioButton() {
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBackground(Color.white);
	}
	
	public AARadioButton(String text) {
		setText(text);
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBackground(Color.white);
	}
	
	@Override
	public void setText(String text){
		// The whole text is the key; no bracket suffix is split off as in the menu and label
		// classes.
		try {
			key = text;
			super.setText(bd.getString(text));
			
		} catch (Exception e) {
			super.setText(text);
		}
}
	
	@Override
	public void changeStyle() {
	}
	
	@Override
	public void changeLang() {
		setText(key);
	}
}
