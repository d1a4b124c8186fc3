/*
 * Starts a payment activity for a result, packs the amount, password and system value into extras
 * under Config keys, and exposes fixed type and version strings.
 */
package com.fenbetor.ylzpayment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenbetor.ylzpayment.sdk.util.Config;

public class ActivityLauncher {
	/**
	 * Every launch uses request code 10, which the calling activity sees again in
	 * onActivityResult.
	 */
	private static int requestCode = 10;

	public static void startActivityWithExtras(Activity activity,
			Class clazz, String payAmount, String password, String systemProvide) {
		Bundle bundle = new Bundle();
		bundle.putString(Config.KEY_PAY_DATA, payAmount);
		bundle.putString(Config.SIGN_PARAM_KEY, password);
		bundle.putString(Config.SYS_PROVIDE, systemProvide);
		bundle.putInt(Config.USE_TEST_MODE, 2);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(activity, clazz);
		activity.startActivityForResult(intent, requestCode);
	}


	public static String getType() {
		return "3";
	}

	public static String getVersion() {
		return "1.2";
		
	}
}
