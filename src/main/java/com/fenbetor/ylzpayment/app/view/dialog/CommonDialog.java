/*
 * Base dialog that opens with the full-screen dialog style unless a theme is given, and adds a
 * helper that shows a long toast through the app's ToastUtils.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.ToastUtils;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context) {
		super(context, R.style.dialogFull);
	}

	public CommonDialog(Context context, int themeResId) {
		super(context, themeResId);
        commonInit();
	}
	
	private void commonInit() {
		
	}
	
	public void showToast(String content){
		ToastUtils.showMessageLong(content);
	}
}
