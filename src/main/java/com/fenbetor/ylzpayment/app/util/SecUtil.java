/*
 * Delegates to MD5Utils.getMD5String, so the same input always gives the same key.
 */
package com.fenbetor.ylzpayment.app.util;

/**
 * 生成本地存储键用的单向加密(同一输入结果相同)
 */
public class SecUtil {

	public static String encrypt(String str) {
		return MD5Utils.getMD5String(str);
	}
}
