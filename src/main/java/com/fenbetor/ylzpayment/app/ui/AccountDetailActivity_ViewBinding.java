/*
 * Binds every view field of AccountDetailActivity by looking up its id in a view tree and casting
 * the result to the field's type, and it clears those fields again on unbind. A constructor must
 * run before the fields are used, and unbind may be called only once per binding.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  private AccountDetailActivity target;

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when an id is missing or has
    // the wrong type, so the layout and the field declarations must stay in step.
    target.adaName = Utils.findRequiredViewAsType(source, R.id.ada_name, "field 'adaName'", TextView.class);
    target.adaId = Utils.findRequiredViewAsType(source, R.id.ada_id, "field 'adaId'", TextView.class);
    target.adaSsid = Utils.findRequiredViewAsType(source, R.id.ada_ssid, "field 'adaSsid'", TextView.class);
    target.ada_ssid_type = Utils.findRequiredViewAsType(source, R.id.ada_ssid_type, "field 'ada_ssid_type'", TextView.class);
    target.adaBirth = Utils.findRequiredViewAsType(source, R.id.ada_birth, "field 'adaBirth'", TextView.class);
    target.adaSex = Utils.findRequiredViewAsType(source, R.id.ada_sex, "field 'adaSex'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'phoneNum'", TextView.class);
    target.modify_phone_ll = Utils.findRequiredViewAsType(source, R.id.modify_phone_ll, "field 'modify_phone_ll'", LinearLayout.class);
    target.real_name_ll = Utils.findRequiredViewAsType(source, R.id.real_name_ll, "field 'real_name_ll'", LinearLayout.class);
    target.user_pic_set_ll = Utils.findRequiredViewAsType(source, R.id.user_pic_set_ll, "field 'user_pic_set_ll'", LinearLayout.class);
    target.user_photo_iv = Utils.findRequiredViewAsType(source, R.id.user_photo_iv, "field 'user_photo_iv'", ImageView.class);
    target.change_account_ll = Utils.findRequiredViewAsType(source, R.id.change_account_ll, "field 'change_account_ll'", LinearLayout.class);
    target.mChangeIdLayout = Utils.findRequiredViewAsType(source, R.id.ada_id_layout, "field 'mChangeIdLayout'", LinearLayout.class);
    target.mChangeSsid = Utils.findRequiredViewAsType(source, R.id.ada_ssid_layout, "field 'mChangeSsid'", LinearLayout.class);
    target.mRealNameLevel = Utils.findRequiredViewAsType(source, R.id.iv_real_name_level, "field 'mRealNameLevel'", ImageView.class);
    target.logOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'logOut'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references releases the activity's views after unbinding, so any later field
    // access sees null.
    target.adaName = null;
    target.adaId = null;
    target.adaSsid = null;
    target.ada_ssid_type = null;
    target.adaBirth = null;
    target.adaSex = null;
    target.phoneNum = null;
    target.modify_phone_ll = null;
    target.real_name_ll = null;
    target.user_pic_set_ll = null;
    target.user_photo_iv = null;
    target.change_account_ll = null;
    target.mChangeIdLayout = null;
    target.mChangeSsid = null;
    target.mRealNameLevel = null;
    target.logOut = null;
  }
}
