/*
 * Connects the activity's annotated fields to views and clears them again, in the manner of
 * ButterKnife's generated binders. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches the given view and assigns all seven fields, failing if an id
 * is missing or has the wrong type. unbind drops the activity reference and nulls the same fields.
 */
package com.fenbetor.ylzpayment.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.customview.CustomX5WebView;

public class ServiceActivity_ViewBinding implements Unbinder {
  private ServiceActivity target;

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceActivity_ViewBinding(ServiceActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the error message when a view is absent or of another type.
    target.mResetPwd = Utils.findRequiredViewAsType(source, R.id.service_reset_pwd, "field 'mResetPwd'", LinearLayout.class);
    target.mValidate = Utils.findRequiredViewAsType(source, R.id.service_validate, "field 'mValidate'", LinearLayout.class);
    target.mReport = Utils.findRequiredViewAsType(source, R.id.service_report, "field 'mReport'", LinearLayout.class);
    target.mChangephone = Utils.findRequiredViewAsType(source, R.id.service_change_phone, "field 'mChangephone'", LinearLayout.class);
    target.mOnline = Utils.findRequiredViewAsType(source, R.id.service_online, "field 'mOnline'", LinearLayout.class);
    target.mCall = Utils.findRequiredViewAsType(source, R.id.service_call, "field 'mCall'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.service_webview, "field 'mWebView'", CustomX5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so each binding can be released only once.
    ServiceActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mResetPwd = null;
    target.mValidate = null;
    target.mReport = null;
    target.mChangephone = null;
    target.mOnline = null;
    target.mCall = null;
    target.mWebView = null;
  }
}
