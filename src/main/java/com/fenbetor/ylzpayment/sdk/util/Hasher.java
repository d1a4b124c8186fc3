/*
 * Hashes a string with MD5 and returns lowercase hex; null input and any digest failure both
 * return null.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.security.MessageDigest;

/**
 * 签名摘要：UTF-8 字节的 MD5，32 位小写十六进制
 */
public class Hasher {

	public static String hash(String content) {
		if (content == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a signed byte to 0–255 and %02x pads it to two digits, e.g. -1
				// becomes "ff" and 5 becomes "05", giving exactly 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
