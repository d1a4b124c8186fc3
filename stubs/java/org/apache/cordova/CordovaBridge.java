// Stand-in for Apache Cordova's native side of the JavaScript bridge, org.apache.cordova.CordovaBridge
// (only AndroidX builds of Cordova are served). The page calls
// _cordovaNative.exec(service, action, argsJson, callbackId); the call runs the service's
// CordovaPlugin.execute on the main thread, and CallbackContext results come back to the page through
// cordova.callbackFromNative (see JS_SHIM).
package org.apache.cordova;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

public class CordovaBridge {
    private static final String TAG = "CordovaBridge";

    /**
     * Stands in for cordova.js and the plugins' JavaScript: window.cordova.exec and
     * window.Bridge.postMessage, then 'deviceready'. Run on each page when it has loaded.
     */
    public static final String JS_SHIM = "(function(){"
            + "if(window.cordova&&window.cordova.callbackFromNative||!window._cordovaNative)return;"
            + "var cbs={},seq=0;"
            + "window.cordova={exec:function(ok,fail,service,action,args){"
            + "var id=service+(seq++);cbs[id]={ok:ok,fail:fail};"
            + "_cordovaNative.exec(service,action,JSON.stringify(args||[]),id);},"
            + "callbackFromNative:function(id,isOk,status,args,keep){var c=cbs[id];if(!c)return;"
            + "var f=isOk?c.ok:c.fail;if(!keep)delete cbs[id];if(typeof f==='function')f.apply(null,args);}};"
            + "if(!window.Bridge)window.Bridge={postMessage:function(msg,ok,fail){"
            + "cordova.exec(ok,fail,'Bridge','postMessage',[msg]);}};"
            + "var e=document.createEvent('Events');e.initEvent('deviceready',false,false);document.dispatchEvent(e);"
            + "})();";

    private final CordovaInterface cordova;
    private final CordovaWebView webView;
    private final CordovaPreferences preferences;
    private final Map<String, String> pluginClasses;
    private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

    public CordovaBridge(CordovaInterface cordova, CordovaWebView webView, CordovaPreferences preferences,
                         Map<String, String> pluginClasses) {
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        this.pluginClasses = pluginClasses;
    }

    @JavascriptInterface
    public void exec(final String service, final String action, final String argsJson, final String callbackId) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackContext callbackContext = new CallbackContext(callbackId, webView);
                try {
                    CordovaPlugin plugin = getPlugin(service);
                    if (plugin == null) {
                        callbackContext.error("Class not found: " + service);
                        return;
                    }
                    CordovaArgs args = new CordovaArgs(new JSONArray(argsJson == null ? "[]" : argsJson));
                    if (!plugin.execute(action, args, callbackContext)) {
                        callbackContext.error("Invalid action: " + action);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "exec " + service + "." + action, e);
                    callbackContext.error(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** The service's plugin, created and initialized on its first call. */
    public CordovaPlugin getPlugin(String service) throws Exception {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && pluginClasses.containsKey(service)) {
            plugin = (CordovaPlugin) Class.forName(pluginClasses.get(service)).newInstance();
            plugin.privateInitialize(cordova, webView, preferences);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    public void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
        plugins.clear();
    }
}
