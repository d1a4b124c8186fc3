/*
 * Applies general WebView settings and wires up tap-to-view for images. addImageClickListner
 * injects a script that gives every img an onclick handler. That handler calls the object
 * registered by setWebViewPhotoShow under JS_NAME, passing all image sources joined by commas and
 * the tapped index. openImage splits the sources back into a list and opens ShowWebImageActivity
 * at that position. The interface must be registered before the script runs; otherwise the window
 * check in the script finds nothing and taps do nothing.
 */
package com.fenbetor.ylzpayment.app.view.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.fenbetor.ylzpayment.basic.activity.ShowWebImageActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

/**
 * 网页控件的通用设置,以及点击网页图片打开大图
 */
public class WebViewSetting {

	/** 网页中调用的 js 对象名 */
	private static final String JS_NAME = "imagelistner";

	/**
	 * 通用设置:js、DOM 存储、数据库、自适应屏幕、UTF-8
	 */
	public static void setCommonWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Wide viewport together with overview mode lays the page out at its own width and then
		// fits it to the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("UTF-8");
	}

	/**
	 * 给网页加入打开图片的 js 接口,点击图片时打开 ShowWebImageActivity 查看
	 */
	public static void setWebViewPhotoShow(final Activity activity, WebView webView) {
		// Only methods marked @JavascriptInterface on this anonymous object can be called from
		// page script.
		webView.addJavascriptInterface(new Object() {
			/**
			 * @param images 网页中所有图片地址,以","分隔
			 * @param index  点击的图片的序号
			 */
			@JavascriptInterface
			public void openImage(String images, int index) {
				ArrayList<String> list = new ArrayList<String>();
				// A null or all-empty string leaves the list empty, and the method returns before
				// any activity starts.
				if (images != null) {
					// data URI 自身带有",",只在下一个地址(scheme:)开始处或空地址处分隔
					for (String image : images.split(",(?=[a-zA-Z][a-zA-Z0-9+.\\-]*:|,|$)")) {
						if (image.length() > 0) {
							list.add(image);
						}
					}
				}
				if (list.isEmpty()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("list_image", list);
				// Clamps a stale or wrong index into range: with three images, 5 becomes 2 and -1
				// becomes 0.
				bundle.putInt("index", Math.max(0, Math.min(index, list.size() - 1)));
				Intent intent = new Intent(activity, ShowWebImageActivity.class);
				intent.putExtra("bundle", bundle);
				activity.startActivity(intent);
			}
		}, JS_NAME);
	}

	/**
	 * 页面加载完成后注入 js:给每个图片加上点击事件
	 */
	public static void addImageClickListner(WebView webView) {
		// The sources are captured once, when the script runs, so images added to the page later
		// get no handler until this is called again. The inner function binds each handler to its
		// own index instead of the loop's final i.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName('img');"
				+ "var srcs = [];"
				+ "for (var i = 0; i < objs.length; i++) { srcs.push(objs[i].src); }"
				+ "for (var i = 0; i < objs.length; i++) {"
				+ "  (function(index){ objs[index].onclick = function(){"
				+ "    if (window." + JS_NAME + ") { window." + JS_NAME + ".openImage(srcs.join(','), index); }"
				+ "  }; })(i);"
				+ "}"
				+ "})()");
	}
}
