/*
 * A JLabel in bold 12-point font whose text and tooltip come from bd.getString, falling back to
 * the given text when that call throws; it adds itself to compList.
 */
package cn.com.telmeza.solar.view.component;

import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * 功能描述:AASolar项目中基础的JLabel控件
 */
public class AALabel extends JLabel implements I18NListener
{
	private static final long serialVersionUID = 7193514544808903392L;
	
	private String _key;
	private Object[] values = null;
	
	public AALabel() {
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBackground(UIConstants.bgColor);
	}
	
	public AALabel(String text) {
		compList.add(this);
		_key = text;
		setText(_key);
		setFont(UIConstants.bold_font12);
	}
	
	@Override
	public void setText(String text){
		if(text.indexOf("[") == -1){
			try {
				_key = text;
				super.setText(bd.getString(_key));
			} catch (Exception e) {
				super.setText(text);
			}
		}else{
			String prefix = text.substring(0,text.lastIndexOf("["));
			String bracketText = text.substring(text.lastIndexOf("[")+1,text.lastIndexOf("]"));
			try {
				_key = text;
				super.setText(bd.getString(prefix)+bracketText);
			} catch (Exception e) {
				super.setText(text);
			}
		} 
	}
	
	@Override
	public void setToolTipText(String text){
		try {
			super.setToolTipText(bd.getString(text));
		} catch (Exception e) {
			super.setToolTipText(text);
		}
	}
	
	/**
	 * Formats bd.getString(_key) with MessageFormat: the pattern "{0} of {1}" with 3 and 5 gives
	 * "3 of 5". The arguments are kept so that changeLang formats again with them instead of
	 * calling setText.
	 */
	public void setArgs(Object... values) {
		this.values = values;
		String txt = bd.getString(_key);
		txt = MessageFormat.format(txt, values);
		super.setText(txt);
	}

	@Override
	public void changeStyle()
	{		
	}

	@Override
	public void changeLang()
	{
		if (values == null) {
			setText(_key);
		} else {
			String txt = bd.getString(_key);
			txt = MessageFormat.format(txt, values);
			super.setText(txt);
		}
	}
}
