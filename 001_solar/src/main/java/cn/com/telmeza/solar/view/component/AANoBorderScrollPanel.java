/*
 * A scroll pane with a white viewport whose setBorder does nothing, so any border passed through
 * it is discarded, including one the look and feel installs that way; both change hooks are empty.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * 功能描述:AASolar项目中自定义滚动面板
 */
public class AANoBorderScrollPanel extends JScrollPane implements I18NListener
{
	private static final long serialVersionUID = -5209873887199609751L;
	
	public AANoBorderScrollPanel(){
		getViewport().setBackground(Color.white);
	}
	
	@Override
	public void setBorder(Border border) {
	}
	
	@Override
	public void changeStyle() {
	}

	@Override
	public void changeLang() {
	}

}
