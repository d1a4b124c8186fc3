/*
 * Validates 15- or 18-digit resident ID numbers and reads the birth date and sex from them.
 * IDCardValidate checks length, digits, birth date and the first two digits. For 18 characters it
 * also checks a weighted check character computed by getCheckCode. It returns an empty string on
 * success and a message at the first failure.
 */
package com.fenbetor.ylzpayment.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号工具
 */
public class IdnoUtil {

	/**
	 * One weight per digit of the first 17; the weighted sum modulo 11 indexes CHECK_CODE.
	 */
	private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	/**
	 * 校验身份证号(15位或18位),通过返回空字符串,否则返回错误信息
	 *
	 * @throws ParseException 出生日期无法解析时
	 */
	public static String IDCardValidate(String idStr) throws ParseException {
		if (idStr == null || idStr.trim().length() == 0) {
			return "身份证号码不能为空";
		}
		idStr = idStr.trim();
		if (idStr.length() != 15 && idStr.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number gets "19" inserted after its first six digits, giving the same
		// 17-character body as an 18-digit one.
		String ai = idStr.length() == 18 ? idStr.substring(0, 17) : idStr.substring(0, 6) + "19" + idStr.substring(6, 15);
		if (!ai.matches("^\\d+$")) {
			return "身份证15位号码都应为数字;18位号码除最后一位外,都应为数字";
		}
		// 出生日期
		String birth = ai.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		// Non-lenient parsing throws ParseException on an impossible birth date rather than
		// returning a message.
		Date date = format.parse(birth);
		if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证生日不在有效范围";
		}
		// 地区码(前两位)
		int area = Integer.parseInt(ai.substring(0, 2));
		if (area < 11 || area > 91) {
			return "身份证地区编码错误";
		}
		// 校验码
		if (idStr.length() == 18) {
			char check = getCheckCode(ai);
			// toUpperCase lets a lowercase x match 'X'.
			if (Character.toUpperCase(idStr.charAt(17)) != check) {
				return "身份证无效,不是合法的身份证号码";
			}
		}
		return "";
	}

	/**
	 * 出生日期,yyyy-MM-dd
	 */
	public static String getBirthDateFromCard(String idno) {
		String birth = getBirth(idno);
		if (birth == null) {
			return "";
		}
		return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
	}

	/**
	 * 性别:1 男,2 女
	 */
	public static String getSexFromCard(String idno) {
		if (idno == null) {
			return "";
		}
		idno = idno.trim();
		char c;
		if (idno.length() == 18) {
			c = idno.charAt(16);
		} else if (idno.length() == 15) {
			c = idno.charAt(14);
		} else {
			return "";
		}
		if (!Character.isDigit(c)) {
			return "";
		}
		// An odd sex digit gives "1" and an even one gives "2"; for example, 7 gives "1".
		return (c - '0') % 2 == 1 ? "1" : "2";
	}

	private static String getBirth(String idno) {
		if (idno == null) {
			return null;
		}
		idno = idno.trim();
		if (idno.length() == 18) {
			return idno.substring(6, 14);
		} else if (idno.length() == 15) {
			// The 15-digit form holds a two-digit year, which is prefixed with "19".
			return "19" + idno.substring(6, 12);
		}
		return null;
	}

	private static char getCheckCode(String ai17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ai17.charAt(i) - '0') * WEIGHT[i];
		}
		return CHECK_CODE[sum % 11];
	}
}
