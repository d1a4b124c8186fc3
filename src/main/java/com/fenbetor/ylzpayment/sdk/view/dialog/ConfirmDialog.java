/*
 * Two-button confirmation dialog whose whole layout is built in code. Texts given to the
 * constructors or the plain setters are only stored; onCreate builds the views through createView,
 * wires both buttons and then copies any non-empty stored text over the defaults. After that,
 * setTitleText, setContentText and setButtonTexts change the live views directly. Either button
 * queues a dismissal on the main looper and then reports to the ConfirmListener, if one is set;
 * showDialog likewise queues show, so it can be called from any thread.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.fenbetor.ylzpayment.sdk.style.shape.BlueTopCornerDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayBottomCornerDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.RoundedBorderDrawable;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

public class ConfirmDialog extends AlertDialog {

	/**
	 * Stored texts are read only in onCreate, so changing them later through setTitle, setContent
	 * and the like has no visible effect once the dialog has been created.
	 */
	private String title;
	private String content;
	private String cancelText;
	private String confirmText;
	private Button cancelButton;
	private Button confirmButton;
	private TextView titleView;
	private TextView contentView;
	/**
	 * Optional; with no listener set, a click only closes the dialog.
	 */
	ConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, String content) {
		super(context);
		this.content = content;
	}

	public ConfirmDialog(Context context, String title, String content) {
		super(context);
		this.content = content;
		this.title = title;
	}

	public ConfirmDialog(Context context, String title, String content, String confirmText,
			String cancelText) {
		super(context);
		this.content = content;
		this.title = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createView must run first, because it creates the buttons and text views that the
		// following lines dereference.
		setContentView(createView());
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismissal is posted rather than run, so the listener below is called while
				// the dialog is still showing, and the dismiss happens after this click handler
				// returns.
				dismissOnMainThread();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissOnMainThread();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		// Null or empty values keep the defaults that createView wrote; for example, a null title
		// leaves the built-in heading in place.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(content);
		}
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}
		if (!TextUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
		}
	}

	/**
	 * Updates the title view only after onCreate has built it; before that, and for null text, the
	 * call is dropped and the stored title is left untouched.
	 */
	public void setTitleText(String text) {
		if (text != null) {
			if (titleView != null) {
				titleView.setText(text);
			}
		}
	}

	public void setContentText(String text) {
		if (text != null) {
			if (contentView != null) {
				contentView.setText(text);
			}
		}
	}

	/**
	 * Each side is applied independently, so passing null for one keeps that button's current
	 * text; calls made before onCreate do nothing.
	 */
	public void setButtonTexts(String cancel, String confirm) {
		if (cancelButton != null && cancel != null) {
			cancelButton.setText(cancel);
		}
		if (confirmButton != null && confirm != null) {
			confirmButton.setText(confirm);
		}
	}

	public static interface ConfirmListener {
		public void onCancel();

		public void onConfirm();
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void showDialog() {
		showOnMainThread(null);
	}

	/**
	 * Posts to the main looper, so it may be called from a worker thread; any exception thrown by
	 * dismiss is printed and swallowed.
	 */
	public void dismissOnMainThread() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Queues show on the main looper and returns at once, so the dialog appears only after the
	 * current main-thread work finishes; exceptions from show are printed and swallowed.
	 */
	public void showOnMainThread(final String errorString) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public String getConfirmText() {
		return confirmText;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCancelText() {
		return cancelText;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * This String overload only stores the field and does not set the window title as
	 * Dialog.setTitle(CharSequence) would; the text reaches the title view only if it is stored
	 * before onCreate.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds the view tree top to bottom: a header row with icon and title, a one-unit divider
	 * line, the content text, then a row with the two buttons, all inside a vertical root with a
	 * rounded border background. It also assigns titleView, contentView, cancelButton and
	 * confirmButton, which the rest of the class depends on.
	 */
	public View createView() {
		LinearLayout rootView = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Side margins of 20 pass through DensityUtil2.dip2px, the same conversion used for every
		// size below.
		lp.leftMargin = DensityUtil2.dip2px(getContext(), 20);
		lp.rightMargin = DensityUtil2.dip2px(getContext(), 20);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(lp);
		RoundedBorderDrawable drawable = new RoundedBorderDrawable(getContext());
		rootView.setBackgroundDrawable(drawable);

		LinearLayout topLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		topLayoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 15);
		topLayoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setLayoutParams(topLayoutParams);

		ImageView warnImageView = new ImageView(getContext());
		// ResourceLoader reads the icon bitmap from a path under Config.BASE_PATH; imageParams
		// fixes its drawn size at 22 by 22 whatever the bitmap's own size.
		Drawable d = new BitmapDrawable(null, new ResourceLoader()
				.decodeResource(Config.BASE_PATH + "/res/sdk_help.png"));
		warnImageView.setImageDrawable(d);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(getContext(), 22),
				DensityUtil2.dip2px(getContext(), 22));
		warnImageView.setLayoutParams(imageParams);
		titleView = new TextView(getContext());
		LinearLayout.LayoutParams warnTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setPadding(DensityUtil2.dip2px(getContext(), 8), 0, 0, 0);
		titleView.setText("温馨提示");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.parseColor("#00a8ec"));
		titleView.setLayoutParams(warnTitleParams);
		topLayout.addView(warnImageView);
		topLayout.addView(titleView);

		View line = new View(getContext());
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil2.dip2px(getContext(), 1));
		lineParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
		line.setBackgroundColor(Color.parseColor("#00a8ec"));
		line.setLayoutParams(lineParams);

		contentView = new TextView(getContext());
		LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setGravity(Gravity.LEFT);
		contentViewParams.bottomMargin = DensityUtil2.dip2px(getContext(), 20);
		contentViewParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
		contentViewParams.leftMargin = DensityUtil2.dip2px(getContext(), 12);
		contentView.setTextColor(Color.parseColor("#000000"));
		contentView.setTextSize(15);
		contentView.setLayoutParams(contentViewParams);

		LinearLayout bottomLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setLayoutParams(bottomLayoutParams);
		cancelButton = new Button(getContext());
		// Width 0 with weight 1 on both buttons makes them share the row equally: on a 600-pixel
		// row each button gets 300 pixels, regardless of text length.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, DensityUtil2.dip2px(getContext(), 42));
		btnParams.weight = 1;
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#ffffff"));
		cancelButton.setTextSize(15);
		cancelButton.setLayoutParams(btnParams);
		GrayBottomCornerDrawable grayBottomCornerDrawable = new GrayBottomCornerDrawable(
				getContext());
		cancelButton.setBackgroundDrawable(grayBottomCornerDrawable);

		confirmButton = new Button(getContext());
		LinearLayout.LayoutParams confirmBtnParams = new LinearLayout.LayoutParams(0,
				DensityUtil2.dip2px(getContext(), 42));
		confirmBtnParams.weight = 1;
		confirmButton.setText("确定");
		confirmButton.setTextColor(Color.parseColor("#ffffff"));
		confirmButton.setTextSize(15);
		confirmButton.setLayoutParams(confirmBtnParams);
		BlueTopCornerDrawable btnDrawable = new BlueTopCornerDrawable(getContext());
		confirmButton.setBackgroundDrawable(btnDrawable);
		// Cancel is added first, so it sits on the left and confirm on the right.
		bottomLayout.addView(cancelButton);
		bottomLayout.addView(confirmButton);
		rootView.addView(topLayout);
		rootView.addView(line);
		rootView.addView(contentView);
		rootView.addView(bottomLayout);
		return rootView;
	}
}
