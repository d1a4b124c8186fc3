/*
 * Keeps the phone numbers used to log in, as one ";"-joined string, and a CipherUtil-encrypted
 * verification token in a private SharedPreferences file, all through static methods. init must
 * run first, because its constructor assigns the static preferences field that every other method
 * reads; calling them earlier throws NullPointerException.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginStore {
    private Context context;
    private static SharedPreferences preferences;
    private static LoginStore instance;
    private static String decryptKey = "";
    private static String encryptKey = "";

    private LoginStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("", Context
                .MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new LoginStore(context);
    }

    public static List<String> getLoginPhones() {
        List<String> list = new ArrayList<>();
        // A missing or empty value gives an empty list, while a stored "111;222" gives ["111",
        // "222"] in save order.
        String tel = preferences.getString("login_phone", "");
        if (!TextUtils.isEmpty(tel)) {
            String[] tels = tel.split(";");
            for (String s : tels) {
                list.add(s);
            }
        }
        return list;
    }

    public static void addLoginPhone(String phone) {
        String loginPhones = preferences.getString("login_phone", "");
        if (!TextUtils.isEmpty(loginPhones)) {
            // Appends only when the stored string does not already contain the number, so saving
            // "111" twice keeps one copy.
            if (!loginPhones.contains(phone)) {
                loginPhones = loginPhones + ";" +phone ;
            }
        } else {
            loginPhones = phone;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("login_phone", loginPhones);
        editor.apply();
    }

    /*****
     * 保存验证码令牌（加密存储）
     */
    public static void saveValidateToken(String code, String phone, String timestamp) {
        // If any argument is empty, an empty string is stored instead, clearing an earlier token.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(timestamp)) {
            String validateToken = Hasher.hash(phone + timestamp);
            // The stored text is the code, then the hash of phone plus timestamp, then the
            // timestamp, joined by the eight-"=" separator.
            String date = code + "========" + validateToken + "========" + timestamp;
            String enCode = CipherUtil.encrypt(date, encryptKey,"utf-8");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("validate_token", enCode);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("validate_token", "");
            editor.apply();
        }
    }

    public static String getValidateToken() {
        String code = preferences.getString("validate_token", "");
        return CipherUtil.decrypt(code,decryptKey,"utf-8");
    }
}
