/*
 * Supplies device details for requests: a per-install random identifier kept in
 * SharedPreferencesUtil, network and screen state, and the IPv4 address. setPromoteParam adds the
 * stored identifier and stored channel to request parameters. sendPromoteDeviceMsg sends them with
 * model and system details, posting to UrlConfig.REGISTER_DEVICE_MSG on ThreadPoolUtil's pool.
 */
package com.fenbetor.ylzpayment.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.config.UrlConfig;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Map;
import java.util.UUID;

/**
 * 设备相关工具
 */
public class DeviceUtil {

	/** 设备唯一标识的存储键 */
	private static final String KEY_UUID = "manager.device.uuid";
	/** 推广渠道的存储键 */
	private static final String KEY_CHANNEL = "key_channel_p";

	/**
	 * 设备唯一标识:第一次使用时生成并保存,之后不变
	 */
	public static synchronized String getUUid(Context context) {
		// Synchronized so that two threads cannot both find the value empty and store different
		// ids.
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
		String uuid = sp.get(KEY_UUID);
		if (StringUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			sp.add(KEY_UUID, uuid);
		}
		return uuid;
	}

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetConnected(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Any failure, including a missing service, counts as not connected.
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 在请求参数中加入推广参数(渠道、设备标识)
	 */
	public static void setPromoteParam(Map<String, String> params, Context context) {
		String channel = SharedPreferencesUtil.getInstance().get(KEY_CHANNEL);
		// "p" is added only when a channel has been stored; "uuid" is always added and is created
		// if needed.
		if (!StringUtils.isEmpty(channel)) {
			params.put("p", channel);
		}
		params.put("uuid", getUUid(context));
	}

	/**
	 * 在后台线程上报推广设备信息,结果不处理
	 */
	public static void sendPromoteDeviceMsg(final String type) {
		// The application context is captured for use on the pool thread.
		final Context context = YlzPaymentApplication.application;
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("type", type);
					json.put("uuid", getUUid(context));
					json.put("model", Build.MODEL);
					json.put("brand", Build.BRAND);
					json.put("systemName", "ANDROID");
					json.put("systemVersion", Build.VERSION.RELEASE);
					String channel = SharedPreferencesUtil.getInstance().get(KEY_CHANNEL);
					if (!StringUtils.isEmpty(channel)) {
						json.put("p", channel);
					}
					HttpUtil.sendHttpPost(json, UrlConfig.REGISTER_DEVICE_MSG);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 本机的 IPv4 地址,取不到时返回空字符串
	 */
	public static String getLocationIp(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// Returns the first non-loopback IPv4 address in interface enumeration order;
					// IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 屏幕宽高,如 1080*1920
	 */
	public static String getWidthAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 系统信息,如 Android 9
	 */
	public static String getSystemInfo() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static boolean isInstalledApp(Context context, String packageName) {
		return UmengUtil.isAppInstalled(context, packageName);
	}
}
