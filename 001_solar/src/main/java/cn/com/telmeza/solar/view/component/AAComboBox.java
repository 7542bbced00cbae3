package cn.com.telmeza.solar.view.component;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class AAComboBox extends JComboBox implements I18NListener {

	private static final long serialVersionUID = 1310859830988263227L;
	
	private DefaultComboBoxModel model = null;
	
	private String[] strArr = null;
	
	public AAComboBox(){
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}

	/**
	 * The raw keys are kept in strArr so the translated model can be rebuilt. A new model selects
	 * its first item, so a language change resets the selection. If any lookup throws, the
	 * previous model is installed again, which is null on the first call.
	 */
	public void setModel(String[] arr) {
		strArr = arr;
		try {
			String[] s = new String[strArr.length];
			for(int i=0;i<strArr.length;i++){
				s[i] = bd.getString(strArr[i]);
			}
			model = new DefaultComboBoxModel(s);
			super.setModel(model);
		} catch (Exception ex) {
			ex.printStackTrace();
			super.setModel(model);
		}
	}
	
	@Override
	public void changeStyle() {
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}

	@Override
	public void changeLang() {
		// strArr stays null until setModel(String[]) has been called.
		if(strArr != null){
			setModel(strArr);
		}
	}
}
