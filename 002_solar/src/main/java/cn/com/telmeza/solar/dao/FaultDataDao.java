/*
 * Manages fault snapshots in the faultdata table. Each row keeps a fault id string, together with
 * the temperature, PV voltage, GFCI current, grid voltage and grid frequency taken at one
 * timestamp for a pid and serial number. alreadyInsert lets a caller test for a row with the same
 * pid, device, timestamp and fault string; insertData performs no such check itself. queryData
 * reads a device's faults over whole days and replaces each stored id with its event name from
 * EventsHandler. Each method commits its own statement and turns a caught exception into false or
 * a partial list.
 */
package cn.com.telmeza.solar.dao;

import cn.com.telmeza.solar.data.bean.FaultInfo;
import cn.com.telmeza.solar.dbtools.DBManager;
import cn.com.telmeza.solar.exception.EventsHandler;
import cn.com.telmeza.solar.util.DateUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FaultDataDao extends BaseDao {

	/**
	 * BETWEEN includes both bounds; removeData binds them as java.sql.Date values.
	 */
	private final String DELETE_FAULTDATA = "delete from faultdata where pid=? and serialno = ? and trandate BETWEEN ? and ?";
	/**
	 * Lists the distinct serial numbers that have fault data for the given pid.
	 */
	public List<String>  getSerialNo(String pid){
		List<String> result = new ArrayList<String>();
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs=null;
		try{
			ps=conn.prepareStatement("SELECT distinct serialno FROM faultdata where pid=? order by serialno");
			ps.setString(1, pid);
	        rs=ps.executeQuery();
	        while(rs.next()){
	        	result.add(rs.getString("serialno"));
	        }
	        // Here the commit comes after the read loop. If an exception occurs earlier, the
	        // serial numbers collected so far are returned.
	        conn.commit();
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}finally {
			close(rs, ps);
		}
		return result;
	}
	
	/**
	 * Returns true when at least one row matches the pid, the serial number, the exact trandate
	 * and the fault string. The loop only sets a flag, so several matches give the same answer as
	 * one. An exception also yields false, which looks the same as no match.
	 */
	public boolean alreadyInsert(FaultInfo data){
		boolean result = false;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			ps = conn.prepareStatement("select * from faultdata where pid=? and serialno=? and trandate=? and faultString=?");
			 ps.setString(1, data.getPid());
			 ps.setString(2, data.getSerialno());
			 ps.setTimestamp(3, new Timestamp(data.getTrandate().getTime()));
			 ps.setString(4, data.getFaultString());
			 rs = ps.executeQuery();
			 while(rs.next()){
				 result = true;
			 }
			 conn.commit();
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}finally{
			close(rs,ps);
		}
		return result;
	}

	/**
	 * Inserts one fault row without any duplicate check. The nine placeholders follow the order of
	 * the column list. The update count is ignored, so true only means that no exception was
	 * caught.
	 */
	public boolean insertData(FaultInfo faultdata){
		boolean result =true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try{
			 ps = conn.prepareStatement(" INSERT INTO FAULTDATA"
				+ " ( PID,SERIALNO,FAULTSTRING,TEMPERATURE,PV1VOLTAGE,GFCICURRENT,"
				+ "GRIDVOLTAGE,GRIDFREQUENCY,TRANDATE) VALUES(?,?,?,?,?,?,?,?,?)");
			 ps.setString(1, faultdata.getPid());
			 ps.setString(2, faultdata.getSerialno());
			 ps.setString(3, faultdata.getFaultString());
			 ps.setDouble(4, faultdata.getFaultTemperature());
			 ps.setDouble(5, faultdata.getFaultPVvoltage());
			 ps.setDouble(6, faultdata.getFaultGFCIcurrent());
			 ps.setDouble(7, faultdata.getFaultGridVoltage());
			 ps.setDouble(8, faultdata.getFaultGridFrequency());
			 ps.setTimestamp(9, new java.sql.Timestamp(faultdata.getTrandate().getTime()));
			 ps.executeUpdate();
			 conn.commit();
		}catch(Exception e){
			e.printStackTrace();
			result = false;
			return result;
		}finally{
			close(ps);
		}
		return result;
	}
	/**
	 * Returns the fault records of one device between the start of the first
	 * day and the end of the last day, with fault ids resolved to event names.
	 */
	public List<FaultInfo> queryData(String pid,String serialno,Date beginDate,Date endDate){
		// These Calendars feed the DateUtils helpers, which stretch the range from the start of
		// beginDate's day to the end of endDate's day.
		Calendar end = Calendar.getInstance();
		end.setTime(endDate);
		Calendar start =  Calendar.getInstance();
		start.setTime(beginDate);
		List<FaultInfo> resultList = new ArrayList<FaultInfo>();
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try{
			ps = conn.prepareStatement("select * from faultdata where pid=? and serialno=? and trandate between ? and ? order by trandate ");
			ps.setString(1, pid);
			ps.setString(2, serialno);
			ps.setTimestamp(3, new Timestamp(DateUtils.getStartofDayFullTime(start).getTime().getTime()));
			ps.setTimestamp(4, new Timestamp(DateUtils.getEndofDayFullTime(end).getTime().getTime()));
			 rs = ps.executeQuery();
			 conn.commit();
			 while ( rs.next()){
				 FaultInfo data = new FaultInfo();
				 // The pid and serial number are copied from the arguments, which the WHERE clause
				 // already fixes.
				 data.setPid(pid);
				 data.setSerialno(serialno);
				 // The FAULTSTRING column is passed to EventsHandler as an id, so each returned
				 // bean carries the event name rather than the stored value.
				 String faultString = EventsHandler
							.getEventnameById(rs.getString("FAULTSTRING"));
				 data.setFaultString(faultString);
				 data.setFaultTemperature(rs.getDouble("TEMPERATURE"));
				 data.setFaultPVvoltage(rs.getDouble("PV1VOLTAGE"));
				 data.setFaultGFCIcurrent(rs.getDouble("GFCICURRENT"));
				 data.setFaultGridVoltage(rs.getDouble("GRIDVOLTAGE"));
				 data.setFaultGridFrequency(rs.getDouble("GRIDFREQUENCY"));
				 data.setTrandate(rs.getTimestamp("TRANDATE"));
				 resultList.add(data);
			 }
		}catch(Exception e){
			e.printStackTrace();
			return resultList;
		}finally {
			close(rs, ps);
		}
		return resultList;
	}
	/**
	 * Deletes the fault records of one device in the date range; the end date
	 * is moved one day ahead so that the last day is included.
	 */
	public boolean removeData(String pid,String serialno,Date fromDate, Date toDate) {
		boolean result = true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(DELETE_FAULTDATA);
			ps.setString(1, pid);
			ps.setString(2, serialno);
			ps.setDate(3, new java.sql.Date(fromDate.getTime()));
			// Adds 86,400,000 ms (one day) to toDate, so an end at midnight reaches midnight of
			// the next day. fromDate is used as given, not widened through DateUtils as in
			// queryData.
			ps.setDate(4, new java.sql.Date(toDate.getTime()+1000*24*60*60));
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
	 * Clears every row of faultdata for all pids and devices. It returns false only when an
	 * exception is caught, and that exception is not printed.
	 */
	public boolean removeAll() {
		boolean result = true;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("delete from faultdata");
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
	public static void main(String[] args) {
	}
}
