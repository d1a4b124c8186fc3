/*
 * Fills sixteen view fields of RechargeActivity from its layout by id and nulls the same sixteen
 * on unbind. No click listeners are set, so unbind has nothing else to detach. Each lookup throws
 * if its id is missing or the view is not of the stated class, so the layout and the field types
 * must stay in step. The fields cover the bank selector, the amount input, a grid of fixed
 * amounts, submit and service views, and four payment-method rows plus four check images.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Searching from the decor view lets the ids be found anywhere in the window, not only inside
    // the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    target.mBankChange = Utils.findRequiredViewAsType(source, R.id.recharge_bank_change, "field 'mBankChange'", LinearLayout.class);
    target.mBankIcon = Utils.findRequiredViewAsType(source, R.id.recharge_bank_icon, "field 'mBankIcon'", ImageView.class);
    target.mBankName = Utils.findRequiredViewAsType(source, R.id.recharge_bank_name, "field 'mBankName'", TextView.class);
    target.mBankCode = Utils.findRequiredViewAsType(source, R.id.recharge_bank_code, "field 'mBankCode'", TextView.class);
    // The amount field is the project's ClearEditText, so a layout that uses a plain EditText at
    // this id would fail the type check.
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'mAmount'", ClearEditText.class);
    target.mFastMoney = Utils.findRequiredViewAsType(source, R.id.recharge_fast_money, "field 'mFastMoney'", GridView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.recharge_submit, "field 'mSubmit'", Button.class);
    target.mService = Utils.findRequiredViewAsType(source, R.id.recharge_service, "field 'mService'", TextView.class);
    // The four method rows and the four check images below are bound as separate fields; nothing
    // here links a row to its check.
    target.mAliWapLayout = Utils.findRequiredViewAsType(source, R.id.recharge_ali_wap, "field 'mAliWapLayout'", LinearLayout.class);
    target.mAliAppLayout = Utils.findRequiredViewAsType(source, R.id.recharge_ali_app, "field 'mAliAppLayout'", LinearLayout.class);
    target.mWxLayout = Utils.findRequiredViewAsType(source, R.id.recharge_wx, "field 'mWxLayout'", LinearLayout.class);
    target.mBankLayout = Utils.findRequiredViewAsType(source, R.id.recharge_bank, "field 'mBankLayout'", LinearLayout.class);
    target.mAliAppCheck = Utils.findRequiredViewAsType(source, R.id.recharge_check_ali_app, "field 'mAliAppCheck'", ImageView.class);
    target.mAliWapCheck = Utils.findRequiredViewAsType(source, R.id.recharge_check_ali_wap, "field 'mAliWapCheck'", ImageView.class);
    target.mBankCheck = Utils.findRequiredViewAsType(source, R.id.recharge_check_bank, "field 'mBankCheck'", ImageView.class);
    target.mWxCheck = Utils.findRequiredViewAsType(source, R.id.recharge_check_wx, "field 'mWxCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // The target is copied to a local and the field cleared first, so a repeated call throws here
    // before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so a newly bound view needs a
    // matching line in both places.
    target.mBankChange = null;
    target.mBankIcon = null;
    target.mBankName = null;
    target.mBankCode = null;
    target.mAmount = null;
    target.mFastMoney = null;
    target.mSubmit = null;
    target.mService = null;
    target.mAliWapLayout = null;
    target.mAliAppLayout = null;
    target.mWxLayout = null;
    target.mBankLayout = null;
    target.mAliAppCheck = null;
    target.mAliWapCheck = null;
    target.mBankCheck = null;
    target.mWxCheck = null;
  }
}
