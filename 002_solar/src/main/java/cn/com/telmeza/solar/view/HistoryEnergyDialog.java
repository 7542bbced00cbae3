/*
 * Shows a dialog for looking up, deleting and exporting the stored energy records of one device
 * between two dates. The column set comes from a GridProtocol: getTableTitle turns it into header
 * names and also resets MAX_COLUMN. Each record's cell values are obtained by pointing the public
 * energyData field at the record and passing the dialog to PageUtils.getResultByName with the
 * column's value expression. View loads datalist from EnergyDao into a table padded to at least 23
 * rows, Reset deletes the same range after confirmation and reloads, and Save as writes the last
 * loaded datalist to a PDF table through iText.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.dao.EnergyDao;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.data.bean.HistoryData;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.util.DateUtils;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.component.AAButton;
import cn.com.telmeza.solar.view.component.AADefaultTableModel;
import cn.com.telmeza.solar.view.component.AADialog;
import cn.com.telmeza.solar.view.component.AALabel;
import cn.com.telmeza.solar.view.component.DisplayMessage;
import cn.com.telmeza.solar.view.component.MyCalendarPanel;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class HistoryEnergyDialog extends AADialog {

	private static final long serialVersionUID = 115849112670581892L;

	/**
	 * Created in the constructor before initComponents, because initComponents fills the device
	 * combo box through queryDevices, which uses this DAO.
	 */
	private EnergyDao energyDao = null;

	/**
	 * Source of the column definitions (display name plus value expression) used for the on-screen
	 * table and the PDF alike; it must be set before initComponents runs.
	 */
	private IProtocol protocol;

	private AALabel deviceLabel;
	private AALabel dateLabel;
	private AALabel startDateIcon;
	private AALabel dateSeparatorLabel;
	private AALabel endDateIcon;
	private JPanel queryPanel;
	private JPanel buttonPanel;
	private JScrollPane energyScrollPane;
	private JTable energyTable;
	/**
	 * Kept as a field so saveAs can read the selected file after getSaveDialog has shown the
	 * chooser; getSaveDialog must therefore run first.
	 */
	private JFileChooser fDialog;

	/**
	 * Backing model whose data vector is replaced wholesale on every query; its cells are never
	 * editable.
	 */
	private AADefaultTableModel tableModel = null;

	/**
	 * Records from the last query; starts empty, so Save as before any View gives a PDF with only
	 * the header row.
	 */
	private List<EnergyData> datalist = new ArrayList<EnergyData>();

	/**
	 * Reassigned to each record in turn just before PageUtils.getResultByName is called with this
	 * dialog, so the lookup sees the row currently being rendered.
	 */
	public EnergyData energyData = null;

	/**
	 * Minimum number of table rows shown; a result with fewer records is padded with empty rows up
	 * to this count.
	 */
	private final int MAX_SIZE = 23;

	/**
	 * Starts at 4 but is overwritten with the protocol's column count each time getTableTitle
	 * runs, which happens before the table model is first sized.
	 */
	private int MAX_COLUMN = 4;

	/**
	 * Header names captured once in initComponents; queries fetch a fresh copy instead of reusing
	 * this.
	 */
	private String[] tableTile = null;

	/**
	 * The field setup must precede initComponents, since building the components reads the
	 * protocol columns and queries the device list.
	 */
	public HistoryEnergyDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		protocol = new GridProtocol();
		energyData = new EnergyData();
		energyDao = new EnergyDao();
		initComponents();

		setTitle("message.queryPower");
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	private List<HistoryData> getHistoryEnergyColumns() {
		return protocol.getHistoryEnergyColumns().getColumns();
	}

	/**
	 * Besides returning the names in protocol order, this sets MAX_COLUMN to their count, so any
	 * array sized by MAX_COLUMN must be created after a call here.
	 */
	private String[] getTableTitle() {
		List<HistoryData> list = getHistoryEnergyColumns();

		MAX_COLUMN = list.size();

		String[] str = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			str[i] = list.get(i).getName();
		}

		return str;
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		queryPanel = new JPanel();
		deviceLabel = new AALabel();

		deviceComboBox = new JComboBox();
		deviceComboBox.setModel(new DefaultComboBoxModel(queryDevices()));

		dateLabel = new AALabel();
		startDateField = new JTextField();
		startDateIcon = new AALabel();

		dateSeparatorLabel = new AALabel();
		endDateIcon = new AALabel();
		viewButton = new AAButton();

		endDateField = new JTextField();
		energyScrollPane = new JScrollPane();
		buttonPanel = new JPanel();
		resetButton = new AAButton();
		closeButton = new AAButton();
		saveAsButton = new AAButton();

		// Called before the model is built so that MAX_COLUMN already matches the protocol's
		// column count when the empty 23-row grid is allocated.
		tableTile = getTableTitle();
		energyTable = new JTable() {

			private static final long serialVersionUID = -2097364819095589911L;

			// Rows at or beyond datalist.size() are padding, so they never show as selected; for
			// example with 5 records, clicking row 10 highlights nothing.
			public boolean isCellSelected(int row, int column) {

				if (row >= datalist.size()) {
					return false;
				}
				return super.isCellSelected(row, column);
			}
		};

		energyTable.getTableHeader().setReorderingAllowed(false);
		energyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN],
				tableTile) {

			private static final long serialVersionUID = -4444769250474742659L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};

		energyTable.setModel(tableModel);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		queryPanel.setBorder(BorderFactory.createEtchedBorder());

		deviceLabel.setText("message.device[:]");

		dateLabel.setText("message.selectDate[:]");

		startDateIcon.setIcon(new ImageIcon(Constants.DATE)); // NOI18N
		// The popup is placed relative to the dialog's screen position plus the icon's offset, 30
		// pixels right and 10 down.
		startDateIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				MyCalendarPanel calendarPanel = new MyCalendarPanel(startDateField);

				calendarPanel.setBounds(getX() + startDateIcon.getX() + 30, getY()
						+ startDateIcon.getY() + 10, calendarPanel.getWidth(),
						calendarPanel.getHeight());

				calendarPanel.setVisible(true);
			}
		});

		// Since the field cannot be typed into, dates are chosen through the calendar popup built
		// for it; both fields default to today's date.
		startDateField.setEditable(false);
		startDateField.setText(DateUtils.getNowDate());

		// Clicking the field opens the same popup as the icon and positions it by the icon, not by
		// the field.
		startDateField.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				MyCalendarPanel calendarPanel = new MyCalendarPanel(startDateField);

				calendarPanel.setBounds(getX() + startDateIcon.getX() + 30, getY()
						+ startDateIcon.getY() + 10, calendarPanel.getWidth(),
						calendarPanel.getHeight());

				calendarPanel.setVisible(true);
			}
		});

		dateSeparatorLabel.setText("--");

		endDateIcon.setIcon(new ImageIcon(Constants.DATE)); // NOI18N
		endDateIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				MyCalendarPanel calendarPanel = new MyCalendarPanel(endDateField);

				calendarPanel.setBounds(getX() + endDateIcon.getX() + 30, getY()
						+ endDateIcon.getY() + 10, calendarPanel.getWidth(),
						calendarPanel.getHeight());

				calendarPanel.setVisible(true);
			}
		});

		endDateField.setEditable(false);
		endDateField.setText(DateUtils.getNowDate());

		endDateField.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				MyCalendarPanel calendarPanel = new MyCalendarPanel(endDateField);

				calendarPanel.setBounds(getX() + endDateIcon.getX() + 30, getY()
						+ endDateIcon.getY() + 10, calendarPanel.getWidth(),
						calendarPanel.getHeight());

				calendarPanel.setVisible(true);
			}
		});

		// Viewing needs no login, unlike Reset and Save as below.
		viewButton.setText("message.view");
		viewButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				queryHistoryEnergyData();
			}
		});

		energyScrollPane.setViewportView(energyTable);

		GroupLayout queryPanelLayout = new GroupLayout(queryPanel);
		queryPanel.setLayout(queryPanelLayout);
		// The table area prefers 950 pixels width and 480 height and takes any extra space when
		// the dialog is resized.
		queryPanelLayout
				.setHorizontalGroup(queryPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								queryPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												queryPanelLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																energyScrollPane,
																GroupLayout.DEFAULT_SIZE,
																950,
																Short.MAX_VALUE)
														.addGroup(
																queryPanelLayout
																		.createSequentialGroup()
																		.addComponent(
																				deviceLabel)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				deviceComboBox,
																				GroupLayout.PREFERRED_SIZE,
																				140,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				dateLabel)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				startDateField,
																				GroupLayout.PREFERRED_SIZE,
																				104,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				startDateIcon)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				dateSeparatorLabel)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				endDateField,
																				GroupLayout.PREFERRED_SIZE,
																				104,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				endDateIcon)
																		.addGap(10,
																				10,
																				10)
																		.addComponent(
																				viewButton))).addContainerGap()));
		queryPanelLayout
				.setVerticalGroup(queryPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								queryPanelLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												queryPanelLayout
														.createParallelGroup(
																Alignment.CENTER)
														.addComponent(viewButton)
														.addComponent(endDateIcon)
														.addComponent(
																endDateField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(dateSeparatorLabel)
														.addComponent(startDateIcon)
														.addComponent(
																startDateField,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(dateLabel)
														.addComponent(
																deviceComboBox,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(deviceLabel))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(energyScrollPane,
												GroupLayout.DEFAULT_SIZE, 480,
												Short.MAX_VALUE)
										.addContainerGap()));

		getContentPane().add(queryPanel, java.awt.BorderLayout.CENTER);

		buttonPanel.setBorder(BorderFactory.createEtchedBorder());

		resetButton.setText("message.reset");

		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Without a login this only opens the login dialog and returns; the reset is not
				// carried out afterwards, so the user must press it again.
				if (!MainConsole.isLogin) {
					new LoginJDialog(new java.awt.Frame(), true);
					return;
				}
				clearEnergyDatas();
			}
		});

		closeButton.setText("message.close");
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				HistoryEnergyDialog.this.dispose();
			}
		});

		saveAsButton.setText("message.saveas");
		saveAsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				if (!MainConsole.isLogin) {
					new LoginJDialog(new java.awt.Frame(), true);
					return;
				}
				saveAs();
			}
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// The 730-pixel leading gap pushes the three buttons to the right edge.
		buttonPanelLayout
				.setHorizontalGroup(buttonPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								Alignment.TRAILING,
								buttonPanelLayout
										.createSequentialGroup()
										.addContainerGap(730, Short.MAX_VALUE)
										.addComponent(saveAsButton)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(resetButton)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(closeButton).addGap(12, 12,
												12)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(
				Alignment.LEADING).addGroup(
				Alignment.TRAILING,
				buttonPanelLayout
						.createSequentialGroup()
						.addContainerGap(-1, Short.MAX_VALUE)
						.addGroup(
								buttonPanelLayout
										.createParallelGroup(Alignment.BASELINE)
										.addComponent(closeButton)
										.addComponent(resetButton)
										.addComponent(saveAsButton))
						.addContainerGap()));

		getContentPane().add(buttonPanel, java.awt.BorderLayout.PAGE_END);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Does nothing if no device is selected, for instance when queryDevices returned an empty
	 * list, or if any field is blank after trimming.
	 */
	public void queryHistoryEnergyData() {
		if (deviceComboBox.getSelectedItem() != null) {
			String serialno = deviceComboBox.getSelectedItem().toString().trim();
			String startDate = startDateField.getText().trim();
			String endDate = endDateField.getText().trim();

			if (serialno == null || "".equals(serialno) || startDate == null
					|| "".equals(startDate) || endDate == null
					|| "".equals(endDate)) {
				return;
			}

			// Both dates are parsed with the configured date format; if parsing fails the stack
			// trace is printed and the failing date and any not yet parsed stay at the current
			// time, so the query still runs.
			DateFormat format = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
			Date fromDate = new Date();
			Date toDate = new Date();
			try {
				fromDate = format.parse(startDate);
				toDate = format.parse(endDate);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The same fixed pid is passed to the DAO here, in queryDevices and in
			// clearEnergyDatas.
			String pid = "00";
			datalist = energyDao.queryEnergy(pid, serialno, fromDate,
					toDate);

			// Row count is the larger of the record count and MAX_SIZE: 5 records give 23 rows, 30
			// records give 30 rows.
			int size = datalist.size();
			if (size < MAX_SIZE) {
				size = MAX_SIZE;
			}

			// Fetched again rather than reused, which also refreshes MAX_COLUMN before the array
			// below is sized.
			String[] tableTitle = getTableTitle();

			List<HistoryData> lists = getHistoryEnergyColumns();

			Object[][] obj = new Object[size][MAX_COLUMN];

			for (int i = 0; i < datalist.size(); i++) {

				energyData = datalist.get(i);

				for (int j = 0; j < lists.size(); j++) {
					try {

						// The transaction date column is formatted as the configured date format
						// followed by " HH:mm:ss", for example "yyyy-MM-dd HH:mm:ss" when the
						// format is "yyyy-MM-dd"; all other columns take the lookup result as is.
						if (lists.get(j).getValue().equals("{energyData.getTrandate}")) {
							obj[i][j] = DateUtils.getFormatDateStr(PageUtils
									.getResultByName(lists.get(j).getValue(), this),
									GlobalVariables.globalConfig.getDateFormat()
											+ " HH:mm:ss");
						} else {
							obj[i][j] = PageUtils.getResultByName(
									lists.get(j).getValue(), this);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			// Rows from the record count up to MAX_SIZE - 1 are kept empty; when there are 23 or
			// more records no padding exists.
			if (datalist.size() < MAX_SIZE) {
				for (int i = datalist.size(); i < MAX_SIZE; i++) {
					for (int j = 0; j < MAX_COLUMN; j++) {
						obj[i][j] = null;
					}
				}
			}

			// Replacing the data vector with the fresh titles rebuilds the columns, so earlier
			// column width changes do not carry over.
			tableModel.setDataVector(obj, tableTitle);
		}

	}

	/**
	 * Sets preferred widths of the first four columns only; it expects the model to have at least
	 * four columns, otherwise getColumn fails.
	 */
	public void setTableFormate() {
		TableColumnModel tcm = energyTable.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		TableColumn tc1 = tcm.getColumn(1);
		TableColumn tc2 = tcm.getColumn(2);
		TableColumn tc3 = tcm.getColumn(3);

		tc0.setPreferredWidth(50);

		tc1.setPreferredWidth(100);
		tc2.setPreferredWidth(200);
		tc3.setPreferredWidth(500);
	}

	/**
	 * Copies the DAO list into an array for the combo box model; an empty list leaves the box
	 * without a selection.
	 */
	public String[] queryDevices() {
		String pid = "00";
		List<String> devicelist = energyDao.queryDevices(pid);
		String[] devices = new String[devicelist.size()];

		for (int i = 0; i < devicelist.size(); i++) {
			devices[i] = devicelist.get(i);
		}
		return devices;
	}

	public void clearEnergyDatas() {
		if (deviceComboBox.getSelectedItem() != null) {
			String serialno = deviceComboBox.getSelectedItem().toString().trim();
			String startDate = startDateField.getText().trim();
			String endDate = endDateField.getText().trim();

			// Confirmation is asked before the fields are checked. Any answer other than OK (1), or
			// an empty field, deletes nothing.
			int re = DisplayMessage.showConfirmDialog("message.confirmDelete","message.info");

			if (re == 1 && serialno != null
					&& !"".equals(serialno) && startDate != null
					&& !"".equals(startDate) && endDate != null
					&& !"".equals(endDate)) {

				// Dates are parsed exactly as in queryHistoryEnergyData, so the deleted range
				// matches what View would show for the same inputs.
				DateFormat format = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
				Date fromDate = new Date();
				Date toDate = new Date();
				try {
					fromDate = format.parse(startDate);
					toDate = format.parse(endDate);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				String pid = "00";
				boolean result = energyDao.deleteEnergy(pid, serialno, fromDate,
						toDate);
				// On success the table is reloaded for the same device and range, which also
				// replaces datalist used by Save as.
				if (result) {
					queryHistoryEnergyData();
				} else {
					DisplayMessage.showErrorDialog("message.operationfailure");
				}
			}
		}
	}

	/**
	 * Suggests History_output.pdf with the PDF filter preselected while still offering the
	 * all-files filter; returns the chooser's result code.
	 */
	public int getSaveDialog() {
		String saveFileName = "History_output.pdf";
		fDialog = new JFileChooser();
		PDFFileFilter pdfFilter = new PDFFileFilter();
		fDialog.addChoosableFileFilter(pdfFilter);
		fDialog.setFileFilter(pdfFilter);
		fDialog.setAcceptAllFileFilterUsed(true);
		fDialog.setSelectedFile(new File(saveFileName));

		return fDialog.showSaveDialog(this);
	}

	/**
	 * Only APPROVE_OPTION proceeds; cancelling the chooser writes nothing.
	 */
	public void saveAs() {

		int result = getSaveDialog();

		if (result == JFileChooser.APPROVE_OPTION) {
			String filepathStr = fDialog.getSelectedFile().getPath();
			File newFile = new File(filepathStr);

			if (newFile.exists()) {
				int re = DisplayMessage.showConfirmDialog("message.confirmoverwrite","message.info");
				// Declining the overwrite reopens the chooser by calling saveAs again, repeating
				// until a new name, an accepted overwrite or a cancel.
				if (re == 1) {
					createPdf(filepathStr);
				} else {
					saveAs();
				}
			} else {
				// A new file is created empty first; a creation failure is only printed, and
				// createPdf then opens its own stream on the path.
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				createPdf(filepathStr);
			}
		}
	}

	/**
	 * Writes the records of the last query, not the padded table rows, as an A4 PDF table with one
	 * header row followed by one row per record, columns in protocol order.
	 */
	public void createPdf(String path) {

		Document pdf = new Document(PageSize.A4);

		try {

			// The writer must be attached before open, and title and author metadata must be set
			// before open as well.
			PdfWriter.getInstance(pdf, new FileOutputStream(path));
			pdf.addTitle("History energy datas");
			pdf.addAuthor(GlobalVariables.customerConfig.getTitleName());

			pdf.open();


			// The ",1" suffix selects the second face inside the TrueType collection; IDENTITY_H
			// gives horizontal Unicode encoding, and false means the font is not embedded.
			BaseFont bf = BaseFont.createFont(Constants.PDF_STYLE_PATH
					+ "simsun.ttc,1", BaseFont.IDENTITY_H, false);
			Font datafont = new Font(bf, 12, Font.NORMAL, BaseColor.BLACK);

			String[] titles = getTableTitle();

			PdfPTable table = new PdfPTable(titles.length);

			for (int i = 0; i < titles.length; i++) {

				PdfPCell cell = new PdfPCell(new Paragraph(bd
						.getString(titles[i]), datafont));
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(cell);
			}

			for (int i = 0; i < datalist.size(); i++) {

				// Cell values are produced exactly as on screen, including the date and time
				// format for the transaction date, by pointing energyData at each record first.
				List<HistoryData> lists = getHistoryEnergyColumns();
				energyData = datalist.get(i);

				for (int j = 0; j < lists.size(); j++) {
					if (lists.get(j).getValue().equals("{energyData.getTrandate}")) {
						table.addCell(new Paragraph(DateUtils.getFormatDateStr(PageUtils
								.getResultByName(lists.get(j).getValue(), this),
								GlobalVariables.globalConfig.getDateFormat()
										+ " HH:mm:ss"),datafont));
					} else {
						table.addCell(new Paragraph(PageUtils
								.getResultByName(lists.get(j).getValue(), this),datafont));
					}
				}
			}

			// Makes the table span the full page width between margins.
			table.setWidthPercentage(100);

			pdf.add(table);

			Thread.sleep(1500);

		} catch (java.io.FileNotFoundException fe) {
			DisplayMessage.showWarningDialog("message.saveerror");
			return;
		} catch (Exception ie) {
			DisplayMessage.showErrorDialog("message.saveerror");
		} finally {
			try {
				// Closing the document completes the file output; errors raised while closing are
				// only printed.
				if (pdf != null) {

					pdf.close();

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Launches the dialog on its own for testing; closing the window ends the JVM.
	 */
	public static void main(String args[]) {

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				HistoryEnergyDialog dialog = new HistoryEnergyDialog(
						new JFrame(), true);
				dialog.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private AAButton resetButton;
	private AAButton closeButton;
	private AAButton viewButton;
	private AAButton saveAsButton;
	private JComboBox deviceComboBox;
	private JTextField startDateField;
	private JTextField endDateField;
	// End of variables declaration//GEN-END:variables

}
