/*
 * Binds family_relation_gv in FamilyAddSelectActivity to its grid view and clears it again on
 * unbind; the one-argument constructor searches the activity's decor view.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.gridView.HeaderGridView;

public class FamilyAddSelectActivity_ViewBinding implements Unbinder {
  private FamilyAddSelectActivity target;

  @UiThread
  public FamilyAddSelectActivity_ViewBinding(FamilyAddSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyAddSelectActivity_ViewBinding(FamilyAddSelectActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not a
    // HeaderGridView.
    target.family_relation_gv = Utils.findRequiredViewAsType(source, R.id.family_relation_gv, "field 'family_relation_gv'", HeaderGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAddSelectActivity target = this.target;
    // target doubles as a bound flag, so a second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.family_relation_gv = null;
  }
}
