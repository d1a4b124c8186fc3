/*
 * Looks up resource ids by name in the app's own package through a static context that init sets.
 */
package com.fenbetor.ylzpayment.app.photo.util;

import android.content.Context;

/**
 * 按名称取资源编号的工具,使用前先 init
 */
public class Res {

	private static Context context;

	public static void init(Context c) {
		// Keeps the application context, which lives as long as the process, rather than the
		// caller's.
		context = c.getApplicationContext();
	}

	/**
	 * 按名称和类型(如 "drawable"、"string")取资源编号,找不到为 0
	 */
	public static int getResourceID(String name, String type) {
		if (context == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
