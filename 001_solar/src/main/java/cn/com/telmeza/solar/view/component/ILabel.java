/*
 * A transparent label that adds itself to compList when built and treats its tooltip text as a
 * bundle key, so that changeLang can look the stored key up again.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.JLabel;

public class ILabel extends JLabel implements I18NListener{

	private static final long serialVersionUID = -4714836071263099910L;
    
    private String _key;
    
    public ILabel(){
        super();
        compList.add(this);
        this.setOpaque(false);
    }

    @Override
    public void setToolTipText(String text){
        try {
        	this._key = text;
			// If the lookup throws, the raw text is shown instead, while _key still holds it.
			super.setToolTipText(bd.getString(_key));
		} catch (Exception e) {
			super.setToolTipText(text);
		}
    }

    @Override
    public void changeStyle() {

    }

    @Override
    public void changeLang() {
        this.setToolTipText(_key);
    }
}
