/*
 * Shows a dark rounded loading box with a spinner and a message, and routes show and hide through
 * runOnMain so they can be called from any thread. showProgressDialog updates the text even when
 * the box is already showing. It shows the box only if the owning activity is not finishing.
 * hideDialogWithWrong hides the box, then toasts the response message or the fallback text.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.ToastUtils;

/**
 * 加载中对话框。可在任意线程调用显示/隐藏,都切换到主线程执行。
 */
public class ProgressDialog extends Dialog {

	private static final String DEFAULT_MSG = "加载中...";

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread built
	 * the dialog.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private TextView msgTV;

	public ProgressDialog(Context context) {
		super(context, R.style.dialogFull);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		int padding = dp(context, 20);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumWidth(dp(context, 120));
		GradientDrawable bg = new GradientDrawable();
		// The color is ARGB with alpha 0xcc, black at about 80% opacity.
		bg.setColor(0xcc000000);
		bg.setCornerRadius(dp(context, 8));
		layout.setBackground(bg);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		msgTV = new TextView(context);
		msgTV.setTextColor(Color.WHITE);
		msgTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		msgTV.setText(DEFAULT_MSG);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = dp(context, 10);
		layout.addView(msgTV, params);

		setContentView(layout);
	}

	public void showProgressDialog() {
		showProgressDialog(DEFAULT_MSG);
	}

	public void showProgressDialog(final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				// A null or empty message falls back to the default text.
				msgTV.setText(TextUtils.isEmpty(msg) ? DEFAULT_MSG : msg);
				// This skips a second show and skips showing for an activity that is finishing.
				if (!isShowing() && canShow()) {
					show();
				}
			}
		});
	}

	public void hideDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}

	/**
	 * 隐藏并提示错误:优先显示返回报文中的 message,没有时显示 msg
	 */
	public void hideDialogWithWrong(XBaseResponse response, String msg) {
		hideDialog();
		// The response message wins over msg; if both are empty, no toast is shown.
		if (response != null && !TextUtils.isEmpty(response.message)) {
			ToastUtils.showMessageLong(response.message);
		} else if (!TextUtils.isEmpty(msg)) {
			ToastUtils.showMessageLong(msg);
		}
	}

	private boolean canShow() {
		Context context = getContext();
		// Peels ContextWrapper layers until it reaches an Activity or a context that is not a
		// wrapper.
		while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
			context = ((android.content.ContextWrapper) context).getBaseContext();
		}
		// A context that is not an activity always allows showing; an activity allows it only
		// while it is not finishing.
		return !(context instanceof Activity) || !((Activity) context).isFinishing();
	}

	private void runOnMain(Runnable r) {
		// On the main thread the runnable runs at once; from other threads it is queued to the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	private static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
