/*
 * Makes the layout a square two thirds of the default display's width, whatever size the parent's
 * measure specs allow.
 */
package com.xys.libzxing.zxing.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class RateRelativeLayout extends RelativeLayout {

    public RateRelativeLayout(Context context) {
        super(context);
    }

    public RateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super still measures the children against the original specs, not against the square
        // size; only the layout's own measured size is replaced afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int bgw = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        setMeasuredDimension(bgw * 2 / 3, bgw * 2 / 3);
    }
}
