/*
 * An ImageView whose size is reset after normal measuring: width is a base width times widthRatio,
 * and height is that width times heightRatio. The base is the screen width when fitScreenWidth is
 * true, otherwise the measured width. Example: a 1080 px screen with ratios 0.5 and 0.6 gives 540
 * by 324.
 */
package com.fenbetor.ylzpayment.weight.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.R;

/**
 * 可以根据比率，重绘宽和高
 *
 */
public class RateImageView extends ImageView {
  private float widthRatio = 1.0f;
  private float heightRatio = 1.0f;

  private boolean fitScreenWidth=true;

  public RateImageView(Context context) {
    super(context);
  }

  public RateImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Only this constructor reads attributes; the other two keep ratios 1 and fitScreenWidth true.
    TypedArray a = context.obtainStyledAttributes(attrs,
            R.styleable.RateScrollView);
    widthRatio = a.getFloat(0, 1f);
    heightRatio = a.getFloat(2, 1f);
    fitScreenWidth = a.getBoolean(3, true);

    a.recycle();
  }

  public RateImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

    float baseWidth = fitScreenWidth?wm.getDefaultDisplay().getWidth():getMeasuredWidth();

    float realW = baseWidth * widthRatio;
    float realH = realW * heightRatio;

    // The int casts drop any fraction, e.g. 540.9 becomes 540.
    setMeasuredDimension((int) realW, (int) realH);
  }

}
