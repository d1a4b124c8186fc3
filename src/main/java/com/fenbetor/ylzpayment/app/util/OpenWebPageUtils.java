/*
 * Opens a URL in one of two ways. It either starts ShareWebViewActivity with the URL in the "url"
 * extra, or sends ACTION_VIEW with a data URI built by FileUriUtil.pathToUri.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;

/**
 * 
 * 
 * 打开网页工具类
 */
public class OpenWebPageUtils {
	/**
	 * 通过系统自带的WebView打开网页
	 * 
	 * @param activity
	 * @param url
	 */
	public static void openUrlByWebView(final Activity activity, String url) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("url", url);
		IntentUtil.startActivity(activity, ShareWebViewActivity.class, contentValues);
		
	}
	
	/**
	 * 通过浏览器直接跳转
	 * @param activity
	 * @param url
	 */
	public static void openUrlByBrowser(final Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(FileUriUtil.pathToUri(activity,url,intent));
		// startActivity throws if no app handles the URI. jumpToThird calls this method from
		// inside its catch block, so that exception propagates from there.
		activity.startActivity(intent);
	}
}
