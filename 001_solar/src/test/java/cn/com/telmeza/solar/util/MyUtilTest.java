/*
 * Unit checks of the static MyUtil helpers that build and parse hex frames. They cover a one-byte
 * checksum appended to a hex string, little-endian word swaps, decimals sent in tenths, bit
 * strings and ASCII fields, lenient number parsing, rounding, and IP and port validation. The
 * tests share no state.
 */
package cn.com.telmeza.solar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hex helpers against the AA01 frames the processors and dialogs build and parse.
 */
public class MyUtilTest {

	@Test
	public void registerProbeCarriesOneByteSum() {
		String probe = "AA01" + "01" + "010803000026";
		// AA+01+01+01+08+03+00+00+26 = 0xDE
		assertEquals("DE", MyUtil.getCheckSum(probe));
		byte[] bytes = MyUtil.hexString2Bytes(probe + MyUtil.getCheckSum(probe));
		// The probe is 9 bytes, so with its checksum appended the array holds 10, the sum last.
		assertEquals(10, bytes.length);
		assertEquals((byte) 0xDE, bytes[9]);
	}

	@Test
	public void wordsAreLittleEndianBothWays() {
		// ParameterSetDialog writes the load mode 5100 as "EC13"; ChargeProcessor reads it back.
		assertEquals("EC13", MyUtil.changeHL(MyUtil.toHexStringValue("5100", 4)));
		assertEquals("5100", MyUtil.toStringHex("EC13"));
		// 5103 is 0x13EF, sent as EF13; read back it is "5103", whose characters 2 to 4 are "03".
		assertEquals("03", MyUtil.toStringHex(MyUtil.changeHL(MyUtil.toHexStringValue("5103", 4))).substring(2, 4));
		// 32-bit energy counters
		assertEquals("305419896", MyUtil.toStringHex("78563412"));
		// Input that is not hex gives "0" instead of an exception.
		assertEquals("0", MyUtil.toStringHex("zz"));
	}

	@Test
	public void spinnerDecimalsAreSentInTenths() {
		// 14.4 in tenths is 144, that is 0x90, padded to 0090; the long 14.3999… form also gives
		// 144, not 143.
		assertEquals("0090", MyUtil.toHexStringValue("14.4", 4));
		assertEquals("0090", MyUtil.toHexStringValue("14.399999999999999", 4));
		assertEquals("C0", MyUtil.toHexStringValue("192", 2));
		// A value that is not a number gives an empty string.
		assertEquals("", MyUtil.toHexStringValue("abc", 4));
	}

	@Test
	public void faultWordAndTextFields() {
		// Register 14 of the work reply: the first 8 bits are faults 1001..1008.
		String bits = MyUtil.toBinaryString("A001");
		// One character per bit, sixteen for four hex digits; invalid hex gives "".
		assertEquals("1010000000000001", bits);
		assertEquals("", MyUtil.toBinaryString("G0"));
		// The trailing 00 and 20 bytes are left out of the text.
		assertEquals("SN0001", MyUtil.hexToAsciiStr("534E30303031" + "0000" + "2020"));
		// convertStringToHex goes the other way: 'A' is 0x41 and '1' is 0x31.
		assertEquals("4131", MyUtil.convertStringToHex("A1"));
	}

	@Test
	public void parsingIsLenientAndRoundingSafe() {
		assertEquals(0, MyUtil.parseInt(null));
		// parseInt trims the text and drops the fraction: " 12.7 " gives 12, and null gives 0.
		assertEquals(12, MyUtil.parseInt(" 12.7 "));
		assertEquals(0.0, MyUtil.parseDouble("---"), 0);
		assertEquals(74.1, MyUtil.round(74.12, 1), 0);
		// 2.45 rounds half up to 2.5 at one decimal.
		assertEquals(2.5, MyUtil.round(2.45, 1), 0);
		// NaN and infinity both come back as 0.0.
		assertEquals(0.0, MyUtil.round(0d / 0d, 1), 0);
		assertEquals(0.0, MyUtil.round(5d / 0d, 1), 0);
	}

	@Test
	public void addressAndPortChecks() {
		assertTrue(MyUtil.checkIP("127.0.0.1"));
		// Each of exactly four parts must be digits from 0 to 255.
		assertFalse(MyUtil.checkIP("256.1.1.1"));
		assertFalse(MyUtil.checkIP("1.2.3"));
		assertFalse(MyUtil.checkIP("1.2.3.x"));
		assertTrue(MyUtil.checkNumeric("8888"));
		// The empty string does not count as numeric.
		assertFalse(MyUtil.checkNumeric(""));
		assertFalse(MyUtil.checkNumeric("88a"));
	}
}
