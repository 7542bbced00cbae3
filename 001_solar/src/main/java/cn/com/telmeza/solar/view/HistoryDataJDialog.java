package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.dao.WorkDataDao;
import cn.com.telmeza.solar.data.bean.HistoryData;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.view.component.AAFrame;

import java.util.Date;
import java.util.List;

/**
 * 历史数据: the working data the recorder stored for one charge controller, listed by whole
 * days in the columns of the charge protocol.
 */
public class HistoryDataJDialog extends AbstractHistoryDialog {

	private static final long serialVersionUID = -6046118853938187260L;

	/** CHAR_DATA holds the rows of the charge controllers only. */
	private static final String PID = "01";

	private WorkDataDao workDataDao = new WorkDataDao();

	/**
	 * The rows are charge-controller rows whatever device is monitored now, so the columns are
	 * always those of the charge protocol.
	 */
	private List<HistoryData> columns = new ChargeProtocol().getHistoryColumns().getColumns();

	/** The row being resolved; the column templates read "{workInfo.getX}". */
	private WorkInfo workInfo = null;

	public HistoryDataJDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setSelfTitle("message.queryData");
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	@Override
	protected List<String> queryDevices() {
		return workDataDao.queryDevices(PID);
	}

	@Override
	protected String[] getTableTitle() {
		return getTitles(columns);
	}

	@Override
	protected Object[][] queryRows(String serialno, Date fromDate, Date toDate) {
		List<WorkInfo> list = workDataDao.queryWorkInfo(PID, serialno, fromDate, toDate);
		Object[][] rows = new Object[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			workInfo = list.get(i);
			rows[i] = resolveRow(columns);
		}
		return rows;
	}

	@Override
	protected boolean deleteRows(String serialno, Date fromDate, Date toDate) {
		return workDataDao.removeAllWork(PID, serialno, fromDate, toDate);
	}
}
