// Stand-in for Apache Cordova's org.apache.cordova.CordovaWebViewEngine (only AndroidX builds of Cordova
// are served). The web view under a CordovaWebView.
package org.apache.cordova;

import android.view.View;

public interface CordovaWebViewEngine {

    /** What the engine reports to its CordovaWebView. */
    interface Client {
        void onPageStarted(String url);

        void onPageFinishedLoading(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    /** Hooks the engine to its CordovaWebView; the bridge goes on the page as the JavaScript object _cordovaNative. */
    void init(CordovaWebView parentWebView, CordovaInterface cordova, Client client, CordovaBridge bridge);

    View getView();

    void loadUrl(String url);

    String getUrl();

    boolean canGoBack();

    boolean goBack();

    void clearHistory();

    void evaluateJavascript(String js);

    void setPaused(boolean paused);

    void destroy();
}
