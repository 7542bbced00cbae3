package cn.com.telmeza.solar.view.component;

import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The message texts of the chosen language, from the bundle i18n/message of the running edition.
 * A key the bundle lacks is shown as it is, so plain texts pass through unchanged.
 */
public class I18NBundle {

	private static ResourceBundle bundle = load(new Locale("en", "US"));

	public String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			return key;
		}
	}

	private static ResourceBundle load(Locale locale) {
		return ResourceBundle.getBundle("i18n.message", locale,
				ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
	}

	/**
	 * Switches every component to the language at once.
	 */
	private static void change(Locale locale) {
		bundle = load(locale);
		for (I18NListener listener : new ArrayList<I18NListener>(I18NListener.compList)) {
			try {
				listener.changeLang();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void changeUS() {
		change(new Locale("en", "US"));
	}

	public static void changeFR() {
		change(new Locale("fr", "FR"));
	}

	public static void changeDE() {
		change(new Locale("de", "DE"));
	}

	public static void changeIT() {
		change(new Locale("it", "IT"));
	}

	public static void changePL() {
		change(new Locale("pl", "PL"));
	}

	public static void changePT() {
		change(new Locale("pt", "PT"));
	}

	public static void changeRUS() {
		change(new Locale("ru", "RU"));
	}

	public static void changeSP() {
		change(new Locale("es", "ES"));
	}

	public static void changeUKR() {
		change(new Locale("uk", "UA"));
	}

	public static void changeTUR() {
		change(new Locale("tr", "TR"));
	}

	public static void changeCN() {
		change(new Locale("zh", "CN"));
	}

	public static void changeCS() {
		change(new Locale("cs", "CS"));
	}

	public static void changeTW() {
		change(new Locale("zh", "TW"));
	}
}
