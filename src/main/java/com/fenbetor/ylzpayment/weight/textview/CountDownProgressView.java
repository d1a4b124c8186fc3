/*
 * Counts down a fixed 3000 ms skip button. start posts a tick runnable every 50 ms on the view's
 * own message queue, and each tick advances progress, redraws and reports the new value. The last
 * tick clamps progress to TOTAL, marks the view finished and calls onFinish. The running and
 * finished flags gate the loop: pause and detaching stop it, reset rewinds it, and a click pauses
 * before notifying the listener.
 */
package com.fenbetor.ylzpayment.weight.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 启动页右上角的"跳过"倒计时：圆形底色上画一圈随时间走完的进度环，走完回调 onFinish，点击回调 onClick
 */
public class CountDownProgressView extends TextView {
    /** 倒计时总时长(毫秒) */
    private static final int TOTAL = 3000;
    /** 刷新间隔(毫秒) */
    private static final int STEP = 50;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private int ringWidth;

    /** 已走过的时长 */
    private int progress = 0;
    private boolean running = false;
    private boolean finished = false;
    private ProgressListener progressListener;

    /**
     * The tick re-posts itself only while running, so clearing the flag also stops a tick that is
     * already queued. With STEP 50 and TOTAL 3000 it fires 60 times, and the 60th tick reaches
     * 3000 and ends the loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            progress += STEP;
            if (progress >= TOTAL) {
                progress = TOTAL;
                running = false;
                finished = true;
                invalidate();
                if (progressListener != null) {
                    progressListener.onProgress(TOTAL);
                    progressListener.onFinish();
                }
                return;
            }
            invalidate();
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
            postDelayed(this, STEP);
        }
    };

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The ring stroke is 2dp rounded to whole pixels, e.g. density 2.75 gives 5.5 + 0.5 = 6
        // px.
        ringWidth = (int) (2 * density + 0.5f);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#66000000"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.parseColor("#FF2D75FF"));
        setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(getText())) {
            setText("跳过");
        }
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown stops before the listener hears the click, so onFinish cannot
                // follow a click unless start is called again.
                pause();
                if (progressListener != null) {
                    progressListener.onClick();
                }
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /** 开始或继续倒计时(已走完则不再开始) */
    public void start() {
        if (running || finished) {
            return;
        }
        running = true;
        // Clearing any queued tick before posting keeps a single tick chain alive.
        removeCallbacks(tick);
        postDelayed(tick, STEP);
    }

    /** 暂停，start 时从暂停处继续 */
    public void pause() {
        running = false;
        removeCallbacks(tick);
    }

    /** 回到起点(不自动开始) */
    public void reset() {
        pause();
        progress = 0;
        finished = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves its window; after reattaching, start must be called
        // again.
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, circlePaint);
        // The arc is inset by half the stroke so the ring's outer edge stays inside the circle and
        // is not clipped.
        float half = ringWidth / 2f;
        ringRect.set(w / 2f - radius + half, h / 2f - radius + half, w / 2f + radius - half, h / 2f + radius - half);
        // The arc starts at the top (-90°) and sweeps the remaining fraction, e.g. progress 750
        // gives 360 * 2250 / 3000 = 270°, falling to 0 at the end.
        canvas.drawArc(ringRect, -90, 360f * (TOTAL - progress) / TOTAL, false, ringPaint);
        // The text is drawn last so the label sits on top of the circle and the ring.
        super.onDraw(canvas);
    }

    public interface ProgressListener {
        void onFinish();

        /**
         * Receives the elapsed milliseconds, not a total, in 50 ms steps up to 3000.
         */
        void onProgress(int total);

        void onClick();
    }
}
