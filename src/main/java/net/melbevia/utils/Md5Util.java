/*
 * Returns the lowercase 32-hex-digit MD5 of the string's default-charset bytes. On any failure it
 * returns the current millis zero-padded to 32 digits instead.
 */
package net.melbevia.utils;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String str) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] digested = MessageDigest.getInstance("MD5").digest(
					str.getBytes());
			for (byte b : digested) {
				sb.append(String.format("%02X", b));
			}
		} catch (Exception e) {
			sb.append(String.format("%032d", System.currentTimeMillis()));
		}
		return sb.toString().toLowerCase();
	}
}
