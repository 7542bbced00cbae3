/*
 * A button with a rounded outline whose label is meant to appear mainly as a tooltip: the String
 * constructor sets only the tooltip, and changeLang resolves that tooltip again from the stored
 * key. The outline is FONT_COLOR at rest and BUTTON_BORDER_COLOR while hovered, whatever the
 * enabled state, and changeStyle leaves it untouched. setText and setToolTipText both write the
 * same key field, so the call that ran last decides what changeLang resolves.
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

public class AAButtonTip extends JButton implements I18NListener{
	private static final long serialVersionUID = -8716279903081530899L;

	/**
	 * Shared by setText and setToolTipText; it holds the key from whichever ran last.
	 */
	private String key;

	public AAButtonTip() {
		setContentAreaFilled(false);
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBorder(createRoundedBorder(UIConstants.FONT_COLOR));

		// Hovering swaps the outline to BUTTON_BORDER_COLOR and leaving restores FONT_COLOR,
		// whether or not the button is enabled.
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				AAButtonTip button = (AAButtonTip) e.getSource();
				button.setBorder(createRoundedBorder(UIConstants.BUTTON_BORDER_COLOR));
			}

			public void mouseExited(MouseEvent e) {
				AAButtonTip button = (AAButtonTip) e.getSource();
				button.setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
			}
		});
	}

	public AAButtonTip(String text) {
		setToolTipText(text);
		compList.add(this);
		setFont(UIConstants.bold_font12);
		setBorder(createRoundedBorder(UIConstants.FONT_COLOR));

		addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				AAButtonTip button = (AAButtonTip) e.getSource();
				button.setBorder(createRoundedBorder(UIConstants.BUTTON_BORDER_COLOR));

			}

			public void mouseExited(MouseEvent e) {
				AAButtonTip button = (AAButtonTip) e.getSource();
				button.setBorder(createRoundedBorder(UIConstants.FONT_COLOR));
			}
		});
	}
	
	/**
	 * Same rounded 5-pixel-arc outline as AAButton, drawn one pixel inside the width and height so
	 * the edges stay within bounds.
	 */
	public Border createRoundedBorder(Color color){
        return new LineBorder(color) {
			private static final long serialVersionUID = 1686717600103084216L;
			public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                Color oldColor = g.getColor();
                g.setColor(lineColor);
                g.drawRoundRect(x, y, width-1, height-1, 5, 5);
                g.setColor(oldColor);
            }
        };
    }

	@Override
	public void setText(String text) {
		try {
			key = text;
			super.setText(" " + bd.getString(text) + " ");
		} catch (Exception e) {
			// Unlike AAButton, the fallback text is padded with spaces too, so the caption width
			// stays the same whether or not the lookup succeeds.
			super.setText(" " + text + " ");
		}
	}
	
	@Override
	public void setToolTipText(String text) {
		try {
			key = text;
			super.setToolTipText(bd.getString(text));
		} catch (Exception e) {
			super.setToolTipText(text);
		}
	}

	@Override
	public void changeLang() {
		// Only the tooltip is refreshed; a caption set through setText is not resolved again here.
		setToolTipText(key);
	}

	@Override
	public void changeStyle() {
		
	}
}
