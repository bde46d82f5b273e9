/*
 * Hashes the string's bytes, in the platform default charset, with MD5 and returns 32 lowercase
 * hex digits, or "" if MD5 is unavailable.
 */
package com.drameria.cache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算字符串的MD5十六进制摘要
 */
public final class Md5Util {

	public static String md5(final String pStr) {
		String reStr = "";
		try {
			final MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(pStr.getBytes());
			final byte[] b = md5.digest();
			final StringBuffer buf = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				int n = b[i];
				// Maps the signed byte to 0–255 and pads it to two digits: -1 becomes "ff" and 10
				// becomes "0a".
				if (n < 0) {
					n += 256;
				}
				if (n < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(n));
			}
			reStr = buf.toString();
		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return reStr;
	}
}
