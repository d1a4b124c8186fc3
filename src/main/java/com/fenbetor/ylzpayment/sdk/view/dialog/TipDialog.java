/*
 * Builds a one-button notice dialog entirely in code: a fixed title, a 1dp rule, a message and a
 * full-width confirm button that dismisses the dialog. The view tree is built in the constructor,
 * so messageView already exists when setMessage is called. setMessage returns the dialog so the
 * call can be chained into show().
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.style.shape.BlueTopCornerDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.RoundedBorderDrawable;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

/**
 * 只有一个“确定”按钮的提示框：new TipDialog(ctx).setMessage(msg).show()
 */
public class TipDialog extends Dialog {
	private TextView messageView;

	public TipDialog(Context context) {
		super(context);
		// The title feature has to be dropped before setContentView, because Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createView());
	}

	/**
	 * Writes straight into the text view, so it can also be called again while the dialog is
	 * showing.
	 */
	public TipDialog setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	private View createView() {
		Context context = getContext();
		LinearLayout rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.setBackgroundDrawable(new RoundedBorderDrawable(context));

		TextView titleView = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each margin and height goes through DensityUtil2.dip2px, so the numbers written here are
		// dip values, not pixels.
		titleParams.topMargin = DensityUtil2.dip2px(context, 10);
		titleParams.leftMargin = DensityUtil2.dip2px(context, 15);
		titleView.setLayoutParams(titleParams);
		titleView.setText("温馨提示");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.parseColor("#00a8ec"));

		View line = new View(context);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil2.dip2px(context, 1));
		lineParams.topMargin = DensityUtil2.dip2px(context, 10);
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(Color.parseColor("#00a8ec"));

		// messageView is kept in a field because setMessage writes to it after construction. The
		// title, line and button are only needed during this method.
		messageView = new TextView(context);
		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The message gets 12 on each side, 10 above and 20 below, which leaves a gap before the
		// button.
		messageParams.setMargins(DensityUtil2.dip2px(context, 12), DensityUtil2.dip2px(context, 10),
				DensityUtil2.dip2px(context, 12), DensityUtil2.dip2px(context, 20));
		messageView.setLayoutParams(messageParams);
		messageView.setGravity(Gravity.LEFT);
		messageView.setTextSize(15);
		messageView.setTextColor(Color.parseColor("#000000"));

		Button okButton = new Button(context);
		okButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil2.dip2px(context, 42)));
		okButton.setText("确定");
		okButton.setTextSize(15);
		okButton.setTextColor(Color.parseColor("#ffffff"));
		okButton.setBackgroundDrawable(new BlueTopCornerDrawable(context));
		// The button is the only control in the layout that closes the dialog. dismiss() hides the
		// dialog without ending it, so show() can bring it back.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		rootView.addView(titleView);
		rootView.addView(line);
		rootView.addView(messageView);
		rootView.addView(okButton);
		return rootView;
	}
}
