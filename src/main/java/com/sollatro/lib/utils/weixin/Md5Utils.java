package com.sollatro.lib.utils.weixin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Utils {

	/**
	 * MD5 of the bytes as 32 lower-case hex digits.
	 */
	static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
