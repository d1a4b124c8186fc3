/*
 * Shows a popup from the bottom of the screen that offers several map apps and a web page, all for
 * one location and keyword. An app entry is hidden when DeviceUtil does not find its package
 * installed. popupMap first builds the shared static failure dialog with initTranPwdDialog,
 * because the click handlers that catch a launch failure write a message into that dialog and show
 * it. Each shown entry builds an Intent from the latitude, longitude and keyword and then
 * dismisses the popup. The exception is the androidamap entry, which hands only the keyword to
 * goToNaviActivity2.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;

import java.net.URISyntaxException;

/**
 * 
 * 
 * 定位工具类
 * 
 */
public class MapUtil {
	/**
	 * Failure dialog shared by every click handler in popupMap. Each initTranPwdDialog call
	 * replaces it, so it belongs to the activity from the latest popupMap call.
	 */
	private static Dialog tranPwdDialog;

	/**
	 * 唤起地图
	 * 
	 * @param activity
	 */
	public static void popupMap(final View parentView, final Activity activity,
			final String latitude, final String longitude, final String keyword) {
		// A null parentView makes the whole call a no-op: no dialog is built and no popup appears.
		if (parentView != null) {
			// This must run before any handler below can fire, because their catch blocks read
			// tranPwdDialog to report a failure.
			initTranPwdDialog(activity);

			View v = LayoutInflater.from(activity).inflate(
					R.layout.popup_select_map, null);
			// The popup is focusable and fills the parent. The transparent background set next
			// lets the screen underneath show through the unfilled parts of the layout.
			final PopupWindow popupWindow = new PopupWindow(v,
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.popup_anim_from_bottom);
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

			View tv = v.findViewById(R.id.popup_select_map_baidu);
			// The package lookup decides, for each entry, whether it gets a click handler or is
			// removed from the layout with GONE.
			boolean b = DeviceUtil.isInstalledApp(activity,
					"com.baidu.BaiduMap");
			if (b) {
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = Intent						
									.getIntent("intent://map/place/search?query="
											+ keyword
											+ "&location="
											+ latitude
											+ ","
											+ longitude
											+ "&radius=1000&region="
											+ "&src=thirdapp.poi.yourCompanyName.yourAppName"
											+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
							activity.startActivity(intent);
							popupWindow.dismiss();
						} catch (URISyntaxException e) {
							// A malformed URI is only logged here. The popup stays open and no
							// message is shown.
							e.printStackTrace();
						} catch (Exception ex) {
							// Any other failure, such as no activity accepting the intent, closes
							// the popup and shows the message through the shared dialog.
							ex.printStackTrace();
							popupWindow.dismiss();
							TextView dialogTxtView = (TextView) tranPwdDialog
									.getWindow().findViewById(
											R.id.dialog_content);
							dialogTxtView.setText("百度地图调用失败，请尝试使用其他导航方式。");
							tranPwdDialog.show();
						}
					}
				});
			} else {
				tv.setVisibility(View.GONE);
			}

			View tv1 = v.findViewById(R.id.popup_select_map_google);
			boolean b1 = DeviceUtil.isInstalledApp(activity,
					"com.google.android.apps.maps");
			if (b1) {
				tv1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// FileUriUtil.pathToUri receives the concatenated values together with
							// the intent, and the URI it returns becomes the intent's data.
							intent.setData(FileUriUtil.pathToUri(activity,
									"" + latitude + "" + longitude + ""
											+ keyword + "", intent));
							intent.addFlags(0);
							// An explicit component means only that activity can receive the
							// intent. If it is absent, startActivity throws and the catch below
							// shows the dialog.
							intent.setClassName("com.google.android.apps.maps",
									"com.google.android.maps.MapsActivity");
							activity.startActivity(intent);
							popupWindow.dismiss();
						} catch (Exception ex) {
							ex.printStackTrace();
							popupWindow.dismiss();
							TextView dialogTxtView = (TextView) tranPwdDialog
									.getWindow().findViewById(
											R.id.dialog_content);
							dialogTxtView.setText("谷歌地图调用失败，请尝试使用其他导航方式。");
							tranPwdDialog.show();
						}
					}
				});
			} else {
				tv1.setVisibility(View.GONE);
			}

			View tv2 = v.findViewById(R.id.popup_select_map_gaode);
			boolean b2 = DeviceUtil.isInstalledApp(activity,
					"com.autonavi.minimap");
			if (b2) {
				tv2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Unlike the other entries, this handler does not dismiss the popup and
						// has no catch, so any exception from the launch propagates.
						goToNaviActivity2(activity, keyword);
					}
				});
			} else {
				tv2.setVisibility(View.GONE);
			}

			View tv3 = v.findViewById(R.id.popup_select_map_web);
			tv3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The web entry is always shown, whatever is installed. Example: keyword
					// "bank" at 26.1,119.3 gives
					// query=bank&location=26.1,119.3&radius=1000&region=&output=html&src=payapp,
					// which is opened by whichever app handles ACTION_VIEW for http.
					String url = "http://api.map.baidu.com/place/search?query="
							+ keyword + "&location=" + latitude + ","
							+ longitude + "&radius=1000&region="
							+ "&output=html&src=payapp";
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					activity.startActivity(intent);
					popupWindow.dismiss();
				}
			});

			// This view and the one below both just close the popup and have no other effect.
			View tv4 = v.findViewById(R.id.popup_select_map_cancle);
			tv4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			
			View tv5 = v.findViewById(R.id.popup_select_map_cancle_view);
			tv5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * Builds the message dialog so that the back key and outside touches cannot cancel it. Only
	 * the enter button, which hides it, closes it. Because it is hidden rather than dismissed, the
	 * same instance can be shown again with new text.
	 */
	public static void initTranPwdDialog(final Activity activity) {
		View view = View.inflate(activity, R.layout.normal_dialog_enter, null);
		// 弹出框
		tranPwdDialog = new Dialog(activity, R.style.dialogFull);
		tranPwdDialog.setContentView(view);
		tranPwdDialog.setCanceledOnTouchOutside(false);
		tranPwdDialog.setCancelable(false);

		// 设置大小
		WindowManager.LayoutParams params = tranPwdDialog.getWindow()
				.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is the screen width minus 100 pixels; for example, 1080 gives 980.
		params.width = dm.widthPixels - 100;
		View bt_ok = tranPwdDialog.getWindow()
				.findViewById(R.id.enter);
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tranPwdDialog.hide();
			}
		});
	}

	/**
	 * Builds the same androidamap POI URI as goToNaviActivity2. The name, city, address, latitude
	 * and longitude arguments are accepted but none of them reach the URI.
	 */
	public static void goToNaviActivity(Context context, String name,
			String keywords, String city, String address, String latitude,
			String longitude) {
		String baseUrl = "androidamap://poi?sourceApplication=softname";
		StringBuilder stringBuilder = new StringBuilder(baseUrl);
		if (!TextUtils.isEmpty(city)) {
		}
		if (!TextUtils.isEmpty(address)) {
		}
		stringBuilder.append("&keywords=").append(keywords);
		stringBuilder.append("&dev=").append(0);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		Uri content_url = Uri.parse(stringBuilder.toString());
		intent.setData(content_url);
		// No code here catches the exception startActivity throws when no app handles the
		// androidamap scheme.
		context.startActivity(intent);
	}

	/**
	 * Keyword-only variant that popupMap calls for the androidamap entry.
	 */
	public static void goToNaviActivity2(Context context, String keywords) {
		String baseUrl = "androidamap://poi?sourceApplication=softname";
		StringBuilder stringBuilder = new StringBuilder(baseUrl);
		stringBuilder.append("&keywords=").append(keywords);
		stringBuilder.append("&dev=").append(0);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		Uri content_url = Uri.parse(stringBuilder.toString());
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
