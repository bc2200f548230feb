/*
 * Hashes bytes with MD5 and renders the 16-byte digest as hex.
 */
package com.sollatro.lib.utils;

import java.security.MessageDigest;

public final class Md5Utils {

	/**
	 * The MD5 of data as 32 lower-case hex digits.
	 */
	public static String md5(byte[] data) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns a signed byte into 0 to 255, so -1 becomes 255 and is written as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
