/*
 * Builds a bottom popup in code with three share targets and a cancel row, and sends the shared
 * title, description and link through an ACTION_SEND text intent. Pages may overwrite the public
 * static fields before calling show(activity), and reset() restores the defaults. Because the
 * fields are static, a change stays visible to every instance until reset() runs. Each target
 * click builds the intent from the current field values, starts it and then dismisses the popup.
 */
package com.fenbetor.ylzpayment.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.UmengUtil;

/**
 * 分享面板(底部弹出):微信、QQ、更多。
 * 分享内容为静态的标题、描述、链接,页面可临时修改,用完调用 reset() 恢复默认。
 * 分享通过系统的分享(ACTION_SEND)交给对应的应用。
 */
public class ShareBoard extends PopupWindow {

	/**
	 * These defaults are what reset() copies back into the public static fields.
	 */
	private static final String DEFAULT_TITLE = "健康通";
	private static final String DEFAULT_CONTENT = "健康通,社保卡账户的充值、转账、支付与健康服务";
	private static final String DEFAULT_DOWN_URL = "http://www.download.example?from=app";

	/** 分享的链接(app 下载地址) */
	public static String appDownUrl = DEFAULT_DOWN_URL;
	/** 分享的标题 */
	public static String appDownTitle = DEFAULT_TITLE;
	/** 分享的描述 */
	public static String appDownContent = DEFAULT_CONTENT;
	/** 分享的图片地址 */
	public static String appImageUrl = "";
	/** 微信公众号地址 */
	public static String wxGzhUrl = "";

	/**
	 * The host activity supplies the views, the resources and the install check, and it starts the
	 * share intent.
	 */
	private final Activity activity;

	public ShareBoard(Activity activity) {
		super(activity);
		// This must be assigned before dp() and createTarget() run below, because both read this
		// field.
		this.activity = activity;
		// This is 16 dp in pixels, used as the vertical padding of both the target row and the
		// cancel row.
		int padding = dp(16);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout targets = new LinearLayout(activity);
		targets.setOrientation(LinearLayout.HORIZONTAL);
		targets.setPadding(0, padding, 0, padding);
		// Each target gets zero width and weight 1, so the three targets split the row width
		// equally.
		targets.addView(createTarget("微信", R.drawable.icon_wechat, "com.tencent.mm"), weightParams());
		targets.addView(createTarget("QQ", R.drawable.icon_qq, "com.tencent.mobileqq"), weightParams());
		// Icon 0 means no top drawable is set, and a null package means this target always opens
		// the system chooser.
		targets.addView(createTarget("更多", 0, null), weightParams());
		root.addView(targets);

		TextView cancel = new TextView(activity);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancel.setPadding(0, padding, 0, padding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take touches and the back key, and outside-touchable with a
		// background drawable lets a touch outside the popup dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 在页面底部显示
	 */
	public void show(Activity activity) {
		// The popup is anchored to the decor view with BOTTOM gravity and zero offsets, so the
		// full-width popup sits at the bottom edge of the window.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 恢复默认的分享内容
	 */
	public static void reset() {
		// wxGzhUrl is not part of the reset and keeps its current value.
		appDownUrl = DEFAULT_DOWN_URL;
		appDownTitle = DEFAULT_TITLE;
		appDownContent = DEFAULT_CONTENT;
		appImageUrl = "";
	}

	/**
	 * Returns a centered label with an optional icon above the text; a click shares to packageName
	 * and then dismisses the popup.
	 */
	private View createTarget(String name, int icon, final String packageName) {
		TextView tv = new TextView(activity);
		tv.setText(name);
		tv.setGravity(Gravity.CENTER);
		if (icon != 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// share reads the static fields at click time, so changes made after construction
				// are still sent.
				share(packageName);
				dismiss();
			}
		});
		return tv;
	}

	/**
	 * 通过系统分享发送标题、描述和链接;指定的应用未安装时用系统的选择框
	 */
	private void share(String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appDownTitle);
		// The body joins title, description and link with newlines: title "A", content "B" and url
		// "C" give "A\nB\nC".
		intent.putExtra(Intent.EXTRA_TEXT, appDownTitle + "\n" + appDownContent + "\n" + appDownUrl);
		try {
			// The intent targets the package directly only when a package is given and installed;
			// otherwise the chooser is shown.
			if (packageName != null && UmengUtil.isAppInstalled(activity, packageName)) {
				intent.setPackage(packageName);
				activity.startActivity(intent);
			} else {
				activity.startActivity(Intent.createChooser(intent, "分享到"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LinearLayout.LayoutParams weightParams() {
		// Zero width with weight 1 gives each child an equal share of the row.
		return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
	}

	private int dp(float dp) {
		// The result is rounded to the nearest pixel: 16 dp at density 2.75 is 44.0, plus 0.5
		// gives 44.5, which casts to 44.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
