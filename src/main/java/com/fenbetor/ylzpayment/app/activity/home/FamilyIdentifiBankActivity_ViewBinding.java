/*
 * Binds the views of FamilyIdentifiBankActivity's layout to its fields with Butterknife, then
 * clears them again. Either constructor looks up each required view by id under a root view and
 * casts it to the field's type. It also loads two string resources into nextStr and finishStr.
 * unbind() nulls every view field and drops the activity reference, so it can succeed only once
 * per binding.
 */
package com.fenbetor.ylzpayment.app.activity.home;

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

public class FamilyIdentifiBankActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind() runs. Afterwards it is null, which is how a second
     * unbind() call is detected.
     */
    private FamilyIdentifiBankActivity target;

    @UiThread
    public FamilyIdentifiBankActivity_ViewBinding(FamilyIdentifiBankActivity target) {
        // Searches from the window's decor view, so any view in the activity's whole window
        // hierarchy can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FamilyIdentifiBankActivity_ViewBinding(FamilyIdentifiBankActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing under source or the view is not of the named
        // class. The quoted text names the field in that error. register_ssid is the only field
        // bound as an EditText.
        target.idba_next_bt = Utils.findRequiredViewAsType(source, R.id.idba_next_bt, "field 'idba_next_bt'", Button.class);
        target.idba_name_tv = Utils.findRequiredViewAsType(source, R.id.idba_name_tv, "field 'idba_name_tv'", TextView.class);
        target.idba_idno_tv = Utils.findRequiredViewAsType(source, R.id.idba_idno_tv, "field 'idba_idno_tv'", TextView.class);
        target.register_ssid =Utils.findRequiredViewAsType(source, R.id.register_ssid, "field 'register_ssid'", EditText.class);
        target.idba_bank_card_no = Utils.findRequiredViewAsType(source, R.id.idba_bank_card_no, "field 'idba_bank_card_no'", TextView.class);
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

        // The two strings are read through the source view's context, so they follow that
        // context's resource configuration, such as its locale.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.nextStr = res.getString(R.string.iba203);
        target.finishStr = res.getString(R.string.iba208);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyIdentifiBankActivity target = this.target;
        // Guards against a second call, because the first call sets target to null before clearing
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared here. nextStr and finishStr keep the strings loaded in
        // the constructor.
        target.idba_next_bt = null;
        target.idba_name_tv = null;
        target.idba_idno_tv = null;
        target.register_ssid = null;
        target.idba_bank_card_no = null;
        target.idba_phone = null;
        target.idba_amount = null;
        target.idba_phone_tv= null;
        target.idba_valid_code = null;
        target.idba_ver_code_bt = null;
        target.idba_bank_type_ll = null;
        target.idba_bank_type_tv = null;
        target.step1 = null;
        target.step2 = null;
        target.step2_money = null;
        target.bank_no_instr = null;
        target.bank_phone_instr = null;
    }
}
