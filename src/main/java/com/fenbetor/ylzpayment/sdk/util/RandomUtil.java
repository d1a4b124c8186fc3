/*
 * Builds random strings of a given length, either from letters and digits or from digits alone,
 * with every character drawn from one shared SecureRandom.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.security.SecureRandom;

/**
 * 随机串（请求的 AES 密钥、随机数、订单号尾数）
 */
public class RandomUtil {
	private static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final String DIGITS = "0123456789";
	private static final SecureRandom random = new SecureRandom();

	/** 指定长度的字母数字串 */
	public static String randomString(int length) {
		return pick(LETTERS_AND_DIGITS, length);
	}

	/** 同 randomString */
	public static String getToken(int length) {
		return randomString(length);
	}

	/** 指定长度的数字串 */
	public static String randomDigits(int length) {
		return pick(DIGITS, length);
	}

	private static String pick(String chars, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is picked on its own and uniformly from chars. A length of zero or
			// less skips the loop and returns an empty string.
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
