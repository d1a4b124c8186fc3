/*
 * Connects ChangeMobileActivity's six view fields to their layout ids and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. findRequiredViewAsType
 * finds each id in the source view and casts it to the field's type, using the quoted field name
 * in its error text.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class ChangeMobileActivity_ViewBinding implements Unbinder {
  private ChangeMobileActivity target;

  @UiThread
  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target, View source) {
    // The target is kept so that unbind can clear the same instance later.
    this.target = target;

    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.change_phone_phone, "field 'mPhoneText'", EditText.class);
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.change_phone_code, "field 'mCodeText'", EditText.class);
    target.mPwdText = Utils.findRequiredViewAsType(source, R.id.change_phone_pwd, "field 'mPwdText'", EditText.class);
    target.mValidCode = Utils.findRequiredViewAsType(source, R.id.change_phone_code_valid, "field 'mValidCode'", Button.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.change_phone_submit, "field 'mSubmit'", Button.class);
    target.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.change_phone_pwd_layout, "field 'mPwdLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobileActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneText = null;
    target.mCodeText = null;
    target.mPwdText = null;
    target.mValidCode = null;
    target.mSubmit = null;
    target.mPwdLayout = null;
  }
}
