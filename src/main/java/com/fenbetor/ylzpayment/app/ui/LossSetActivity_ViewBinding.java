/*
 * Fills a LossSetActivity's view fields and step-text string fields, then clears the view fields
 * when unbound. The one-argument constructor uses the activity window's decor view as the root for
 * every lookup. The two-argument constructor finds six views under that root and loads eleven
 * strings from its context's resources. unbind may run only once, because a second call throws.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class LossSetActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private LossSetActivity target;

  @UiThread
  public LossSetActivity_ViewBinding(LossSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LossSetActivity_ViewBinding(LossSetActivity target, View source) {
    this.target = target;

    // Each lookup needs a view of the stated type under source, or Utils throws with the quoted
    // field name in its message, so a layout without one of these IDs fails at bind time.
    target.loss_iv = Utils.findRequiredViewAsType(source, R.id.loss_iv, "field 'loss_iv'", ImageView.class);
    target.loss_blue_tv = Utils.findRequiredViewAsType(source, R.id.loss_blue_tv, "field 'loss_blue_tv'", TextView.class);
    target.loss_gray_tv = Utils.findRequiredViewAsType(source, R.id.loss_gray_tv, "field 'loss_gray_tv'", TextView.class);
    target.loss_gray_light_tv = Utils.findRequiredViewAsType(source, R.id.loss_gray_light_tv, "field 'loss_gray_light_tv'", TextView.class);
    target.loss_tip_tv = Utils.findRequiredViewAsType(source, R.id.loss_tip_tv, "field 'loss_tip_tv'", TextView.class);
    target.loss_bt = Utils.findRequiredViewAsType(source, R.id.loss_bt, "field 'loss_bt'", Button.class);

    // The strings are resolved through the source view's context, and unbind resets only the view
    // fields, so these step strings stay set on the activity afterwards.
    Resources res = source.getContext().getResources();
    target.step101 = res.getString(R.string.lsa200);
    target.step102 = res.getString(R.string.lsa201);
    target.step103 = res.getString(R.string.lsa202);
    target.step104 = res.getString(R.string.lsa203);
    target.step201 = res.getString(R.string.lsa204);
    target.step202 = res.getString(R.string.lsa205);
    target.step203 = res.getString(R.string.lsa206);
    target.step204 = res.getString(R.string.lsa219);
    target.step301 = res.getString(R.string.lsa207);
    target.step302 = res.getString(R.string.lsa208);
    target.step303 = res.getString(R.string.lsa209);

  }

  @Override
  @CallSuper
  public void unbind() {
    LossSetActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loss_iv = null;
    target.loss_blue_tv = null;
    target.loss_gray_tv = null;
    target.loss_gray_light_tv = null;
    target.loss_tip_tv = null;
    target.loss_bt = null;
  }
}
