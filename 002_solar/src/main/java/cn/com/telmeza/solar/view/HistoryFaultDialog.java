package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.dao.FaultDataDao;
import cn.com.telmeza.solar.data.bean.FaultInfo;
import cn.com.telmeza.solar.data.bean.HistoryData;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.view.component.AAFrame;

import java.util.Date;
import java.util.List;

/**
 * 故障数据: the readings stored with each inverter fault, listed by whole days in the fault
 * columns of the grid protocol.
 */
public class HistoryFaultDialog extends AbstractHistoryDialog {

	private static final long serialVersionUID = -1903358253164811305L;

	/** Faults are recorded for the inverters only. */
	private static final String PID = "00";

	private FaultDataDao faultDataDao = new FaultDataDao();

	private List<HistoryData> columns = new GridProtocol().getHistoryFaultColumns().getColumns();

	/** The row being resolved; the column templates read "{faultData.getX}". */
	private FaultInfo faultData = null;

	public HistoryFaultDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setSelfTitle("message.queryFaultData");
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	@Override
	protected List<String> queryDevices() {
		return faultDataDao.getSerialNo(PID);
	}

	@Override
	protected String[] getTableTitle() {
		return getTitles(columns);
	}

	@Override
	protected Object[][] queryRows(String serialno, Date fromDate, Date toDate) {
		List<FaultInfo> list = faultDataDao.queryData(PID, serialno, fromDate, toDate);
		Object[][] rows = new Object[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			faultData = list.get(i);
			rows[i] = resolveRow(columns);
		}
		return rows;
	}

	@Override
	protected boolean deleteRows(String serialno, Date fromDate, Date toDate) {
		return faultDataDao.removeData(PID, serialno, fromDate, toDate);
	}
}
