/*
 * Butter Knife binding for TransferFamilyActivity: the constructor finds the family list view in
 * the given root, by default the window's decor view, and assigns it to mListView, failing if the
 * view is missing or of another type. unbind clears that field and works once; a second call
 * throws IllegalStateException.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;

public class TransferFamilyActivity_ViewBinding implements Unbinder {
	private TransferFamilyActivity target;

	@UiThread
	public TransferFamilyActivity_ViewBinding(TransferFamilyActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TransferFamilyActivity_ViewBinding(TransferFamilyActivity target, View source) {
		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, R.id.transfer_family_list, "field 'mListView'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TransferFamilyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListView = null;
	}
}
