package cn.com.telmeza.solar.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类: lenient parsing and the hex helpers of the 55AA frames. All hex text is upper case, two
 * characters a byte. Register values of this edition's devices are big-endian, and a frame ends
 * with a two-byte checksum.
 */
public class MyUtil {

	/**
	 * Returns 0 for null, blank or non-numeric text; "12.7" gives 12.
	 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return (int) parseDouble(str);
		}
	}

	/**
	 * Returns 0 for null, blank or non-numeric text.
	 */
	public static double parseDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Only "true", in any case, gives true.
	 */
	public static boolean parseBoolean(String str) {
		return Boolean.parseBoolean(str == null ? null : str.trim());
	}

	/**
	 * Rounds half up to scale decimals. NaN and infinity (e.g. power / 0 V at night) give 0.
	 */
	public static double round(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return 0;
		}
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Big-endian hex to decimal text: "007D" gives "125". Bad input gives "0".
	 */
	public static String toStringHex(String hex) {
		try {
			return String.valueOf(Long.parseLong(hex, 16));
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Decimal text to upper-case hex, left-padded with '0' to width, in the unit the device keeps
	 * the named setting in: currents and grid frequencies in hundredths, voltages in tenths, any
	 * other name as given. Bad input gives "".
	 */
	public static String toHexStringValue(String value, String name, int width) {
		int scale = 1;
		if ("MaxChargeC".equals(name) || "MinOpreatGridF".equals(name) || "MaxOpreatGridF".equals(name)) {
			scale = 100;
		} else if ("BuckChargeV".equals(name) || "FloatChargeV".equals(name) || "PvStartVoltage".equals(name)
				|| "MinOpreatGridV".equals(name) || "MaxOpreatGridV".equals(name)) {
			scale = 10;
		}
		try {
			long number = Math.round(Double.parseDouble(value.trim()) * scale);
			return leftPad(Long.toHexString(number).toUpperCase(), width);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Decimal text to upper-case hex, left-padded with '0' to width, for the frames the shared
	 * view/IPSetDialog builds. Text with a decimal point is taken in tenths. Bad input gives "".
	 */
	public static String toHexStringValue(String value, int width) {
		try {
			long number = value.indexOf('.') >= 0 ? Math.round(Double.parseDouble(value.trim()) * 10) : Long.parseLong(value.trim());
			return leftPad(Long.toHexString(number).toUpperCase(), width);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A time "HHmm" as one byte of hours and one of minutes: "0705" gives "0705", "2130" gives
	 * "151E". Bad input gives "".
	 */
	public static String toHexString(String time) {
		try {
			int hour = Integer.parseInt(time.substring(0, 2));
			int minute = Integer.parseInt(time.substring(2, 4));
			return leftPad(Integer.toHexString(hour), 2).toUpperCase() + leftPad(Integer.toHexString(minute), 2).toUpperCase();
		} catch (Exception e) {
			return "";
		}
	}

	static String leftPad(String hex, int width) {
		StringBuilder sb = new StringBuilder(hex);
		while (sb.length() < width) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * Four bits a hex digit, most significant first: 8 hex characters give 32. Bad input gives "".
	 */
	public static String toBinaryString(String hex) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < hex.length(); i++) {
				String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
				sb.append(leftPad(bits, 4));
			}
		} catch (Exception e) {
			return "";
		}
		return sb.toString();
	}

	/**
	 * One character a byte, without the NUL and space padding of the device's text fields.
	 */
	public static String toStringHexs(String hex) {
		byte[] bytes = HexString2Bytes(hex);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append((char) (b & 0xFF));
		}
		return sb.toString().replace('\0', ' ').trim();
	}

	/**
	 * The checksum appended to a frame: the sum of its bytes modulo 65536, as four hex characters.
	 */
	public static String getCheckSum(String hex) {
		int sum = 0;
		for (byte b : HexString2Bytes(hex)) {
			sum += b & 0xFF;
		}
		return leftPad(Integer.toHexString(sum & 0xFFFF).toUpperCase(), 4);
	}

	/**
	 * True when the last four hex characters of a reply are the checksum of the ones before.
	 */
	public static boolean checkSum(String reply) {
		try {
			int end = reply.length() - 4;
			return getCheckSum(reply.substring(0, end)).equals(reply.substring(end));
		} catch (Exception e) {
			return false;
		}
	}

	public static byte[] HexString2Bytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * Bytes to upper-case hex text.
	 */
	public static String encodeHexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(leftPad(Integer.toHexString(b & 0xFF).toUpperCase(), 2));
		}
		return sb.toString();
	}

	/**
	 * Parses an event time "yyyy-MM-dd HH:mm:ss"; bad text gives null.
	 */
	public static Date parseFormatTimestamp(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A dotted IPv4 address: four parts, each 0 to 255.
	 */
	public static boolean checkIP(String ip) {
		if (ip == null) {
			return false;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (!checkNumeric(part) || part.length() > 3 || Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Non-empty and digits only.
	 */
	public static boolean checkNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
