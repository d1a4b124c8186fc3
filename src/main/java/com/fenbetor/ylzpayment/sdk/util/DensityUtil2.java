/*
 * Turns a dp length into whole pixels using the display density from the context's resources.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.content.Context;

/**
 * dp 转 px：(int)(dp * density + 0.5f)。几个方法名做同一件事。
 */
public class DensityUtil2 {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 17dp at
		// density 1.5 gives 25.5+0.5, which is 26. For negative values the cast truncates toward
		// zero, e.g. -1dp at density 2.0 gives -1.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dp(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
