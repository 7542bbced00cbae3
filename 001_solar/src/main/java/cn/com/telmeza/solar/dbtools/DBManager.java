/*
 * Opens the embedded H2 database lazily on the first getConnection call and hands the same
 * connection to every later caller. The synchronized method keeps two threads from opening it
 * twice. GlobalVariables must have read the configuration file first, since the database path
 * comes from that file's folder.
 */
package cn.com.telmeza.solar.dbtools;

import cn.com.telmeza.solar.configure.GlobalVariables;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The embedded H2 database beside the configuration file. One connection in auto-commit mode is
 * shared by every DAO and never closed by them; the tables are created on the first connection.
 */
public class DBManager {

	/**
	 * Each statement uses if not exists, so running them on every start is harmless, but a changed
	 * column list does not alter a table that already exists. CHAR_DATA's time column is TRANSDATE
	 * while the others use TRANDATE.
	 */
	private static final String[] TABLES = {
			"create table if not exists CHAR_DATA (PID varchar(8), SERIALNO varchar(64), WORKMODE varchar(64),"
					+ " PVVOL double, BATVOL double, CHGCUR double, OUTVOL double, BATTEMP double, ENVTEMP double,"
					+ " LOADVOL double, LOADCUR double, CHGPOWER double, LOADPOWER double, BATCAP double, CO2CAP double,"
					+ " ENERGYDAY double, ENERGYMONTH double, ENERGYYEAR double, LOADENERGYDAY double,"
					+ " LOADENERGYMONTH double, LOADENERGYYEAR double, TRANSDATE timestamp)",
			"create table if not exists ENERGY_DATA (PID varchar(8), SERIALNO varchar(64), ENERGY_HOUR double,"
					+ " ENERGY_DAY double, ENERGY_WEEK double, ENERGY_MONTH double, ENERGY_YEAR double,"
					+ " ENERGY_TOTAL double, TRANDATE timestamp)",
			"create table if not exists EVENT_RECORD (PID varchar(8), SERIALNO varchar(64), EVENTID varchar(16),"
					+ " TRANDATE timestamp)",
			"create table if not exists FAULTDATA (PID varchar(8), SERIALNO varchar(64), FAULTSTRING varchar(64),"
					+ " TEMPERATURE double, PV1VOLTAGE double, GFCICURRENT double, GRIDVOLTAGE double,"
					+ " GRIDFREQUENCY double, TRANDATE timestamp)" };

	private static Connection connection;

	public static synchronized Connection getConnection() {
		if (connection == null) {
			try {
				// If the configuration file has never been read successfully, properties is null;
				// the NullPointerException here is caught below and surfaces as the
				// IllegalStateException.
				File folder = GlobalVariables.properties.getFile().getAbsoluteFile().getParentFile();
				connection = DriverManager.getConnection("jdbc:h2:" + new File(folder, "solar").getPath(), "sa", "");
				Statement statement = connection.createStatement();
				for (String table : TABLES) {
					statement.execute(table);
				}
				statement.close();
			} catch (Exception e) {
				throw new IllegalStateException("数据库连接失败", e);
			}
		}
		return connection;
	}
}
