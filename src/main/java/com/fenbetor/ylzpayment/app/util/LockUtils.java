/*
 * Reads and writes per-user lock values in SharedPreferencesUtil, under a key made by encrypting
 * the parameter name joined with the current login name.
 */
package com.fenbetor.ylzpayment.app.util;

import com.fenbetor.ylzpayment.app.manager.UserInfosManager;

import java.util.HashMap;
import java.util.Map;

public class LockUtils {
    /**
     * The key must be built exactly as in addLockParam; for example parameter "gesture" and login
     * "user1" both give encrypt("gestureuser1"), so a different login name reads a different
     * entry.
     */
    public static String getLockParam(SharedPreferencesUtil preferencesUtil, String parameterName) {
        return preferencesUtil.getByDecode(SecUtil.encrypt(parameterName + UserInfosManager.getLoginName()));
    }
    public static void addLockParam(SharedPreferencesUtil preferencesUtil, String parameterName, String lockSrNo) {
        // Wraps the single key and value in a map because addByEncode takes a map.
        Map<String, String> lockParam = new HashMap<>();
        lockParam.put(SecUtil.encrypt(parameterName + UserInfosManager.getLoginName()), lockSrNo);
        preferencesUtil.addByEncode(lockParam);
    }
}
