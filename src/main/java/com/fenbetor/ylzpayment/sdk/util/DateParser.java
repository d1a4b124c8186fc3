/*
 * Validates an ID number in stages: length and digit format first, then the embedded birth date,
 * then, for 18 digits, a weighted mod-11 check character. The first failing stage returns its
 * message. A 15-digit number gets "19" prefixed to its date and skips the check character.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（含出生日期解析）。返回 "" 表示通过，否则返回提示文字。
 */
public class DateParser {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static String validateIdNumber(String idNo) throws ParseException {
		if (idNo == null || idNo.trim().length() == 0) {
			return "身份证号码不能为空";
		}
		// Upper-casing lets a lowercase x in the final position match 'X'.
		String id = idNo.trim().toUpperCase();
		String birth;
		if (id.length() == 18) {
			if (!id.substring(0, 17).matches("\\d{17}")) {
				return "身份证号码除最后一位外都应为数字";
			}
			birth = id.substring(6, 14);
		} else if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				return "15位身份证号码都应为数字";
			}
			// Positions 7 to 12 hold yyMMdd, e.g. "850315" becomes "19850315".
			birth = "19" + id.substring(6, 12);
		} else {
			return "身份证号码长度应该为15位或18位";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as a 30th of February with a ParseException,
		// which escapes to the caller.
		format.setLenient(false);
		Date date = format.parse(birth);
		// Rejects birth dates in the future and any date that does not format back to the same
		// eight digits.
		if (date.after(new Date()) || !format.format(date).equals(birth)) {
			return "身份证生日无效";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// sum % 11 is in the range 0 to 10 and indexes the 11-entry table; the 18th character
			// must equal that entry.
			if (CHECK_CODES[sum % 11] != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}

	public static String validateIdCard(String idNo) throws ParseException {
		return validateIdNumber(idNo);
	}

	public static String parse(String idNo) throws ParseException {
		return validateIdNumber(idNo);
	}
}
