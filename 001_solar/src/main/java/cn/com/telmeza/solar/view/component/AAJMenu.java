/*
 * A JMenu in bold 13-point font that adds itself to compList. It shows bd.getString of its text,
 * or the raw text if that call throws, and keeps the text as key so that changeLang can call
 * setText again with it.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.JMenu;

/**
 * 功能描述:AASolar项目中基础的JMenu控件
 */
public class AAJMenu extends JMenu implements I18NListener
{
	private static final long serialVersionUID = 830479740164133235L;
	
	private String key;
	
	public AAJMenu() {
		compList.add(this);
		setFont(UIConstants.bold_font13);
	}
	
	public AAJMenu(String text) {
		setText(text);
		compList.add(this);
		setFont(UIConstants.bold_font13);
	}
	@Override
	public void setText(String text) {
		if (text.indexOf("[") == -1) {
			try {
				key = text;
				super.setText(bd.getString(text));
			} catch (Exception e) {
				super.setText(text);
			}
		} else {
			// For "a.b[ (2)]" it shows bd.getString("a.b") followed by " (2)", and anything after
			// the last "]" is dropped.
			String prefix = text.substring(0,text.lastIndexOf("["));
			String bracketText = text.substring(text.lastIndexOf("[") + 1,text.lastIndexOf("]"));
			try {
				key = text;
				super.setText(bd.getString(prefix)+bracketText);
			} catch (Exception e) {
				super.setText(text);
			}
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
