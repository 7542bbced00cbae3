package cn.com.telmeza.solar.exception;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.dao.EventRecordDao;
import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.socket.UdpClient;
import cn.com.telmeza.solar.util.DateUtils;

import java.util.Date;

/**
 * 事件处理: stores each device event (1xxx faults, 3001 device connected, 3002 device removed)
 * and announces it on the local event port, where the overview's event table listens.
 */
public class EventsHandler {

	public static void handleEvent(String pid, String serialNo, Date time, String eventId) {
		EventDataRecord record = new EventDataRecord();
		record.setPid(pid);
		record.setSerialNo(serialNo);
		record.setTrandate(time);
		record.setEventId(eventId);
		new EventRecordDao().insertEvent(record);
		UdpClient client = null;
		try {
			client = new UdpClient("127.0.0.1", GlobalVariables.globalConfig.getUdpPort());
			client.send("(Event:," + serialNo + "," + DateUtils.getFormatTimestamp(time) + "," + eventId + ",13");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
	}

	/**
	 * The message key of the event's name, e.g. "message.event3001".
	 */
	public static String getEventnameById(String eventId) {
		return "message.event" + eventId;
	}

	/**
	 * 1 fault (1xxx), 3 information (3xxx), 2 warning otherwise.
	 */
	public static int getEventLevelById(String eventId) {
		if (eventId != null && eventId.startsWith("1")) {
			return 1;
		}
		if (eventId != null && eventId.startsWith("3")) {
			return 3;
		}
		return 2;
	}
}
