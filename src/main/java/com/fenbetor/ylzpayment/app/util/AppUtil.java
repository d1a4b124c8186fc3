/*
 * Static helpers that convert a dimension to pixels, read a string resource, open the package
 * installer for an APK file, and test whether an activity is at the top of the top running task.
 * The installer is started from the application context held by YlzPaymentApplication.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.fileuri.FileUriUtil;

import java.io.File;
import java.util.List;

/**
 * 一些全局的工具方法
 * 
 */
public class AppUtil {
	
	/**
	 * 将尺寸转成数字类型（使用系统资源）
	 * @param unit
	 * @param size
     * @return
     */
	public static float getRawSize(int unit, float size) {
		return getRawSize(unit,size, null);
	}

	/**
	 * 将尺寸转成数字类型
	 * @param unit
	 * @param size
	 * @param c
     * @return
     */
	public static float getRawSize(int unit, float size, Context c) {
		Resources resources;
		// Without a context the system display metrics are used. For example, 10 in
		// COMPLEX_UNIT_DIP at density 2.0 gives 20.0 pixels.
		if (c == null){
			resources = Resources.getSystem();
		}else{
			resources = c.getResources();
		}
		return TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
	}
	
	/**
	 * 根据id获取字符串
	 * @param context
	 * @param id
     * @return
     */
	public static String getStrById(Context context,int id){
		return context.getResources().getText(id).toString();
	}
	
	/**
	 * 安装APK文件
	 * @param filePath
	 */
	public static void installApk(String filePath){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The intent is started from the application context rather than an activity, so Android
		// requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File apkFile = new File(filePath);
		// A missing path or a directory makes this a silent no-op.
		if (apkFile.exists()&&apkFile.isFile()) {
			
			intent.setDataAndType(
					FileUriUtil.fileToUri(
							YlzPaymentApplication.application, new File(filePath), intent)
										, "application/vnd.android.package-archive");
			YlzPaymentApplication.application.startActivity(intent);
		}

	}
	
	/**
	 * 判断该Activity是否处于前台
	 * @param activity {@link android.app.Activity}
	 * @return boolean
	 */
	public static boolean isForeground(Activity activity) {
		ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		String activityName = activity.getClass().getName();
		// Only the topmost task is requested, and its top activity's class name is compared with
		// this activity's fully qualified name.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
		if(tasksInfo != null && tasksInfo.size() > 0){
			if (activityName.equals(tasksInfo.get(0).topActivity.getClassName()))
				return true;
		}
		return false;
	}
}
