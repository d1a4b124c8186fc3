package com.fenbetor.ylzpayment.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the given URL in the system browser.
 * 
 */
public class BrowserLauncher {
	public static void openUrl(String url, Activity activity) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
