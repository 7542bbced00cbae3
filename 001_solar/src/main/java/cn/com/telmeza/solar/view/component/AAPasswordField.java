/*
 * A password field framed by a one-pixel line border in UIConstants.getMainColor(false); it adds
 * itself to compList, and changeStyle rebuilds that border with the color current at the time of
 * the call.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;

/**
 * 功能描述:自定义密码输入框控件
 */
public class AAPasswordField extends JPasswordField implements I18NListener {

	private static final long serialVersionUID = 8951497280771114509L;
	
	public AAPasswordField() {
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
