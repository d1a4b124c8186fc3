/*
 * Binds the two annotated views of IdentifiMsgInputActivity by id from a view tree and clears them
 * again in unbind. The three EditText fields are not covered here and are looked up in initView
 * instead.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class IdentifiMsgInputActivity_ViewBinding implements Unbinder {
  private IdentifiMsgInputActivity target;

  @UiThread
  public IdentifiMsgInputActivity_ViewBinding(IdentifiMsgInputActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifiMsgInputActivity_ViewBinding(IdentifiMsgInputActivity target, View source) {
    this.target = target;

    target.ao_msg_tip_tv = Utils.findRequiredViewAsType(source, R.id.ao_msg_tip_tv, "field 'ao_msg_tip_tv'", TextView.class);
    target.family_add_bt = Utils.findRequiredViewAsType(source, R.id.family_add_bt, "field 'family_add_bt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifiMsgInputActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ao_msg_tip_tv = null;
    target.family_add_bt = null;
  }
}
