/*
 * Typed getters and setters for single app settings, kept in the same SharedPreferences file as
 * SharedPreferencesUtil. Every named key carries the sp. prefix, so it cannot clash with that
 * class's city keys. Each setter commits synchronously, and each getter returns a fixed default
 * when the key is absent.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.app.bean.home.AdBean;

/**
 * 按类型存取的本地配置,与 SharedPreferencesUtil 用同一个存储文件
 */
public class SPHelper {

	private static final String KEY_VERSION = "sp.version";
	private static final String KEY_FUNCTION_VERSION = "sp.functionVersion";
	private static final String KEY_AD_BEAN = "sp.adBean";
	private static final String KEY_USER_NAME = "sp.userName";
	private static final String KEY_USER_PIC_URL = "sp.userPicUrl";
	private static final String KEY_PAY_CHANNEL = "sp.payChannel";
	private static final String KEY_COUPONS_NUM = "sp.couponsNum";
	private static final String KEY_ADDRESS_URL = "sp.addressUrl";
	private static final String KEY_NOTICE_LIST = "sp.noticeList";

	/**
	 * Looked up on each call through SharedPreferencesUtil, which needs
	 * YlzPaymentApplication.application to be set first.
	 */
	private static SharedPreferences sp() {
		return SharedPreferencesUtil.getPreferences();
	}

	/**
	 * Uses the caller's key directly, without the sp. prefix, so callers must avoid keys that are
	 * already used elsewhere in the shared file.
	 */
	public static void putBolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return sp().getBoolean(key, false);
	}

	/**
	 * Returns 0 until setVersion has been called, so 0 means that no version is stored.
	 */
	public static int getVersion() {
		return sp().getInt(KEY_VERSION, 0);
	}

	public static void setVersion(int version) {
		sp().edit().putInt(KEY_VERSION, version).commit();
	}

	public static int getFunctionVersion() {
		return sp().getInt(KEY_FUNCTION_VERSION, 0);
	}

	public static void setFunctionVersion(int version) {
		sp().edit().putInt(KEY_FUNCTION_VERSION, version).commit();
	}

	/**
	 * 广告信息以 json 保存
	 */
	public static void setAdBean(AdBean adBean) {
		// A null bean stores an empty string instead of removing the key, while clearAdBean
		// removes it entirely, so the key can end up either empty or absent.
		sp().edit().putString(KEY_AD_BEAN, adBean == null ? "" : new Gson().toJson(adBean)).commit();
	}

	public static void clearAdBean() {
		sp().edit().remove(KEY_AD_BEAN).commit();
	}

	public static String getUserName() {
		return sp().getString(KEY_USER_NAME, "");
	}

	public static void setUserName(String userName) {
		sp().edit().putString(KEY_USER_NAME, userName).commit();
	}

	public static String getUserPicUrl() {
		return sp().getString(KEY_USER_PIC_URL, "");
	}

	public static void setUserPicUrl(String url) {
		sp().edit().putString(KEY_USER_PIC_URL, url).commit();
	}

	public static String getPayChennel() {
		return sp().getString(KEY_PAY_CHANNEL, "");
	}

	public static void setPayChennel(String channel) {
		sp().edit().putString(KEY_PAY_CHANNEL, channel).commit();
	}

	public static int getCouponsNum() {
		return sp().getInt(KEY_COUPONS_NUM, 0);
	}

	public static void setCouponsNum(int num) {
		sp().edit().putInt(KEY_COUPONS_NUM, num).commit();
	}

	public static void setAddressUrl(String url) {
		sp().edit().putString(KEY_ADDRESS_URL, url).commit();
	}

	public static String getNoticeList() {
		return sp().getString(KEY_NOTICE_LIST, "");
	}
}
