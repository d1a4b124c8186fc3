/*
 * Recolors a view's background with the paymenttheme color while keeping its shape where it can. A
 * missing or plain color background becomes a solid color, a gradient shape gets a new fill, and
 * any other drawable is tinted through a color filter. A null context or view does nothing.
 */
package com.fenbetor.ylzpayment.theme;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fenbetor.ylzpayment.R;

/**
 * 主题色
 */
public class ThemeUtil {

    /**
     * 把 view 的背景染成主题色(R.color.paymenttheme)，保留形状背景的形状
     */
    public static void applyTheme(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        int color = ContextCompat.getColor(context, R.color.paymenttheme);
        Drawable bg = view.getBackground();
        if (bg == null || bg instanceof ColorDrawable) {
            view.setBackgroundColor(color);
        } else if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg.mutate()).setColor(color);
        } else {
            // mutate gives this view its own drawable state, so other views using the same
            // drawable keep their colors. SRC_IN paints the color only where the drawable has
            // pixels, which keeps its outline.
            bg.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
