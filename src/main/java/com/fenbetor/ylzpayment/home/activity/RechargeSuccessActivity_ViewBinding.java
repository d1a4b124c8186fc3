/*
 * Binds the six TextView fields of RechargeSuccessActivity to their layout views and clears them
 * again through ButterKnife's Unbinder contract. Construction looks each id up under the given
 * root view. unbind nulls every field so the activity no longer holds the views, and it may run
 * only once.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class RechargeSuccessActivity_ViewBinding implements Unbinder {
  private RechargeSuccessActivity target;

  @UiThread
  public RechargeSuccessActivity_ViewBinding(RechargeSuccessActivity target) {
    // With no root given, the lookup runs over the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeSuccessActivity_ViewBinding(RechargeSuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, and it names the field in the message.
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.recharge_success_amount, "field 'mAmount'", TextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.recharge_success_code, "field 'mCode'", TextView.class);
    target.mRechage = Utils.findRequiredViewAsType(source, R.id.recharge_success_recharge, "field 'mRechage'", TextView.class);
    target.mMode = Utils.findRequiredViewAsType(source, R.id.recharge_success_mode, "field 'mMode'", TextView.class);
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.recharge_success_message, "field 'mMessage'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.recharge_success_submit, "field 'mSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeSuccessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAmount = null;
    target.mCode = null;
    target.mRechage = null;
    target.mMode = null;
    target.mMessage = null;
    target.mSubmit = null;
  }
}
