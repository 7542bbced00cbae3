package cn.com.telmeza.solar.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests of passwords.
 */
public class MD5Util {

	/**
	 * The MD5 digest of text as 32 lower-case hex characters.
	 */
	public static String encodeByMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
