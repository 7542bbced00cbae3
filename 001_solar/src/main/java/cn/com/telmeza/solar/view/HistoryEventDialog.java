/*
 * Lists the stored events of one device between two dates as time, id, level and name rows, and
 * deletes them over the same range. queryDevices fills devicePids with the serial numbers found
 * under pid "00" and then "01". queryRows and deleteRows look a serial's pid up in that map, so
 * queryDevices has to run before a serial can be resolved.
 */
package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.dao.EventRecordDao;
import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.exception.EventsHandler;
import cn.com.telmeza.solar.util.Invoker;
import cn.com.telmeza.solar.view.component.AAFrame;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史事件: the events EventsHandler stored (faults, device connected, device removed) for one
 * device, newest first. Inverters are pid "00" and charge controllers pid "01"; the devices of
 * both are offered.
 */
public class HistoryEventDialog extends AbstractHistoryDialog {

	private static final long serialVersionUID = 4427496105468813712L;

	/**
	 * Indexed by the level EventsHandler gives for an event id. Index 0 is blank, so levels 1, 2
	 * and 3 read as fault, warning and info.
	 */
	private static final String[] LEVELS = { "", "message.fault", "message.warning", "message.info" };

	private EventRecordDao eventRecordDao = new EventRecordDao();

	/** Serial number -> pid of each device in the box. */
	private Map<String, String> devicePids = new LinkedHashMap<String, String>();

	public HistoryEventDialog(AAFrame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setSelfTitle("message.queryEvent");
		setLocationRelativeTo(null);
		Invoker.show(this);
	}

	@Override
	protected List<String> queryDevices() {
		// "00" is read before "01". A serial found under both pids keeps its first place in the
		// list, but the later put leaves it mapped to "01".
		for (String pid : new String[] { "00", "01" }) {
			for (String serialno : eventRecordDao.queryDevices(pid)) {
				devicePids.put(serialno, pid);
			}
		}
		// The map is not cleared between calls, so serials from an earlier call stay in the
		// returned list.
		return new ArrayList<String>(devicePids.keySet());
	}

	@Override
	protected String[] getTableTitle() {
		return new String[] { "message.time", "ID", "message.level", "message.eventName" };
	}

	@Override
	protected Object[][] queryRows(String serialno, Date fromDate, Date toDate) {
		// The pid comes from the map filled by queryDevices. It picks the event table for the
		// inverter or the charge controller.
		List<EventDataRecord> list = eventRecordDao.queryEvent(devicePids.get(serialno), serialno, fromDate, toDate);
		// Built on each call from the dialog's current time pattern, so a changed pattern takes
		// effect at the next query.
		SimpleDateFormat format = new SimpleDateFormat(getTimePattern());
		Object[][] rows = new Object[list.size()][];
		for (int i = 0; i < list.size(); i++) {
			EventDataRecord event = list.get(i);
			// The cells follow the order of getTableTitle: time, id, level, then name.
			rows[i] = new Object[] { format.format(event.getTrandate()), event.getEventId(),
					LEVELS[EventsHandler.getEventLevelById(event.getEventId())],
					EventsHandler.getEventnameById(event.getEventId()) };
		}
		return rows;
	}

	@Override
	protected boolean deleteRows(String serialno, Date fromDate, Date toDate) {
		// Uses the same pid lookup as queryRows, so the deletion covers the rows that were listed
		// for this device.
		return eventRecordDao.deleteEventRecord(devicePids.get(serialno), serialno, fromDate, toDate);
	}
}
