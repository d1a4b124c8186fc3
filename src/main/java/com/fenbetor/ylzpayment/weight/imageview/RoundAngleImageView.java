/*
 * Draws the image with rounded corners. draw first renders the ImageView into an offscreen bitmap,
 * then erases the area outside a quarter-ellipse at each of the four corners, and finally copies
 * the bitmap onto the real canvas. Each corner helper builds a closed path from the corner point
 * and the arc of an ellipse 2×radiusX wide and 2×radiusY tall, and fills it with a paint that
 * removes the pixels beneath it.
 */
package com.fenbetor.ylzpayment.weight.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.R;

public class RoundAngleImageView extends ImageView {
  /**
   * Default 5: without attributes it is scaled by density (density 3 gives 15 px); with attributes
   * but none set, 5 is used as raw pixels.
   */
  private int radiusX = 5; // 左右圆角的半径
  private int radiusY = 5; // 上下圆角的半径
  private Paint cornerPaint; // 圆角的画笔

  private Paint bitmapPaint;

  public RoundAngleImageView(Context context) {
    super(context);
    initAttributes(context, null); // 初始化属性
  }

  public RoundAngleImageView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initAttributes(context, attributeSet); // 初始化属性

  }

  public RoundAngleImageView(Context context, AttributeSet attributeSet,
                             int defStyle) {
    super(context, attributeSet, defStyle);
    initAttributes(context, attributeSet); // 初始化属性

  }

  /**
   * 初始化属性
   */
  private void initAttributes(Context context, AttributeSet attrs) {

    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs,
              R.styleable.RoundAngleImageView);
      radiusX = array.getDimensionPixelSize(
              0, radiusX);
      radiusY = array.getDimensionPixelSize(
              1, radiusY);
    } else {
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      float density = dm.density;
      radiusX = (int) (radiusX * density);
      radiusY = (int) (radiusY * density);
    }
    cornerPaint = new Paint();
    cornerPaint.setColor(0xFFFFFFFF);
    cornerPaint.setAntiAlias(true);
    // DST_OUT clears the bitmap where the opaque paint lands, leaving those corner pixels
    // transparent.
    cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    bitmapPaint = new Paint();
    bitmapPaint.setXfermode(null);
  }

  @Override
  public void draw(Canvas canvas) {
    // ARGB_8888 keeps an alpha channel so the erased corners stay transparent; width and height
    // must be positive here, since createBitmap rejects zero.
    Bitmap bm = Bitmap.createBitmap(getWidth(), getHeight(),
            Bitmap.Config.ARGB_8888);
    Canvas bmCanvas = new Canvas(bm);
    // Drawing into the offscreen canvas lets the corners be erased without touching the window's
    // own pixels.
    super.draw(bmCanvas); // 为新的Canvas应用ImageView的内容
    drawTopLeftCorner(bmCanvas); // 为新的Canvas绘制“四角”，即4个弧形
    drawTopRightCorner(bmCanvas);
    drawBottomLeftCorner(bmCanvas);
    drawBottomRightCorner(bmCanvas);
    canvas.drawBitmap(bm, 0, 0, bitmapPaint);
    // A bitmap is created and released on every draw.
    bm.recycle();
  }

  /**
   * 画左上角的“1/4”弧形 <br>
   */
  private void drawTopLeftCorner(Canvas canvas) {
    // Traces (0,radiusY) to the corner (0,0) to (radiusX,0), then arcs from the top of the ellipse
    // back to its left, enclosing only the sliver outside the curve; with radius 15 the box is 30
    // by 30.
    Path path = new Path();
    path.moveTo(0, radiusY);
    path.lineTo(0, 0);
    path.lineTo(radiusX, 0);
    path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
    path.close();

    canvas.drawPath(path, cornerPaint);
  }

  /**
   * 画左下角的“1/4”弧形 <br>
   */
  private void drawBottomLeftCorner(Canvas canvas) {
    // Path runs up the left edge to (0,height), along to (radiusX,height), then arcs from the
    // ellipse's bottom (90°) to its left (180°) back to the start.
    Path path = new Path();
    path.moveTo(0, getHeight() - radiusY);
    path.lineTo(0, getHeight());
    path.lineTo(radiusX, getHeight());
    // 使用2倍的半径为宽高画弧形
    path.arcTo(new RectF(0, getHeight() - radiusY * 2, radiusX * 2,
            getHeight()), 90, 90);
    path.close();

    canvas.drawPath(path, cornerPaint);
  }

  /**
   * 画右下角的“1/4”弧形 <br>
   */
  private void drawBottomRightCorner(Canvas canvas) {
    // Path runs from (width-radiusX,height) to the corner, up to (width,height-radiusY), then arcs
    // from the ellipse's right (0°) to its bottom (90°).
    Path path = new Path();
    path.moveTo(getWidth() - radiusX, getHeight());
    path.lineTo(getWidth(), getHeight());
    path.lineTo(getWidth(), getHeight() - radiusY);
    // 使用2倍的半径为宽高画弧形
    path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2,
            getWidth(), getHeight()), 0, 90);
    path.close();

    canvas.drawPath(path, cornerPaint);
  }

  /**
   * 画右上角的“1/4”弧形 <br>
   */
  private void drawTopRightCorner(Canvas canvas) {
    // Path runs from (width,radiusY) to the corner, left to (width-radiusX,0), then arcs from the
    // ellipse's top (-90°) to its right (0°).
    Path path = new Path();
    path.moveTo(getWidth(), radiusY);
    path.lineTo(getWidth(), 0);
    path.lineTo(getWidth() - radiusX, 0);
    // 使用2倍的半径为宽高画弧形
    path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), radiusY * 2),
            -90, 90);
    path.close();

    canvas.drawPath(path, cornerPaint);
  }
}
