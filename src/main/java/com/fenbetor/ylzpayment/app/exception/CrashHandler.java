/*
 * Installs itself as the default uncaught-exception handler and turns a crash into a text report
 * shown on an error screen. init must run first, because it stores the Context used both for
 * package info and for starting ErrorActivity. On each crash the shared StringBuilder is cleared
 * and filled with version info, Build fields, the exception message and stack traces. The report
 * is logged through Logger and then passed as the ErrorMsgLabel extra by a separate thread that
 * closes all activities and ends the process.
 */
package com.fenbetor.ylzpayment.app.exception;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.fenbetor.ylzpayment.app.ui.ErrorActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * 用于捕捉程序发生未捕获异常的处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String VERSION_NAME = "versionName";
	private static final String VERSION_CODE = "versionCode";
	private static final String STACK_TRACE = "stackTrace";
	private static final String DEVICE_MSG = "deviceMsg";

	// CrashHandler实例
	private static CrashHandler INSTANCE;

	// 程序的Context对象
	private Context mContext;

	public final String TAG = "CrashHandler";

	// 保存设备信息和错误信息
	private StringBuilder mDeviceCrashInfo = new StringBuilder();

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		// The instance is created lazily on the first call, and later calls return that same
		// object.
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		mContext = context;
		// This replaces the default handler for every thread in the process that has no handler of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		handleException(ex);
	}

	/**
	 * 自定义错误处理,收集错误信息并跳转到错误页面.
	 * @param ex
	 * @return 总是返回true.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			Log.w(TAG, "handleException --- ex==null");
			return true;
		}

		// Clearing the buffer first keeps a report from carrying text left over from an earlier
		// crash.
		int len = mDeviceCrashInfo.length();
		if (len > 0) {
			mDeviceCrashInfo.delete(0, len);
		}
		// 收集设备参数信息
		collectCrashDeviceInfoString(mContext);

		// 记录错误信息
		saveCrashInfoToFile(ex);

		// 打开错误页面并结束进程
		new ErrorRestartThread().start();
		return true;
	}

	/**
	 * This thread gets its own Looper so the activity can be started from it. When the try block
	 * succeeds the process is killed, so Looper.loop is reached only if that block throws.
	 */
	private class ErrorRestartThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();
			try {
				// 退出程序
				AppManager.getInstance().killAllActivity();
				Intent intent = new Intent(mContext, ErrorActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("ErrorMsgLabel", getErrorMsg());
				mContext.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Looper.loop();
		}
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectCrashDeviceInfoString(Context ctx) {
		// PackageManager用于获取手机内及应用程序的信息
		PackageManager pm = ctx.getPackageManager();
		try {
			// 得到该应用程序的信息，非系统程序则主要是应用程序自己
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// 保存版本名称
				saveInfo(VERSION_NAME, null == pi.versionName ? "not set" : pi.versionName);
				// 保存版本号
				saveInfo(VERSION_CODE, String.valueOf(pi.versionCode));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error while collect package info", e);
		}

		// 反射获取Build信息
		Field[] fields = Build.class.getDeclaredFields();
		String deviceMsg = "";
		// Each Build field adds "NAME:value," to one comma-separated string. field.get(null) works
		// because the fields read here are static; a failing field is logged and skipped.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceMsg += field.getName() + ":" + field.get(null) + ",";
			} catch (Exception e) {
				Log.e(TAG, "Error while collect crash info", e);
			}
		}
		saveInfo(DEVICE_MSG, deviceMsg);
	}

	private void saveCrashInfoToFile(Throwable ex) {
		StringWriter crashInfo = new StringWriter();
		PrintWriter printWriter = new PrintWriter(crashInfo);
		ex.printStackTrace(printWriter);
		// 得到错误的栈信息
		Throwable cause = ex.getCause();
		// The loop walks the cause chain, appending the trace of each nested cause after the top
		// exception.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = crashInfo.toString();
		printWriter.close();

		// 保存异常信息
		saveInfo("EXEPTION", ex.getLocalizedMessage());
		// 保存崩溃日志信息
		saveInfo(STACK_TRACE, result);
		Logger.e(getErrorMsg(), new Object[0]);
	}

	private String getErrorMsg() {
		return mDeviceCrashInfo.toString();
	}

	private void saveInfo(String key, String value) {
		// Each entry becomes key, colon, value, newline and space. For example,
		// saveInfo("versionCode", "3") appends "versionCode:3\n ".
		mDeviceCrashInfo.append(key).append(":").append(value).append("\n ");
	}
}
