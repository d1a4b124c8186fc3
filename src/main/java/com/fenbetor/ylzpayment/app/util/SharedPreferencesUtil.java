/*
 * Reads and writes strings in one private SharedPreferences file, optionally encoding values with
 * AES.encrypt under a fixed key, and keeps the current city name and code. The singleton has no
 * state of its own. Every method fetches the file again through the application object, which must
 * be set before the first call.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.aes.AES;

import java.util.Map;

/**
 * 本地存储(SharedPreferences)工具,单例。
 * SPHelper 与 PreUtil 使用同一个存储文件。
 */
public class SharedPreferencesUtil {

	/** 存储文件名,SPHelper 共用 */
	public static final String PREFS_NAME = "ylzpayment_prefs";
	/** 加密存储所用的密钥 */
	private static final String ENCODE_KEY = "ylzpayment.prefs";
	/** 当前城市 */
	private static final String KEY_CITY_NAME = "manager.city.name";
	private static final String KEY_CITY_CODE = "manager.city.code";

	private static SharedPreferencesUtil instance;

	private SharedPreferencesUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	/**
	 * 存储文件,在第一次使用时通过 application 取得
	 */
	static SharedPreferences getPreferences() {
		return YlzPaymentApplication.application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void add(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	/**
	 * All entries go into one editor and one commit, so they are written together.
	 */
	public void add(Map<String, String> map) {
		SharedPreferences.Editor editor = getPreferences().edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/**
	 * 取值,没有时返回空字符串
	 */
	public String get(String key) {
		return getPreferences().getString(key, "");
	}

	/**
	 * 加密存储
	 */
	public void addByEncode(String key, String value) {
		add(key, encode(value));
	}

	public void addByEncode(Map<String, String> map) {
		SharedPreferences.Editor editor = getPreferences().edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), encode(entry.getValue()));
		}
		editor.commit();
	}

	/**
	 * 取出加密存储的值并解密,没有时返回空字符串
	 */
	public String getByDecode(String key) {
		// A missing key and a stored empty string both short-circuit to an empty string before
		// decryption.
		String value = get(key);
		if (StringUtils.isEmpty(value)) {
			return "";
		}
		// Any decryption exception or null result also yields an empty string, so callers cannot
		// tell a corrupt value from an absent one.
		try {
			String decoded = AES.decrypt(ENCODE_KEY, value);
			return decoded == null ? "" : decoded;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Null values are stored as empty strings, which getByDecode later reads back as empty.
	 */
	private String encode(String value) {
		if (value == null) {
			return "";
		}
		String encoded = AES.encrypt(ENCODE_KEY, value);
		return encoded == null ? "" : encoded;
	}

	/**
	 * Both keys are written in one commit, so the name and code stay paired.
	 */
	public void saveCurrentCityInfo(String cityName, String cityCode) {
		getPreferences().edit().putString(KEY_CITY_NAME, cityName).putString(KEY_CITY_CODE, cityCode).commit();
	}

	/**
	 * 当前城市:[0]城市名,[1]城市编码;未选择时为空字符串
	 */
	public String[] getCurrentCityInfo() {
		SharedPreferences sp = getPreferences();
		return new String[]{sp.getString(KEY_CITY_NAME, ""), sp.getString(KEY_CITY_CODE, "")};
	}
}
