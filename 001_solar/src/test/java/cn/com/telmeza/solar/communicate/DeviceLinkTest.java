/*
 * Drives one charge controller run by DeviceStandIn through the program's own search, first over
 * TCP and then over a serial port. It also checks that a TCP address with nothing listening is not
 * registered. The first test runs through the connection's life in order: found, polled,
 * configured, recorded, faulted, then lost. Every step works on the processor that the search
 * registered in GlobalProcessors. The event store is checked when the device is found, when it
 * faults and when it is lost.
 */
package cn.com.telmeza.solar.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.dao.EventRecordDao;
import cn.com.telmeza.solar.dao.WorkDataDao;
import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.work.RecordHandler;

import java.io.File;
import java.net.ServerSocket;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A charge controller of the stand-in found over TCP by the program's own search, polled,
 * set, recorded, faulted and lost.
 */
public class DeviceLinkTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Both ends of the range are the current moment. The asserted events are all stored during the
	 * test itself.
	 */
	private static boolean hasEvent(String serial, String eventId) {
		for (EventDataRecord event : new EventRecordDao().queryEvent("01", serial, new Date(), new Date())) {
			if (eventId.equals(event.getEventId())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void chargeControllerIsFoundPolledSetRecordedAndLost() throws Exception {
		DeviceStandIn device = new DeviceStandIn("--charge1", "01");
		try {
			// The LAN address is DeviceSum2 (01), not the serial DeviceSum (05).
			device.search(folder.newFile("solar.ini"), "UseCom=false\nUseTcp=true\nIp=127.0.0.1\nPort=" + device.tcpPort + "\nDeviceSum=5\nDeviceSum2=1\n",
					ChargeProtocol.class, ChargeProcessor.class);
			// The processor that the search just registered. Every later step in this test works
			// on it.
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			assertEquals("01", processor.getAddress());
			String serial = processor.getSerialNo();
			assertFalse(serial.isEmpty());
			assertTrue(hasEvent(serial, "3001"));

			// Waits until a poll has filled in a PV voltage above zero and a work mode other than
			// "---".
			Ui.waitFor("polled values", () -> processor.getWorkInfo().getPvVol() > 0 && !"---".equals(processor.getWorkInfo().getWorkMode()));
			assertEquals(serial, processor.getWorkInfo().getSerialno());

			// bulk charge voltage 14.6 V, written as ParameterSetDialog does, then read back
			String value = MyUtil.changeHL(MyUtil.toHexStringValue("14.6", 4));
			// The command carries the processor's own address, so it reaches this device.
			// queryConfigData then reads the settings back, and 14.6 must return within 0.001.
			assertTrue(processor.setControlCmd("AA01" + processor.getAddress() + "0201040300", 14, value));
			processor.queryConfigData();
			assertEquals(14.6, processor.getConfigData().getBuckChargeV(), 0.001);

			// run() is called directly on the test thread, so exactly one row is written before
			// the query.
			new RecordHandler().run();
			List<cn.com.telmeza.solar.data.bean.WorkInfo> rows = new WorkDataDao().queryWorkInfo("01", serial, new Date(), new Date());
			assertEquals(1, rows.size());
			assertTrue(rows.get(0).getPvVol() > 0);

			// battery over-charge is the third fault bit
			device.command("fault charge1 01 2");
			// The fault is raised through the device's command channel and its event is stored
			// later, so the test waits for it.
			Ui.waitFor("event 1003", () -> hasEvent(serial, "1003"));

			device.close();
			// closed first, then taken out of the registry
			Ui.waitFor("the device to be lost", () -> processor.closed() && GlobalProcessors.getConnectionNum() == 0);
			assertTrue(hasEvent(serial, "3002"));
		} finally {
			// Closes the device even when an assertion failed earlier, so its ports are released.
			device.close();
		}
	}

	@Test
	public void aTcpDeviceThatCannotBeReachedIsNotRegistered() throws Exception {
		// A port that was bound and then released gives a local address with nothing listening, so
		// register has to return null.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertNull(new TcpHandler("127.0.0.1", String.valueOf(closed.getLocalPort())).register("01"));
	}

	@Test
	public void chargeControllerIsFoundOnASerialPort() throws Exception {
		DeviceStandIn device = new DeviceStandIn("--charge1", "01");
		// socat gives the stand-in's TCP port a serial port name, as the README does
		Process socat = new ProcessBuilder("socat", "PTY,link=/dev/ttyUSB6,raw,echo=0", "TCP:127.0.0.1:" + device.tcpPort).start();
		try {
			// socat creates the link in the background. The wait keeps the search from starting
			// before the port name exists.
			Ui.waitFor("the serial port", () -> new File("/dev/ttyUSB6").exists());
			device.search(folder.newFile("solar.ini"), "UseCom=true\nComName=/dev/ttyUSB6\nBaudRate=9600\nDeviceSum=1\n", ChargeProtocol.class,
					ChargeProcessor.class);
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			// The device name is the port's file name without its directory.
			assertEquals("ttyUSB6", processor.getDeviceName());
			Ui.waitFor("polled values", () -> processor.getWorkInfo().getPvVol() > 0);
			device.close();
			Ui.waitFor("the device to be lost", () -> processor.closed());
		} finally {
			device.close();
			// socat is stopped after the device, which removes the /dev/ttyUSB6 link.
			socat.destroy();
		}
	}
}
