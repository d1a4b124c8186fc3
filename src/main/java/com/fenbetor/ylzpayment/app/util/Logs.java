/*
 * Wraps android.util.Log so that every level method logs only while isDebug is true; it is false
 * here and this class has no setter for it. Messages are trimmed and written in pieces of at most
 * 3000 characters through show, which maps levels 0 to 4 onto verbose, debug, info, warn and
 * error. The one-argument forms use the tag "debug".
 */
package com.fenbetor.ylzpayment.app.util;

import android.util.Log;

public class Logs {
    // 是否显示日志
    private static boolean isDebug = false;

    public static final String TAG_NET_RESULT = "netResult";

    // ////////////////////////////////////////////////////////////////////////
    //
    //							日志输出服务
    //
    // ////////////////////////////////////////////////////////////////////////

    public static void v(String tag, String msg) {
        if (isDebug) {
            show(0, tag, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            show(0, "debug", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            show(1, tag, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            show(1, "debug", msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            show(2, tag, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            show(2, "debug", msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            show(3, tag, msg);
        }
    }

    public static void w(String msg) {
        if (isDebug) {
            show(3, "debug", msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            show(4, tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            show(4, "debug", msg);
        }
    }

    /**
     * Ignores isDebug and always writes at info level with tag "debug"; an empty or all-whitespace
     * message writes nothing because the loop never runs.
     */
    public static void show(String msg) {
        msg = msg.trim();
        // 每段显示的最大长度
        int maxStrLength = 3000;
        // A 7000-character message gives pieces starting at 0, 3000 and 6000 with lengths 3000,
        // 3000 and 1000, each trimmed again before logging.
        for (int p = 0; p < msg.length(); p += maxStrLength) {
            // 剩下的文本还是大于规定长度则继续重复截取并输出
            if (msg.length() > p + maxStrLength)
                Log.i("debug", msg.substring(p, p + maxStrLength).trim());
            else
                Log.i("debug", msg.substring(p, msg.length()).trim());
        }
    }

    // level: 0 verbose, 1 debug, 2 info, 3 warn, 4 error
    public static void show(int level, String tag, String msg) {
        // 每段显示的最大长度
        msg = msg.trim();
        // msg must be non-null since it is trimmed first; each piece is trimmed again after
        // cutting, so whitespace at a 3000-character boundary is dropped from the output.
        int maxStrLength = 3000;
        for (int p = 0; p < msg.length(); p += maxStrLength) {
            // 剩下的文本还是大于规定长度则继续重复截取并输出
            String m;
            if (msg.length() <= p + maxStrLength)
                m = msg.substring(p);
            else
                m = p+maxStrLength>msg.length()?msg.substring(p, msg.length()):msg.substring(p, p+maxStrLength);
            // Levels outside 0 to 4 log nothing, although the loop still cuts every piece.
            switch (level){
                case 0:
                    Log.v(tag, m.trim());
                    break;
                case 1:
                    Log.d(tag, m.trim());
                    break;
                case 2:
                    Log.i(tag, m.trim());
                    break;
                case 3:
                    Log.w(tag, m.trim());
                    break;
                case 4:
                    Log.e(tag, m.trim());
                    break;
            }
        }
    }
}
