/*
 * White cell background with an accent border, for a password position that already holds a digit.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

/**
 * 密码框（已输入）：白底，主题色边
 */
public class FilledBoxDrawable extends GradientDrawable {

    public FilledBoxDrawable(Context context) {
        super();
        setColor(Color.parseColor("#ffffff"));
        // The accent value matches ThemeColors.ACCENT but is parsed separately here, so changing
        // one does not change the other.
        setStroke(DensityUtil2.dip2px(context, 1), Color.parseColor("#17b4eb"));
    }
}
