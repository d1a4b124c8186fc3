// Stand-in for Apache Cordova's org.apache.cordova.CordovaWebViewImpl (only AndroidX builds of Cordova are
// served). A CordovaWebView over an engine: loads pages, puts the bridge on them, and sends plugin results
// back to them.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Map;

/**
 * Wraps an engine, puts a CordovaBridge on it at init() and evaluates JavaScript for each plugin
 * result. Unlike Cordova, it sends no pause or resume event to the page or the plugins.
 */
public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private CordovaInterface cordova;
    private CordovaBridge bridge;
    private boolean clearHistoryWhenLoaded;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(CordovaInterface cordova, Map<String, String> pluginClasses, CordovaPreferences preferences) {
        this.cordova = cordova;
        bridge = new CordovaBridge(cordova, this, preferences, pluginClasses);
        engine.init(this, cordova, new CordovaWebViewEngine.Client() {
            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onPageFinishedLoading(String url) {
                if (clearHistoryWhenLoaded) {
                    clearHistoryWhenLoaded = false;
                    engine.clearHistory();
                }
                engine.evaluateJavascript(CordovaBridge.JS_SHIM);
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                Activity activity = CordovaWebViewImpl.this.cordova.getActivity();
                if (activity instanceof CordovaActivity) {
                    ((CordovaActivity) activity).onReceivedError(errorCode, description, failingUrl);
                }
            }
        }, bridge);
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public void loadUrl(String url) {
        engine.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return engine.getUrl();
    }

    @Override
    public boolean canGoBack() {
        return engine.canGoBack();
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
        if (openExternal) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            cordova.getActivity().startActivity(intent);
            return;
        }
        clearHistoryWhenLoaded = clearHistory;
        engine.loadUrl(url);
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        // The last argument is always false, so the page drops the callback after one result.
        // Cordova passes the result's keepCallback here instead.
        final String js = "window.cordova&&cordova.callbackFromNative(" + org.json.JSONObject.quote(callbackId) + ","
                + result.isOk() + "," + result.getStatus() + ",[" + result.getMessage() + "],false);";
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.evaluateJavascript(js);
            }
        });
    }

    @Override
    public void handlePause(boolean keepRunning) {
        if (!keepRunning) {
            engine.setPaused(true);
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        engine.setPaused(false);
    }

    @Override
    public void handleDestroy() {
        if (bridge != null) {
            bridge.onDestroy();
        }
        engine.destroy();
    }
}
