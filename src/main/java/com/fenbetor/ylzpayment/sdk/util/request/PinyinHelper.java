/*
 * Maps each character of a string to a lowercase initial and keeps the results in order. ASCII
 * characters pass through unchanged. Other characters are encoded as GB2312, and their two-byte
 * area-position code is looked up in the section table. A character that finds no section is kept
 * as it is. getInstance creates one shared instance lazily, under a lock.
 */
package com.fenbetor.ylzpayment.sdk.util.request;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的拼音区间），用于银行列表的分组和检索。
 * 例："中国银行" 得到 "zgyh"；非汉字原样保留。
 */
public class PinyinHelper {
	// GB2312 一级汉字各声母的起始区位码
	private static final int[] SECTION_POSITIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	private static PinyinHelper instance;

	public static synchronized PinyinHelper getInstance() {
		if (instance == null) {
			instance = new PinyinHelper();
		}
		return instance;
	}

	public String toPinyin(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(firstLetter(text.charAt(i)));
		}
		return sb.toString();
	}

	private char firstLetter(char c) {
		if (c < 0x80) {
			return c;
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			// Fewer than two bytes means there is no area-position code to look up, so the
			// character is kept.
			if (bytes.length < 2) {
				return c;
			}
			// Each byte is offset by 160 to give area and position. For example, bytes 0xB0 0xA1
			// give 16*100+1 = 1601, the first section start, which yields 'a'.
			int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
			// SECTION_POSITIONS has one more entry than FIRST_LETTERS, so i + 1 stays in range and
			// the last entry closes the final section. Codes below the first entry, or at or above
			// the last, match nothing.
			for (int i = 0; i < FIRST_LETTERS.length; i++) {
				if (code >= SECTION_POSITIONS[i] && code < SECTION_POSITIONS[i + 1]) {
					return FIRST_LETTERS[i];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
}
