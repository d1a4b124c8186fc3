/*
 * Shows toast messages from any thread by posting the work to the main looper. There a single
 * shared Toast is created once and then reused with new text and duration. A new message therefore
 * replaces the one on screen rather than queueing behind it.
 */
package com.fenbetor.ylzpayment.app.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;

/**
 * 和Toast显示相关的工具类
 */
public class ToastUtils {

	private static Handler handler = new Handler(Looper.getMainLooper());
	private static Toast toast = null;
	private static Object synObj = new Object();


    public static void showMessageShort(String message)
    {
        if (!TextUtils.isEmpty(message))
        {
            showMessage(message, Toast.LENGTH_SHORT);
        }
    }
    public static void showMessageLong(String message)
    {
        if (!TextUtils.isEmpty(message))
        {
            showMessage(message, Toast.LENGTH_LONG);
        }
    }


	public static void showMessage(final String message, final int duration)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (toast != null) {

					// Below API 14 the visible toast is cancelled before its text and duration
					// change.
					if (Build.VERSION.SDK_INT < 14) {
						toast.cancel();
					}

					toast.setText(message);
					toast.setDuration(duration);
				} else {
					toast = Toast.makeText(YlzPaymentApplication.application, message, duration);
				}
				toast.show();
			}
		});
	}


}
