/*
 * A flat Swing button with a thin rounded outline whose color follows its enabled state and the
 * mouse, and whose caption and tooltip are kept as keys and resolved through bd.getString. Each
 * instance adds itself to compList. changeLang looks up the stored key again, and changeStyle
 * redraws the outline with the current main color. If a lookup throws, the key itself is shown.
 */
package cn.com.telmeza.solar.view.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class AAButton extends JButton implements I18NListener{
	private static final long serialVersionUID = -2400130258581286246L;

	/**
	 * Raw key last passed to setText, kept so changeLang can resolve it again.
	 */
	private String _key;
	
	public AAButton() {
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setContentAreaFilled(false);
		// The resting outline is the main color when enabled and FONT_COLOR when disabled;
		// setEnabled and changeStyle apply the same rule.
		if(isEnabled()){
			setBorder(createRoundedBorder(UIConstants.getMainColor(false)));
		}else{
			setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
		}
		
		// Hovering always switches to FONT_COLOR, and leaving restores the enabled-dependent
		// color.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				AAButton button = (AAButton) e.getSource();
				button.setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				AAButton button = (AAButton) e.getSource();
				if(button.isEnabled()){
					button.setBorder(createRoundedBorder(UIConstants.getMainColor(false)));
				}else{
					button.setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
				}
			}
		});
	}

	public AAButton(String text) {
		super(text);
		compList.add(this);
		setFont(UIConstants.bold_font12);
		_key = text;
		setText(_key);
		setContentAreaFilled(false);
		setToolTipText(text);
		if(isEnabled()){
			setBorder(createRoundedBorder(UIConstants.getMainColor(false)));
		}else{
			setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
		}
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				AAButton button = (AAButton) e.getSource();
				button.setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				AAButton button = (AAButton) e.getSource();
				if(button.isEnabled()){
					button.setBorder(createRoundedBorder(UIConstants.getMainColor(false)));
				}else{
					button.setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
				}
			}
		});
	}
	
	/**
	 * Builds a LineBorder that draws a rounded rectangle with 5-pixel arcs instead of square
	 * corners, and restores the Graphics color afterwards so later painting is unaffected.
	 */
	public Border createRoundedBorder(Color color){
        return new LineBorder(color) {
			private static final long serialVersionUID = 6909408326757563451L;
			@Override
            public void paintBorder(Component c, Graphics g, int x, int y, int width,
                    int height) {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                // Width and height are reduced by one so the right and bottom strokes land inside
                // the component, e.g. a 60x20 button draws from 0 to 59 and 0 to 19.
                g.drawRoundRect(x, y, width-1, height-1, 5, 5);
                g.setColor(oldColor);
            }
        };
    }
	
	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if(isEnabled()){
			setBorder(createRoundedBorder(UIConstants.getMainColor(false)));
		}else{
			setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
		}
	}
	
	@Override
	public void setText(String text) {
		try {
			_key = text;
			// On success the caption is padded with one space on each side, and the tooltip goes
			// through setToolTipText with the same key.
			super.setText(" " + bd.getString(text) + " ");
			setToolTipText(text);
		} catch (Exception e) {
			// _key is already updated, so a later changeLang retries the same key; this fallback
			// text has no padding.
			super.setText(text);
		}
	}
	
	@Override
	public void setToolTipText(String text) {
		try {
			// If the lookup throws, the raw text becomes the tooltip.
			super.setToolTipText(bd.getString(text));
		} catch (Exception ex) {
			super.setToolTipText(text);
		}
	}

	@Override
	public void changeLang() {
		setText(_key);
	}

	@Override
	public void changeStyle() {
		if(isEnabled()){
			setBorder(createRoundedBorder(UIConstants.getMainColor(false)));
		}else{
			setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
		}
	}
}
