// Stand-in for the Cordova X5 engine plugin's org.apache.cordova.x5engine.X5WebChromeClient (no build of
// it is served). The X5 chrome client of an X5WebViewEngine (titles, progress and dialogs as X5 does them).
package org.apache.cordova.x5engine;

import com.tencent.smtt.sdk.WebChromeClient;

public class X5WebChromeClient extends WebChromeClient {
    protected final X5WebViewEngine parentEngine;

    public X5WebChromeClient(X5WebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }
}
