/*
 * Shows a draggable floating red-wallet image above other apps and opens an ad page when it is
 * tapped. All state is static: show adds the view through the WindowManager unless shown is
 * already set, and hide removes it and clears the flag. The touch listener moves the window with
 * the finger and treats a short press-and-release as a tap. On release it snaps the image to the
 * nearer side edge.
 */
package com.fenbetor.ylzpayment.mascot;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.home.AdBean;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.Logs;

public class RedWalletMascot {

    /**
     * Set at the start of show, and cleared by hide or when the overlay permission is missing, so
     * a denied attempt can be retried by calling show again.
     */
    public static boolean shown = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used on release to tell a tap from a drag.
     */
    static float downX = 0;
    static float downY = 0;
    static WindowManager windowManager;
    /**
     * True until the first move of a drag swaps in the dragging image; reset on release, so the
     * swap happens once per drag.
     */
    static boolean idle = true;
    static ImageView mascotView;

    public static void show(final Activity activity, final AdBean ad) {
        if (shown) return;
        shown = true;
        Logs.d("red_wallet", "addAdMascot addddd");
        final ImageView imageView = new ImageView(activity.getApplicationContext(), null);
        mascotView = imageView;
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        imageView.setImageResource(R.drawable.red_wallet_right);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.windowAnimations = android.R.style.Animation_Translucent;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0;
        params.format = 1;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        final int screenWidth = DensityUtil.getScreenWidth(activity);
        final int screenHeight = DensityUtil.getScreenHeight(activity);
        // The code treats x and y as offsets from the screen centre, so screenWidth / 2 puts the
        // mascot at the right edge, matching the initial right-facing image.
        params.x = screenWidth / 2;
        params.y = -50;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Converts the raw touch point into the same centre-based offsets the layout
                // params use; with screenWidth 1080, a touch at raw x 40 gives x = -500.
                float x = motionEvent.getRawX() - screenWidth / 2, y = motionEvent.getRawY() - screenHeight / 2;
                Logs.d("x:" + x + "   y:" + y);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getRawX();
                        downY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float moveX = motionEvent.getRawX();
                        float moveY = motionEvent.getRawY();
                        // a release close to the press point counts as a tap
                        if (Math.abs(downX - moveX) < 10 && Math.abs(downY - moveY) < 10) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("url", "https://pay.example:10005" + ad.getUrl());
                            IntentUtil.startActivity(activity, ShareWebViewActivity.class, true, contentValues);
                        }
                        idle = true;
                        // snap to the nearest screen edge
                        float targetX;
                        // With screenWidth 1080, a release at x = -500 is past 60 - 540 = -480, so
                        // it snaps left with the left-facing image. At x = -300 it still snaps
                        // left but shows red_wallet_d.
                        if (x < 0) {
                            targetX = -screenWidth / 2;
                            if (x < 60 - screenWidth / 2) {
                                imageView.setImageResource(R.drawable.red_wallet_left);
                            } else {
                                imageView.setImageResource(R.drawable.red_wallet_d);
                            }
                        } else {
                            targetX = screenWidth / 2;
                            if (x > screenWidth / 2 - 60) {
                                imageView.setImageResource(R.drawable.red_wallet_right);
                            } else {
                                imageView.setImageResource(R.drawable.red_wallet_d);
                            }
                        }
                        params.x = (int) targetX;
                        params.y = (int) y;
                        windowManager.updateViewLayout(imageView, params);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (idle) {
                            idle = false;
                            imageView.setImageResource(R.drawable.red_wallet);
                        }
                        params.x = (int) x;
                        params.y = (int) y;
                        windowManager.updateViewLayout(imageView, params);
                        break;
                }
                return false;
            }
        });
        // From API 23 the overlay permission is checked first. Without it, the settings screen
        // opens, the view is not added and shown is reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                shown = false;
            } else {
                windowManager.addView(imageView, params);
            }
        } else {
            windowManager.addView(imageView, params);
        }
    }

    public static void hide() {
        try {
            if (windowManager == null || !shown)
                return;
            Logs.d("red_wallet", "addAdMascot remove");
            // Cleared before removeView, so the flag is off even if removal throws; the exception
            // is only printed.
            shown = false;
            windowManager.removeView(mascotView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
