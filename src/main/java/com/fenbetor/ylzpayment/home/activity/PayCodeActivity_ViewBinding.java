/*
 * Wires the views of a PayCodeActivity layout into the activity's fields and hooks two clickable
 * views to its goSesClick and refreshCode methods. unbind undoes all of this. The constructor must
 * run after the layout is set, because each lookup throws if its id is absent. unbind may be
 * called only once, and it clears listeners and fields so the activity and its views are no longer
 * held.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class PayCodeActivity_ViewBinding implements Unbinder {
  private PayCodeActivity target;

  /**
   * Held only so unbind can detach the listener set on it; the activity has no field for this
   * view.
   */
  private View sesLayoutView;

  private View refreshView;

  @UiThread
  public PayCodeActivity_ViewBinding(PayCodeActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayCodeActivity_ViewBinding(final PayCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mBarCode = Utils.findRequiredViewAsType(source, R.id.pay_code_barcode, "field 'mBarCode'", ImageView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.pay_code_code, "field 'mCode'", TextView.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.pay_code_qrcode, "field 'mQrCode'", ImageView.class);
    target.mPayCodeIncome = Utils.findRequiredViewAsType(source, R.id.pay_code_income, "field 'mPayCodeIncome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_code_ses_layout, "method 'goSesClick'");
    sesLayoutView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls goSesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_code_refresh, "method 'refreshCode'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayCodeActivity target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarCode = null;
    target.mCode = null;
    target.mQrCode = null;
    target.mPayCodeIncome = null;

    sesLayoutView.setOnClickListener(null);
    sesLayoutView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
