/*
 * A scroll pane with a white viewport and a line border in UIConstants.getMainColor(false); it
 * adds itself to compList so that changeStyle can rebuild the border with the color current at the
 * time of the call.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * 功能描述:AASolar项目中自定义滚动面板
 */
public class AAScrollPanel extends JScrollPane implements I18NListener
{
	private static final long serialVersionUID = -5209873887199609751L;
	
	public AAScrollPanel(){
		getViewport().setBackground(Color.white);
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
		compList.add(this);
	}
	
	
	@Override
	public void changeStyle() {
		this.setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}

	@Override
	public void changeLang() {
	}

}
