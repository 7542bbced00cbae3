package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.HistoryData;
import cn.com.telmeza.solar.util.DateUtils;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AAComboBox;
import cn.com.telmeza.solar.view.component.AADefaultTableModel;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AAFrame;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.AAPanel;
import cn.com.telmeza.solar.view.component.DisplayMessage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;

/**
 * 历史查询: the frame shared by the history dialogs. A device, a range of whole days (both today
 * at first) and a table of the stored rows; View lists them, Delete removes the range after a
 * login and a confirmation and lists again. A subclass gives the devices, the column keys and the
 * rows, and calls initComponents in its constructor once its own fields are set.
 */
public abstract class AbstractHistoryDialog extends AADialog {

	private static final long serialVersionUID = 2311245716082930529L;

	private AAFrame mainFrame = null;

	private AAComboBox deviceComboBox = new AAComboBox();
	private JSpinner fromSpinner;
	private JSpinner toSpinner;
	private AADefaultTableModel tableModel;

	protected AbstractHistoryDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		this.mainFrame = parent;
	}

	/** The serial numbers offered in the device box. */
	protected abstract List<String> queryDevices();

	/** The column keys of the table. */
	protected abstract String[] getTableTitle();

	/** The table rows of the device between the two days, one cell per column. */
	protected abstract Object[][] queryRows(String serialno, Date fromDate, Date toDate);

	/** Removes the device's rows between the two days; false when the store refused. */
	protected abstract boolean deleteRows(String serialno, Date fromDate, Date toDate);

	protected void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		deviceComboBox.setModel(queryDevices().toArray(new String[0]));
		fromSpinner = createDateSpinner();
		toSpinner = createDateSpinner();
		AAButton viewButton = new AAButton("message.view");
		AAPanel queryPanel = new AAPanel();
		queryPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 10));
		queryPanel.add(new AALabel("message.device[:]"));
		queryPanel.add(deviceComboBox);
		queryPanel.add(new AALabel("message.selectDate[:]"));
		queryPanel.add(fromSpinner);
		queryPanel.add(new AALabel("--"));
		queryPanel.add(toSpinner);
		queryPanel.add(viewButton);

		tableModel = new AADefaultTableModel(new Object[0][0], getTableTitle());
		JTable table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(900, 420));

		AAPanel buttonPanel = new AAPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 15, 8));
		AAButton deleteButton = new AAButton("message.delete");
		AAButton closeButton = new AAButton("message.close");
		buttonPanel.add(deleteButton);
		buttonPanel.add(closeButton);

		getCenterPanel().add(queryPanel, BorderLayout.NORTH);
		getCenterPanel().add(scrollPane, BorderLayout.CENTER);
		getCenterPanel().add(buttonPanel, BorderLayout.SOUTH);
		getCenterPanel().setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		viewButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				queryHistoryData();
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!MainConsole.isLogin) {
					new LoginJDialog(mainFrame, true);
					return;
				}
				deleteHistoryData();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
	}

	/**
	 * A day field in the configured date format, set to today.
	 */
	private JSpinner createDateSpinner() {
		JSpinner spinner = new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH));
		spinner.setEditor(new JSpinner.DateEditor(spinner, GlobalVariables.globalConfig.getDateFormat()));
		return spinner;
	}

	/**
	 * Lists the selected device's rows; with no device there is nothing to list.
	 */
	private void queryHistoryData() {
		Object device = deviceComboBox.getSelectedItem();
		if (device == null) {
			return;
		}
		tableModel.setDataVector(queryRows(device.toString(), (Date) fromSpinner.getValue(), (Date) toSpinner.getValue()),
				getTableTitle());
	}

	/**
	 * Deletes the listed range once the user confirms, then lists again.
	 */
	private void deleteHistoryData() {
		Object device = deviceComboBox.getSelectedItem();
		if (device == null) {
			return;
		}
		if (DisplayMessage.showConfirmDialog("message.confirmDelete", "message.info") != 1) {
			return;
		}
		if (deleteRows(device.toString(), (Date) fromSpinner.getValue(), (Date) toSpinner.getValue())) {
			queryHistoryData();
		} else {
			DisplayMessage.showErrorDialog("message.operationfailure");
		}
	}

	/**
	 * Times are shown in the configured date format followed by the time of day.
	 */
	protected String getTimePattern() {
		return GlobalVariables.globalConfig.getDateFormat() + " HH:mm:ss";
	}

	protected String[] getTitles(List<HistoryData> columns) {
		String[] titles = new String[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			titles[i] = columns.get(i).getName();
		}
		return titles;
	}

	/**
	 * Resolves each column's "{field.getX}" template against the field of this dialog that holds
	 * the current row, so the subclass must declare that field itself.
	 */
	protected Object[] resolveRow(List<HistoryData> columns) {
		Object[] row = new Object[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			String template = columns.get(i).getValue();
			String value = PageUtils.getResultByName(template, this);
			if (template.endsWith(".getTrandate}")) {
				value = DateUtils.getFormatDateStr(value, getTimePattern());
			} else if ((template.endsWith(".getEnvTemp}") || template.endsWith(".getBatTemp}"))
					&& !"Centigrade".equalsIgnoreCase(GlobalVariables.globalConfig.getTemperFormat())) {
				// Stored in Celsius; shown in Fahrenheit as the overview shows it.
				value = MyUtil.round(1.8 * MyUtil.parseDouble(value) + 32, 1) + "";
			}
			row[i] = value;
		}
		return row;
	}
}
