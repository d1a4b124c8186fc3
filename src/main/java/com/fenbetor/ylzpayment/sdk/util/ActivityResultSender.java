/*
 * Sets result code 10 on the activity with the given string under the "info" extra, then finishes
 * it.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.app.Activity;
import android.content.Intent;

public class ActivityResultSender {
	/**
	 * 设置返回值，并finish该Activity
	 */
	public static void finishWithResult(Activity activity, String result) {
		Intent intent = new Intent();
		intent.putExtra("info", result);

		activity.setResult(10, intent);
		activity.finish();
	}
}
