/*
 * Assigns SigninPhoneNumFragment's six view fields from the inflated layout, including the
 * PhoneNumEditText and the SecurityCodeView, and nulls them on unbind. A missing view or a wrong
 * type makes the constructor throw. mSplite is found as a plain View. A second unbind throws
 * IllegalStateException.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.weight.PhoneNumEditText;
import com.fenbetor.ylzpayment.weight.SecurityCodeView;

public class SigninPhoneNumFragment_ViewBinding implements Unbinder {
  private SigninPhoneNumFragment target;

  @UiThread
  public SigninPhoneNumFragment_ViewBinding(SigninPhoneNumFragment target, View source) {
    this.target = target;

    // Each typed lookup finds the view in source by id and casts it to the given class.
    target.mPhoneIcon = Utils.findRequiredViewAsType(source, R.id.iv_phone_icon, "field 'mPhoneIcon'", ImageView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_input_phonenum, "field 'mPhoneNum'", PhoneNumEditText.class);
    target.mRequestVerifyCode = Utils.findRequiredViewAsType(source, R.id.bt_request_verify_code, "field 'mRequestVerifyCode'", Button.class);
    target.mSecurityCodeView = Utils.findRequiredViewAsType(source, R.id.sc_verify_code, "field 'mSecurityCodeView'", SecurityCodeView.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mNext'", Button.class);
    // A plain View, so no type check is needed.
    target.mSplite = Utils.findRequiredView(source, R.id.splite_phone_num, "field 'mSplite'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninPhoneNumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mPhoneIcon = null;
    target.mPhoneNum = null;
    target.mRequestVerifyCode = null;
    target.mSecurityCodeView = null;
    target.mNext = null;
    target.mSplite = null;
  }
}
