/*
 * A check box with a white background whose I18NListener hooks are empty; unlike the other
 * components here, it never adds itself to compList.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;

import javax.swing.JCheckBox;

public class AACheckBox extends JCheckBox implements I18NListener{
	private static final long serialVersionUID = 1L;

	public  AACheckBox(){
		setBackground(Color.white);
	}

	@Override
	public void changeLang() {
		
	}

	@Override
	public void changeStyle() {
		
	}

}
