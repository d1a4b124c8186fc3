/*
 * Connects the bill detail screen's views to the activity's fields and later clears them. The
 * one-argument constructor uses the window's decor view as the search root and delegates to the
 * two-argument one. That constructor looks up each of the fourteen ids with
 * Utils.findRequiredViewAsType, which also takes a field description for its error message, and
 * stores each view in the matching field. unbind nulls the stored target before clearing the same
 * fourteen fields, so a second call throws IllegalStateException.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class BillDetailActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields were filled; it is kept so unbind can clear them, and it is null
     * after unbind.
     */
    private BillDetailActivity target;


    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target) {
        // The whole window is searched, so the activity's content must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BillDetailActivity_ViewBinding(BillDetailActivity target, View source) {
        this.target = target;
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.bill_detail_amount, "field 'mAmount'", TextView.class);
        target.mState =  Utils.findRequiredViewAsType(source, R.id.bill_detail_state, "field 'mState'", TextView.class);
        target.mAccount =  Utils.findRequiredViewAsType(source,R.id.bill_detail_account, "field 'mAccount'", TextView.class);
        target.mAccountLayout = Utils.findRequiredViewAsType(source, R.id.bill_detail_account_layout, "field 'mAccountLayout'", LinearLayout.class);
        target. mAccountName =  Utils.findRequiredViewAsType(source, R.id.bill_detail_account_name, "field 'mAccountName'", TextView.class);
        target. mMode =  Utils.findRequiredViewAsType(source, R.id.bill_detail_mode, "field 'mMode'", TextView.class);
        target. mType =  Utils.findRequiredViewAsType(source, R.id.bill_detail_type, "field 'mType'", TextView.class);
        target. mTime =  Utils.findRequiredViewAsType(source, R.id.bill_detail_time, "field 'mTime'", TextView.class);
        target. mFlow =  Utils.findRequiredViewAsType(source, R.id.bill_detail_flow, "field 'mFlow'", TextView.class);
        target.mBalance =  Utils.findRequiredViewAsType(source, R.id.bill_detail_balance, "field 'mBalance'", TextView.class);
        target.mNote =  Utils.findRequiredViewAsType(source, R.id.bill_detail_note, "field 'mNote'", TextView.class);
        target.mNoteLayout =  Utils.findRequiredViewAsType(source, R.id.bill_detail_note_layout, "field 'mNoteLayout'", RelativeLayout.class);
        target.mOperationModel =  Utils.findRequiredViewAsType(source, R.id.ll_operation_model, "field 'mOperationModel'", LinearLayout.class);
        target.mBlanceLayout =  Utils.findRequiredViewAsType(source, R.id.ll_blance, "field 'mBlanceLayout'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local first lets the fields still be cleared after this.target has been
        // nulled to mark the binding as released.
        BillDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAmount = null;
        target.mState = null;
        target.mAccount = null;
        target.mAccountLayout = null;
        target.mAccountName = null;
        target.mMode = null;
        target.mType = null;
        target.mTime = null;
        target.mFlow = null;
        target.mBalance = null;
        target.mNote = null;
        target.mNoteLayout = null;
        target.mOperationModel = null;
        target.mBlanceLayout = null;

    }
}
