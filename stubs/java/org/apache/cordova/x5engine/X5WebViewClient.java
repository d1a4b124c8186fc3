// Stand-in for the Cordova X5 engine plugin's org.apache.cordova.x5engine.X5WebViewClient (no build of it
// is served). Reports page start, page end and load errors of the X5 web view to its engine's CordovaWebView.
package org.apache.cordova.x5engine;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient {
    protected final X5WebViewEngine parentEngine;

    public X5WebViewClient(X5WebViewEngine parentEngine) {
        this.parentEngine = parentEngine;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (parentEngine.client != null) {
            parentEngine.client.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (parentEngine.client != null) {
            parentEngine.client.onPageFinishedLoading(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (parentEngine.client != null) {
            parentEngine.client.onReceivedError(errorCode, description, failingUrl);
        }
    }
}
