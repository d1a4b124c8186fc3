/*
 * Measures the text view as a square two thirds of the default display's width, regardless of its
 * text or the parent's measure specs.
 */
package com.xys.libzxing.zxing.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

public class RateTextView extends TextView {

    public RateTextView(Context context) {
        super(context);
    }

    public RateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super still measures the text first; only the final size is overwritten, so a
        // 1080-pixel-wide display gives 720 x 720.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int bgw = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        setMeasuredDimension(bgw * 2 / 3, bgw * 2 / 3);
    }
}
