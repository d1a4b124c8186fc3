/*
 * Binds CardAddActivity's eight form views, from the card number field through the camera icon, by
 * view ID, and nulls them all on unbind.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

public class CardAddActivity_ViewBinding implements Unbinder {
  private CardAddActivity target;

  @UiThread
  public CardAddActivity_ViewBinding(CardAddActivity target) {
    // With no explicit source view, lookups search the activity window's decor view, so the layout
    // has to be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardAddActivity_ViewBinding(CardAddActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or of another type and names the field
    // in its message, so a layout that drops one of these IDs surfaces here.
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.activity_card_add_no, "field 'mCardNo'", ClearEditText.class);
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.activity_card_add_type, "field 'mCardType'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.activity_card_add_name, "field 'mName'", ClearEditText.class);
    target.mIdNo = Utils.findRequiredViewAsType(source, R.id.activity_card_add_id, "field 'mIdNo'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.activity_card_add_phone, "field 'mPhone'", ClearEditText.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.activity_card_add_submit, "field 'mSubmit'", Button.class);
    target.mService = Utils.findRequiredViewAsType(source, R.id.activity_card_add_service, "field 'mService'", TextView.class);
    target.mCamera = Utils.findRequiredViewAsType(source, R.id.activity_card_add_camera, "field 'mCamera'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAddActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null, so the activity must not touch these views once
    // unbinding has run.
    target.mCardNo = null;
    target.mCardType = null;
    target.mName = null;
    target.mIdNo = null;
    target.mPhone = null;
    target.mSubmit = null;
    target.mService = null;
    target.mCamera = null;
  }
}
