/*
 * Binds LossLiftActivity's view fields and string fields for ButterKnife. The constructor looks up
 * each view by id under a source view and reads each string resource once, and unbind clears the
 * view references. The one-argument constructor uses the activity window's decor view as that
 * source.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Context;
import android.content.res.Resources;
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

public class LossLiftActivity_ViewBinding implements Unbinder {
    private LossLiftActivity target;

    @UiThread
    public LossLiftActivity_ViewBinding(LossLiftActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LossLiftActivity_ViewBinding(LossLiftActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if an id is absent or the view has another type. The quoted
        // text names the field in that error.
        target.loss_main_ll = Utils.findRequiredViewAsType(source, R.id.loss_main_ll, "field 'loss_main_ll'", LinearLayout.class);
        target.loss_iv = Utils.findRequiredViewAsType(source, R.id.loss_iv, "field 'loss_iv'", ImageView.class);
        target.loss_blue_tv = Utils.findRequiredViewAsType(source, R.id.loss_blue_tv, "field 'loss_blue_tv'", TextView.class);
        target.loss_gray_tv = Utils.findRequiredViewAsType(source, R.id.loss_gray_tv, "field 'loss_gray_tv'", TextView.class);
        target.loss_gray_light_tv = Utils.findRequiredViewAsType(source, R.id.loss_gray_light_tv, "field 'loss_gray_light_tv'", TextView.class);
        target.loss_tip_tv = Utils.findRequiredViewAsType(source, R.id.loss_tip_tv, "field 'loss_tip_tv'", TextView.class);
        target.loss_bt = Utils.findRequiredViewAsType(source, R.id.loss_bt, "field 'loss_bt'", Button.class);

        // Strings are resolved once, at bind time, from the source view's context. Later changes
        // to resources are not picked up by these fields.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.steploss01 = res.getString(R.string.lsa210);
        target.steploss02 = res.getString(R.string.lsa211);
        target.steploss03 = res.getString(R.string.lsa212);
        target.steploss04 = res.getString(R.string.lsa213);
        target.stepother01 = res.getString(R.string.lsa214);
        target.stepother02 = res.getString(R.string.lsa215);
        target.stepsuccess01 = res.getString(R.string.lsa216);
        target.stepsuccess02 = res.getString(R.string.lsa217);
        target.stepsuccess03 = res.getString(R.string.lsa218);
    }

    /**
     * Can run only once per binding. The target is nulled first, so a second call throws
     * IllegalStateException. Only the view fields are cleared; the string fields keep their
     * values.
     */
    @Override
    @CallSuper
    public void unbind() {
        LossLiftActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loss_main_ll = null;
        target.loss_iv = null;
        target.loss_blue_tv = null;
        target.loss_gray_tv = null;
        target.loss_gray_light_tv = null;
        target.loss_tip_tv = null;
        target.loss_bt = null;
    }
}
