/*
 * Butter Knife binding for SigninPswFragment: the constructor looks up seven views in the source
 * view by id and writes them into the fragment's fields. unbind nulls those same fields. The
 * target reference is the only state, and clearing it marks the binding as spent.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class SigninPswFragment_ViewBinding implements Unbinder {
  private SigninPswFragment target;

  @UiThread
  public SigninPswFragment_ViewBinding(SigninPswFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the quoted field if the id is missing from
    // the layout or, for typed lookups, if the view has another class.
    target.mPswIcon = Utils.findRequiredViewAsType(source, R.id.iv_psw, "field 'mPswIcon'", ImageView.class);
    target.mPswInput = Utils.findRequiredViewAsType(source, R.id.et_input_psw, "field 'mPswInput'", EditText.class);
    target.mPswSplite = Utils.findRequiredView(source, R.id.splite_psw, "field 'mPswSplite'");
    target.mConfirmPswIcon = Utils.findRequiredViewAsType(source, R.id.iv_confirm_psw, "field 'mConfirmPswIcon'", ImageView.class);
    target.mConfirmPswInput = Utils.findRequiredViewAsType(source, R.id.et_input_confirm_psw, "field 'mConfirmPswInput'", EditText.class);
    target.mConfirmPswSplite = Utils.findRequiredView(source, R.id.splite_confirm_psw, "field 'mConfirmPswSplite'");
    target.mNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninPswFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPswIcon = null;
    target.mPswInput = null;
    target.mPswSplite = null;
    target.mConfirmPswIcon = null;
    target.mConfirmPswInput = null;
    target.mConfirmPswSplite = null;
    target.mNext = null;
  }
}
