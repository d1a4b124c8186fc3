/*
 * Error codes are the prefix 226 plus two digits, and ERROR_MESSAGES maps each of them to a
 * Chinese message.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodes {
	public static String CODE_PREFIX = "226";
	public static String UNKNOWN_ERROR_CODE = CODE_PREFIX + "99";
	/**
	 * Static fields initialize in order, so buildErrorMessages sees UNKNOWN_ERROR_CODE, but the
	 * codes declared below would still be null there; it uses literal keys for them instead.
	 */
	public static Map<String, String> ERROR_MESSAGES = buildErrorMessages();
	
	public static String USER_CANCEL_CODE = CODE_PREFIX + "00";
	public static String PARAM_EMPTY_CODE = CODE_PREFIX + "01";
	public static String PARAM_CONVERT_FAIL_CODE = CODE_PREFIX + "02";
	public static String PARAM_RESPONSE_ERROR_CODE = CODE_PREFIX + "03";
	public static String NETWORK_ERROR_CODE = CODE_PREFIX + "08";
	
	public static Map<String, String> buildErrorMessages() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("22600", "用户取消");
		result.put("22601", "参数不能为空");
		result.put("22602", "参数转换失败");
		result.put("22603", "参数返回异常");
		
		result.put("22608", "网络异常");
		result.put(UNKNOWN_ERROR_CODE, "未知错误");
		return result;
	}
}
