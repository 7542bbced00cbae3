/*
 * A split pane that sets white backgrounds on itself and on the two components the no-argument
 * JSplitPane constructor installs; it adds itself to compList and has empty change hooks.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;

import javax.swing.JSplitPane;

public class AASplitPanel extends JSplitPane implements I18NListener
{

	private static final long serialVersionUID = -8868992615717575530L;
	
	public AASplitPanel() {
		compList.add(this);
		getLeftComponent().setBackground(Color.white);
		getRightComponent().setBackground(Color.white);
		this.setBackground(Color.white);
	}

	@Override
	public void changeStyle() {
	}

	@Override
	public void changeLang() {
	}

}
