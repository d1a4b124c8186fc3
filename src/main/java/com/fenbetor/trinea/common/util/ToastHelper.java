/*
 * Shows a short toast from any thread. On the main looper it shows at once; on any other thread it
 * is posted to a main-thread Handler. A null context or null text is ignored without notice.
 */
package com.fenbetor.trinea.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示，非主线程调用时切回主线程显示
 */
public class ToastHelper {

    private ToastHelper() {
    }

    public static void show(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            // A new Handler is created on each call, and the toast appears after the calling
            // thread has moved on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Same as show.
     */
    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
