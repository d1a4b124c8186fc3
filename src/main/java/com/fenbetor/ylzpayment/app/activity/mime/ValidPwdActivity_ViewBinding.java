/*
 * Fills ValidPwdActivity's three view fields by id from a view tree and sets them back to null on
 * unbind.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class ValidPwdActivity_ViewBinding implements Unbinder {
  private ValidPwdActivity target;

  @UiThread
  public ValidPwdActivity_ViewBinding(ValidPwdActivity target) {
    // Without an explicit source, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidPwdActivity_ViewBinding(ValidPwdActivity target, View source) {
    this.target = target;

    // Each lookup finds the id and casts it to the field's type, and the quoted field name is used
    // in its error message.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.valid_pwd_username, "field 'mUsername'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.valid_pwd_pwd, "field 'mPassword'", EditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.valid_pwd_submit, "field 'mSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidPwdActivity target = this.target;
    // unbind works only once: it clears target first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mPassword = null;
    target.mSubmit = null;
  }
}
