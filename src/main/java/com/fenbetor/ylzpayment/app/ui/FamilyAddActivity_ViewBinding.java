/*
 * Connects FamilyAddActivity's view fields to views found in a root view, the window's decor view
 * by default, and fills three string fields from resources. unbind later sets those view fields
 * back to null, and a second call is rejected.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class FamilyAddActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the marker that bindings are already cleared.
     */
    private FamilyAddActivity target;

    @UiThread
    public FamilyAddActivity_ViewBinding(FamilyAddActivity target) {
        // Uses the decor view as root, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FamilyAddActivity_ViewBinding(FamilyAddActivity target, View view) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is missing or the view has the wrong
        // type, naming the quoted field in the message.
        target.family_add_bt = Utils.findRequiredViewAsType(view, R.id.family_add_bt, "field 'family_add_bt'",
            Button.class);
        target.add_relation_tv = Utils.findRequiredViewAsType(view, R.id.add_relation_tv, "field 'add_relation_tv'",
            TextView.class);
        target.query_user_et = Utils.findRequiredViewAsType(view, R.id.query_user_et, "field 'query_user_et'",
            EditText.class);
        target.family_add_user_in_ll = Utils.findRequiredViewAsType(view, R.id.family_add_user_in_ll,
            "field 'family_add_user_in_ll'", LinearLayout.class);
        target.family_add_user_in_tv = Utils.findRequiredViewAsType(view, R.id.family_add_user_in_tv,
            "field 'family_add_user_in_tv'", TextView.class);
        target.family_add_user_detail_tv = Utils.findRequiredViewAsType(view, R.id.family_add_user_detail_tv,
            "field 'family_add_user_detail_tv'", TextView.class);
        target.add_simple_msg_ll = Utils.findRequiredViewAsType(view, R.id.add_simple_msg_ll, "field 'add_simple_msg_ll'",
            LinearLayout.class);
        target.ao_msg_main_ll = Utils.findRequiredViewAsType(view, R.id.ao_msg_main_ll, "field 'ao_msg_main_ll'",
            LinearLayout.class);
        target.registerSsid = Utils.findRequiredViewAsType(view, R.id.register_ssid, "field 'registerSsid'",
            EditText.class);
        // Bound as a plain View, so no cast is checked.
        target.registerSsidLayout = Utils.findRequiredView(view, R.id.register_ssid_layout, "field 'registerSsidLayout'");

        // Strings come from the root view's context, so they follow its current configuration.
        Resources res = view.getContext().getResources();
        target.addUserIn = res.getString(R.string.fas201);
        target.addUserCreate = res.getString(R.string.fas202);
        target.addUserReturn = res.getString(R.string.fas203);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyAddActivity target = this.target;
        // A second unbind fails fast with IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The stored reference is cleared before the fields, so the binding no longer holds the
        // activity; the resource strings are left in place.
        this.target = null;

        target.family_add_bt = null;
        target.add_relation_tv = null;
        target.query_user_et = null;
        target.family_add_user_in_ll = null;
        target.family_add_user_in_tv = null;
        target.family_add_user_detail_tv = null;
        target.add_simple_msg_ll = null;
        target.ao_msg_main_ll = null;
        target.registerSsid = null;
        target.registerSsidLayout = null;
    }
}
