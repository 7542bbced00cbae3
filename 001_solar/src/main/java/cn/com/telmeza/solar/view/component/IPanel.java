/*
 * A transparent panel with an optional titled border that shows the bundle text for a stored key
 * in the main colour. The panel joins compList only when setTitleBorder is called. After that,
 * changeStyle and changeLang both rebuild the same border.
 */
package cn.com.telmeza.solar.view.component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class IPanel extends JPanel implements I18NListener {

	private static final long serialVersionUID = -8868992615717575530L;

	private String _key;

	public IPanel() {
		super();
		this.setOpaque(false);
	}

	public void setTitleBorder(String title) {
		this._key = title;
		Border compound = BorderFactory.createLineBorder(UIConstants
                .getMainColor(false));
		this.setBorder(BorderFactory.createTitledBorder(compound,
				bd.getString(title), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, UIConstants.bold_font13,
                UIConstants.getMainColor(false)));
		// Each call adds the panel again, so calling setTitleBorder twice means it is notified
		// twice per change.
		I18NListener.compList.add(this);
	}

	@Override
	public void changeStyle() {
		// With no key stored there is no titled border to rebuild, so the current border is kept.
		if (_key == null)
			return;
		Border compound = BorderFactory.createLineBorder(UIConstants
				.getMainColor(false));
		this.setBorder(BorderFactory.createTitledBorder(compound,
                bd.getString(_key), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, UIConstants.bold_font13, UIConstants
                        .getMainColor(false)));
	}

	@Override
	public void changeLang() {
		if (_key == null)
			return;
		Border compound = BorderFactory.createLineBorder(UIConstants
				.getMainColor(false));
		this.setBorder(BorderFactory.createTitledBorder(compound,
				bd.getString(_key), TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION, UIConstants.bold_font13,
                UIConstants.getMainColor(false)));
	}

}
