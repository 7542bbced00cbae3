package cn.com.telmeza.solar.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 工具类: lenient parsing and the hex helpers of the AA01 frames. All hex text is upper case, two
 * characters a byte. Register values of this edition's devices are little-endian words, and a
 * frame ends with a one-byte checksum.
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
	 * Rounds half up to scale decimals. NaN and infinity (e.g. power / 0 V at night) give 0.
	 */
	public static double round(double value, int scale) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return 0;
		}
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * Little-endian hex to decimal text: "EC13" gives "5100"; 8 characters are a 32-bit value.
	 * Bad input gives "0".
	 */
	public static String toStringHex(String hex) {
		try {
			return String.valueOf(Long.parseLong(changeHL(hex), 16));
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Decimal text to upper-case hex, left-padded with '0' to width. Text with a decimal point is
	 * a value in tenths on the device, so "14.4" gives "0090". Bad input gives "".
	 */
	public static String toHexStringValue(String value, int width) {
		try {
			long number;
			if (value.indexOf('.') >= 0) {
				number = Math.round(Double.parseDouble(value.trim()) * 10);
			} else {
				number = Long.parseLong(value.trim());
			}
			return leftPad(Long.toHexString(number).toUpperCase(), width);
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
	 * Swaps the byte order: "13EC" gives "EC13".
	 */
	public static String changeHL(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = hex.length() - 2; i >= 0; i -= 2) {
			sb.append(hex, i, i + 2);
		}
		return sb.toString();
	}

	/**
	 * Four bits a hex digit, most significant first: "8001" gives "1000000000000001". Bad input
	 * gives "".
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
	public static String hexToAsciiStr(String hex) {
		byte[] bytes = hexString2Bytes(hex);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append((char) (b & 0xFF));
		}
		return sb.toString().replace('\0', ' ').trim();
	}

	/**
	 * The name the shared communicate.CommunicateHandler uses for hexToAsciiStr.
	 */
	public static String toStringHexs(String hex) {
		return hexToAsciiStr(hex);
	}

	/**
	 * Text to hex, one byte a character: "A1" gives "4131".
	 */
	public static String convertStringToHex(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			sb.append(leftPad(Integer.toHexString(c & 0xFF).toUpperCase(), 2));
		}
		return sb.toString();
	}

	/**
	 * The checksum appended to a frame: the sum of its bytes modulo 256, as two hex characters.
	 */
	public static String getCheckSum(String hex) {
		int sum = 0;
		for (byte b : hexString2Bytes(hex)) {
			sum += b & 0xFF;
		}
		return leftPad(Integer.toHexString(sum & 0xFF).toUpperCase(), 2);
	}

	public static byte[] hexString2Bytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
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
