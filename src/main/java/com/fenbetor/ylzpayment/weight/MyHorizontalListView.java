/*
 * Decides whether this horizontal list or its parent owns a touch gesture. On press it forbids the
 * parent from intercepting. On each move it hands control back to the parent when the finger moved
 * more vertically than horizontally since the previous event. The coordinates are stored after
 * every event, so each move is measured against the one before it.
 */
package com.fenbetor.ylzpayment.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenbetor.ylzpayment.weight.listview.HorizontalListView;

public class MyHorizontalListView extends HorizontalListView {

    private int lastX = 0;
    private int lastY = 0;

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int)ev.getX();
        int y = (int)ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 当手指按下时，通知父控件，它里面的内容不拦截任何事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int dx = x - lastX;
                int dy = y - lastY;
                // Example: dx 5 and dy 12 count as vertical, so the parent may take the gesture;
                // equal deltas fall into the horizontal branch.
                if (Math.abs(dx) < Math.abs(dy)) {
                    // 纵向滑动，通知父控件可以拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 横向滑动，通知父控件不可以拦截触摸事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
