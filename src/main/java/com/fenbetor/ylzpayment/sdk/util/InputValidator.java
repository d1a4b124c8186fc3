/*
 * Wraps the validators so callers get a message or a boolean without try blocks.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.text.ParseException;

/**
 * 输入校验（不抛受检异常）
 */
public class InputValidator {

	/** 身份证号：返回 "" 表示通过 */
	public static String checkIdCard(String idNo) {
		try {
			return DateParser.validateIdNumber(idNo);
		} catch (ParseException e) {
			return "身份证生日无效";
		}
	}

	public static boolean isMobilePhone(String phone) {
		return PayUtil.isMobileNumber(phone);
	}
}
