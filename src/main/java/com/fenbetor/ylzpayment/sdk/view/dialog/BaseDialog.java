/*
 * Base dialog that gives subclasses a ready ProgressDialog2 loading overlay and a short-toast
 * helper; both constructors build the overlay and an ImageLoader on the same context before any
 * subclass code runs.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenbetor.ylzpayment.sdk.util.ImageLoader;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;

public class BaseDialog extends Dialog {
	protected ProgressDialog2 loadingDialog;
	ImageLoader dialogHelper;

	public BaseDialog(Context context) {
		super(context);
		loadingDialog = new ProgressDialog2(context);
		dialogHelper = new ImageLoader(context);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		loadingDialog = new ProgressDialog2(context);
		dialogHelper = new ImageLoader(context);
	}

	public void onFinished() {

	}

	public void showToast(String msg) {
		ToastUtil.showShort(this.getContext(), msg);
	}

}
