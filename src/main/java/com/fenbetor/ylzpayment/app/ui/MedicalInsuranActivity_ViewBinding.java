/*
 * Fills MedicalInsuranActivity's five text-view fields from a root view and clears them on unbind.
 * The one-argument constructor uses the activity window's decor view as that root. Each lookup
 * throws if its ID is missing or has the wrong type. unbind works only once.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class MedicalInsuranActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity, nulled by unbind so that a second call is detected.
   */
  private MedicalInsuranActivity target;

  @UiThread
  public MedicalInsuranActivity_ViewBinding(MedicalInsuranActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalInsuranActivity_ViewBinding(MedicalInsuranActivity target, View source) {
    this.target = target;

    target.mi_name_tv = Utils.findRequiredViewAsType(source, R.id.mi_name_tv, "field 'mi_name_tv'", TextView.class);
    target.mi_ssid_tv = Utils.findRequiredViewAsType(source, R.id.mi_ssid_tv, "field 'mi_ssid_tv'", TextView.class);
    target.mi_ssid_type_tv = Utils.findRequiredViewAsType(source, R.id.mi_ssid_type_tv, "field 'mi_ssid_type_tv'", TextView.class);
    target.mi_ssid_balance_tv = Utils.findRequiredViewAsType(source, R.id.mi_ssid_balance_tv, "field 'mi_ssid_balance_tv'", TextView.class);
    target.mi_date_tv = Utils.findRequiredViewAsType(source, R.id.mi_date_tv, "field 'mi_date_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalInsuranActivity target = this.target;
    // Nulling target before the fields makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mi_name_tv = null;
    target.mi_ssid_tv = null;
    target.mi_ssid_type_tv = null;
    target.mi_ssid_balance_tv = null;
    target.mi_date_tv = null;
  }
}
