/*
 * Collects device details from Build fields, the activity and telephony services, and the kernel
 * files /proc/cpuinfo and cpu0's cpufreq entry. Methods that read files or services return empty
 * strings on failure and close their readers in finally blocks.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机信息
 */
public class PhoneAllInfoUtil {

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	/**
	 * 总内存(MB)
	 */
	public static String getTotalMemory(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// Integer division by 1048576 truncates, so 3000000000 bytes gives 2861MB; any
			// exception, including a missing service, gives "".
			return (info.totalMem / (1024 * 1024)) + "MB";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * [0] cpu 型号,[1] cpu 频率
	 */
	public static String[] getCpuInfo() {
		String[] cpuInfo = {"", ""};
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = br.readLine()) != null) {
				// Lines without a colon are skipped; name and value are split at the first colon.
				int index = line.indexOf(':');
				if (index < 0) {
					continue;
				}
				String name = line.substring(0, index).trim();
				String value = line.substring(index + 1).trim();
				// Only the first matching line fills each slot: the model comes from Hardware,
				// model name or Processor, and slot [1] comes from the BogoMIPS line.
				if (cpuInfo[0].length() == 0 && ("Hardware".equals(name) || "model name".equals(name) || "Processor".equals(name))) {
					cpuInfo[0] = value;
				} else if (cpuInfo[1].length() == 0 && "BogoMIPS".equalsIgnoreCase(name)) {
					cpuInfo[1] = value;
				}
			}
		} catch (Exception e) {
			// 读取不到时为空
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
		if (cpuInfo[0].length() == 0) {
			// Build.HARDWARE is the fallback when no model line was found.
			cpuInfo[0] = Build.HARDWARE;
		}
		return cpuInfo;
	}

	public static int getCpuNumCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * 最大 cpu 频率(KHZ)
	 */
	public static String GetMaxCpuFreq() {
		BufferedReader br = null;
		try {
			File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			br = new BufferedReader(new FileReader(file));
			// Only the first line is read and trimmed; a missing file gives "".
			String line = br.readLine();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	public static Map<String, String> getFullPhoneInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// versionsdk and versionsdk_int hold the same value.
		map.put("versionsdk", String.valueOf(Build.VERSION.SDK_INT));
		map.put("board", Build.BOARD);
		map.put("bootloader", Build.BOOTLOADER);
		map.put("device", Build.DEVICE);
		map.put("display", Build.DISPLAY);
		map.put("fingerprint", Build.FINGERPRINT);
		map.put("hardware", Build.HARDWARE);
		map.put("manufacturer", Build.MANUFACTURER);
		map.put("versionrelease", Build.VERSION.RELEASE);
		map.put("versioncodename", Build.VERSION.CODENAME);
		map.put("versionincremental", Build.VERSION.INCREMENTAL);
		map.put("versionsdk_int", String.valueOf(Build.VERSION.SDK_INT));
		return map;
	}

	/**
	 * 硬件信息摘要
	 */
	public static String getMobileHardwareInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT;
	}
}
