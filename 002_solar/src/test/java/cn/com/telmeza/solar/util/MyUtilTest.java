/*
 * Checks the MyUtil conversions between hex text and values: frame checksums, word and byte
 * encoding scaled by parameter name, load times, fault bit words, ASCII serials and timestamps. It
 * also covers the empty, short or unparsable inputs, which yield empty text, zero, false or null
 * instead of throwing.
 */
package cn.com.telmeza.solar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hex helpers against the 55AA frames the processors and panels build and parse.
 */
public class MyUtilTest {

	@Test
	public void gridQueryCarriesTwoByteSum() {
		// socket/TestTCP sends this work query of inverter 01 with its checksum already added.
		assertEquals("0103", MyUtil.getCheckSum("55AA00000001010200"));
		assertTrue(MyUtil.checkSum("55AA000000010102000103"));
		// Changing only the last digit of the sum makes the check fail.
		assertFalse(MyUtil.checkSum("55AA000000010102000104"));
		// A frame too short to hold a sum is rejected rather than throwing.
		assertFalse(MyUtil.checkSum("55"));
		// Lower-case input is accepted and encoded back in upper case.
		assertEquals("55AA0001", MyUtil.encodeHexStr(MyUtil.HexString2Bytes("55aa0001")));
	}

	@Test
	public void wordsAreBigEndianAndScaledByName() {
		assertEquals("125", MyUtil.toStringHex("007D"));
		// Empty text reads as zero.
		assertEquals("0", MyUtil.toStringHex(""));
		// ChargeProcessor reads the max charge current /100, voltages /10, grid frequency /100.
		assertEquals("07D0", MyUtil.toHexStringValue("20.0", "MaxChargeC", 4));
		assertEquals("0090", MyUtil.toHexStringValue("14.4", "BuckChargeV", 4));
		assertEquals("1388", MyUtil.toHexStringValue("50.0", "MaxOpreatGridF", 4));
		// A name with no scaling is encoded unchanged, so 60 becomes 003C.
		assertEquals("003C", MyUtil.toHexStringValue("60", "ConnectGrid", 4));
		// The width argument sets the digit count: 2 gives one byte.
		assertEquals("7D", MyUtil.toHexStringValue("125", "", 2));
		// Text that is not a number yields empty text.
		assertEquals("", MyUtil.toHexStringValue("x", "", 2));
	}

	@Test
	public void loadTimesAreHourAndMinuteBytes() {
		// Each pair of digits becomes one byte: 21 becomes 15 and 30 becomes 1E.
		assertEquals("151E", MyUtil.toHexString("2130"));
		assertEquals("0705", MyUtil.toHexString("0705"));
		// Fewer than four digits give empty text.
		assertEquals("", MyUtil.toHexString("7"));
	}

	@Test
	public void faultWordSerialAndEventTime() {
		String bits = MyUtil.toBinaryString("80000001");
		// The bit string is padded to 32 characters with the highest bit first, so both end bits
		// of 80000001 are set.
		assertEquals(32, bits.length());
		assertEquals('1', bits.charAt(0));
		assertEquals('1', bits.charAt(31));
		assertEquals("1", MyUtil.toStringHexs("31"));
		// The trailing zero byte is dropped from the serial.
		assertEquals("GRID0002", MyUtil.toStringHexs("4752494430303032" + "0000"));
		// Only the difference between the two times is compared, so the result does not depend on
		// the default time zone.
		assertEquals(1000L * 60, MyUtil.parseFormatTimestamp("1970-01-01 00:01:00").getTime()
				- MyUtil.parseFormatTimestamp("1970-01-01 00:00:00").getTime());
		assertNull(MyUtil.parseFormatTimestamp("yesterday"));
		// Surrounding spaces and letter case are ignored, and null reads as false.
		assertTrue(MyUtil.parseBoolean(" TRUE "));
		assertFalse(MyUtil.parseBoolean(null));
	}
}
