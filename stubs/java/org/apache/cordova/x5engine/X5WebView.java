// Stand-in for the Cordova X5 engine plugin's org.apache.cordova.x5engine.X5WebView (no build of it is
// served). The X5 web view (com.tencent.smtt.sdk.WebView, from the served tbssdk) that an X5WebViewEngine drives.
package org.apache.cordova.x5engine;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
