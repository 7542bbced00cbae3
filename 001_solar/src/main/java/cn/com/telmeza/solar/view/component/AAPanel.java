/*
 * A JPanel with a white background that adds itself to compList; both change hooks are empty, so
 * calls to them leave it unchanged.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * 功能描述:AASolar项目中基础的JPanel控件
 */
public class AAPanel extends JPanel implements I18NListener
{

	private static final long serialVersionUID = -8868992615717575530L;
	
	public AAPanel() {
		compList.add(this);
		/**
		 * 全部用白色背景
		 */
		this.setBackground(Color.white);
	}

	@Override
	public void changeStyle() {
	}

	@Override
	public void changeLang() {
	}
}
