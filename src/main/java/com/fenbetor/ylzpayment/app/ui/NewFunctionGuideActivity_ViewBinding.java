/*
 * Binds NewFunctionGuideActivity's circle indicator and view pager by id, searching the window's
 * decor view when only the activity is given. findRequiredViewAsType fails on a missing or
 * mistyped view.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;
import com.fenbetor.ylzpayment.R;

public class NewFunctionGuideActivity_ViewBinding implements Unbinder {
  private NewFunctionGuideActivity target;

  @UiThread
  public NewFunctionGuideActivity_ViewBinding(NewFunctionGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFunctionGuideActivity_ViewBinding(NewFunctionGuideActivity target, View source) {
    this.target = target;

    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'mCircleIndicator'", CirclePageIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_splash, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFunctionGuideActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleIndicator = null;
    target.mViewPager = null;
  }
}
