/*
 * Each method logs at its own level (verbose, debug or info), and only while debug mode is on.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.util.Log;

/**
 * SDK 日志，DebugConfig.DEBUG_MODE 为 false 时不输出
 */
public class Logger {

	public static void log(String tag, String msg) {
		if (DebugConfig.DEBUG_MODE) {
			// String.valueOf turns a null msg into "null", so logging null does not throw.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void debug(String tag, String msg) {
		if (DebugConfig.DEBUG_MODE) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (DebugConfig.DEBUG_MODE) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
