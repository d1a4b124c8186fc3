/*
 * Binds the countdown view of SplashActivity to its mCountView field, and clears it on unbind. The
 * one-argument constructor searches the window decor view. A second unbind throws, because the
 * first one clears the stored activity.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.weight.textview.CountDownProgressView;

/**
 * SplashActivity_ViewBinding：Activity-SplashActivity 绑定类
 */
public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // splash_count must be a CountDownProgressView, or binding fails at creation.
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.splash_count, "field 'mCountView'", CountDownProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // Guards against calling unbind twice after the target reference has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountView = null;
    }
}
