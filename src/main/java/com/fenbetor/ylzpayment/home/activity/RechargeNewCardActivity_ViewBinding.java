/*
 * Binds the nine view fields of RechargeNewCardActivity to their layout ids and clears them again
 * on unbind.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

public class RechargeNewCardActivity_ViewBinding implements Unbinder {
  private RechargeNewCardActivity target;

  @UiThread public RechargeNewCardActivity_ViewBinding(RechargeNewCardActivity target) {
    // Uses the activity window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public RechargeNewCardActivity_ViewBinding(RechargeNewCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or has a different type, and the quoted
    // field name appears in that error.
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_no, "field 'mCardNo'", ClearEditText.class);
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_type, "field 'mCardType'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_name, "field 'mName'", ClearEditText.class);
    target.mIdNo = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_id, "field 'mIdNo'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_phone, "field 'mPhone'", ClearEditText.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_amount, "field 'mAmount'", ClearEditText.class);
    target.mFastMoney = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_fast_money, "field 'mFastMoney'", GridView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_submit, "field 'mSubmit'", Button.class);
    target.mService = Utils.findRequiredViewAsType(source, R.id.recharge_new_card_service, "field 'mService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeNewCardActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity no longer holds references to its views after
    // unbinding.
    target.mCardNo = null;
    target.mCardType = null;
    target.mName = null;
    target.mIdNo = null;
    target.mPhone = null;
    target.mAmount = null;
    target.mFastMoney = null;
    target.mSubmit = null;
    target.mService = null;
  }
}
