/*
 * Butter Knife binding for SigninSiCardFragment that fills six of its view fields by id from the
 * source view, including a LinearLayout container and a ListView. unbind clears them again.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class SigninSiCardFragment_ViewBinding implements Unbinder {
  private SigninSiCardFragment target;

  @UiThread
  public SigninSiCardFragment_ViewBinding(SigninSiCardFragment target, View source) {
    this.target = target;

    target.mSiCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_si_card_icon, "field 'mSiCardIcon'", ImageView.class);
    target.mInputSiCard = Utils.findRequiredViewAsType(source, R.id.et_input_si_card, "field 'mInputSiCard'", EditText.class);
    // The separator is bound as a plain View, so no type check is made for it.
    target.mSiCardSplite = Utils.findRequiredView(source, R.id.si_card_splite, "field 'mSiCardSplite'");
    target.mSiCardView = Utils.findRequiredViewAsType(source, R.id.ll_si_card_list, "field 'mSiCardView'", LinearLayout.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv_si_card_list, "field 'mLv'", ListView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.bt_finish, "field 'mFinish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninSiCardFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of nulling the
    // fields twice. The fragment must not touch these views after unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSiCardIcon = null;
    target.mInputSiCard = null;
    target.mSiCardSplite = null;
    target.mSiCardView = null;
    target.mLv = null;
    target.mFinish = null;
  }
}
