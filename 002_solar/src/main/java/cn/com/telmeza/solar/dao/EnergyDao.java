/*
 * Reads, writes and deletes rows of ENERGY_DATA, which holds per-device energy counters for the
 * hour, day, week, month, year and total, keyed by pid, serial number and TRANDATE. Each method
 * takes a connection from DBManager, binds one prepared statement, commits, and hands the
 * statement and any result set to the inherited close. Range queries and deletes widen the given
 * dates to whole days through the DateUtils helpers, so both days are included. Exceptions thrown
 * inside each try block are caught there: reads return the rows gathered so far, and writes report
 * false.
 */
package cn.com.telmeza.solar.dao;

import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.dbtools.DBManager;
import cn.com.telmeza.solar.util.DateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EnergyDao extends BaseDao {

	private static final String QUERY_ENERGY = " SELECT * FROM ENERGY_DATA WHERE pid =? and serialno=? and TRANDATE BETWEEN ? AND ? order by TRANDATE";

	private static final String INSERT_ENERGY = " INSERT INTO ENERGY_DATA"
			+ "(pid,SERIALNO,ENERGY_HOUR,ENERGY_DAY,ENERGY_WEEK,ENERGY_MONTH,ENERGY_YEAR,ENERGY_TOTAL,TRANDATE) "
			+ "VALUES(?,?,?,?,?,?,?,?,?) ";

	private static final String DELETE_ENERGY = " delete from ENERGY_DATA where pid=? and serialno=? and TRANDATE BETWEEN ? AND ?";

	private final String QUERY_ALLDEVICE = "select DISTINCT serialno from ENERGY_DATA where pid=? order by serialno";

	/**
	 * Lists the distinct serial numbers that have energy data for the given pid.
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
			// The commit runs before the rows are read, and the list is then filled from the
			// still-open result set; DISTINCT with ORDER BY gives each serial number once, in
			// sorted order.
			conn.commit();
			while (rs.next()) {
				list.add(rs.getString("serialno"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On an exception the list built so far is returned, so a failure partway through
			// gives a partial or empty list, never null.
			return list;
		} finally {
			close(rs, ps);
		}
		return list;
	}

	/**
	 * Returns the energy records of one device, from the start of the first
	 * day to the end of the last day.
	 */
	public List<EnergyData> queryEnergy(String pid, String serialno,
			Date startdate, Date enddate) {
		// Both dates become Calendars because the DateUtils day-boundary helpers take a Calendar.
		Calendar end = Calendar.getInstance();
		end.setTime(enddate);
		Calendar start = Calendar.getInstance();
		start.setTime(startdate);
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<EnergyData> list = new ArrayList<EnergyData>();
		try {
			ps = conn.prepareStatement(QUERY_ENERGY);
			ps.setString(1, pid);
			ps.setString(2, serialno);
			// BETWEEN includes both ends, so a record stamped exactly on either computed boundary
			// is returned.
			ps.setTimestamp(3, new Timestamp(DateUtils.getStartofDayFullTime(
					start).getTime().getTime()));
			ps.setTimestamp(4, new Timestamp(DateUtils.getEndofDayFullTime(end)
					.getTime().getTime()));
			rs = ps.executeQuery();
			while (rs.next()) {
				EnergyData bean = new EnergyData();
				// The pid and serial number come from the arguments, not from the row; the WHERE
				// clause already restricts the rows to those values.
				bean.setPid(pid);
				bean.setSerialNo(serialno);
				bean.setEnergyHour(rs.getDouble("ENERGY_HOUR"));
				bean.setEnergyDay(rs.getDouble("ENERGY_DAY"));
				bean.setEnergyWeek(rs.getDouble("ENERGY_WEEK"));
				bean.setEnergyMonth(rs.getDouble("ENERGY_MONTH"));
				bean.setEnergyYear(rs.getDouble("ENERGY_YEAR"));
				bean.setEnergyTotal(rs.getDouble("ENERGY_TOTAL"));
				bean.setTrandate(rs.getTimestamp("TRANDATE"));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		} finally {
			close(rs, ps);
		}
		return list;
	}

	/**
	 * Inserts one energy row and commits it. The method returns true only when executeUpdate
	 * reports at least one affected row. A null trandate throws inside the try block, so the
	 * method returns false.
	 */
	public boolean insertEnergy(EnergyData bean) {
		boolean result = false;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(INSERT_ENERGY);
			ps.setString(1, bean.getPid());
			ps.setString(2, bean.getSerialNo());
			ps.setDouble(3, bean.getEnergyHour());
			ps.setDouble(4, bean.getEnergyDay());
			ps.setDouble(5, bean.getEnergyWeek());
			ps.setDouble(6, bean.getEnergyMonth());
			ps.setDouble(7, bean.getEnergyYear());
			ps.setDouble(8, bean.getEnergyTotal());
			ps.setTimestamp(9, new Timestamp(bean.getTrandate().getTime()));

			if (ps.executeUpdate() > 0)
				result = true;
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			close(ps);
		}
		return result;
	}

	/**
	 * Deletes one device's rows from the start of startdate's day to the end of enddate's day. A
	 * delete that matches nothing returns 0 and still yields true. The result becomes false only
	 * when an exception is caught, and that exception is not printed.
	 */
	public boolean deleteEnergy(String pid, String serialno, Date startdate,
			Date enddate) {
		Calendar end = Calendar.getInstance();
		end.setTime(enddate);
		Calendar start = Calendar.getInstance();
		start.setTime(startdate);
		boolean result = true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(DELETE_ENERGY);
			ps.setString(1, pid);
			ps.setString(2, serialno);
			ps.setTimestamp(3, new Timestamp(DateUtils.getStartofDayFullTime(
					start).getTime().getTime()));
			ps.setTimestamp(4, new Timestamp(DateUtils.getEndofDayFullTime(end)
					.getTime().getTime()));
			if (ps.executeUpdate() < 0)
				result = false;
			conn.commit();
		} catch (Exception e) {
			result = false;
			return result;
		} finally {
			close(ps);
		}
		return result;
	}
}
