/*
 * Binds the two @BindView fields of HealthNewsFragment to their views by id and clears them again.
 * The constructor fails through findRequiredViewAsType if either view is missing or of another
 * type. unbind may run only once, since it drops its target and throws IllegalStateException on a
 * second call.
 */
package com.fenbetor.ylzpayment.heaService.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class HealthNewsFragment_ViewBinding implements Unbinder {
    private HealthNewsFragment target;

    @UiThread
    public HealthNewsFragment_ViewBinding(HealthNewsFragment target, View source) {
        this.target = target;

        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.health_news_swipe, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mNewsLayout = Utils.findRequiredViewAsType(source, R.id.health_news_layout, "field 'mNewsLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthNewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's mSwipeLayout is null, which its response callbacks check
        // before use.
        target.mSwipeLayout = null;
        target.mNewsLayout = null;
    }
}
