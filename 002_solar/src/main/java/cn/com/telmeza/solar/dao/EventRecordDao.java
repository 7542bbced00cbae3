/*
 * Stores, lists and deletes event records (pid, serial number, event id and timestamp) in the
 * event_record table. Each method takes a connection from DBManager, runs one prepared statement,
 * commits, and passes the statement and any result set to the inherited close. Date ranges are
 * bound as java.sql.Date values, with the upper bound moved one day ahead. Caught exceptions turn
 * into false for writes and into the partial list for reads. Running main empties the whole table.
 */
package cn.com.telmeza.solar.dao;

import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.dbtools.DBManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventRecordDao extends BaseDao {
	private static final String INSERT_EVENTRECORD = "insert into event_record (pid,serialno,eventid,trandate) values(?,?,?,?)";

	private static final String QUERY_EVENTRECORD = "select * from event_record where pid=? and serialno = ? and trandate BETWEEN ? and ? order by trandate desc";

	private static final String QUERY_ALLDEVICE = "select DISTINCT serialno from event_record where pid=? order by serialno";

	private static final String DELETE_EVENTRECORD = "delete from event_record where pid=? and serialno = ? and trandate BETWEEN ? and ?";


	/**
	 * Returns true unless an exception is caught. The update count is not checked, and a caught
	 * exception is not logged.
	 */
	public boolean insertEvent(EventDataRecord data) {
		boolean result = true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(INSERT_EVENTRECORD);
			ps.setString(1, data.getPid());
			ps.setString(2, data.getSerialNo());
			ps.setString(3, data.getEventId());
			ps.setTimestamp(4, new Timestamp(data.getTrandate().getTime()));
			ps.executeUpdate();
			conn.commit();
		} catch (Exception e) {
			result = false;
			return result;
		} finally {
			close(ps);
		}
		return result;
	}

	/**
	 * Returns the event records of one device, newest first. The end date is
	 * moved one day ahead so that the last day is included.
	 */
	public List<EventDataRecord> queryEvent(String pid, String serialno,
			Date fromDate, Date toDate) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		EventDataRecord event = null;
		ResultSet rs = null;
		List<EventDataRecord> list = new ArrayList<EventDataRecord>();
		try {
			ps = conn.prepareStatement(QUERY_EVENTRECORD);
			ps.setString(1, pid);
			ps.setString(2, serialno);
			ps.setDate(3, new java.sql.Date(fromDate.getTime()));
			// 1000*24*60*60 is 86,400,000 ms. It is computed as an int without overflow and then
			// added to the long epoch time, so a toDate at midnight becomes midnight of the
			// following day.
			ps.setDate(4, new java.sql.Date(toDate.getTime()+1000*24*60*60));
			rs = ps.executeQuery();
			// The commit comes before the rows are read. Unlike the energy query, pid and serial
			// number are taken from each row itself.
			conn.commit();
			while (rs.next()) {
				event = new EventDataRecord();
				event.setPid(rs.getString("pid"));
				event.setSerialNo(rs.getString("serialno"));
				event.setEventId(rs.getString("eventid"));
				event.setTrandate(rs.getTimestamp("trandate"));
				list.add(event);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The list gathered before the failure is returned, never null.
			return list;
		} finally {
			close(rs, ps);
		}
		return list;
	}

	/**
	 * Lists the distinct serial numbers that have event records for the given pid.
	 */
	public List<String> queryDevices(String pid) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		List<String> list = new ArrayList<String>();
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(QUERY_ALLDEVICE);
			ps.setString(1, pid);
			rs = ps.executeQuery();
			conn.commit();
			while (rs.next()) {
				list.add(rs.getString("serialno"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return list;
		} finally {
			close(rs, ps);
		}
		return list;
	}

	/**
	 * Uses the same bounds as queryEvent: fromDate as given, and toDate plus 86,400,000 ms.
	 * BETWEEN includes both bounds. The method returns false only when an exception is caught.
	 */
	public boolean deleteEventRecord(String pid, String serialno, Date fromDate,
			Date toDate) {
		boolean result = true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(DELETE_EVENTRECORD);
			ps.setString(1, pid);
			ps.setString(2, serialno);
			ps.setDate(3, new java.sql.Date(fromDate.getTime()));
			ps.setDate(4, new java.sql.Date(toDate.getTime()+1000*24*60*60));
			ps.executeUpdate();
			conn.commit();
		} catch (Exception ex) {
			result = false;
			return result;
		} finally {
			close(ps);
		}
		return result;
	}
	/**
	 * Deletes every row of event_record, whatever its pid or device. It returns false only when an
	 * exception is caught.
	 */
	public boolean deleteAll() {
		boolean result = true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("delete from event_record");
			ps.executeUpdate();
			conn.commit();
		} catch (Exception ex) {
			result = false;
			return result;
		} finally {
			close(ps);
		}
		return result;
	}
	
	/**
	 * Running this class directly clears the entire event_record table.
	 */
	public static void main(String[] args) {
		EventRecordDao dao = new EventRecordDao();
		dao.deleteAll();
	}
}
