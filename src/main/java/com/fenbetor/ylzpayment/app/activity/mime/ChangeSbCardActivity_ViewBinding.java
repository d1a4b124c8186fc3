/*
 * Connects ChangeSbCardActivity's annotated fields to views in its layout and releases them again.
 * The one-argument constructor searches the activity's decor view. The two-argument constructor
 * looks up each id in the given source view and fails if a view is missing or has the wrong type.
 * unbind nulls the same five fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class ChangeSbCardActivity_ViewBinding implements Unbinder {
  private ChangeSbCardActivity target;

  @UiThread
  public ChangeSbCardActivity_ViewBinding(ChangeSbCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeSbCardActivity_ViewBinding(ChangeSbCardActivity target, View source) {
    this.target = target;

    // Each lookup casts to the declared type, and the quoted string names the field in the error
    // raised when the view is absent.
    target.mCardTypeText = Utils.findRequiredViewAsType(source, R.id.change_sb_card_type, "field 'mCardTypeText'", TextView.class);
    target.mNewCardTypeText = Utils.findRequiredViewAsType(source, R.id.change_sb_new_card_type, "field 'mNewCardTypeText'", TextView.class);
    target.mSbcar = Utils.findRequiredViewAsType(source, R.id.change_sb_card_card, "field 'mSbcar'", TextView.class);
    target.mNewCard = Utils.findRequiredViewAsType(source, R.id.change_sb_card_new_card, "field 'mNewCard'", EditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.change_sb_card_submit, "field 'mSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeSbCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardTypeText = null;
    target.mNewCardTypeText = null;
    target.mSbcar = null;
    target.mNewCard = null;
    target.mSubmit = null;
  }
}
