/*
 * A text field framed by a line border in UIConstants.getMainColor(false); it adds itself to
 * compList, and changeStyle rebuilds the border with the color current at the time of the call.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * 功能描述:自定义输入框控件
 */
public class AATextField extends JTextField implements I18NListener
{
	private static final long serialVersionUID = -2994564170624385312L;
	
	public AATextField() {
		compList.add(this);
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}
	
	/**
	 * Passes the column count to JTextField, then registers the field and sets its border as the
	 * no-argument constructor does.
	 */
	public AATextField(int columns) {
		super(columns);
		compList.add(this);
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}
	
	@Override
	public void changeStyle() {
		this.setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}

	@Override
	public void changeLang() {
	}
}
