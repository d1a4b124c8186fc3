/*
 * Binds the five TransferSuccessActivity text views to their layout views and clears them on
 * unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one accepts any root. Each lookup throws at once if the id is missing or the view
 * is not a TextView, so the layout must provide all five, including the submit button.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class TransferSuccessActivity_ViewBinding implements Unbinder {
    private TransferSuccessActivity target;

    @UiThread
    public TransferSuccessActivity_ViewBinding(TransferSuccessActivity target) {
        // The decor view covers the whole window, so the activity's layout must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferSuccessActivity_ViewBinding(TransferSuccessActivity target, View source) {
        this.target = target;

        target.mAmount = Utils.findRequiredViewAsType(source, R.id.transfer_success_amount, "field 'mAmount'", TextView.class);
        target.mOrder = Utils.findRequiredViewAsType(source, R.id.transfer_success_order, "field 'mOrder'", TextView.class);
        target.mFrom = Utils.findRequiredViewAsType(source, R.id.transfer_success_from, "field 'mFrom'", TextView.class);
        target.mTo = Utils.findRequiredViewAsType(source, R.id.transfer_success_to, "field 'mTo'", TextView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.transfer_success_submit, "field 'mSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferSuccessActivity target = this.target;
        // Unbinding is allowed only once; a second call finds target already null and throws
        // instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAmount = null;
        target.mOrder = null;
        target.mFrom = null;
        target.mTo = null;
        target.mSubmit = null;
    }
}
