/*
 * Forwards both checks unchanged to CommonUtil, so the results and error messages come entirely
 * from there.
 */
package com.fenbetor.ylzpayment.app.util;

/**
 * 校验工具,与 CommonUtil 中的同名方法是同一个校验
 */
public class ValidateUtil {

	/**
	 * 校验身份证号,通过时返回空字符串,否则返回错误信息
	 */
	public static String validateIDCard(String idCard) {
		return CommonUtil.validateIDCard(idCard);
	}

	/**
	 * 校验手机号
	 */
	public static boolean validatePhone(String phone) {
		return CommonUtil.validatePhone(phone);
	}
}
