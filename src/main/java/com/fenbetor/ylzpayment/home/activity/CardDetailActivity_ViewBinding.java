/*
 * Connects CardDetailActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor looks the views up in the activity's window decor view. The
 * two-argument constructor assigns all eight fields by id, and unbind nulls them and forgets the
 * activity.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.weight.textview.FormatTextView;

public class CardDetailActivity_ViewBinding implements Unbinder {
  private CardDetailActivity target;

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
    // The activity is kept so that unbind can null the same fields later.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_detail_cardlayout, "field 'mCardLayout'", FrameLayout.class);
    target.mCardIcon = Utils.findRequiredViewAsType(source, R.id.card_detail_icon, "field 'mCardIcon'", ImageView.class);
    target.mCardNo = Utils.findRequiredViewAsType(source, R.id.card_detail_cardno, "field 'mCardNo'", FormatTextView.class);
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_detail_title, "field 'mCardTitle'", TextView.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.card_detail_name, "field 'mCardName'", TextView.class);
    target.mCardCall = Utils.findRequiredViewAsType(source, R.id.card_detail_call, "field 'mCardCall'", LinearLayout.class);
    target.mCardNavigation = Utils.findRequiredViewAsType(source, R.id.card_detail_navigation, "field 'mCardNavigation'", LinearLayout.class);
    target.mCardQuota = Utils.findRequiredViewAsType(source, R.id.card_detail_quota, "field 'mCardQuota'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailActivity target = this.target;
    // A second call to unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardLayout = null;
    target.mCardIcon = null;
    target.mCardNo = null;
    target.mCardTitle = null;
    target.mCardName = null;
    target.mCardCall = null;
    target.mCardNavigation = null;
    target.mCardQuota = null;
  }
}
