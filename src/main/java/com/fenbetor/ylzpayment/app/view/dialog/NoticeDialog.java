/*
 * Non-cancelable notice dialog with one button that hides it, laid out like EnterDialog but with
 * extra text views for a notice title, publisher and date. setDefaultParam, run from every
 * constructor, inflates the layout, sets the width to screen width minus marginNum and looks up
 * all views, so marginNum must be assigned first. Callers fill most views through the getters,
 * since only the body text has its own setter.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * 只有确定按钮，左右留白宽度可修改的Dialog
 */
public class NoticeDialog extends Dialog {

	private TextView contentTV;
	private ImageView dialogImage;
	private TextView dialogTitle;
	private Button enterBN;
	/**
	 * With the default 100 on a 1080-pixel screen the dialog is 980 pixels wide.
	 */
	private int marginNum = 100;
	private TextView dialog_content_title,dialog_content_publisher,dialog_content_date;

	public NoticeDialog(Context context) {
		super(context, R.style.dialogFull);
		setDefaultParam();
	}

	public NoticeDialog(Context context, int themeResId) {
		super(context, themeResId);
		setDefaultParam();
	}

	public NoticeDialog(Context context, int themeResId, int marginNum) {
		super(context, themeResId);
		this.marginNum = marginNum;
		setDefaultParam();
	}

	public void setDefaultParam() {
		setContentView(R.layout.normal_dialog_notice);
		setCanceledOnTouchOutside(false);
		setCancelable(false);// 设置点击返回键是否退出，true表示点击返回键可以退出，false表示点击返回键不能退出，默认为true
		ViewGroup.LayoutParams attributes = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		attributes.width = dm.widthPixels - marginNum;
		contentTV = (TextView) getWindow().findViewById(R.id.dialog_content);
		dialogImage = (ImageView) getWindow().findViewById(R.id.dialog_image);
		dialogTitle = (TextView) getWindow().findViewById(R.id.dialog_title);
		dialog_content_title = (TextView) getWindow().findViewById(R.id.dialog_content_title);
		dialog_content_publisher = (TextView) getWindow().findViewById(R.id.dialog_content_publisher);
		dialog_content_date = (TextView) getWindow().findViewById(R.id.dialog_content_date);

		enterBN = (Button) getWindow().findViewById(R.id.enter);
		enterBN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// hide keeps the instance and its filled views, so showDialog can display it
				// again.
				hide();
			}
		});
	}

	public void setContent(String content) {
		contentTV.setText(content);
	}

	
	public void showDialog() {
		this.show();
	}

	public void hideDialog() {
		this.hide();
	}

	public void setEnterOnClickListener(View.OnClickListener onClickListener) {
		// Replaces the hide listener; the dialog then stays open on click unless the new listener
		// closes it.
		getEnterBN().setOnClickListener(onClickListener);
	}

	// getter setter

	public TextView getContentTV() {
		return contentTV;
	}

	public Button getEnterBN() {
		return enterBN;
	}

	public ImageView getDialogImage() {
		return dialogImage;
	}

	public TextView getDialogTitle() {
		return dialogTitle;
	}

	public TextView getDialog_content_title() {
		return dialog_content_title;
	}

	/**
	 * Only swaps the stored reference: the view on screen is unchanged, and the getter then
	 * returns the given view instead.
	 */
	public void setDialog_content_title(TextView dialog_content_title) {
		this.dialog_content_title = dialog_content_title;
	}

	public TextView getDialog_content_publisher() {
		return dialog_content_publisher;
	}

	/**
	 * Like the title setter, only the field changes.
	 */
	public void setDialog_content_publisher(TextView dialog_content_publisher) {
		this.dialog_content_publisher = dialog_content_publisher;
	}

	public TextView getDialog_content_date() {
		return dialog_content_date;
	}

	/**
	 * Like the title setter, only the field changes.
	 */
	public void setDialog_content_date(TextView dialog_content_date) {
		this.dialog_content_date = dialog_content_date;
	}

}
