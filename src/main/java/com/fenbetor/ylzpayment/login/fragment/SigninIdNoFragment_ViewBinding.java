/*
 * Assigns SigninIdNoFragment's seven view fields from the inflated layout and resets them on
 * unbind. The two divider fields use findRequiredView because they are plain Views. The rest are
 * looked up with a type check, and any missing view makes the constructor throw.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class SigninIdNoFragment_ViewBinding implements Unbinder {
  private SigninIdNoFragment target;

  @UiThread
  public SigninIdNoFragment_ViewBinding(SigninIdNoFragment target, View source) {
    this.target = target;

    // Each typed lookup finds the view in source by id and casts it to the given class, failing
    // with a message that names the field.
    target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mUserIcon'", ImageView.class);
    target.mInputUserName = Utils.findRequiredViewAsType(source, R.id.et_input_name, "field 'mInputUserName'", EditText.class);
    target.mUserNameSplite = Utils.findRequiredView(source, R.id.splite_user_name, "field 'mUserNameSplite'");
    target.mIdNoIcon = Utils.findRequiredViewAsType(source, R.id.iv_id_no_icon, "field 'mIdNoIcon'", ImageView.class);
    target.mInputIdNo = Utils.findRequiredViewAsType(source, R.id.et_input_id_no, "field 'mInputIdNo'", EditText.class);
    // A plain View, so no type check is needed.
    target.mIdNoSplite = Utils.findRequiredView(source, R.id.splite_id_no, "field 'mIdNoSplite'");
    target.mNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninIdNoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws, so the fields are cleared only once.
    this.target = null;

    target.mUserIcon = null;
    target.mInputUserName = null;
    target.mUserNameSplite = null;
    target.mIdNoIcon = null;
    target.mInputIdNo = null;
    target.mIdNoSplite = null;
    // After this the fragment's view fields are null until a new binding sets them again.
    target.mNext = null;
  }
}
