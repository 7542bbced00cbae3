/*
 * Holds shared fonts, colors and icons for the view components, plus the current background image
 * and a cached main color derived from it. BACKGROUND is loaded during class initialization from
 * the configured skin name, so GlobalVariables.customerConfig must be set before this class is
 * first used. SkinDialog later replaces BACKGROUND and calls getMainColor(true) to refresh the
 * cache, and toBufferedImage supplies the pixel image that getMainColor samples.
 */
package cn.com.telmeza.solar.view.component;

import cn.com.telmeza.solar.configure.GlobalVariables;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

public class UIConstants {

	/**
	 * 字体
	 */
	public static Font font12 = new Font(null, Font.PLAIN, 12);

	public static Font font13 = new Font(null, Font.PLAIN, 13);

	public static Font font14 = new Font(null, Font.PLAIN, 14);

	public static Font bold_font12 = new Font(null, Font.BOLD, 12);

	public static Font bold_font13 = new Font(null, Font.BOLD, 13);

	public static Font bold_font14 = new Font(null, Font.BOLD, 14);

	public static Color bgColor = Color.white;


	public static Color fontColor = new Color(255, 255, 255);

	
	public static Color selectColor = new Color(255, 135, 135);
	
	public static ImageIcon BACKGROUND = new ImageIcon(UIConstants.class.getResource(GlobalVariables.customerConfig.getSkinName()));
	
	private static final Color BORDER_COLOR_DEF = new Color(10, 95, 175);

	/**
	 * Cache for getMainColor; it stays null until the first computation.
	 */
	private static Color MAIN_COLOR = null;
	

	public static final Color FONT_COLOR = new Color(220, 220, 250);
	
	public static final Color BUTTON_BORDER_COLOR = new Color(10, 95, 175);

	public static final Color IMG_BORDER_COLOR = new Color(0, 0, 0);


	public static Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * 图片
	 */
	 public static ImageIcon INFO_ICON = new ImageIcon(UIConstants.class.getResource("info.png"));

	 public static ImageIcon WARNING_ICON = new ImageIcon(UIConstants.class.getResource("warning.png"));

	 public static ImageIcon FAULT_ICON = new ImageIcon(UIConstants.class.getResource("fault.png"));

	 public static ImageIcon CONRIRM_ICON = new ImageIcon(UIConstants.class.getResource("confirm.png"));

	 
	 

	/**
	 * Recomputes when reload is true or nothing is cached, taking the color of the first box from
	 * MMCQ.computeMap(image, 10). If the first computation yields no boxes or throws an
	 * IOException, the result is BORDER_COLOR_DEF (10, 95, 175). A reload that yields nothing
	 * keeps the previously cached color.
	 */
	public static Color getMainColor(boolean reload) {
		if (reload || MAIN_COLOR == null) {
			BufferedImage image;
			try {
				image = toBufferedImage(BACKGROUND.getImage());
				MMCQ.CMap result = MMCQ.computeMap(image, 10);
				for (MMCQ.DenormalizedVBox dvb : result.getBoxes()) {
					int[] rgb = dvb.getColor();
					MAIN_COLOR = new Color(rgb[0], rgb[1], rgb[2]);
					if (null != MAIN_COLOR) {
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (MAIN_COLOR == null) {
			MAIN_COLOR = BORDER_COLOR_DEF;
		}
		return MAIN_COLOR;

	}

	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		// Wrapping the image in an ImageIcon waits for it to load, so its width and height are
		// real values rather than -1.
		image = new ImageIcon(image).getImage();
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			// Tries to create a screen-compatible opaque image. Without a display the
			// HeadlessException is ignored and a plain TYPE_INT_RGB image is made instead, so any
			// transparency in the source is dropped either way.
			bimage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), Transparency.OPAQUE);
		} catch (HeadlessException e) {
		}

		if (bimage == null) {
			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		}

		Graphics g = bimage.createGraphics();

		g.drawImage(image, 0, 0, null);
		g.dispose();

		return bimage;
	}

}
