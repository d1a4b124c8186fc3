/*
 * Links the push service to the app. It builds a device identifier from the push registration id
 * and turns a tapped notification's type and value into navigation. Type "1" opens the web view
 * with value as its url. Type "2" starts the activity whose class name is value. Type "3" opens
 * the app with package name value, or its store page when that app is absent. Every other type,
 * including null or empty, does nothing.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.fenbetor.ylzpayment.app.bean.home.UmengMessageCustom;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;

/**
 * 友盟消息推送
 */
public class UmengUtil {

	//取到deviceUid。
	public static String getDeviceUid(Activity context){
		String registrationId = PushAgent.getInstance(context).getRegistrationId();

		// An empty or missing registration id yields an empty string, not a bare prefix.
		if(StringUtils.isEmpty(registrationId)){
			return "";
		}else {
			return "ANDROID-"+registrationId;
		}
	}

	//点击系统通知后的处理逻辑。
	public static void onClickNotification(Context context,UmengMessageCustom customBean){
		if (context == null || customBean == null){

			return;
		}

		String type = customBean.getType();

		String value = customBean.getValue();

		if(TextUtils.isEmpty(type) || type.equals("0")){
			return;
		} else if(type.equals("1")){
			Intent i = new Intent(context,ShareWebViewActivity.class);
			i.putExtra("url", value);
			i.setFlags(268435456);
			context.startActivity(i);
		} else if(type.equals("2")){
			reflect(context,value);
		} else if(type.equals("3")){
			launchapp(context,value);
		} else if(type.equals("4")){
			return;
		}
	}


    /**
	 * 启动指定类的逻辑。
	 * 不需要传参。
	 * @param clazzName
	 */
	public static void reflect(Context context,String clazzName){
		Class clazz = null;
		if(!StringUtils.isEmpty(clazzName)){
			try {
				// An unknown class name is caught and printed, and then nothing is launched.
				clazz = Class.forName(clazzName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (clazz != null){
				Intent intent = new Intent(context, clazz);
				intent.setFlags(268435456);
				context.startActivity(intent);
			}
		}
	}




	/**
	 * 启动指定应用，未安装时跳转应用市场。
	 * @param packageName
     */
	public static void launchapp(Context context,String packageName){
		if (isAppInstalled(context, packageName)) {
			// The launcher entry returned for the package is copied into a new Intent before the
			// flags are set.
			Intent intent = new Intent( context.getPackageManager().getLaunchIntentForPackage(packageName));
			intent.setFlags(268435456);
			context.startActivity(intent);
		} else{
			goToMarket(context, packageName);
		}
	}


	/*判断应用是安装*/
	public static boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which maps to false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		if(packageInfo ==null){
			return false;
		}else{
			return true;
		}
	}


	/**
	 * 到市场
	 * @param packageName
	 */
	public static void goToMarket(Context context,String packageName) {
		Uri uri;
		Intent goToMarket = new Intent(Intent.ACTION_VIEW);
		uri = FileUriUtil.pathToUri(context,"market://details?id=" + packageName,goToMarket);
		goToMarket.setData(uri);
		goToMarket.setFlags(268435456);
		// If no app can handle the store link, the exception is swallowed and nothing opens.
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

}
