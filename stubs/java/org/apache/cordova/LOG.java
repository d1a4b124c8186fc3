// Stand-in for Apache Cordova's org.apache.cordova.LOG (only AndroidX builds of Cordova are served).
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
