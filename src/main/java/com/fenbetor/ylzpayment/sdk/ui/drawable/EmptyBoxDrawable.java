/*
 * White background for an empty password cell, with no intrinsic size.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 密码框（未输入）：白底，1px 灰边
 */
public class EmptyBoxDrawable extends GradientDrawable {

    public EmptyBoxDrawable(Context context) {
        super();
        setColor(Color.parseColor("#ffffff"));
        // A raw 1 pixel, not converted from dp, so it stays a hairline on dense screens, unlike
        // the 1dp borders of the filled and error boxes.
        setStroke(1, Color.parseColor("#b9b9b9"));
    }
}
