/*
 * Exercises WorkDataDao against the embedded database that GlobalVariables.initConfig sets up from
 * an empty INI file in a class-wide folder, so both tests share one database. Rows built by row()
 * are stored with insertWorkInfo, which reports success as a boolean. Queries filter by pid,
 * serial number and a date range taken in whole days. removeAllWork returns false once nothing
 * matches.
 */
package cn.com.telmeza.solar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.data.bean.WorkInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CHAR_DATA rows in the real embedded database: insert, query by device and days, delete.
 */
public class WorkDataDaoTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void database() throws Exception {
		// An empty file leaves every setting at the bean defaults.
		GlobalVariables.initConfig(folder.newFile("solar.ini").getPath());
	}

	private static WorkInfo row(String serial, Date time, double pvVol) {
		WorkInfo info = new WorkInfo();
		info.setPid("01");
		info.setSerialno(serial);
		info.setWorkMode("Floating charging");
		// The 55AA processors write through setPvvol/setBattemp; the row must hold the value.
		info.setPvvol(pvVol);
		info.setBattemp(25);
		info.setBatVol(13.2);
		info.setTrandate(time);
		return info;
	}

	@Test
	public void rowsAreListedByDeviceAndWholeDaysThenDeleted() {
		WorkDataDao dao = new WorkDataDao();
		Calendar day = Calendar.getInstance();
		// A fixed day at 10:00 gives a known time of day; the second row is moved two days back,
		// so a range of today alone excludes it.
		day.set(2026, Calendar.MARCH, 3, 10, 0);
		Date today = day.getTime();
		day.add(Calendar.DAY_OF_MONTH, -2);
		Date before = day.getTime();
		assertTrue(dao.insertWorkInfo(row("WD-1", today, 18.5)));
		assertTrue(dao.insertWorkInfo(row("WD-1", before, 17.0)));
		assertTrue(dao.insertWorkInfo(row("WD-2", today, 1)));

		assertTrue(dao.queryDevices("01").containsAll(java.util.Arrays.asList("WD-1", "WD-2")));
		// A range of one day given at midnight still holds the 10:00 row.
		Calendar midnight = Calendar.getInstance();
		midnight.setTime(today);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		// Start and end are the same midnight; the DAO treats them as the whole day, so the 10:00
		// row falls inside.
		List<WorkInfo> rows = dao.queryWorkInfo("01", "WD-1", midnight.getTime(), midnight.getTime());
		assertEquals(1, rows.size());
		assertEquals(18.5, rows.get(0).getPvVol(), 0);
		assertEquals(25, rows.get(0).getBatTemp(), 0);
		// The range from before to today covers both WD-1 rows; the WD-2 row is excluded by its
		// serial number.
		assertEquals(2, dao.queryWorkInfo("01", "WD-1", before, today).size());

		assertTrue(dao.removeAllWork("01", "WD-1", today, today));
		assertEquals(1, dao.queryWorkInfo("01", "WD-1", before, today).size());
		// The same delete again finds no rows and returns false.
		assertFalse(dao.removeAllWork("01", "WD-1", today, today));
	}

	@Test
	public void inverterRowsAreNotStored() {
		WorkInfo grid = row("WD-GRID", new Date(), 300);
		grid.setPid("00");
		// A row with pid "00" is refused, and insertWorkInfo returns false.
		assertFalse(new WorkDataDao().insertWorkInfo(grid));
	}
}
