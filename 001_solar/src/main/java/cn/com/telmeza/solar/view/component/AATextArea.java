/*
 * A text area framed by a line border in UIConstants.getMainColor(false); it adds itself to
 * compList, and changeStyle rebuilds the border with the color current at the time of the call.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * 功能描述:AASolar项目中基础的JTextArea控件
 */
public class AATextArea extends JTextArea implements I18NListener
{
	private static final long serialVersionUID = -2994564170624385312L;
	
	public AATextArea() {
		compList.add(this);
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}
	
	/**
	 * Passes rows and columns to JTextArea, then registers the area and sets its border as the
	 * no-argument constructor does.
	 */
	public AATextArea(int rows,int colums) {
		super(rows, colums);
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
