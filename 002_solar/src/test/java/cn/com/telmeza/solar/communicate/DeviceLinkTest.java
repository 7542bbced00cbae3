/*
 * End-to-end tests that start a DeviceStandIn serving a charge controller and an inverter at given
 * addresses, let the program's own search find them from a generated config, and then check the
 * resulting processors. The helpers share GlobalProcessors' state: search asserts two connections,
 * processor picks the first processor of a class, hasEvent scans the event records, and lose
 * closes the device and waits until no connection is left. Each test closes its device in a
 * finally block so that a failure does not leave it running for the next test.
 */
package cn.com.telmeza.solar.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.dao.EnergyDao;
import cn.com.telmeza.solar.dao.EventRecordDao;
import cn.com.telmeza.solar.dao.FaultDataDao;
import cn.com.telmeza.solar.dao.WorkDataDao;
import cn.com.telmeza.solar.data.bean.EventDataRecord;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.processor.GridProcessor;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.work.RecordHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A charge controller and an inverter of the stand-in found by the program's own search over
 * TCP, UDP and a serial port, polled, set, recorded, faulted and lost.
 */
public class DeviceLinkTest {

	/**
	 * Shared by all tests; each search writes its config to a new file in it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static void search(DeviceStandIn device, String communication) throws Exception {
		// The same count and address lines are used each time, and the caller appends the link
		// settings (TCP, UDP or serial) with their port or name.
		device.search(folder.newFile(), "DeviceSum=2\nDeviceSum2=2\nIp=127.0.0.1\n" + communication, ChargeProtocol.class, ChargeProcessor.class,
				GridProtocol.class, GridProcessor.class);
		// Exactly two connections, the one charge controller and the one inverter of the device.
		assertEquals(2, GlobalProcessors.getConnectionNum());
	}

	private static AbstractProcessor processor(Class<?> type) {
		for (AbstractProcessor processor : GlobalProcessors.getProcessers()) {
			if (type.isInstance(processor)) {
				return processor;
			}
		}
		// Fails the test, naming the processor class that was not found.
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static boolean hasEvent(String pid, String serial, String eventId) {
		// Both bounds are the current time, and only the event id is matched.
		for (EventDataRecord event : new EventRecordDao().queryEvent(pid, serial, new Date(), new Date())) {
			if (eventId.equals(event.getEventId())) {
				return true;
			}
		}
		return false;
	}

	private static void lose(DeviceStandIn device) {
		device.close();
		// Blocks until the count reaches zero, so the checks that follow see the processors
		// closed.
		Ui.waitFor("the devices to be lost", () -> GlobalProcessors.getConnectionNum() == 0);
	}

	@Test
	public void chargeControllerAndInverterOverTcp() throws Exception {
		// One charge controller at address 01 and one inverter at 02, as the address asserts below
		// confirm.
		DeviceStandIn device = new DeviceStandIn("--charge2", "01", "--grid", "02");
		try {
			search(device, "UseCom=false\nUseUdp=false\nUseTcp=true\nPort=" + device.tcpPort + "\n");
			AbstractProcessor charge = processor(ChargeProcessor.class);
			AbstractProcessor grid = processor(GridProcessor.class);
			assertEquals("01", charge.getAddress());
			assertEquals("02", grid.getAddress());
			String gridSerial = grid.getSerialNo();
			// Event 3001 is expected as soon as the search finishes, and event 3002 only after the
			// device is lost at the end.
			assertTrue(hasEvent("00", gridSerial, "3001"));

			// Polling must have filled real values; a work mode of "---" means no reply has yet
			// been read.
			Ui.waitFor("polled values", () -> charge.getWorkInfo().getPvvol() > 0 && grid.getWorkInfo().getGridVoltage() > 0
					&& !"---".equals(grid.getWorkInfo().getWorkMode()));

			// a set frame of each kind, read back by the next query
			assertTrue(charge.setControlCmd("55AA01010E0002", 20, MyUtil.toHexStringValue("12.5", "MaxChargeC", 4)));
			charge.queryConfigData();
			assertEquals(12.5, charge.getConfigData().getMaxChargeC(), 0.001);
			// the last field of the settings reply, the maximum grid frequency
			assertTrue(grid.setControlCmd("55AA00000002020502", 0x18, MyUtil.toHexStringValue("51.2", "MaxOpreatGridF", 4)));
			grid.queryConfigData();
			assertEquals(51.2, grid.getConfigData().getMaxOpreatGridF(), 0.001);

			// Run once directly, it must store exactly one work row for the charge controller at
			// 01 and one energy row for the inverter under pid 00.
			new RecordHandler().run();
			assertEquals(1, new WorkDataDao().queryWorkInfo("01", charge.getSerialNo(), new Date(), new Date()).size());
			assertEquals(1, new EnergyDao().queryEnergy("00", gridSerial, new Date(), new Date()).size());

			// an inverter fault bit: a fault row and event 1001 + bit
			device.command("fault grid 02 5");
			Ui.waitFor("event 1006", () -> hasEvent("00", gridSerial, "1006"));
			assertFalse(new FaultDataDao().queryData("00", gridSerial, new Date(), new Date()).isEmpty());
			// an all-clear fault word clears the warning, so a recurrence is recorded again
			device.command("clear grid 02");
			Ui.waitFor("the warning to clear", () -> grid.getWorkInfo().getWarnings().isEmpty());

			lose(device);
			// Losing the device must also close the inverter's processor.
			assertTrue(grid.closed());
			assertTrue(hasEvent("00", gridSerial, "3002"));
		} finally {
			device.close();
		}
	}

	@Test
	public void losingAnotherDeviceKeepsTheCurrentOne() throws Exception {
		// Addresses 01 and 03 give two charge controllers, which with the inverter makes three
		// devices, hence the counts of 3.
		DeviceStandIn device = new DeviceStandIn("--charge2", "01,03", "--grid", "02");
		try {
			device.search(folder.newFile(), "DeviceSum=3\nDeviceSum2=3\nIp=127.0.0.1\nUseCom=false\nUseUdp=false\nUseTcp=true\nPort=" + device.tcpPort + "\n",
					ChargeProtocol.class, ChargeProcessor.class, GridProtocol.class, GridProcessor.class);
			List<AbstractProcessor> devices = new ArrayList<AbstractProcessor>(GlobalProcessors.getProcessers());
			assertEquals(3, devices.size());
			// the current one is not the first that remains once the first is gone
			AbstractProcessor current = devices.get(2);
			// The key takes the same name[address]_serial form that the device tree passes.
			GlobalProcessors.setCurrentProcesserIfExist(current.getDeviceName() + "[" + current.getAddress() + "]_" + current.getSerialNo());
			assertSame(current, GlobalProcessors.getCurrentProcessor());
			// Closing one processor must drop the connection count to 2 and leave the current
			// device unchanged.
			devices.get(0).close();
			assertEquals(2, GlobalProcessors.getConnectionNum());
			assertSame(current, GlobalProcessors.getCurrentProcessor());
			lose(device);
		} finally {
			device.close();
		}
	}

	@Test
	public void chargeControllerAndInverterOverUdpAndSerial() throws Exception {
		DeviceStandIn device = new DeviceStandIn("--charge2", "01", "--grid", "02");
		Process socat = null;
		try {
			// A UDP link with the port of the device's UDP listener.
			search(device, "UseCom=false\nUseUdp=true\nPort=" + device.udpPort + "\n");
			Ui.waitFor("polled values", () -> processor(GridProcessor.class).getWorkInfo().getGridVoltage() > 0);
			lose(device);

			// A new device for the serial run; the variable is reassigned so the finally block
			// closes this one, the first one having already been lost.
			device = new DeviceStandIn("--charge2", "01", "--grid", "02");
			// socat gives the stand-in's TCP port a serial port name, as the README does
			socat = new ProcessBuilder("socat", "PTY,link=/dev/ttyUSB7,raw,echo=0", "TCP:127.0.0.1:" + device.tcpPort).start();
			Ui.waitFor("the serial port", () -> new File("/dev/ttyUSB7").exists());
			// Serial settings only: the port name and a baud rate of 9600.
			search(device, "UseCom=true\nComName=/dev/ttyUSB7\nBaudRate=9600\n");
			// A serial processor takes its device name from the port name without "/dev/".
			assertEquals("ttyUSB7", processor(ChargeProcessor.class).getDeviceName());
			Ui.waitFor("polled values", () -> processor(ChargeProcessor.class).getWorkInfo().getPvvol() > 0);
			lose(device);
		} finally {
			device.close();
			// socat is started only after the UDP run, so it may still be null here.
			if (socat != null) {
				socat.destroy();
			}
		}
	}
}
