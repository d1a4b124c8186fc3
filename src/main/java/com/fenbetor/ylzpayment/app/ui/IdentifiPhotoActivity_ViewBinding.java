/*
 * Fills eighteen view fields of IdentifiPhotoActivity by id from a view tree and sets the same
 * eighteen back to null in unbind. Each lookup goes through Utils.findRequiredViewAsType, so
 * binding fails with an exception as soon as an id is missing from the layout or its view has an
 * incompatible type, rather than leaving a field null. The first constructor binds against the
 * activity window's decor view, and the second against any root view it is given.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class IdentifiPhotoActivity_ViewBinding implements Unbinder {
  private IdentifiPhotoActivity target;

  @UiThread
  public IdentifiPhotoActivity_ViewBinding(IdentifiPhotoActivity target) {
    // Needs the content view already set, otherwise the ids cannot be found under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifiPhotoActivity_ViewBinding(IdentifiPhotoActivity target, View source) {
    // Kept so that unbind knows which activity to clear; a null value also marks the bindings as
    // already released.
    this.target = target;

    target.identifi_photo_main_msg_ll = Utils.findRequiredViewAsType(source, R.id.identifi_photo_main_msg_ll, "field 'identifi_photo_main_msg_ll'", LinearLayout.class);
    target.identifi_photo_main_question_ll = Utils.findRequiredViewAsType(source, R.id.identifi_photo_main_question_ll, "field 'identifi_photo_main_question_ll'", LinearLayout.class);
    target.identifi_photo_main_photo_ll = Utils.findRequiredViewAsType(source, R.id.identifi_photo_main_photo_ll, "field 'identifi_photo_main_photo_ll'", LinearLayout.class);
    target.ao_main_bt = Utils.findRequiredViewAsType(source, R.id.ao_main_bt, "field 'ao_main_bt'", Button.class);

    target.step1_r = Utils.findRequiredViewAsType(source, R.id.step1_r, "field 'step1_r'", LinearLayout.class);
    target.step2_r = Utils.findRequiredViewAsType(source, R.id.step2_r, "field 'step2_r'", LinearLayout.class);
    target.step3_r = Utils.findRequiredViewAsType(source, R.id.step3_r, "field 'step3_r'", LinearLayout.class);

    target.open_date_ce = Utils.findRequiredViewAsType(source, R.id.open_date_ce, "field 'open_date_ce'", TextView.class);
    target.open_channel_ec = Utils.findRequiredViewAsType(source, R.id.open_channel_ec, "field 'open_channel_ec'", TextView.class);
    target.open_net_ce = Utils.findRequiredViewAsType(source, R.id.open_net_ce, "field 'open_net_ce'", TextView.class);
    target.used_net = Utils.findRequiredViewAsType(source, R.id.used_net, "field 'used_net'", TextView.class);

    target.change_id_type = Utils.findRequiredViewAsType(source, R.id.change_id_type, "field 'change_id_type'", LinearLayout.class);

    // These are bound as TextView, so an EditText in the layout also passes the type check, since
    // EditText extends TextView.
    target.register_name = Utils.findRequiredViewAsType(source, R.id.register_name, "field 'register_name'", TextView.class);
    target.register_idno = Utils.findRequiredViewAsType(source, R.id.register_idno, "field 'register_idno'", TextView.class);
    target.register_ssid = Utils.findRequiredViewAsType(source, R.id.register_ssid, "field 'register_ssid'", TextView.class);

    target.msg_tv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msg_tv'", TextView.class);
    target.help_iv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'help_iv'", ImageView.class);
    target.add_pic_iv = Utils.findRequiredViewAsType(source, R.id.add_pic_iv, "field 'add_pic_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifiPhotoActivity target = this.target;
    // Guards against a second unbind. The target is cleared before its fields, so any later call
    // fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity keeps no view
    // references after unbind. A field added to one list has to be added to the other as well.
    target.identifi_photo_main_msg_ll = null;
    target.identifi_photo_main_question_ll = null;
    target.identifi_photo_main_photo_ll = null;
    target.ao_main_bt = null;

    target.step1_r = null;
    target.step2_r = null;
    target.step3_r = null;

    target.open_date_ce = null;
    target.open_channel_ec = null;
    target.open_net_ce = null;
    target.used_net = null;

    target.change_id_type = null;

    target.register_name = null;
    target.register_idno = null;
    target.register_ssid = null;

    target.msg_tv = null;
    target.help_iv = null;
    target.add_pic_iv = null;
  }
}
