/*
 * ButterKnife binder that connects SesResultActivity's single content TextView to its layout view
 * and clears it on unbind. Lookup fails with an exception if the id is absent, and unbind may be
 * called only once.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class SesResultActivity_ViewBinding implements Unbinder {
  private SesResultActivity target;

  @UiThread
  public SesResultActivity_ViewBinding(SesResultActivity target) {
    // Uses the window decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SesResultActivity_ViewBinding(SesResultActivity target, View source) {
    this.target = target;

    target.mSesContent = Utils.findRequiredViewAsType(source, R.id.ses_result_content, "field 'mSesContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SesResultActivity target = this.target;
    // A repeated unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSesContent = null;
  }
}
