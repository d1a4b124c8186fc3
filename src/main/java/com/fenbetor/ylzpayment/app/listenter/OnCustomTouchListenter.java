/*
 * Touch callback with the View and MotionEvent; it returns void, so it cannot report the event as
 * consumed.
 */
package com.fenbetor.ylzpayment.app.listenter;

import android.view.MotionEvent;
import android.view.View;

public interface OnCustomTouchListenter {
    public void onTouch(View v, MotionEvent event);
}
