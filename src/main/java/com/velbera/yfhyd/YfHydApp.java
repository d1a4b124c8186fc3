/*
 * Keeps the app id, login token and theme color in static fields and sets up the Tencent X5 web
 * engine. init either forces the system WebView or lets the X5 core download without Wi-Fi and
 * initializes it once. logout clears every cookie through the cookie API that fits the Android
 * version.
 */
package com.velbera.yfhyd;

import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;

public class YfHydApp {

    public static String themeColor = "";
    public static String appId = "";
    public static String token = "";

    //初始化,用于 X5 webview 内核加载
    public static void init(Context context) {
        // Lower-casing makes the maker check case-insensitive, so "HUAWEI" matches; only Huawei
        // devices on API 23 take the system WebView path.
        if (android.os.Build.MANUFACTURER.toLowerCase().contains("huawei")
                && android.os.Build.VERSION.SDK_INT == 23) {
            QbSdk.forceSysWebView();
        } else {
            QbSdk.setDownloadWithoutWifi(true);
            if (!QbSdk.isTbsCoreInited()) {
                QbSdk.initX5Environment(context, null);
            }
        }
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void login(String key) {
        token = key;
    }

    public static void logout(Context context) {
        CookieSyncManager cookieSyncManager =  CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 22) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieSyncManager.startSync();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    public static void setThemeColor(String color) {
        // Every "#" is stripped, so "#FF0000" becomes "FF0000"; a null color throws
        // NullPointerException.
        themeColor = color.replace("#","");
    }
}
