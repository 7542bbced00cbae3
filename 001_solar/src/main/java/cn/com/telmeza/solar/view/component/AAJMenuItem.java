package cn.com.telmeza.solar.view.component;

import javax.swing.JMenuItem;

/**
 * 功能描述:AASolar项目中基础的JMenuItem控件
 */
public class AAJMenuItem extends JMenuItem implements I18NListener
{
	private static final long serialVersionUID = 8014651084616740342L;
	
	private String key;
	
	public AAJMenuItem() {
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBackground(UIConstants.bgColor);
	}
	
	public AAJMenuItem(String text) {
		compList.add(this);
		key = text;
		setText(text);
		setFont(UIConstants.bold_font12);
		setBackground(UIConstants.bgColor);
	}
	
	@Override
	public void setText(String text){
			// The text is stored as the key and shown translated, a bracket suffix as AAJMenu
			// shows it: "message.x[(P)]" shows the lookup of "message.x" plus "(P)". If the lookup
			// throws, the key itself is shown.
			try {
				key = text;
				int i = text.lastIndexOf("[");
				super.setText(i == -1 ? bd.getString(text) : bd.getString(text.substring(0, i)) + text.substring(i + 1, text.lastIndexOf("]")));
			} catch (Exception e) {
				super.setText(text);
			}
	}
	
	@Override
	public void changeStyle() {
	}

	@Override
	public void changeLang() {
		// Re-translates from the stored key.
		setText(key);
	}

}
