// Stand-in for Apache Cordova's org.apache.cordova.CordovaActivity (only AndroidX builds of Cordova are
// served). An activity that hosts one CordovaWebView (appView): init() makes it (makeWebView), lays it out
// (createViews) and gives it the plugins, which loadConfig() reads from the <feature>s of res/xml/config.xml.
package org.apache.cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.ViewGroup;

import org.apache.cordova.x5engine.X5WebView;
import org.apache.cordova.x5engine.X5WebViewEngine;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hosts one CordovaWebView, built by init(). Unlike Cordova, whose makeWebView picks its engine by
 * the "webview" preference, this stub always builds an X5 engine. Its loadConfig reads only
 * <feature>s, so preferences start empty.
 */
public class CordovaActivity extends Activity {

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    /** The app's <feature>s: service name → plugin class (created on the page's first call to it). */
    protected Map<String, String> pluginEntries;
    protected CordovaInterface cordovaInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadConfig();
        cordovaInterface = new CordovaInterface() {
            @Override
            public Activity getActivity() {
                return CordovaActivity.this;
            }
        };
        super.onCreate(savedInstanceState);
    }

    protected void loadConfig() {
        preferences = new CordovaPreferences();
        pluginEntries = new LinkedHashMap<String, String>();
        XmlResourceParser xml = getResources().getXml(getResources().getIdentifier("config", "xml", getPackageName()));
        try {
            String service = null;
            for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlResourceParser.START_TAG) {
                    continue;
                }
                if ("feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if ("param".equals(xml.getName()) && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.put(service, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/config.xml", e);
        } finally {
            xml.close();
        }
    }

    protected void init() {
        appView = makeWebView();
        createViews();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(new X5WebViewEngine(new X5WebView(this)));
    }

    protected void createViews() {
        appView.getView().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        appView.loadUrl(url);
    }

    /** A page failed to load: shows the "errorUrl" preference if set, else says so and closes. */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        String errorUrl = preferences.getString("errorUrl", null);
        if (errorUrl != null && !failingUrl.equals(errorUrl) && appView != null) {
            appView.showWebPage(errorUrl, false, true, null);
        } else if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("Application Error")
                    .setMessage(description + " (" + failingUrl + ")")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            // Always passes keepRunning false, so the engine pauses. Cordova passes its
            // KeepRunning preference, which defaults to true and keeps the web view running.
            appView.handlePause(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
