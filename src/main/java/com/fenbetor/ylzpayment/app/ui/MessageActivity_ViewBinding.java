/*
 * Binds MessageActivity's list, empty-state layout and text view by id, and loads its empty-state
 * string from resources. The one-argument constructor searches the window's decor view, and each
 * lookup goes through findRequiredViewAsType, which fails when a view is missing or has the wrong
 * type.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.xx_lv = Utils.findRequiredViewAsType(source, R.id.xx_lv, "field 'xx_lv'", ListView.class);
    target.no_msg_ll = Utils.findRequiredViewAsType(source, R.id.no_msg_ll, "field 'no_msg_ll'", LinearLayout.class);
    target.no_msg_tv = Utils.findRequiredViewAsType(source, R.id.no_msg_tv, "field 'no_msg_tv'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.no_msg_str = res.getString(R.string.hpa202);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws; no_msg_str is left in place, since only the three views are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xx_lv = null;
    target.no_msg_ll = null;
    target.no_msg_tv = null;
  }
}
