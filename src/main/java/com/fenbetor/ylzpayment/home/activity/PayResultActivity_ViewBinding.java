/*
 * Binds the four views of PayResultActivity's layout into its fields by id and clears them again
 * on unbind. The lookups throw if any id is missing from the decor view, and unbind throws if it
 * is called a second time.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    this.target = target;

    // The quoted string names the field only for the error thrown when the id is absent or the
    // view has the wrong type.
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.pay_result_amount, "field 'mAmount'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.pay_result_icon, "field 'mImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.pay_result_title, "field 'mTitle'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.pay_result_submit, "field 'mSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.mAmount = null;
    target.mImageView = null;
    target.mTitle = null;
    target.mSubmit = null;
  }
}
