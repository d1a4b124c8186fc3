// Stand-in for the Cordova X5 engine plugin's org.apache.cordova.x5engine.X5WebViewEngine (no build of it
// is served). A CordovaWebViewEngine on an X5WebView: JavaScript on, the bridge as _cordovaNative, and its
// X5WebViewClient/X5WebChromeClient reporting to the CordovaWebView; "javascript:" addresses run as script.
package org.apache.cordova.x5engine;

import android.view.View;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;

public class X5WebViewEngine implements CordovaWebViewEngine {
    protected final X5WebView webView;
    protected CordovaWebView parentWebView;
    protected CordovaInterface cordova;
    protected CordovaWebViewEngine.Client client;

    public X5WebViewEngine(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaBridge bridge) {
        this.parentWebView = parentWebView;
        this.cordova = cordova;
        this.client = client;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new X5WebViewClient(this));
        webView.setWebChromeClient(new X5WebChromeClient(this));
        webView.addJavascriptInterface(bridge, "_cordovaNative");
    }

    public CordovaWebView getCordovaWebView() {
        return parentWebView;
    }

    @Override
    public View getView() {
        return webView;
    }

    /** A "javascript:" address runs its script on the page shown (it leaves the page and its address as they are). */
    @Override
    public void loadUrl(String url) {
        if (url.startsWith("javascript:")) {
            evaluateJavascript(url.substring("javascript:".length()));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void evaluateJavascript(String js) {
        webView.evaluateJavascript(js, null);
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            webView.onPause();
        } else {
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        webView.destroy();
    }
}
