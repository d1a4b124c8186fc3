/*
 * Binds the seven views that SafeValidateActivity uses to their layout IDs, and clears them again
 * on unbind. The one-argument constructor searches the window decor view, so the content view must
 * already be set. unbind drops its reference to the activity, so a second call throws
 * IllegalStateException.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

/**
 * SafeValidateActivity_ViewBinding：Activity-SafeValidateActivity 绑定类
 */
public class SafeValidateActivity_ViewBinding implements Unbinder {
    private SafeValidateActivity target;

    @UiThread
    public SafeValidateActivity_ViewBinding(SafeValidateActivity target) {
        // Uses the whole window as the search root, so the IDs may sit anywhere in the activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SafeValidateActivity_ViewBinding(SafeValidateActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an ID is missing or has the wrong view type; the quoted
        // field name only goes into that error message.
        target.step1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'step1'", LinearLayout.class);
        target.step2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'step2'", LinearLayout.class);
        target.safe_id_ll = Utils.findRequiredViewAsType(source, R.id.safe_id_ll, "field 'safe_id_ll'", LinearLayout.class);
        target.safe_bt = Utils.findRequiredViewAsType(source, R.id.safe_bt, "field 'safe_bt'", Button.class);
        target.safe_card_et = Utils.findRequiredViewAsType(source, R.id.safe_card_et, "field 'safe_card_et'", EditText.class);
        target.safe_id_et = Utils.findRequiredViewAsType(source, R.id.safe_id_et, "field 'safe_id_et'", EditText.class);
        target.safe_name_tv = Utils.findRequiredViewAsType(source, R.id.safe_name_tv, "field 'safe_name_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SafeValidateActivity target = this.target;
        // Clearing target first makes unbind a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views, so the activity must not touch them after unbind.
        target.step1 = null;
        target.step2 = null;
        target.safe_id_ll = null;
        target.safe_bt = null;
        target.safe_card_et = null;
        target.safe_id_et = null;
        target.safe_name_tv = null;
    }
}
