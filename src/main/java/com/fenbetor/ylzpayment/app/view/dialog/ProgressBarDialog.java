/*
 * Builds a download dialog entirely in code that an outside touch or the back key cannot cancel.
 * It holds a title, a horizontal progress bar, a row with a weighted message and the
 * downloaded-size, file-size and retry labels, and a cancel/confirm button row. The dialog does
 * not update itself: the getters and the public button_LL give callers the views they change and
 * attach listeners to. Back presses are forwarded to the back-press listener instead of closing
 * the dialog.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * 下载进度对话框:标题、进度条、百分比、已下载/总大小、重试,下载完成后显示"安装/取消"按钮。
 * 返回键交给 setBackPressListener 设置的监听处理。
 */
public class ProgressBarDialog extends Dialog {

	private TextView dialogTitle;
	private ProgressBar progressBar;
	private TextView contentTV;
	private TextView dialog_downloaded_size;
	private TextView dialog_file_size;
	private TextView dialog_refresh_image;
	private Button enterBN;
	private Button canelBN;
	/** 按钮区域,下载完成后显示 */
	public LinearLayout button_LL;
	/**
	 * When this is null, back does nothing, because the dialog is not cancelable and onBackPressed
	 * is overridden.
	 */
	private View.OnClickListener backPressListener;

	public ProgressBarDialog(Context context) {
		super(context, R.style.dialogFull);
		// With both cancel settings off, neither an outside touch nor the back key closes the
		// dialog by itself.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		int padding = dp(context, 16);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		// The rounded white card is drawn by this shape, with 8 dp corners.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(context, 8));
		root.setBackground(bg);

		dialogTitle = new TextView(context);
		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		dialogTitle.setTextColor(Color.BLACK);
		dialogTitle.setGravity(Gravity.CENTER);
		root.addView(dialogTitle, matchWrap());

		// The horizontal style attribute gives a determinate bar that shows progress against its
		// max; the plain constructor would give a spinning indicator.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams pbParams = matchWrap();
		pbParams.topMargin = padding;
		root.addView(progressBar, pbParams);

		LinearLayout infoLL = new LinearLayout(context);
		infoLL.setOrientation(LinearLayout.HORIZONTAL);
		infoLL.setGravity(Gravity.CENTER_VERTICAL);
		contentTV = new TextView(context);
		// Zero width with weight 1 lets the message take whatever space is left after the two size
		// labels and the retry label.
		LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		infoLL.addView(contentTV, weight);
		dialog_downloaded_size = new TextView(context);
		infoLL.addView(dialog_downloaded_size);
		dialog_file_size = new TextView(context);
		infoLL.addView(dialog_file_size);
		dialog_refresh_image = new TextView(context);
		dialog_refresh_image.setText("重新下载");
		dialog_refresh_image.setTextColor(Color.BLUE);
		dialog_refresh_image.setPadding(padding, 0, 0, 0);
		// The retry label starts hidden and is reached through getDialog_refresh_image.
		dialog_refresh_image.setVisibility(View.GONE);
		infoLL.addView(dialog_refresh_image);
		root.addView(infoLL, matchWrap());

		button_LL = new LinearLayout(context);
		button_LL.setOrientation(LinearLayout.HORIZONTAL);
		canelBN = new Button(context);
		canelBN.setText("取消");
		// The cancel and confirm buttons each take half of the row.
		button_LL.addView(canelBN, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		enterBN = new Button(context);
		enterBN.setText("确定");
		button_LL.addView(enterBN, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout.LayoutParams btnParams = matchWrap();
		btnParams.topMargin = padding;
		root.addView(button_LL, btnParams);

		setContentView(root);
		ViewGroup.LayoutParams attributes = getWindow().getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		attributes.width = dm.widthPixels - dp(context, 60);
	}

	private static LinearLayout.LayoutParams matchWrap() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private static int dp(Context context, float dp) {
		// The result is rounded to the nearest pixel: 16 dp at density 3 is 48.0, plus 0.5 gives
		// 48.5, which casts to 48.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getContentTV() {
		return contentTV;
	}

	public TextView getDialogTitle() {
		return dialogTitle;
	}

	public TextView getDialog_downloaded_size() {
		return dialog_downloaded_size;
	}

	public TextView getDialog_file_size() {
		return dialog_file_size;
	}

	/**
	 * 重新下载按钮
	 */
	public View getDialog_refresh_image() {
		return dialog_refresh_image;
	}

	public Button getEnterBN() {
		return enterBN;
	}

	public void setEnterOnClickListener(View.OnClickListener listener) {
		enterBN.setOnClickListener(listener);
	}

	public void setCanelOnClickListener(View.OnClickListener listener) {
		canelBN.setOnClickListener(listener);
	}

	public void setBackPressListener(View.OnClickListener listener) {
		this.backPressListener = listener;
	}

	@Override
	public void onBackPressed() {
		if (backPressListener != null) {
			// The listener receives null as its view argument.
			backPressListener.onClick(null);
		}
	}

	public void showDialog() {
		show();
	}

	public void hideDialog() {
		dismiss();
	}
}
