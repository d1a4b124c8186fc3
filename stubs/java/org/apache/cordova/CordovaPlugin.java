// Stand-in for Apache Cordova's org.apache.cordova.CordovaPlugin (only AndroidX builds of Cordova are
// served). Base of a native service that the page reaches through exec(service, action, args).
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONException;

public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;

    /** Sets the fields, then lets the plugin initialize itself. */
    public final void privateInitialize(CordovaInterface cordova, CordovaWebView webView, CordovaPreferences preferences) {
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        initialize(cordova, webView);
    }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    /** Returns whether the action is known; the result goes through callbackContext. */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
    }
}
