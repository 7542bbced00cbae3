/*
 * Reads and writes the CHAR_DATA table of recorded readings for serial-numbered devices, using
 * JDBC connections from DBManager. It lists serial numbers, inserts one WorkInfo row, and deletes
 * or lists one serial's rows over a date range. It also builds a one-hour series padded to fixed
 * time slots. The query methods share getChargeInDB to turn a row into a WorkInfo. Every public
 * method catches its own exceptions, prints them and returns what it has so far: false, or an
 * empty or partial list. All except getWorkDatasByHour commit after executing.
 */
package cn.com.telmeza.solar.dao;

import cn.com.telmeza.solar.data.bean.WorkInfo;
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

public class WorkDataDao extends BaseDao {
	
	/**
	 * Lists each serial number once, in ascending order.
	 */
	private final String QUERY_ALLDEVICE_CHARGE = " select distinct serialno from char_data order by serialno ";
		
	
	/**
	 * Both branches prepare the same statement, so every pid gives the same list; a null pid
	 * throws inside the try and yields an empty list.
	 */
	public List<String> queryDevices(String pid) {
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		List<String> list = new ArrayList<String>();
		 ResultSet rs = null;
		try {
			if(pid.equalsIgnoreCase("01")){
				ps = conn.prepareStatement(QUERY_ALLDEVICE_CHARGE);
			}else{
				ps = conn.prepareStatement(QUERY_ALLDEVICE_CHARGE);
			}
			
			rs = ps.executeQuery();
		
			conn.commit();

			while (rs.next()) {
				list.add(rs.getString("SERIALNO"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			close(rs, ps);
		}

		return list;

	}

	/**
	 * Deletes one serial's rows whose Transdate lies within the bounds; BETWEEN includes both
	 * ends. Returns true only when at least one row was removed, so zero matches and a caught
	 * exception both give false.
	 */
	public boolean removeAllWork(String pid, String serialno, Date beginDate,
			Date endDate) {

		// The dates are wrapped in Calendars because the DateUtils bound helpers take and return
		// Calendar; their results, not the raw dates, become the query bounds.
		Calendar end =Calendar.getInstance();
		end.setTime(endDate);
		Calendar start =Calendar.getInstance();
		start.setTime(beginDate);
		
		boolean result = false;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;

		try {
			if(pid.equalsIgnoreCase("01")){
				ps = conn.prepareStatement("delete from CHAR_DATA where serialno=? and Transdate between ? and ?");
				ps.setString(1, serialno);
				ps.setTimestamp(2, new Timestamp(DateUtils.getStartofDayFullTime(start).getTime().getTime()));
				ps.setTimestamp(3,new Timestamp(DateUtils.getEndofDayFullTime(end).getTime().getTime()) );
				
				
			}else{
				ps = conn.prepareStatement("delete from CHAR_DATA where serialno=? and Transdate between ? and ?");
				ps.setString(1, serialno);
				ps.setTimestamp(2, new Timestamp(DateUtils.getStartofDayFullTime(start).getTime().getTime()));
				ps.setTimestamp(3,new Timestamp(DateUtils.getEndofDayFullTime(end).getTime().getTime()) );
				
			}
			
			if (ps.executeUpdate() > 0) {
				result = true;
			}
			// The commit follows the update, so an exception before it skips the commit.
			conn.commit();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}

		return result;
	}
	
	/**
	 * 插入工况数据
	 * 
	 * @param workinfo
	 */

	public boolean insertWorkInfo(WorkInfo workinfo) {

		boolean result = false;
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		try {
			if(workinfo.getPid().equalsIgnoreCase("01")){
				// The 22 placeholders are bound in the order of the column list; adding a column
				// needs a name, a ? and a setter at the matching index.
				ps = conn.prepareStatement(" INSERT INTO CHAR_DATA (  PID, SERIALNO, WORKMODE, PVVOL, BATVOL, CHGCUR, OUTVOL, BATTEMP, ENVTEMP, "
						+ "LOADVOL, LOADCUR, CHGPOWER, LOADPOWER, BATCAP, CO2CAP, ENERGYDAY, ENERGYMONTH, ENERGYYEAR, LOADENERGYDAY, LOADENERGYMONTH, "
						+ "LOADENERGYYEAR, TRANSDATE ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				ps.setString(1, workinfo.getPid());
				ps.setString(2, workinfo.getSerialno());
				ps.setString(3, workinfo.getWorkMode());
				ps.setDouble(4, workinfo.getPvVol());
				ps.setDouble(5, workinfo.getBatVol());
				ps.setDouble(6, workinfo.getChgCur());
				ps.setDouble(7, workinfo.getOutVol());
				ps.setDouble(8, workinfo.getBatTemp());
				ps.setDouble(9, workinfo.getEnvTemp());
				ps.setDouble(10, workinfo.getLoadVol());
				ps.setDouble(11, workinfo.getLoadCur());
				ps.setDouble(12, workinfo.getChgPower());
				ps.setDouble(13, workinfo.getLoadPower());
				ps.setDouble(14, workinfo.getBatCap());
				ps.setDouble(15, workinfo.getCo2Cap());
				ps.setDouble(16, workinfo.getEnergyDay());
				ps.setDouble(17, workinfo.getEnergyMonth());
				ps.setDouble(18, workinfo.getEnergyYear());
				ps.setDouble(19, workinfo.getLoadEnergyDay());
				ps.setDouble(20, workinfo.getLoadEnergyMonth());
				ps.setDouble(21, workinfo.getLoadEnergyYear());
				// A null transaction date throws here, is caught below, and the method returns
				// false without inserting.
				ps.setTimestamp(22, new Timestamp(workinfo.getTrandate().getTime()));
			} 
			if (ps.executeUpdate() > 0) {
				result = true;
			}
			conn.commit();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close( ps);
		}

		return result;
	}

	/**
	 * 查询工况数据
	 * 
	 * @param pid
	 * @param serialno
	 * @param beginDate
	 * @param endDate
	 */
	public List<WorkInfo> queryWorkInfo(String pid, String serialno,
			Date beginDate, Date endDate) {
		
		Calendar end =Calendar.getInstance();
		end.setTime(endDate);
		Calendar start =Calendar.getInstance();
		start.setTime(beginDate);
		// If mapping a row fails, the loop stops and the rows already added are still returned.
		List<WorkInfo> result = new ArrayList<WorkInfo>();
		
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			
			if(pid.equalsIgnoreCase("01")){
				// Rows come back in Transdate order, inclusive at both bounds.
				ps = conn.prepareStatement("select * from CHAR_DATA where serialno=? and Transdate between ? and ? order by Transdate");
			
				ps.setString(1, serialno);
				ps.setTimestamp(2,new Timestamp(DateUtils.getStartofDayFullTime(start).getTime().getTime()));
				ps.setTimestamp(3,new Timestamp(DateUtils.getEndofDayFullTime(end).getTime().getTime()));
			}
		
			rs = ps.executeQuery();
			conn.commit();

			while (rs.next()) {
				WorkInfo data = new WorkInfo();
				if(pid.equalsIgnoreCase("01")){
					data = this.getChargeInDB(data, rs);
				}
				
				
				result.add(data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs, ps);
		}

		return result;
	}
	
	/**
	 * Builds one entry per time slot for one serial over one hour: slots with a stored row carry
	 * its values, and slots without one carry only their timestamp.
	 */
	public List<WorkInfo> getWorkDatasByHour(Date queryDate,int hour,String serialno){
		Connection conn = DBManager.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
			
		// ca is the moving slot start: queryDate reduced by DateUtils.getShortdate with its hour
		// set. endtime is one hour later and gives the exclusive upper bound of the query.
		Calendar ca = Calendar.getInstance();
		ca.setTime(queryDate);
		ca = DateUtils.getShortdate(ca);
		ca.set(Calendar.HOUR_OF_DAY, hour);
		Calendar endtime = (Calendar)ca.clone();
		endtime.add(Calendar.HOUR_OF_DAY, 1);
		
		List<WorkInfo> works = new ArrayList<WorkInfo>();
		 try{
			 // A scrollable type is needed because the rows are read twice, and rs.beforeFirst
			 // fails on a forward-only result set.
			 ps = conn.prepareStatement(" select * from CHAR_DATA where serialno=? and Transdate>=? and Transdate<? order by Transdate " ,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			 
			 ps.setString(1, serialno);
			 ps.setTimestamp(2,  new Timestamp(ca.getTime().getTime()) );
			 ps.setTimestamp(3,new Timestamp(endtime.getTime().getTime()));
			 
			rs = ps.executeQuery();
			
			// The first pass picks the step. It starts at 60 s and takes any gap that is positive,
			// below the step and a multiple of 30, which from 60 can only be 30. Rows 30 s apart
			// give 30; rows a minute apart keep 60.
			Long previousTime =null;
			int stepSeconds = 60;
			while(rs.next()){
				
				Long time = rs.getTimestamp("Transdate").getTime();
				if(previousTime!= null){
					// Gaps stay under one hour here, so the int cast of the millisecond difference
					// cannot overflow.
					int interval = (int)(time - previousTime) / 1000;
					if(interval > 0 && interval<stepSeconds&&interval%30==0){
						stepSeconds = interval;
					}
				}
				previousTime = time;
			}
			// Rewinds for the second pass, which places rows into slots.
			rs.beforeFirst();
			
			
			while(rs.next()){
				Date recordTime = rs.getTimestamp("Transdate");
				long recordMillis = recordTime.getTime();
				// Example with a 60 s step: rows at 10:00:00 and 10:00:20. The first fills the
				// slot and moves ca to 10:01:00, so the second is skipped.
				if(recordMillis<ca.getTimeInMillis()){//跳过早于当前时间槽的记录
					continue;
				}
	
				// The threshold is a fixed 60 s beyond the slot start, whatever stepSeconds is.
				// With step 60, ca 10:00:00 and a row at 10:03:00, placeholders go in for 10:00
				// and 10:01. The row is then added with its own 10:03:00 Transdate, and ca moves
				// to 10:03:00.
				while(recordMillis>ca.getTimeInMillis()+1000*60){
					WorkInfo work = new WorkInfo();
			
					work.setTrandate(ca.getTime());				
					works.add(work);					
					ca.add(Calendar.SECOND, stepSeconds);
				}
				
				WorkInfo work = new WorkInfo();
				work = this.getChargeInDB(work, rs);			
			
				works.add(work);
				ca.add(Calendar.SECOND, stepSeconds);

			}
			
			
		
			// Pads until adding the step carries ca into the next hour. With no rows at all the
			// hour is all placeholders, for example 60 of them at a 60 s step when ca starts at
			// minute zero.
			while(ca.get(Calendar.HOUR_OF_DAY)==hour){
				WorkInfo work = new WorkInfo();
				work.setTrandate(ca.getTime());				
				works.add(work);					
				ca.add(Calendar.SECOND, stepSeconds);
			}
		 }catch( Exception e ){
			 
			 e.printStackTrace();
		 }finally{
			 close(rs, ps);
		 }
		 return works;
	}
	
	
	/**
	 * 从结果集读取充电工况数据
	 * 
	 * @param work
	 * @param rs
	 */
	private WorkInfo getChargeInDB(WorkInfo work, ResultSet rs) throws Exception {

		// Fills the given object in place and returns the same reference. getDouble yields 0 for
		// SQL NULL, so a missing reading looks like a zero. Any SQLException propagates to the
		// caller's catch.
		WorkInfo data = work;
		data.setPid(rs.getString("PID"));
		data.setSerialno(rs.getString("SERIALNO"));	
		data.setWorkMode(rs.getString("WORKMODE"));	
		data.setPvVol((rs.getDouble("PVVOL")));
		data.setBatVol((rs.getDouble("BATVOL")));
		data.setChgCur((rs.getDouble("CHGCUR")));
		data.setOutVol((rs.getDouble("OUTVOL")));
		data.setBatTemp((rs.getDouble("BATTEMP")));
		data.setEnvTemp((rs.getDouble("ENVTEMP")));
		data.setLoadVol((rs.getDouble("LOADVOL")));
		data.setLoadCur((rs.getDouble("LOADCUR")));
		data.setChgPower((rs.getDouble("CHGPOWER")));
		data.setLoadPower((rs.getDouble("LOADPOWER")));
		data.setBatCap((rs.getDouble("BATCAP")));
		data.setCo2Cap((rs.getDouble("CO2CAP")));		
		data.setEnergyDay((rs.getDouble("ENERGYDAY")));
		data.setEnergyMonth((rs.getDouble("ENERGYMONTH")));
		data.setEnergyYear((rs.getDouble("ENERGYYEAR")));
		data.setLoadEnergyDay((rs.getDouble("LOADENERGYDAY")));
		data.setLoadEnergyMonth((rs.getDouble("LOADENERGYMONTH")));
		data.setLoadEnergyYear((rs.getDouble("LOADENERGYYEAR")));

		// The row's own Transdate overwrites any slot time set earlier.
		data.setTrandate(rs.getTimestamp("TRANSDATE"));
		return data;

	}
}
