/*
 * Opens the system wireless settings screen. If that fails it falls back to the general settings
 * screen, and if both fail it gives up without any error.
 */
package com.velbera.yfhyd.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 网络工具
 */
public class NetWorkUtil {

    private NetWorkUtil() {
    }

    /**
     * 打开系统网络设置
     */
    public static void checkNetworkConfig(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets a non-Activity context, such as the application context, start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent settings = new Intent(Settings.ACTION_SETTINGS);
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settings);
            } catch (Exception ignored) {
            }
        }
    }
}
