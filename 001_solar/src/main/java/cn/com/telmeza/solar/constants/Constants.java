/*
 * Gathers fixed file locations and the window images, and each image is requested once when the
 * class is first used. Toolkit.getImage returns at once and loads the pixels when the image is
 * first drawn.
 */
package cn.com.telmeza.solar.constants;

import java.awt.Image;
import java.awt.Toolkit;

/**
 * 常量: the configuration file, the PDF font folder and the images of the windows. Paths are
 * relative to the working directory; the database lives beside the configuration file.
 */
public class Constants {

	/**
	 * Read by GlobalVariables when it loads. DBManager takes this file's folder for the database,
	 * so from working directory /opt/app the database path is /opt/app/config/solar.
	 */
	public static final String CONFIG_PATH = "config/solar.ini";

	/**
	 * The trailing slash lets a font file name be appended directly.
	 */
	public static final String PDF_STYLE_PATH = "fonts/";

	public static final Image CONNECTEDIMG = image("connected.png");

	public static final Image CONNECTEIMG = image("connect.png");

	public static final Image PARAMETERIMG = image("parameter.png");

	public static final Image REALTIMEIMG = image("realtime.png");

	public static final Image DATAIMG = image("data.png");

	public static final Image EVENTIMG = image("event.png");

	public static final Image LOGINIMG = image("login.png");

	public static final Image DATE = image("date.png");

	public static final Image INPUT = image("input.png");

	public static final Image OUTPUT = image("output.png");

	public static final Image SUN = image("sun.png");

	public static final Image ACDC = image("acdc.png");

	public static final Image AC = image("ac.png");

	public static final Image CHARGING = image("charging.png");

	public static final Image CHARGINGFAULT = image("chargingfault.png");

	public static final Image DCFAULT = image("dcfault.png");

	public static final Image LOAD = image("load.png");

	public static final Image LOAD_OUTPUT = image("load_output.png");

	public static final Image LOAD_LIGHT = image("load_light.png");

	public static final Image STATUSBG = image("statusbg.png");

	public static final Image STATUSBG_CHARGE = image("statusbg_charge.png");

	/**
	 * The leading slash makes getResource search from the classpath root, so "sun.png" is found at
	 * /images/sun.png whatever this class's package.
	 */
	private static Image image(String name) {
		return Toolkit.getDefaultToolkit().getImage(Constants.class.getResource("/images/" + name));
	}
}
