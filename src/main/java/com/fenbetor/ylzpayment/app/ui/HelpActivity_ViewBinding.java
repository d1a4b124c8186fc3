/*
 * Binds HelpActivity's four views and one string resource into its fields, then releases them. The
 * constructor finds each view by id under a root view and reads the string from that view's
 * resources. unbind, allowed once, clears the activity reference and nulls the view fields.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.feed_back_ll = Utils.findRequiredViewAsType(source, R.id.feed_back_ll, "field 'feed_back_ll'", LinearLayout.class);
    target.help_lv = Utils.findRequiredViewAsType(source, R.id.help_lv, "field 'help_lv'", ListView.class);
    target.no_msg_ll = Utils.findRequiredViewAsType(source, R.id.no_msg_ll, "field 'no_msg_ll'", LinearLayout.class);
    target.no_msg_tv = Utils.findRequiredViewAsType(source, R.id.no_msg_tv, "field 'no_msg_tv'", TextView.class);
    // The string is read from resources, not from the layout, and unbind leaves it set.
    target.no_msg_str = source.getContext().getResources().getString(R.string.hpa202);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feed_back_ll = null;
    target.help_lv = null;
    target.no_msg_ll = null;
    target.no_msg_tv = null;
  }
}
