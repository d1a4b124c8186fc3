/*
 * Binds the swipe refresh layout of ShareWebViewActivity to its mSwipeLayout field, and clears it
 * on unbind. The one-argument constructor searches the window decor view. unbind can run only
 * once, because it drops the stored activity reference.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

/**
 * ShareWebViewActivity_ViewBinding：Activity-ShareWebViewActivity 绑定类
 */
public class ShareWebViewActivity_ViewBinding implements Unbinder {
    private ShareWebViewActivity target;

    @UiThread
    public ShareWebViewActivity_ViewBinding(ShareWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareWebViewActivity_ViewBinding(ShareWebViewActivity target, View source) {
        this.target = target;

        // The layout ID share_webview_swipe must exist and be a SwipeRefreshLayout, or binding
        // throws.
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.share_webview_swipe, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareWebViewActivity target = this.target;
        // A second unbind finds target null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeLayout = null;
    }
}
