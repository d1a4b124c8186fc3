/*
 * Reads and writes values scoped to the current login. Both methods build the key as
 * SecUtil.encrypt(parameterName + UserInfosManager.getLoginName()) and store the value encoded
 * through SharedPreferencesUtil, so the same name under two logins gives two separate entries.
 */
package com.fenbetor.ylzpayment.app.util;

import com.fenbetor.ylzpayment.app.manager.UserInfosManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 按用户区分的本地参数,键为 加密(参数名+登录名),与 LockUtils 相同
 */
public class PreUtil {

	public static String getParamByUser(SharedPreferencesUtil preferencesUtil, String parameterName) {
		return preferencesUtil.getByDecode(SecUtil.encrypt(parameterName + UserInfosManager.getLoginName()));
	}

	public static void addParamByUser(SharedPreferencesUtil preferencesUtil, String parameterName, String value) {
		Map<String, String> param = new HashMap<>();
		param.put(SecUtil.encrypt(parameterName + UserInfosManager.getLoginName()), value);
		preferencesUtil.addByEncode(param);
	}
}
