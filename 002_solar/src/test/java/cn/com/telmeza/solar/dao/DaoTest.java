/*
 * Each test writes rows through one DAO, reads them back by protocol id, serial and a day range,
 * then deletes part of them and checks what is left. database() runs once, before any DAO is
 * created, and points GlobalVariables at a fresh INI file in a temporary folder. It also fixes two
 * instants exactly one day apart. Each test uses its own serial and every query filters by it, so
 * rows written by the other tests do not change its counts.
 */
package cn.com.telmeza.solar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.data.bean.FaultInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The energy, event and fault tables in the real embedded database: insert, query by device and
 * date range, delete.
 */
public class DaoTest {

	/**
	 * Created before database() runs and deleted after the last test, so the INI file lasts for
	 * the whole class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Date noon;
	private static Date dayBefore;

	@BeforeClass
	public static void database() throws Exception {
		GlobalVariables.initConfig(folder.newFile("solar.ini").getPath());
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MAY, 20, 12, 0, 0);
		// Milliseconds are zeroed so that noon is one exact instant, used both for inserting and
		// as the query bounds.
		day.set(Calendar.MILLISECOND, 0);
		noon = day.getTime();
		day.add(Calendar.DAY_OF_MONTH, -1);
		dayBefore = day.getTime();
	}

	@Test
	public void energyRowsByDeviceAndDays() {
		EnergyDao dao = new EnergyDao();
		for (Date time : new Date[] { dayBefore, noon }) {
			EnergyData data = new EnergyData();
			data.setPid("00");
			data.setSerialNo("EN-1");
			data.setEnergyDay(4.5);
			data.setEnergyTotal(1200);
			data.setTrandate(time);
			assertTrue(dao.insertEnergy(data));
		}
		assertTrue(dao.queryDevices("00").contains("EN-1"));
		List<EnergyData> rows = dao.queryEnergy("00", "EN-1", noon, noon);
		// A range from noon to noon still finds the row stored at noon, and it leaves out the day
		// before.
		assertEquals(1, rows.size());
		assertEquals(1200, rows.get(0).getEnergyTotal(), 0);
		// Moving the start back to the day before picks up both rows.
		assertEquals(2, dao.queryEnergy("00", "EN-1", dayBefore, noon).size());
		assertTrue(dao.deleteEnergy("00", "EN-1", noon, noon));
		// Deleting the noon-to-noon range removes only the noon row, and the row from the day
		// before survives.
		assertEquals(1, dao.queryEnergy("00", "EN-1", dayBefore, noon).size());
		// A bean with no pid, serial or time is refused rather than stored.
		assertFalse(dao.insertEnergy(new EnergyData()));
	}

	@Test
	public void eventRowsByDeviceAndDays() {
		EventRecordDao dao = new EventRecordDao();
		for (Date time : new Date[] { dayBefore, noon }) {
			EventDataRecord event = new EventDataRecord();
			event.setPid("01");
			event.setSerialNo("EV-1");
			// The two rows get different event ids, so the order check below can tell which row
			// came first.
			event.setEventId(time == noon ? "3002" : "3001");
			event.setTrandate(time);
			assertTrue(dao.insertEvent(event));
		}
		assertTrue(dao.queryDevices("01").contains("EV-1"));
		List<EventDataRecord> events = dao.queryEvent("01", "EV-1", dayBefore, noon);
		assertEquals(2, events.size());
		// newest first
		assertEquals("3002", events.get(0).getEventId());
		assertTrue(dao.deleteEventRecord("01", "EV-1", noon, noon));
		assertEquals(1, dao.queryEvent("01", "EV-1", dayBefore, noon).size());
		assertFalse(dao.insertEvent(new EventDataRecord()));
	}

	@Test
	public void faultRowsAreStoredOnceAndNamed() {
		FaultDataDao dao = new FaultDataDao();
		FaultInfo fault = new FaultInfo();
		fault.setPid("00");
		fault.setSerialno("FA-1");
		fault.setFaultString("1003");
		fault.setFaultGridVoltage(231.5);
		fault.setTrandate(noon);
		// alreadyInsert is false until insertData has stored the fault and true afterwards, so a
		// second insert of the same fault can be detected beforehand.
		assertFalse(dao.alreadyInsert(fault));
		assertTrue(dao.insertData(fault));
		assertTrue(dao.alreadyInsert(fault));
		assertTrue(dao.getSerialNo("00").contains("FA-1"));
		List<FaultInfo> rows = dao.queryData("00", "FA-1", noon, noon);
		assertEquals(1, rows.size());
		// The stored code 1003 comes back as the message key message.event1003, not as the raw
		// code.
		assertEquals("message.event1003", rows.get(0).getFaultString());
		assertEquals(231.5, rows.get(0).getFaultGridVoltage(), 0);
		assertTrue(dao.removeData("00", "FA-1", noon, noon));
		// After the removal, even the wider range finds nothing.
		assertEquals(0, dao.queryData("00", "FA-1", dayBefore, noon).size());
	}
}
