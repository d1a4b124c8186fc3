/*
 * Full-window, non-cancelable loading overlay that shows an icon and a message in a centered
 * rounded box. The constructor builds the window and the view tree at once, so the message view
 * exists before any show call. showMessage and dismissDialog post their work to the main looper,
 * which lets worker threads show and hide the overlay, and both drop any exception from show or
 * dismiss.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.fenbetor.ylzpayment.sdk.style.shape.BlueRoundDrawable;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

public class ProgressDialog2 extends Dialog {
	LinearLayout rootLayout;
	LinearLayout contentLayout;
	ImageView progressIcon;
	TextView messageView;
	LinearLayout extraLayout;
	ImageView spareIcon;
	ImageView spareIconTwo;
	ImageView spareIconThree;

	public ProgressDialog2(Context context) {
		// Theme 0 selects the platform's default dialog theme.
		this(context, 0);
	}

	public ProgressDialog2(Context context, int theme) {
		super(context, theme);
		initWindow();
	}

	public void initWindow() {
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFeatureDrawableAlpha(0, 0);
		setContentView(createView());
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCanceledOnTouchOutside(false);
		// With both flags off, neither an outside touch nor a cancel request closes the overlay;
		// only dismiss or dismissDialog do.
		setCancelable(false);
		GradientDrawable background = new GradientDrawable();
		// A fully transparent window background, so only the rounded box from createView is
		// visible over the screen.
		background.setColor(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(background);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the overlay without changing its text, which stays empty until a message is first set.
	 */
	public void showLoading() {
		showMessage(null);
	}

	public void showMessage(final String message) {
		// The text is set on the main thread just before show. A null message keeps the
		// current text.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (messageView != null && message != null) {
					messageView.setText(message);
				}
				try {
					show();
				} catch (Exception e) {
				}
			}
		});
	}

	public void dismissDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					dismiss();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * Takes the full pixel width of the activity's default display and writes it into the window's
	 * attribute object.
	 */
	public void adjustWidth(Activity activity, int rate) {
		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		Window window = this.getWindow();
		View view = window.getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		wmlp.width = dm.widthPixels;
	}

	/**
	 * Builds a root that fills the window and centers a 250 by 150 box holding the progress icon,
	 * the message line and an empty horizontal row, in that vertical order. Each LayoutParams is
	 * created as 0 by 0 and then given its real size.
	 */
	public View createView() {
		rootLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(0, 0);
		rootLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		rootLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(0, 0);
		contentLayoutParams.width = DensityUtil2.dip2px(getContext(), 250);
		contentLayoutParams.height = DensityUtil2.dip2px(getContext(), 150);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setGravity(Gravity.CENTER);
		BlueRoundDrawable drawable = new BlueRoundDrawable(getContext());
		contentLayout.setBackgroundDrawable(drawable);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		progressIcon = new ImageView(getContext());
		LinearLayout.LayoutParams progressIconParams = new LinearLayout.LayoutParams(0, 0);
		progressIconParams.width = DensityUtil2.dip2px(getContext(), 70);
		progressIconParams.height = DensityUtil2.dip2px(getContext(), 65);
		progressIcon.setLayoutParams(progressIconParams);
		// ResourceLoader reads the icon bitmap from a path under Config.BASE_PATH, and it is drawn
		// into a 70 by 65 area.
		progressIcon.setImageBitmap(new ResourceLoader().decodeResource(Config.BASE_PATH
				+ "/res/sdk_progress.png"));
		messageView = new TextView(getContext());
		LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams(0, 0);
		messageViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		messageViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		messageViewParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
		messageView.setLayoutParams(messageViewParams);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(15);
		messageView.setTextColor(Color.parseColor("#ffffff"));
		// Starts empty; showMessage fills it.
		messageView.setText("");

		// A row with no children, placed 10 below the message.
		extraLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams extraLayoutParams = new LinearLayout.LayoutParams(0, 0);
		extraLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		extraLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		extraLayoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
		extraLayout.setLayoutParams(extraLayoutParams);
		extraLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(progressIcon);
		contentLayout.addView(messageView);
		contentLayout.addView(extraLayout);
		rootLayout.addView(contentLayout);
		return rootLayout;
	}
}
