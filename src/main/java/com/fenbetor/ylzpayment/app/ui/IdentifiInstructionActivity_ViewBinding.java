/*
 * Binds IdentifiInstructionActivity's nine view fields, four colours and one string, and clears
 * the views again on unbind. The single-argument constructor searches the activity's window decor
 * view. The two-argument form resolves every field under the given root view and its context.
 * unbind can run only once.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class IdentifiInstructionActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind sets it to null, so a repeat call throws.
   */
  private IdentifiInstructionActivity target;

  @UiThread
  public IdentifiInstructionActivity_ViewBinding(IdentifiInstructionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifiInstructionActivity_ViewBinding(IdentifiInstructionActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or has the wrong class. The
    // quoted field name labels that error.
    target.ida_up_bt = Utils.findRequiredViewAsType(source, R.id.ida_up_bt, "field 'ida_up_bt'", Button.class);
    target.ida_auth_iv = Utils.findRequiredViewAsType(source, R.id.ida_auth_iv, "field 'ida_auth_iv'", ImageView.class);
    target.ida_name_tv = Utils.findRequiredViewAsType(source, R.id.ida_name_tv, "field 'ida_name_tv'", TextView.class);
    // The cert_view fields are bound as plain View with no type check, since only a background is
    // set on them.
    target.cert_view_1 = Utils.findRequiredView(source, R.id.cert_view_1, "field 'cert_view_1'");
    target.cert_1 = Utils.findRequiredViewAsType(source, R.id.cert_1, "field 'cert_1'", LinearLayout.class);
    target.cert_view_2 = Utils.findRequiredView(source, R.id.cert_view_2, "field 'cert_view_2'");
    target.cert_2 = Utils.findRequiredViewAsType(source, R.id.cert_2, "field 'cert_2'", LinearLayout.class);
    target.cert_view_3 = Utils.findRequiredView(source, R.id.cert_view_3, "field 'cert_view_3'");
    target.cert_3 = Utils.findRequiredViewAsType(source, R.id.cert_3, "field 'cert_3'", LinearLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Colours are resolved through ContextCompat against the source view's context, and stored as
    // plain ints that unbind leaves in place.
    target.selectedId = ContextCompat.getColor(context, R.color.paymenttheme);
    target.selectedIdsec = ContextCompat.getColor(context, R.color.ida202);
    target.selectId = ContextCompat.getColor(context, R.color.ida200);
    target.selectIdsec = ContextCompat.getColor(context, R.color.ida201);
    target.topLevel = res.getString(R.string.ida200);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifiInstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are released; the colour ints and topLevel string are not touched.
    target.ida_up_bt = null;
    target.ida_auth_iv = null;
    target.ida_name_tv = null;
    target.cert_view_1 = null;
    target.cert_1 = null;
    target.cert_view_2 = null;
    target.cert_2 = null;
    target.cert_view_3 = null;
    target.cert_3 = null;
  }
}
