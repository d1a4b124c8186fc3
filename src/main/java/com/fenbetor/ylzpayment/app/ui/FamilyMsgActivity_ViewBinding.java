/*
 * Connects fourteen views of FamilyMsgActivity's layout, including a SwipeRefreshLayout, to the
 * activity's fields and later clears them. The constructor finds each view by id under a root view
 * and assigns it, cast to the field type, to the activity. unbind must follow construction exactly
 * once: it forgets the activity and sets each bound field to null, and a repeat call throws.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class FamilyMsgActivity_ViewBinding implements Unbinder {
  /**
   * Reference to the bound activity; becomes null after unbind, which is how a repeat call is
   * detected.
   */
  private FamilyMsgActivity target;

  @UiThread
  public FamilyMsgActivity_ViewBinding(FamilyMsgActivity target) {
    // Without an explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyMsgActivity_ViewBinding(FamilyMsgActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class raises an exception that quotes the field name
    // given here.
    target.family_user_pic_iv = Utils.findRequiredViewAsType(source, R.id.family_user_pic_iv, "field 'family_user_pic_iv'", ImageView.class);
    target.family_msg_relation_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_relation_tv, "field 'family_msg_relation_tv'", TextView.class);
    target.family_msg_name_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_name_tv, "field 'family_msg_name_tv'", TextView.class);
    target.family_msg_type_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_type_tv, "field 'family_msg_type_tv'", TextView.class);
    target.family_msg_content1_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_content1_tv, "field 'family_msg_content1_tv'", TextView.class);
    target.family_msg_active_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_active_tv, "field 'family_msg_active_tv'", TextView.class);
    target.family_msg_relation2_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_relation2_tv, "field 'family_msg_relation2_tv'", TextView.class);
    target.family_msg_amout_tv = Utils.findRequiredViewAsType(source, R.id.family_msg_amout_tv, "field 'family_msg_amout_tv'", TextView.class);
    // family_msg_edit_iv is looked up as a LinearLayout, not an ImageView, so its field type must
    // accept a LinearLayout.
    target.family_msg_edit_iv = Utils.findRequiredViewAsType(source, R.id.family_msg_edit_iv, "field 'family_msg_edit_iv'", LinearLayout.class);
    target.family_delete_relation_ll = Utils.findRequiredViewAsType(source, R.id.family_delete_relation_ll, "field 'family_delete_relation_ll'", LinearLayout.class);
    target.family_msg_recharge_ll = Utils.findRequiredViewAsType(source, R.id.family_msg_recharge_ll, "field 'family_msg_recharge_ll'", LinearLayout.class);
    target.family_msg_tranfer_ll = Utils.findRequiredViewAsType(source, R.id.family_msg_tranfer_ll, "field 'family_msg_tranfer_ll'", LinearLayout.class);
    // The refresh container comes from the support library, matching the SwipeRefreshLayout
    // import.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.family_user_change_iv = Utils.findRequiredViewAsType(source, R.id.family_user_change_iv, "field 'family_user_change_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMsgActivity target = this.target;
    // Throws on a second unbind rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the views stops the activity from holding its layout after unbind.
    target.family_user_pic_iv = null;
    target.family_msg_relation_tv = null;
    target.family_msg_name_tv = null;
    target.family_msg_type_tv = null;
    target.family_msg_content1_tv = null;
    target.family_msg_active_tv = null;
    target.family_msg_relation2_tv = null;
    target.family_msg_amout_tv = null;
    target.family_msg_edit_iv = null;
    target.family_delete_relation_ll = null;
    target.family_msg_recharge_ll = null;
    target.family_msg_tranfer_ll = null;
    target.swipeRefreshLayout = null;
    target.family_user_change_iv = null;
  }
}
