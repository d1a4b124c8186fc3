// Stand-in for Apache Cordova's org.apache.cordova.CordovaWebView (only AndroidX builds of Cordova are
// served). A web view with the plugins that its page can call.
package org.apache.cordova;

import android.view.View;

import java.util.Map;

public interface CordovaWebView {

    /** pluginClasses: service name → plugin class name (what config.xml's <feature>s give). */
    void init(CordovaInterface cordova, Map<String, String> pluginClasses, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    CordovaWebViewEngine getEngine();

    void loadUrl(String url);

    String getUrl();

    boolean canGoBack();

    void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params);

    void sendPluginResult(PluginResult result, String callbackId);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();
}
