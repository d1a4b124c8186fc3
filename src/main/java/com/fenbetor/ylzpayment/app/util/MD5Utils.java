/*
 * Hashes a string's UTF-8 bytes with MD5 and returns lowercase hex.
 */
package com.fenbetor.ylzpayment.app.util;

import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Utils {

	/**
	 * 取字符串(UTF-8)的 MD5,32位小写十六进制;出错返回空字符串
	 */
	public static String getMD5String(String str) {
		if (str == null) {
			// null is hashed as the empty string.
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte prints
				// as exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
