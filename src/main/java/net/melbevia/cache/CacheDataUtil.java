/*
 * Builds, detects, parses and removes the expiry header that ACache puts before stored bytes. The
 * header is a 13-digit zero-padded millisecond timestamp, a '-', the lifetime in seconds as
 * decimal text, and one space. For example, 60 seconds gives 13 digits plus "-60 ", so 17 bytes
 * come before the data.
 */
package net.melbevia.cache;

/**
 * 缓存数据处理
 */
class CacheDataUtil {
	private static int indexOf(byte[] digits, char c) {
		for (int i = 0; i < digits.length; ++i) {
			if (digits[i] == c) {
				return i;
			}
		}
		return -1;
	}

	private static String buildHeader(int arg1) {
		int NUMBER_LEN_TIMESTAMP = 13;
		String time = "" + System.currentTimeMillis();
		while (time.length() < NUMBER_LEN_TIMESTAMP) {
			time = "0" + time;
		}
		return time + "-" + arg1 + " ";
	}

	/**
	 * Copies the range [arg1, arg2). If the source is shorter than the range, the tail of the
	 * result stays zero.
	 */
	private static byte[] copyRange(byte[] digits, int arg1, int arg2) {
		int v = arg2 - arg1;
		if (v < 0) {
			throw new IllegalArgumentException(arg1 + " > " + arg2);
		}
		byte[] buf = new byte[v];
		System.arraycopy(digits, arg1, buf, 0, Math.min(digits.length - arg1, v));
		return buf;
	}

	/**
	 * 在byte数据前面加上Head数据
	 * 
	 * @param seconds
	 * @param data
	 * @return
	 */
	static byte[] addHeader(int seconds, byte[] data) {
		byte[] head = buildHeader(seconds).getBytes();
		byte[] ret = new byte[head.length + data.length];
		System.arraycopy(head, 0, ret, 0, head.length);
		System.arraycopy(data, 0, ret, head.length, data.length);
		return ret;
	}

	/**
	 * 判断数据是否已经过期
	 * 
	 * @param digits
	 * @return true:已过期，false:未过期
	 */
	static boolean isExpired(byte[] digits) {
		String[] values = parseHeader(digits);
		// Data without a recognizable header never counts as expired.
		if (values != null && values.length == 2) {
			String digitsTime = values[0];
			while (digitsTime.startsWith("0")) {
				digitsTime = digitsTime.substring(1, digitsTime.length());
			}
			long saveTime = Long.valueOf(digitsTime);
			long deleteAfter = Long.valueOf(values[1]);
			// Expired once the current time passes the save time plus seconds * 1000. For example,
			// data saved at 5000 ms with 60 s expires after 65000 ms.
			if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 去掉byte数据的Head
	 * 
	 * @param digits
	 * @return
	 */
	static byte[] stripHeader(byte[] digits) {
		if (hasHeader(digits)) {
			// The first space ends the header, since the digits and '-' contain no space; the +1
			// skips the space itself.
			int headerLen = indexOf(digits, ' ') + 1;
			digits = copyRange(digits, headerLen, digits.length);
		}
		return digits;
	}

	private static boolean hasHeader(byte[] digits) {
		// Checks shape only: more than 15 bytes, a '-' right after the 13 timestamp digits, and a
		// first space past index 14, which needs at least one seconds digit.
		return (digits != null) && (digits.length > 15) && (digits[13] == '-') && (indexOf(digits, ' ') > 14);
	}

	private static String[] parseHeader(byte[] digits) {
		String[] result = null;
		if (hasHeader(digits)) {
			byte[] time = copyRange(digits, 0, 13);
			byte[] len = copyRange(digits, 14, indexOf(digits, ' '));
			result = new String[] { new String(time), new String(len) };
		}
		return result;
	}

}
