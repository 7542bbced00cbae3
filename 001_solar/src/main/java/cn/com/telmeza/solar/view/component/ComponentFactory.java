package cn.com.telmeza.solar.view.component;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

/**
 * Builds the spinners of the setting dialogs. Arguments are (minimum, maximum, step, initial).
 */
public class ComponentFactory {

	public static JSpinner createNumberSpinner(int min, int max, int step, int value) {
		return new JSpinner(new SpinnerNumberModel(value, min, max, step));
	}

	public static JSpinner createNumberSpinner(double min, double max, double step, double value) {
		return new JSpinner(new SpinnerNumberModel(value, min, max, step));
	}

	/**
	 * A time-of-day spinner shown as HH:mm.
	 */
	public static JSpinner createDateSpinner(Date date) {
		JSpinner spinner = new JSpinner(new SpinnerDateModel(date, null, null, Calendar.MINUTE));
		spinner.setEditor(new JSpinner.DateEditor(spinner, "HH:mm"));
		return spinner;
	}
}
