package com.fenbetor.ylzpayment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenbetor.ylzpayment.AppRunner;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.velbera.yfhyd.R;
import com.velbera.yfhyd.YfHydApp;
import com.velbera.yfhyd.activity.ImgPreviewActivity;
import com.velbera.yfhyd.activity.YfHydActivity;
import com.velbera.yfhyd.base.BaseWebViewActivity;
import com.velbera.yfhyd.base.ParcelMap;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.cache.UrlCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Scanner;

import stubserver.StubServer;

/**
 * The web module as a library (the app itself never opens it): its screen with title, token cookie and the
 * page's calls into the app through the Bridge plugin, its error page with reload, and its URL cache.
 */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebModuleTest {

    /** What the page's Bridge.postMessage(message) runs: cordova.exec into the app's Bridge plugin. */
    private static void postMessage(BaseWebViewActivity activity, String message) {
        // The X5 WebView wraps a system WebView, and the Cordova bridge is the object that the app
        // added to it under the name "_cordovaNative".
        CordovaBridge bridge = (CordovaBridge) shadowOf((android.webkit.WebView) web(activity).getView())
                .getJavascriptInterface("_cordovaNative");
        // exec takes its arguments as JSON array text, so the message is wrapped in brackets:
        // {"action":"fly"} goes in as [{"action":"fly"}].
        bridge.exec("Bridge", "postMessage", "[" + message + "]", "Bridge0");
        // Every caller asserts right after posting, so the pause comes before any check of what
        // the message did.
        AppRunner.idle(200);
    }

    /**
     * The module's own R (com.velbera.yfhyd) gives the id, and the offer screen and the pages it
     * opens share it.
     */
    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_x5);
    }

    /**
     * This is the text that the setTitle action replaces.
     */
    private static String title(BaseWebViewActivity activity) {
        return activity.getTitleBarView().getTitleText().getText().toString();
    }

    @Test
    public void moduleScreenCarriesTokenAndTitleAndTheBridgeOpensPages() throws Exception {
        AppRunner.server();
        Context context = RuntimeEnvironment.getApplication();
        // This token must come back as the Authorization cookie checked below.
        YfHydApp.login("T-42");
        ParcelMap cookies = new ParcelMap();
        cookies.map.put("city", "350200");
        ParcelMap params = new ParcelMap();
        params.map.put("from", "home");
        // The title, params and cookies all go in through the intent.
        YfHydActivity offer = AppRunner.launch(YfHydActivity.class, YfHydActivity.getOfferIntent(context, "优惠", params, cookies));
        assertEquals("优惠", title(offer));
        // the page's params go on its address
        assertEquals("http://h5.portal.example/offer?from=home", web(offer).getUrl());
        // the offer screen refreshes the page's offers when it shows
        assertEquals("window&&window.Offer?window.Offer.refreshOffer():false",
                shadowOf((android.webkit.WebView) web(offer).getView()).getLastEvaluatedJavascript());
        // The cookie is read for the page's address without a port, and it must hold both the
        // login token and the city from the cookie map.
        String cookie = CookieManager.getInstance().getCookie("http://h5.portal.example/offer");
        assertTrue(cookie, cookie.contains("Authorization=T-42") && cookie.contains("city=350200"));
        assertTrue(Pages.fetch("http://h5.portal.example:" + StubServer.HTTP_PORT + "/offer").contains("openNewPage"));

        postMessage(offer, "{\"action\":\"setTitle\",\"data\":{\"title\":\"本周优惠\"}}");
        assertEquals("本周优惠", title(offer));
        // the page's button: opens the orders page
        postMessage(offer, "{\"action\":\"openNewPage\",\"data\":{\"url\":\"http://h5.portal.example/orders\",\"title\":\"我的订单\"}}");
        BaseWebViewActivity orders = AppRunner.follow(BaseWebViewActivity.class);
        assertEquals("http://h5.portal.example/orders", web(orders).getUrl());
        assertEquals("我的订单", title(orders));
        // imagePreview starts the image viewer and passes the image's address as its "path" extra.
        postMessage(orders, "{\"action\":\"imagePreview\",\"data\":{\"url\":\"http://h5.portal.example/img/order.png\"}}");
        assertEquals("http://h5.portal.example/img/order.png",
                AppRunner.follow(ImgPreviewActivity.class).getIntent().getStringExtra("path"));
        // an unknown action is refused; close hands the page's params back
        postMessage(orders, "{\"action\":\"fly\"}");
        assertTrue(!orders.isFinishing());
        postMessage(orders, "{\"action\":\"close\",\"data\":{\"params\":{\"paid\":\"1\"}}}");
        assertTrue(orders.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
        // The params of close come back as a ParcelMap under the "RESULT" extra, so "paid" reads
        // "1".
        assertEquals("1", ((ParcelMap) shadowOf(orders).getResultIntent().getParcelableExtra("RESULT")).get("paid"));
    }

    @Test
    public void failedPageShowsErrorAndReloads() throws Exception {
        AppRunner.server();
        YfHydActivity page = AppRunner.launch(YfHydActivity.class,
                YfHydActivity.getModuleIntent(RuntimeEnvironment.getApplication(), "/orders", null, null, null));
        // The proxy answers true to isForMainFrame, so the error counts as the main page's. Every
        // other method it is asked gets null.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> "isForMainFrame".equals(m.getName()) ? true : null);
        // The client is called directly because Robolectric loads no pages. The error argument is
        // null.
        web(page).getWebViewClient().onReceivedError(web(page), mainFrame, null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlyt_connect_error).getVisibility());
        // The refresh hides the error view and loads the module's address again. The relative
        // "/orders" resolves to the h5.portal.example host.
        page.findViewById(R.id.llyt_refresh_url).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.rlyt_connect_error).getVisibility());
        assertEquals("http://h5.portal.example/orders", Pages.loaded(web(page)));
    }

    @Test
    public void urlCacheKeepsWhatItLoaded() throws Exception {
        AppRunner.server();
        String url = "http://h5.portal.example:" + StubServer.HTTP_PORT + "/orders";
        UrlCache cache = UrlCache.getInstance(RuntimeEnvironment.getApplication());
        // With the \A delimiter the whole stream is one token, so next() returns the entire page.
        String first = new Scanner(cache.load(url).getData(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(first.contains("我的订单"));
        // The test waits for the entry before the second load, so that the second load can be
        // served from the cache and still has to match the first.
        AppRunner.until("the cache entry", () -> cache.getCacheEntry(url) != null);
        assertEquals(first, new Scanner(cache.load(url).getData(), "UTF-8").useDelimiter("\\A").next());
    }
}
