/*
 * Turns a string into lowercase ASCII plus pinyin initials. Each non-ASCII character is encoded in
 * GB2312, and its two-byte code is located in a sorted table of range starts.
 */
package com.fenbetor.ylzpayment.app.util.charparser;

import java.nio.charset.Charset;

/**
 * 汉字转拼音,用于按字母排序和检索。
 * 只取每个汉字拼音的首字母(小写):GB2312 一级汉字按拼音排列,按其编码所在区间得到首字母;
 * 英文字母与数字保持原样(字母转小写),其他字符(含二级汉字)原样保留。
 */
public class CharacterParser {

	/** GB2312 中各首字母第一个汉字的编码 */
	private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
			0xD1B9, 0xD4D1, 0xD7FA};
	/**
	 * CODES has one more entry than LETTERS: its last value only bounds the final range, and a
	 * code in [CODES[i], CODES[i+1]) maps to LETTERS[i].
	 */
	private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'o',
			'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

	private static CharacterParser characterParser = new CharacterParser();

	private final Charset gb2312;

	private CharacterParser() {
		Charset cs;
		try {
			cs = Charset.forName("GB2312");
		} catch (Exception e) {
			// Without GB2312 support, getFirstLetter returns 0 every time, so every non-ASCII
			// character is kept unchanged.
			cs = null;
		}
		gb2312 = cs;
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 取拼音(每个汉字取首字母);结果不为空,空输入返回"#"
	 */
	public String getSelling(String chs) {
		if (chs == null || chs.length() == 0) {
			return "#";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			if (c < 128) {
				sb.append(Character.toLowerCase(c));
			} else {
				char letter = getFirstLetter(c);
				sb.append(letter != 0 ? letter : c);
			}
		}
		return sb.toString();
	}

	/**
	 * 汉字拼音首字母,取不到时返回 0
	 */
	private char getFirstLetter(char c) {
		if (gb2312 == null) {
			return 0;
		}
		byte[] bytes = String.valueOf(c).getBytes(gb2312);
		if (bytes.length != 2) {
			return 0;
		}
		// The & 0xff masks undo Java's byte sign extension (for example, byte -1 becomes 255)
		// before the high byte is shifted left 8 bits.
		int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		if (code < CODES[0] || code >= CODES[CODES.length - 1]) {
			return 0;
		}
		// Scanning down from the last range start returns the first start that is not above the
		// code.
		for (int i = LETTERS.length - 1; i >= 0; i--) {
			if (code >= CODES[i]) {
				return LETTERS[i];
			}
		}
		return 0;
	}
}
