/*
 * Wires SigninAccountListFragment's three view fields to their views by id and clears them again.
 * The constructor throws through Utils when a view is missing or has the wrong type. unbind nulls
 * the fields and throws IllegalStateException if it is called a second time.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class SigninAccountListFragment_ViewBinding implements Unbinder {
  private SigninAccountListFragment target;

  @UiThread
  public SigninAccountListFragment_ViewBinding(SigninAccountListFragment target, View source) {
    this.target = target;

    target.mAddAccount = Utils.findRequiredViewAsType(source, R.id.bt_add_account, "field 'mAddAccount'", Button.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv_account_list, "field 'mLv'", ListView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.bt_finish, "field 'mFinish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninAccountListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail the check above.
    this.target = null;

    target.mAddAccount = null;
    target.mLv = null;
    target.mFinish = null;
  }
}
