/*
 * Binds fifteen views from FamilyMainActivity's layout into fields of that activity, then releases
 * them. The constructor looks up each view by resource id under a root view and stores it, cast to
 * the field's type, in the matching activity field. unbind drops the activity reference and sets
 * each of those fields back to null. Each binding object should be unbound once, after
 * construction; a second unbind throws.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.gridView.HeaderGridView;

public class FamilyMainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings have already been cleared.
   */
  private FamilyMainActivity target;

  @UiThread
  public FamilyMainActivity_ViewBinding(FamilyMainActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the whole window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyMainActivity_ViewBinding(FamilyMainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.family_gv = Utils.findRequiredViewAsType(source, R.id.family_gv, "field 'family_gv'", HeaderGridView.class);
    target.family_main_rl = Utils.findRequiredViewAsType(source, R.id.family_main_rl, "field 'family_main_rl'", RelativeLayout.class);
    target.family_user_iv = Utils.findRequiredViewAsType(source, R.id.family_user_iv, "field 'family_user_iv'", ImageView.class);
    target.family_user_tv = Utils.findRequiredViewAsType(source, R.id.family_user_tv, "field 'family_user_tv'", TextView.class);
    target.family_user_msg_ll = Utils.findRequiredViewAsType(source, R.id.family_user_msg_ll, "field 'family_user_msg_ll'", LinearLayout.class);
    target.family_user_title_msg_ll = Utils.findRequiredViewAsType(source, R.id.family_user_title_msg_ll, "field 'family_user_title_msg_ll'", LinearLayout.class);
    target.family_user_title_iv = Utils.findRequiredViewAsType(source, R.id.family_user_title_iv, "field 'family_user_title_iv'", ImageView.class);
    target.family_user_title_tv = Utils.findRequiredViewAsType(source, R.id.family_user_title_tv, "field 'family_user_title_tv'", TextView.class);
    target.family_center_iv = Utils.findRequiredViewAsType(source, R.id.family_center_iv, "field 'family_center_iv'", ImageView.class);
    target.family_center_bg_iv = Utils.findRequiredViewAsType(source, R.id.family_center_bg_iv, "field 'family_center_bg_iv'", ImageView.class);
    target.family_user_rl = Utils.findRequiredViewAsType(source, R.id.family_user_rl, "field 'family_user_rl'", RelativeLayout.class);
    target.family_center_rl = Utils.findRequiredViewAsType(source, R.id.family_center_rl, "field 'family_center_rl'", RelativeLayout.class);
    target.family_main_msg_rl = Utils.findRequiredViewAsType(source, R.id.family_main_msg_rl, "field 'family_main_msg_rl'", RelativeLayout.class);
    // family_user_num_iv is bound as a TextView, so the activity must declare it with a type that
    // can hold a TextView.
    target.family_user_num_iv = Utils.findRequiredViewAsType(source, R.id.family_user_num_iv, "field 'family_user_num_iv'", TextView.class);
    target.family_user_name_tv = Utils.findRequiredViewAsType(source, R.id.family_user_name_tv, "field 'family_user_name_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyMainActivity target = this.target;
    // Guards against a double unbind, which would otherwise silently null the fields of an already
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer points at the activity
    // even while the views are being released.
    this.target = null;

    // Nulling each field lets the views be collected even if the activity object itself outlives
    // its layout.
    target.family_gv = null;
    target.family_main_rl = null;
    target.family_user_iv = null;
    target.family_user_tv = null;
    target.family_user_msg_ll = null;
    target.family_user_title_msg_ll = null;
    target.family_user_title_iv = null;
    target.family_user_title_tv = null;
    target.family_center_iv = null;
    target.family_center_bg_iv = null;
    target.family_user_rl = null;
    target.family_center_rl = null;
    target.family_main_msg_rl = null;
    target.family_user_num_iv = null;
    target.family_user_name_tv = null;
  }
}
