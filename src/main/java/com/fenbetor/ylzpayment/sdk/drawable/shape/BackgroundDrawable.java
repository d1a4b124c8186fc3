/*
 * Plain rectangle fill with no stroke, corners or intrinsic size, so it fills whatever bounds its
 * view gives it.
 */
package com.fenbetor.ylzpayment.sdk.drawable.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.style.ColorPalette;

/**
 * 页面底色（ColorPalette.backgroundGray）
 */
public class BackgroundDrawable extends GradientDrawable {

    public BackgroundDrawable(Context context) {
        super();
        // parseColor throws IllegalArgumentException at construction if backgroundGray is not a
        // valid color string.
        setColor(Color.parseColor(ColorPalette.backgroundGray));
    }
}
