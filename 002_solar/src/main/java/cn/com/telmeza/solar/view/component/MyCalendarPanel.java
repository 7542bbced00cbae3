package cn.com.telmeza.solar.view.component;

import cn.com.telmeza.solar.configure.GlobalVariables;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Pop-up month calendar for a date field. It opens on the month of the field's date (today if the
 * text does not parse); a click on a day writes that date into the field in the configured date
 * format and closes the calendar. It is owned by the field's window, so a modal dialog does not
 * block it.
 */
public class MyCalendarPanel extends JDialog {

	private static final long serialVersionUID = 4032598561706815326L;

	private JTextField target;

	private Calendar month = Calendar.getInstance();

	private JLabel monthLabel = new JLabel("", SwingConstants.CENTER);

	private JPanel dayPanel = new JPanel(new GridLayout(7, 7));

	public MyCalendarPanel(JTextField target) {
		super(SwingUtilities.getWindowAncestor(target));
		this.target = target;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		try {
			month.setTime(new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat()).parse(target.getText().trim()));
		} catch (Exception e) {
		}
		month.set(Calendar.DAY_OF_MONTH, 1);

		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.add(monthButton("<", -1), BorderLayout.WEST);
		northPanel.add(monthLabel, BorderLayout.CENTER);
		northPanel.add(monthButton(">", 1), BorderLayout.EAST);
		getContentPane().add(northPanel, BorderLayout.NORTH);
		getContentPane().add(dayPanel, BorderLayout.CENTER);
		showMonth();
		pack();
	}

	private JButton monthButton(String text, final int step) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				month.add(Calendar.MONTH, step);
				showMonth();
			}
		});
		return button;
	}

	/**
	 * Week-day names, blanks before the first day, one button per day, blanks up to six weeks.
	 */
	private void showMonth() {
		monthLabel.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
		dayPanel.removeAll();
		String[] weekDays = new DateFormatSymbols().getShortWeekdays();
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			dayPanel.add(new JLabel(weekDays[i], SwingConstants.CENTER));
		}
		int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int cell = 0; cell < 42; cell++) {
			final int day = cell - blank + 1;
			if (day < 1 || day > days) {
				dayPanel.add(new JLabel());
				continue;
			}
			JButton button = new JButton(String.valueOf(day));
			button.setMargin(new Insets(2, 2, 2, 2));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					month.set(Calendar.DAY_OF_MONTH, day);
					target.setText(new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat()).format(month.getTime()));
					dispose();
				}
			});
			dayPanel.add(button);
		}
		dayPanel.revalidate();
		dayPanel.repaint();
	}
}
