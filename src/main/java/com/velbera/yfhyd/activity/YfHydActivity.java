/*
 * Web screen for two fixed pages, the offer page and the orders page, plus any module path on the
 * same host. Each time the screen resumes, the base class first sends its generic resume call to
 * the page. This class then asks the loaded page to reload its data, but only when the current
 * address ends with that page's name.
 */
package com.velbera.yfhyd.activity;

import android.content.Context;
import android.content.Intent;

import com.velbera.yfhyd.base.BaseWebViewActivity;
import com.velbera.yfhyd.base.ParcelMap;

public class YfHydActivity extends BaseWebViewActivity {

    protected final boolean isOfferPage() {
        // Drops the query string, then compares without regard to case: an address ending in
        // "/offer?id=1" gives "/OFFER" and matches, as would any path whose last characters spell
        // OFFER.
        return getUrl().split("\\?")[0].toUpperCase().endsWith("OFFER");
    }

    protected final boolean isOrdersPage() {
        return getUrl().split("\\?")[0].toUpperCase().endsWith("ORDERS");
    }

    protected final void refreshOffer() {
        if (isOfferPage()) {
            // The script checks that window.Offer exists before calling it and otherwise evaluates
            // to false, so a page without that object is left alone.
            appView.loadUrl("javascript:window&&window.Offer?window.Offer.refreshOffer():false");
        }
    }

    protected final void refreshOrders() {
        if (isOrdersPage()) {
            appView.loadUrl("javascript:window&&window.Orders?window.Orders.refreshOrders():false");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, so the page gets its generic resume call first; at most one
        // refresh fires, since a path cannot end in both names.
        refreshOffer();
        refreshOrders();
    }

    public static Intent getOfferIntent(Context context, String title, ParcelMap params, ParcelMap cookies) {
        Intent intent = new Intent(context, YfHydActivity.class);
        intent.putExtra(EXTRA_URL, "http://h5.portal.example/offer");
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        if (cookies != null) {
            intent.putExtra(EXTRA_COOKIES, cookies);
        }
        return intent;
    }

    public static Intent getOrdersIntent(Context context, String title, ParcelMap params, ParcelMap cookies) {
        Intent intent = new Intent(context, YfHydActivity.class);
        intent.putExtra(EXTRA_URL, "http://h5.portal.example/orders");
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        if (cookies != null) {
            intent.putExtra(EXTRA_COOKIES, cookies);
        }
        return intent;
    }

    public static Intent getModuleIntent(Context context, String path, String title, ParcelMap params, ParcelMap cookies) {
        Intent intent = new Intent(context, YfHydActivity.class);
        // path is joined straight onto the host with no separator, so it must start with a slash:
        // "/news" gives the host address followed by "/news".
        intent.putExtra(EXTRA_URL, "http://h5.portal.example" + path);
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        if (cookies != null) {
            intent.putExtra(EXTRA_COOKIES, cookies);
        }
        return intent;
    }
}
