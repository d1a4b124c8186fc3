/*
 * Binds the eighteen view fields and two strings that IdentifiBankActivity uses, and later clears
 * the view references again. A constructor looks up each field by id under a root view and casts
 * it to the field's type. It then reads two strings from that view's resources. unbind can run
 * only once: it forgets the activity and nulls every view field it set.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Context;
import android.content.res.Resources;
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
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

public class IdentifiBankActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. Null afterwards marks the binding as cleared, so a
   * second unbind call throws instead of silently doing nothing.
   */
  private IdentifiBankActivity target;

  @UiThread
  public IdentifiBankActivity_ViewBinding(IdentifiBankActivity target) {
    // The single-argument form searches the activity's whole window decor view. The activity's
    // content must therefore already be set, or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentifiBankActivity_ViewBinding(IdentifiBankActivity target, View source) {
    this.target = target;

    // Each Butter Knife lookup throws if the id is not found under source or the view is not of
    // the named class. The quoted field name only labels that error, so a layout change breaks
    // binding at once rather than later at first use.
    target.idba_next_bt = Utils.findRequiredViewAsType(source, R.id.idba_next_bt, "field 'idba_next_bt'", Button.class);
    target.idba_name_tv = Utils.findRequiredViewAsType(source, R.id.idba_name_tv, "field 'idba_name_tv'", TextView.class);
    target.idba_idno_tv = Utils.findRequiredViewAsType(source, R.id.idba_idno_tv, "field 'idba_idno_tv'", TextView.class);
    target.idba_ssid_et = Utils.findRequiredViewAsType(source, R.id.idba_ssid_et, "field 'idba_ssid_et'", EditText.class);
    target.idba_bank_card_no = Utils.findRequiredViewAsType(source, R.id.idba_bank_card_no, "field 'idba_bank_card_no'", ClearEditText.class);
    target.idba_phone = Utils.findRequiredViewAsType(source, R.id.idba_phone, "field 'idba_phone'", TextView.class);
    target.idba_amount = Utils.findRequiredViewAsType(source, R.id.idba_amount, "field 'idba_amount'", TextView.class);
    target.idba_phone_tv = Utils.findRequiredViewAsType(source, R.id.idba_phone_tv, "field 'idba_phone_tv'", TextView.class);
    target.idba_valid_code = Utils.findRequiredViewAsType(source, R.id.idba_valid_code, "field 'idba_valid_code'", TextView.class);
    target.idba_ver_code_bt = Utils.findRequiredViewAsType(source, R.id.idba_ver_code_bt, "field 'idba_ver_code_bt'", Button.class);
    target.idba_bank_type_ll = Utils.findRequiredViewAsType(source, R.id.idba_bank_type_ll, "field 'idba_bank_type_ll'", LinearLayout.class);
    target.idba_bank_type_tv = Utils.findRequiredViewAsType(source, R.id.idba_bank_type_tv, "field 'idba_bank_type_tv'", TextView.class);
    target.step1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'step1'", LinearLayout.class);
    target.step2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'step2'", LinearLayout.class);
    target.step2_money = Utils.findRequiredViewAsType(source, R.id.step2_money, "field 'step2_money'", LinearLayout.class);
    target.bank_no_instr = Utils.findRequiredViewAsType(source, R.id.bank_no_instr, "field 'bank_no_instr'", ImageView.class);
    target.bank_phone_instr = Utils.findRequiredViewAsType(source, R.id.bank_phone_instr, "field 'bank_phone_instr'", ImageView.class);
    target.change_id_type = Utils.findRequiredViewAsType(source, R.id.change_id_type, "field 'change_id_type'", LinearLayout.class);

    // Both strings are resolved once, from the resources of the context that owns source, and stay
    // as plain values on the activity.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.nextStr = res.getString(R.string.iba203);
    target.finishStr = res.getString(R.string.iba208);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentifiBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is forgotten before the fields are nulled, so even if this method is overridden
    // and the override calls super, the guard above rejects any repeat call.
    this.target = null;

    // Only view references are released; nextStr and finishStr are left in place because they hold
    // no link to the view tree.
    target.idba_next_bt = null;
    target.idba_name_tv = null;
    target.idba_idno_tv = null;
    target.idba_ssid_et = null;
    target.idba_bank_card_no = null;
    target.idba_phone = null;
    target.idba_amount = null;
    target.idba_phone_tv = null;
    target.idba_valid_code = null;
    target.idba_ver_code_bt = null;
    target.idba_bank_type_ll = null;
    target.idba_bank_type_tv = null;
    target.step1 = null;
    target.step2 = null;
    target.step2_money = null;
    target.bank_no_instr = null;
    target.bank_phone_instr = null;
    target.change_id_type = null;
  }
}
