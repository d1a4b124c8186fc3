/*
 * Converts a JSON string into the requested class with a fresh Gson instance, returning null for
 * null or empty input and, after printing the stack trace, for any exception thrown while parsing.
 */
package com.fenbetor.ylzpayment.app.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Javabean与json转换
 */
public class BeanUtil {

    public static <T> T getBeanFromJson(String str, Class<T> t) {

        T t2 = null;
        try {
            if (!TextUtils.isEmpty(str)) {
                Gson gson = new Gson();
                t2 = gson.fromJson(str, t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t2;
    }
}
