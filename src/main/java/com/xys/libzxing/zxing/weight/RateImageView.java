/*
 * Sizes the image view as a square, two thirds of the default display's width, ignoring the
 * parent's measure specs.
 */
package com.xys.libzxing.zxing.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

public class RateImageView extends ImageView {

    public RateImageView(Context context) {
        super(context);
    }

    public RateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Multiplying before dividing truncates only once: a 1000-pixel-wide display gives 2000 /
        // 3 = 666, so the view is 666 x 666.
        int bgw = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        setMeasuredDimension(bgw * 2 / 3, bgw * 2 / 3);
    }
}
