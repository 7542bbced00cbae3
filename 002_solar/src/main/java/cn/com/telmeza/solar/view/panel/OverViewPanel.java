/*
 * Shows a device overview in Swing: rating labels, input and output parameter fields, and a
 * real-time event table. The constructor sets default protocol, work and machine info, then
 * initComponents builds each panel from the protocol's item lists through PageUtils and keeps the
 * returned lists of widgets to refresh. refreshWorkInfo takes fresh objects from a processor,
 * rebuilds the three panels when the product id changes, then writes every value through those
 * lists. A ReceiveEvent thread, started during construction, parses event datagrams until
 * SystemEnv.stopping and appends records to eventList on the Swing event thread, which redraws the
 * table.
 */
package cn.com.telmeza.solar.view.panel;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.RefreshBaseInfo;
import cn.com.telmeza.solar.data.bean.RefreshRatingInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.exception.EventsHandler;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.IProtocol;
import cn.com.telmeza.solar.socket.DatagramServer;
import cn.com.telmeza.solar.socket.SystemTrayUDPServer;
import cn.com.telmeza.solar.util.DateUtils;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.util.PageUtils;
import cn.com.telmeza.solar.view.component.AADefaultTableModel;
import cn.com.telmeza.solar.view.component.AATabbedPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OverViewPanel extends JPanel {
	private static final long serialVersionUID = -5750931965911827183L;
	private JPanel northPanel;
	public RealPanel realPanel;
	private JPanel infoPanel; // 机组信息
	private JPanel ratingInfoPanel; // 额定信息
	private JPanel inputDataPanel; // 输入参数
	private JPanel outputDataPanel; // 输出参数
	private JScrollPane eventScrollPane; // 告警表格
	private JScrollPane inputDataScrollPane; // 输入参数
	private JScrollPane outputDataScrollPane; // 输出参数
	private AATabbedPanel inputDataTabbedPane; // 输入参数标签
	private AATabbedPanel eventTabbedPane; // 告警标签面板
	private AATabbedPanel outputDataTabbedPane; // 输出参数标签
	private JTable eventTable; // 实时告警
	private JPanel southPanel;
	private List<RefreshRatingInfo> ratingValueList = null;
	private List<RefreshBaseInfo> inputValueList = null;
	private List<RefreshBaseInfo> outputValueList = null;
	public IProtocol protocol = null;
	public WorkInfo workInfo = null;
	/**
	 * refreshWorkInfo compares this with workInfo's pid, ignoring case, and rebuilds the panels
	 * only when they differ, so it starts as "01" before any refresh.
	 */
	public volatile String currentPid = "01";
	public MachineInfo machineInfo = null;
	/**
	 * Only the Swing event thread appends to this list, and it never shrinks; isCellSelected and
	 * setEventTable both read its size.
	 */
	public volatile List<EventDataRecord> eventList = null;
	private AADefaultTableModel tableModel = null;
	/**
	 * MAX_SIZE is the minimum row count of the event table, so a short event list still fills it
	 * with blank rows; MAX_COLUMN matches the four tableTile entries.
	 */
	private final int MAX_SIZE = 12;
	private final int MAX_COLUMN = 4;
	private String[] tableTile = { "ID", "message.level", "message.time", "message.eventName" };

	/**
	 * Lists made here are placeholders until initComponents swaps in the lists PageUtils returns;
	 * machineInfo and workInfo may also be swapped for the current processor's.
	 */
	public OverViewPanel() {
		protocol = new ChargeProtocol();
		workInfo = new WorkInfo();
		machineInfo = new MachineInfo();
		inputValueList = new ArrayList();
		ratingValueList = new ArrayList();
		outputValueList = new ArrayList();
		eventList = new ArrayList();
		initComponents();
	}

	public List<RefreshRatingInfo> getRatingValueList() {
		return ratingValueList;
	}

	public List<RefreshBaseInfo> getInputValueList() {
		return inputValueList;
	}

	public List<RefreshBaseInfo> getOutputValueList() {
		return outputValueList;
	}

	private void initComponents() {
		// With no processor yet, the defaults set by the constructor stay in place.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			this.machineInfo = processor.getMachineInfo();
			this.workInfo = processor.getWorkInfo();
		}
		northPanel = new JPanel();
		realPanel = new RealPanel();
		infoPanel = new JPanel();
		ratingInfoPanel = new JPanel();
		inputDataTabbedPane = new AATabbedPanel();
		inputDataPanel = new JPanel();
		southPanel = new JPanel();
		outputDataTabbedPane = new AATabbedPanel();
		outputDataPanel = new JPanel();
		eventTabbedPane = new AATabbedPanel();
		eventScrollPane = new JScrollPane();
		inputDataScrollPane = new JScrollPane();
		outputDataScrollPane = new JScrollPane();
		// Rows at or past eventList.size() are padding, so they never show as selected; with 3
		// events, clicking row 5 leaves no highlight.
		eventTable = new JTable() {
			private static final long serialVersionUID = 3131128851914813854L;

			@Override
			public boolean isCellSelected(int row, int column) {
				if (row >= eventList.size()) {
					return false;
				} else {
					return super.isCellSelected(row, column);
				}
			}
		};
		eventTable.getTableHeader().setReorderingAllowed(false);
		eventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model starts as 12 empty rows of 4 columns, and no cell can be edited.
		tableModel = new AADefaultTableModel(new Object[MAX_SIZE][MAX_COLUMN], tableTile) {
			private static final long serialVersionUID = -6853742362808427005L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		eventTable.setModel(tableModel);
		// The widths are applied after setModel, since setting a model makes the table create its
		// columns again and they would lose the sizes.
		setTableFormate();
		// The receiver thread starts here, before the panels are laid out, and fills eventTable as
		// event datagrams arrive.
		ReceiveEvent receiveEvent = new ReceiveEvent();
		receiveEvent.start();
		setLayout(new BorderLayout());
		northPanel.setLayout(new BorderLayout());
		ratingInfoPanel.setLayout(new BorderLayout());
		ratingInfoPanel.add(realPanel, BorderLayout.CENTER);
		List<AutoLabelItem> ratingInfoList = protocol.getProductInfo().getProductInfo();
		// The returned list holds the labels placed in infoPanel; setDefaultValues and
		// refreshWorkInfo write values through it, not through infoPanel.
		ratingValueList = PageUtils.setInfoLayout(ratingInfoList, infoPanel, this);
		ratingInfoPanel.add(infoPanel, BorderLayout.SOUTH);
		northPanel.add(ratingInfoPanel, BorderLayout.CENTER);
		List<AutoLabelItem> inputInfoList = protocol.getInputInfo().getInputInfoList();
		inputValueList = PageUtils.setTextLayout(inputInfoList, inputDataPanel, this);
		inputDataScrollPane.setViewportView(inputDataPanel);
		inputDataTabbedPane.addTab("message.inputData", inputDataScrollPane);
		inputDataTabbedPane.setPreferredSize(new Dimension(510, 270));
		northPanel.add(inputDataTabbedPane, BorderLayout.EAST);
		add(northPanel, BorderLayout.NORTH);

		southPanel.setPreferredSize(new Dimension(890, 225));
		southPanel.setLayout(new BorderLayout());
		List<AutoLabelItem> outputInfoList = protocol.getOutputInfo().getOutputInfoList();
		outputValueList = PageUtils.setTextLayout(outputInfoList, outputDataPanel, this);
		outputDataScrollPane.setViewportView(outputDataPanel);
		outputDataTabbedPane.addTab("message.chageData", outputDataScrollPane);
		southPanel.add(outputDataTabbedPane, BorderLayout.CENTER);

		eventScrollPane.setViewportView(eventTable);
		eventTabbedPane.addTab("message.realtimeEvent", eventScrollPane);
		eventTabbedPane.setPreferredSize(new Dimension(510, 220));
		southPanel.add(eventTabbedPane, BorderLayout.EAST);
		add(southPanel, BorderLayout.CENTER);

	}

	/**
	 * 设置表格的列宽
	 * 
	 */
	public void setTableFormate() {
		// The four preferred widths give the event name most of the space; this expects exactly
		// four columns and is called again after each setDataVector.
		TableColumnModel tcm = eventTable.getColumnModel();
		TableColumn tc0 = tcm.getColumn(0);
		TableColumn tc1 = tcm.getColumn(1);
		TableColumn tc2 = tcm.getColumn(2);
		TableColumn tc3 = tcm.getColumn(3);
		tc0.setPreferredWidth(10);
		tc1.setPreferredWidth(25);
		tc2.setPreferredWidth(90);
		tc3.setPreferredWidth(250);
	}

	/**
	 * 设置变量的默认值。
	 */
	public void setDefaultValues() {
		// Placeholders go through the current widget lists, so after a product change they reach
		// the rebuilt widgets.
		for (int i = 0; i < ratingValueList.size(); i++) {
			ratingValueList.get(i).getLabel().setText("---");
		}
		for (int i = 0; i < inputValueList.size(); i++) {
			inputValueList.get(i).getTextField().setText("0.0");
		}
		for (int i = 0; i < outputValueList.size(); i++) {
			outputValueList.get(i).getTextField().setText("0.0");
		}
	}

	/**
	 * 刷新概览界面其它参数
	 * 
	 */
	public synchronized void refreshWorkInfo(AbstractProcessor processor) {
		// processor must be non-null; its protocol is stored before the pid check so a rebuild
		// uses the new protocol's item lists.
		protocol = processor.getProtocol();
		workInfo = processor.getWorkInfo();
		machineInfo = processor.getMachineInfo();
		// Missing work or machine info is replaced by empty objects so the pid check and the value
		// lookups below have something to read.
		if (workInfo == null)
			workInfo = new WorkInfo();
		if (machineInfo == null)
			machineInfo = new MachineInfo();
		// 产品型号变化时重建各面板
		if (!currentPid.equalsIgnoreCase(workInfo.getPid())) {
			// Each panel is emptied, refreshed, filled by PageUtils and refreshed again, and its
			// widget list is replaced; currentPid is updated only after all three, so a later call
			// with the same pid skips this block.
			List<AutoLabelItem> ratingInfoList = protocol.getProductInfo().getProductInfo();
			infoPanel.removeAll();
			infoPanel.updateUI();
			ratingValueList = PageUtils.setInfoLayout(ratingInfoList, infoPanel, this);
			infoPanel.updateUI();
			List<AutoLabelItem> inputInfoList = protocol.getInputInfo().getInputInfoList();
			inputDataPanel.removeAll();
			inputDataPanel.updateUI();
			inputValueList = PageUtils.setTextLayout(inputInfoList, inputDataPanel, this);
			inputDataPanel.updateUI();
			List<AutoLabelItem> outputInfoList = protocol.getOutputInfo().getOutputInfoList();
			outputDataPanel.removeAll();
			outputDataPanel.updateUI();
			outputValueList = PageUtils.setTextLayout(outputInfoList, outputDataPanel, this);
			outputDataPanel.updateUI();
			currentPid = workInfo.getPid();
		}
		// 更新额定信息
		for (int i = 0; i < ratingValueList.size(); i++) {
			// Each item's getValue is passed with this panel to PageUtils.getResultByName, and the
			// text that comes back becomes the label or field text.
			ratingValueList.get(i).getLabel()
					.setText(PageUtils.getResultByName(ratingValueList.get(i).getValue(), this));
		}
		// 更新输入参数
		for (int i = 0; i < inputValueList.size(); i++) {
			inputValueList.get(i).getTextField()
					.setText(PageUtils.getResultByName(inputValueList.get(i).getValue(), this));
		}
		// 更新输出参数
		for (int i = 0; i < outputValueList.size(); i++) {
			outputValueList.get(i).getTextField()
					.setText(PageUtils.getResultByName(outputValueList.get(i).getValue(), this));
		}

	}


	/**
	 * Receives event datagrams from the shared UDP server until the system stops, then closes that
	 * server.
	 */
	class ReceiveEvent extends Thread {

		private DatagramServer udpServerSocket = null;

		public ReceiveEvent() {
			try {
				// If getting the server fails, the trace is printed and udpServerSocket stays
				// null.
				this.udpServerSocket = SystemTrayUDPServer.getServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {

			// SystemEnv.stopping is checked once per pass, before each receive.
			while (!SystemEnv.stopping) {

				try {

					String rec = udpServerSocket.receive().trim();

					// Only messages starting with "(Event:" are parsed; any other message is
					// dropped.
					if (rec.startsWith("(Event:")) {
						// The text is cut at the last "13"; for "(Event:,5,T,A1,13" it gives
						// "(Event:,5,T,A1," and split yields four parts, since split drops the
						// trailing empty part.
						int end = rec.lastIndexOf("13");
						if (end < 0) {
							continue;
						}
						String event = rec.substring(0, end);

						String[] eventArr = event.split(",");
						// Fewer than four parts means no event id, so the message is skipped.
						if (eventArr.length < 4) {
							continue;
						}
						// The record is built on this thread and is final so the Runnable below
						// can capture it.
						final EventDataRecord record = new EventDataRecord();
						// 命令序号
						record.setSerialNo(eventArr[1]);
						// 产生时间
						record.setTrandate(MyUtil.parseFormatTimestamp(eventArr[2]));
						// 事件ID
						String eventId = eventArr[3];
						record.setEventId(eventId);
						// 事件等级
						record.setEventLevel(EventsHandler.getEventLevelById(eventId));
						// 事件名称
						record.setEventName(EventsHandler.getEventnameById(eventId));

						// Events are only ever added, and the whole table is rebuilt from the full
						// list after each one, on the event thread that paints it.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								eventList.add(record);
								setEventTable();
							}
						});
					}
				} catch (IOException e) {
					 e.printStackTrace();
				}
				
			}

			// 系统停止时关闭接收端
			if (udpServerSocket != null) {

				// The close runs only after stopping is seen, and only if a server was obtained.
				udpServerSocket.close();

			}

		}

		/**
		 * 生成表格
		 */
		private void setEventTable() {
			// Builds a new array of at least MAX_SIZE rows from the whole eventList: 3 events give
			// 12 rows with rows 3 to 11 blank, and 15 events give 15 rows; levels 1, 2 and 3 map
			// to fault, warning and info keys, and any other level shows an empty string.
			int i, j;
			try {
				int size = eventList.size();
				if (size < MAX_SIZE) {
					size = MAX_SIZE;
				}
				Object[][] obj = new Object[size][MAX_COLUMN];
				for (i = 0; i < eventList.size(); i++) {
					int level = eventList.get(i).getEventLevel();
					String levelStr = "";
					if (level == 1) {
						levelStr = "message.fault";
					} else if (level == 2) {
						levelStr = "message.warning";
					} else if (level == 3) {
						levelStr = "message.info";
					}
					obj[i][0] = eventList.get(i).getEventId();
					obj[i][1] = levelStr;
					obj[i][2] = DateUtils.getFormatTimestamp(eventList.get(i).getTrandate());
					obj[i][3] = eventList.get(i).getEventName();
				}

				// Rows past the last event stay null so the padding rows show blank.
				if (eventList.size() < MAX_SIZE) {
					for (i = eventList.size(); i < MAX_SIZE; i++) {
						for (j = 0; j < MAX_COLUMN; j++) {
							obj[i][j] = null;
						}
					}
				}
				// setDataVector replaces rows and columns together, which is why the widths are
				// set again right after.
				tableModel.setDataVector(obj, tableTile);
				setTableFormate();
			} catch (Exception ex) {
				// Any failure while building only prints "table error" and leaves the table as it
				// was.
				System.err.println("table error");
			}
		}
	}
}
