/*
 * Shows an image through an ImageView matrix. fitCenter sets a base scale that fits the whole
 * drawable and centers it whenever the drawable or the view size changes. Pinches scale the matrix
 * between baseScale and four times baseScale, one-finger drags translate it, and after each change
 * fixTranslation recenters or clamps the image. The touch handler tracks one active pointer, so a
 * drag continues when a finger lifts.
 */
package com.velbera.yfhyd.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片控件。图片先居中完整显示，缩放范围 1~4 倍。
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * The scale at which the whole image fits; the zoom limits are relative to it, not to 1.
     */
    private float baseScale = 1f;
    private float lastX;
    private float lastY;
    private int activePointer = -1;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                float target = current * factor;
                // The factor is rewritten so the result lands exactly on a limit, e.g. baseScale
                // 0.5 at current 1.8 with factor 1.25 would give 2.25, above 2.0, so the factor
                // becomes 2.0 / 1.8 ≈ 1.11.
                if (target < baseScale) {
                    factor = baseScale / current;
                } else if (target > baseScale * MAX_SCALE) {
                    factor = baseScale * MAX_SCALE / current;
                }
                // Scaling about the gesture focus keeps the point between the fingers fixed before
                // the translation is corrected.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable discards any zoom and pan.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    /** 居中完整显示 */
    private void fitCenter() {
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        // Does nothing until the view has a size and the drawable has an intrinsic size;
        // onSizeChanged runs it again once the view is laid out.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio fits both sides, e.g. a 2000x1000 image in a 1000x1000 view gives
        // min(0.5, 1.0) = 0.5, and the resulting 1000x500 image is moved down by 250 to center it.
        baseScale = Math.min((float) vw / dw, (float) vh / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads only the x scale; scaling here is always uniform and the matrix is never rotated,
        // so this value stands for the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /** 图片比控件小时居中，否则不露出空白 */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        int vw = getWidth();
        int vh = getHeight();
        // Each axis is handled the same way: an image no larger than the view is centered, and a
        // larger one is shifted only when an edge has moved inside the view, e.g. a left edge at
        // 30 is moved by -30.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first. Drags apply only while no pinch is in
        // progress, but lastX and lastY still follow the finger, so the drag resumes without a
        // jump.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                activePointer = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointer);
                if (index >= 0) {
                    float x = event.getX(index);
                    float y = event.getY(index);
                    if (!scaleDetector.isInProgress()) {
                        matrix.postTranslate(x - lastX, y - lastY);
                        fixTranslation();
                        setImageMatrix(matrix);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upIndex = event.getActionIndex();
                if (event.getPointerId(upIndex) == activePointer) {
                    // When the tracked finger lifts, tracking switches to the other pointer (index
                    // 1 or 0), whose position becomes the new reference.
                    int newIndex = upIndex == 0 ? 1 : 0;
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                    activePointer = event.getPointerId(newIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointer = -1;
                break;
        }
        return true;
    }
}
