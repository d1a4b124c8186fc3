/*
 * Connects the fragment's pull-to-refresh container to the inflated layout: the constructor looks
 * up the required wv_guide_swipe view and assigns it to mGuideSwipe, and unbind clears that field
 * again.
 */
package com.fenbetor.ylzpayment.app.frament.guide;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class NewGuideFragment_ViewBinding implements Unbinder {
    private NewGuideFragment target;

    @UiThread
    public NewGuideFragment_ViewBinding(NewGuideFragment target, View source) {
        this.target = target;

        target.mGuideSwipe = Utils.findRequiredViewAsType(source, R.id.wv_guide_swipe, "field 'mGuideSwipe'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGuideFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuideSwipe = null;
    }
}
