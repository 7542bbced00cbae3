package cn.com.telmeza.solar.view.component;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class AAComboBox extends JComboBox implements I18NListener {

	private static final long serialVersionUID = 1310859830988263227L;
	
	private DefaultComboBoxModel model = null;
	
	private String[] keys = null;
	
	public AAComboBox(){
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBorder(BorderFactory.createLineBorder(UIConstants.getMainColor(false)));
	}

	/**
	 * The raw keys are kept so the translated model can be rebuilt. A new model selects
	 * its first item, so a language change resets the selection. If any lookup throws, the
	 * previous model is installed again, which is null on the first call.
	 */
	public void setModel(String[] keys) {
		this.keys = keys;
		try {
			String[] texts = new String[keys.length];
			for(int i=0;i<keys.length;i++){
				texts[i] = bd.getString(keys[i]);
			}
			model = new DefaultComboBoxModel(texts);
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
		// keys stays null until setModel(String[]) has been called.
		if(keys != null){
			setModel(keys);
		}
	}
}
