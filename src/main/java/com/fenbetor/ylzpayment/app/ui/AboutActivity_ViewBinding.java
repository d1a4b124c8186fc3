/*
 * Binds the about screen's annotated view fields to views found under a root view, and clears them
 * again. Construction sets every field at once and keeps the target. unbind nulls the fields and
 * the target, and a second call to unbind throws.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity aboutActivity) {
    // When only the activity is given, the window's decor view serves as the search root.
    this(aboutActivity, aboutActivity.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity aboutActivity, View view) {
    this.target = aboutActivity;
    // Each lookup throws when the id is absent under the root or the view is not of the given
    // class. The quoted field name goes into that error message.
    aboutActivity.web_set_ll = Utils.findRequiredViewAsType(view, R.id.web_set_ll, "field 'web_set_ll'", LinearLayout.class);
    aboutActivity.wx_ll = Utils.findRequiredViewAsType(view, R.id.wx_ll, "field 'wx_ll'", LinearLayout.class);
    aboutActivity.jkt_service_agreement_ll = Utils.findRequiredViewAsType(view, R.id.jkt_service_agreement_ll, "field 'jkt_service_agreement_ll'", LinearLayout.class);
    aboutActivity.downapp_qrcode = Utils.findRequiredViewAsType(view, R.id.downapp_qrcode, "field 'downapp_qrcode'", ImageView.class);
    aboutActivity.year_tv = Utils.findRequiredViewAsType(view, R.id.year_tv, "field 'year_tv'", TextView.class);
    aboutActivity.mAboutAddress = Utils.findRequiredViewAsType(view, R.id.about_address, "field 'mAboutAddress'", EditText.class);
    aboutActivity.mAboutSubmit = Utils.findRequiredViewAsType(view, R.id.about_address_submit, "field 'mAboutSubmit'", Button.class);
    aboutActivity.mWebSet = Utils.findRequiredViewAsType(view, R.id.web_set, "field 'mWebSet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity aboutActivity = this.target;
    // A null target means unbind already ran, so a second call fails at once.
    if (aboutActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target and every view reference lets the activity's views be released after
    // unbinding.
    this.target = null;
    aboutActivity.web_set_ll = null;
    aboutActivity.wx_ll = null;
    aboutActivity.jkt_service_agreement_ll = null;
    aboutActivity.downapp_qrcode = null;
    aboutActivity.year_tv = null;
    aboutActivity.mAboutAddress = null;
    aboutActivity.mAboutSubmit = null;
    aboutActivity.mWebSet = null;
  }
}
