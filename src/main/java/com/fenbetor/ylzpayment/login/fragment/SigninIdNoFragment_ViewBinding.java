package com.fenbetor.ylzpayment.login.fragment;

import android.support.annotation.aq;
import android.support.annotation.i;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.fenbetor.ylzpayment.R;

/**
 * Assigns the seven view fields of SigninIdNoFragment from the layout and nulls them in unbind.
 */
public class SigninIdNoFragment_ViewBinding implements Unbinder {
  private SigninIdNoFragment target;

  @aq
  public SigninIdNoFragment_ViewBinding(SigninIdNoFragment target, View source) {
    this.target = target;

    target.mUserIcon = d.b(source, R.id.iv_user_icon, "field 'mUserIcon'", ImageView.class);
    target.mInputUserName = d.b(source, R.id.et_input_name, "field 'mInputUserName'", EditText.class);
    // Both divider views are bound without a type check because their fields are plain View.
    target.mUserNameSplite = d.a(source, R.id.splite_user_name, "field 'mUserNameSplite'");
    target.mIdNoIcon = d.b(source, R.id.iv_id_no_icon, "field 'mIdNoIcon'", ImageView.class);
    target.mInputIdNo = d.b(source, R.id.et_input_id_no, "field 'mInputIdNo'", EditText.class);
    target.mIdNoSplite = d.a(source, R.id.splite_id_no, "field 'mIdNoSplite'");
    target.mNext = d.b(source, R.id.bt_next, "field 'mNext'", Button.class);
  }

  @Override
  @i
  public void unbind() {
    SigninIdNoFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIcon = null;
    target.mInputUserName = null;
    target.mUserNameSplite = null;
    target.mIdNoIcon = null;
    target.mInputIdNo = null;
    target.mIdNoSplite = null;
    target.mNext = null;
  }
}
