/*
 * Shows short or long toasts from any thread by posting the work to the main looper. It reuses one
 * shared Toast, whose text and duration each call overwrites before showing it again. The first
 * call creates that Toast with its own context, and later calls keep using it.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 处理toast的显示
 * 
 */
public class ToastUtil {
	/**
	 * Bound to the main looper, so posted runnables touch the Toast on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object toastLock = new Object();

	public static void showShort(final Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(final Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}
	
	public static void showShort(final Context context, int msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(final Context context, int msg) {
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	public static void showToast(final Context context, final int resId, final int duration) {
		// The spawned thread only posts to mainHandler; all Toast work happens on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (toastLock) {
							if (toast != null) {
								// Below API 14 the shared toast is cancelled before its text is
								// changed and it is shown again.
								if(Build.VERSION.SDK_INT < 14) {
									toast.cancel();
								}
								toast.setText(resId);
								toast.setDuration(duration);
							} else {
								toast = Toast.makeText(context, resId, duration);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showToast(final Context context, final String text, final int duration) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (toast != null) {
							if(Build.VERSION.SDK_INT < 14) {
								toast.cancel();
							}
							toast.setText(text);
							toast.setDuration(duration);
						} else {
							toast = Toast.makeText(context, text, duration);
						}
						toast.show();
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the caller's thread, without going through the handler or toastLock.
	 */
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
