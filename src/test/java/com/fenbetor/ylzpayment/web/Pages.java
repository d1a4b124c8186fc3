package com.fenbetor.ylzpayment.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web views under Robolectric load nothing and run no JavaScript: these read what a web view was told to
 * load, fetch that page from the backend stand-in, and find a link on it, which a test then hands to the web
 * view's own client as a tap on the link would.
 */
public final class Pages {
    private Pages() {
    }

    public static WebView webView(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    /** The last address that the (X5, here the system) web view was told to load. */
    public static String loaded(WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    /** The page at an address, as the stand-in serves it. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The address of the link with the given text on a page. */
    public static String link(String html, String text) {
        Matcher m = Pattern.compile("<a href='([^']*)'>" + Pattern.quote(text) + "</a>").matcher(html);
        if (!m.find()) {
            throw new AssertionError("no link " + text + " on " + html);
        }
        return m.group(1);
    }

    /** Taps a link of the page that a web view shows: its client decides, as for a real tap. */
    public static void tap(WebView webView, String url) {
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }
}
