/*
 * Connects MyQrcodeActivity's portrait and QR code image fields to their layout views by id.
 * unbind nulls both fields, and it may run only once.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class MyQrcodeActivity_ViewBinding implements Unbinder {
  private MyQrcodeActivity target;

  @UiThread
  public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target) {
    // Uses the window's decor view as the root that both ids are looked up in.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or is not an ImageView, so the layout must contain both.
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.my_qrcode_portrait, "field 'mPortrait'", ImageView.class);
    target.mQrcode = Utils.findRequiredViewAsType(source, R.id.my_qrcode_qrcode, "field 'mQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQrcodeActivity target = this.target;
    // A second unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPortrait = null;
    target.mQrcode = null;
  }
}
