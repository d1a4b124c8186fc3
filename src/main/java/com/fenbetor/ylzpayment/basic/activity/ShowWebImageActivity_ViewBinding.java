/*
 * ButterKnife binder that finds the indicator TextView and the pager in a view tree and assigns
 * them to the activity's fields, then clears them on unbind. The one-argument constructor searches
 * the activity's window decor view. findRequiredViewAsType throws if either id is missing or has
 * another type.
 */
package com.fenbetor.ylzpayment.basic.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.basic.view.HackyViewPager;

/**
 * @ClassName: ShowWebImageActivity_ViewBinding
 * @Description:TODO(显示网页加载的图片)
 */

public class ShowWebImageActivity_ViewBinding implements Unbinder {
  private ShowWebImageActivity target;

  @UiThread
  public ShowWebImageActivity_ViewBinding(ShowWebImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowWebImageActivity_ViewBinding(ShowWebImageActivity target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.show_web_image_indicator, "field 'mIndicator'", TextView.class);
    target.hackyViewPager = Utils.findRequiredViewAsType(source, R.id.show_web_image_pager, "field 'hackyViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWebImageActivity target = this.target;
    // unbind may run only once, because target is nulled first and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.hackyViewPager = null;
  }
}
