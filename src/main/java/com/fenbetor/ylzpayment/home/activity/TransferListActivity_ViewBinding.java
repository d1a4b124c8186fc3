/*
 * Binds the five TransferListActivity view fields to their layout views and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, while the
 * two-argument one accepts any root view. Each lookup throws at once if its id is missing, and
 * mListView must also be a SwipeMenuListView.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenbetor.ylzpayment.R;

public class TransferListActivity_ViewBinding implements Unbinder {
    private TransferListActivity target;

    @UiThread
    public TransferListActivity_ViewBinding(TransferListActivity target) {
        // The decor view is the whole window, so the layout must already be set on the activity
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferListActivity_ViewBinding(TransferListActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.transfer_list_view, "field 'mListView'", SwipeMenuListView.class);
        target.mTransfer = Utils.findRequiredView(source, R.id.transfer_list_transfer, "field 'mTransfer'");
        target.mFamily = Utils.findRequiredView(source, R.id.transfer_list_family, "field 'mFamily'");
        target.mBankUp = Utils.findRequiredView(source, R.id.transfer_list_bankup, "field 'mBankUp'");
        target.mIncome = Utils.findRequiredView(source, R.id.transfer_list_income, "field 'mIncome'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferListActivity target = this.target;
        // Unbinding is allowed only once; a second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mListView = null;
        target.mTransfer = null;
        target.mFamily = null;
        target.mBankUp = null;
        target.mIncome = null;
    }
}
