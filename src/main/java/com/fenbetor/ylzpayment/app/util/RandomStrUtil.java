/*
 * Builds strings by drawing each character uniformly from 62 letters and digits.
 */
package com.fenbetor.ylzpayment.app.util;

import java.util.Random;

/**
 * 随机字符串
 */
public class RandomStrUtil {

	private static final String BASE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final Random RANDOM = new Random();

	/**
	 * 取指定长度的随机字符串(字母和数字)
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder();
		// A length of zero or less skips the loop and returns an empty string.
		for (int i = 0; i < length; i++) {
			sb.append(BASE.charAt(RANDOM.nextInt(BASE.length())));
		}
		return sb.toString();
	}
}
