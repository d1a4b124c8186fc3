/*
 * Builds a dialog or bottom menu from views made in code and lays it over the content frame of the
 * Activity it was created with, instead of opening a window. The constructor and setters only
 * store texts, buttons and listeners. show() calls buildViews() to make a full-screen overlay
 * holding one panel, adds it, and plays an entry animation on that panel. Each button click goes
 * through onItemClick(), which calls the item listener and then dismiss(); dismiss() removes the
 * overlay, drops the view references and calls the dismiss listener. msgView is shared by
 * buildViews() and setMsg(), so the message can be changed while the dialog shows.
 */
package com.velbera.yfhyd.widget.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 提示框 / 底部菜单，盖在当前 Activity 的内容上。
 * 按钮顺序：destructive 在前、others 在后，位置从 0 开始；取消按钮的位置为 -1。
 * 点击任一按钮先回调 OnItemClickListener，再关闭。
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Position passed to the item listener for the cancel button; item buttons count from 0, so
     * this value can't clash with them.
     */
    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final String title;
    /**
     * Not final because setMsg() can replace it before or after the views are built.
     */
    private String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    /**
     * Controls only taps on the overlay outside the panel; the cancel button dismisses whatever
     * this is set to.
     */
    private boolean cancelable = true;

    /**
     * The content frame found in show(), kept so that dismiss() removes the overlay from the same
     * parent.
     */
    private ViewGroup decorView;
    private FrameLayout rootView;
    private TextView msgView;
    /**
     * Guards show() and dismiss() against running twice; it is set only after the overlay has been
     * added.
     */
    private boolean showing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        // Null arrays leave the lists empty, so a dialog may have only a cancel button, or no
        // button at all.
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.context = context;
        // A null style falls back to Alert, whose panel is centred; ActionSheet puts it at the
        // bottom.
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Before show(), msgView is null and only the field changes; buildViews() calls this again to
     * apply it. While shown, an empty or null message sets the view to GONE so it takes no space.
     */
    public AlertView setMsg(String msg) {
        this.msg = msg;
        if (msgView != null) {
            msgView.setText(msg);
            msgView.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public AlertView setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // A second show() while showing is ignored, as is any call whose context is not an
        // Activity, since the overlay needs that Activity's window; neither case reports anything.
        if (showing || !(context instanceof Activity)) {
            return;
        }
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        rootView = buildViews();
        decorView.addView(rootView);
        showing = true;
        // Alert uses the centre animation and ActionSheet the bottom one; a result of -1 means no
        // animation is played.
        int gravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;
        int anim = AlertAnimateUtil.getAnimationResource(gravity, true);
        if (anim != -1) {
            Animation in = AnimationUtils.loadAnimation(context, anim);
            // Child 0 of the overlay is the panel, so only the panel animates while the tint
            // appears at once.
            rootView.getChildAt(0).startAnimation(in);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // showing is cleared first, so a dismiss listener that calls dismiss() again returns at
        // the guard.
        showing = false;
        if (decorView != null && rootView != null) {
            decorView.removeView(rootView);
        }
        // Dropping the views makes a later show() build fresh ones and stops setMsg() from
        // touching a detached view.
        rootView = null;
        msgView = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * The listener runs before dismiss(), so inside it isShowing() is still true, and a show()
     * made from it is ignored.
     */
    private void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
        dismiss();
    }

    /**
     * Converts dp to pixels with the screen density and truncates; dp(8) at density 2.0 gives 16.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private FrameLayout buildViews() {
        FrameLayout overlay = new FrameLayout(context);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(0x60000000);
        // The clickable overlay takes every touch, so the Activity's views underneath can't be
        // tapped while the dialog shows.
        overlay.setClickable(true);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // A clickable panel keeps taps on its blank areas from reaching the overlay's listener, so
        // those taps don't dismiss the dialog.
        panel.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        panel.setBackground(bg);
        FrameLayout.LayoutParams panelParams;
        if (style == Style.Alert) {
            panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            panelParams.leftMargin = dp(40);
            panelParams.rightMargin = dp(40);
        } else {
            panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            panelParams.leftMargin = dp(10);
            panelParams.rightMargin = dp(10);
            panelParams.bottomMargin = dp(10);
        }
        overlay.addView(panel, panelParams);

        // An empty or null title adds no view; the message view is always added, and setMsg(msg)
        // decides whether it shows.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(16), dp(16), dp(16), dp(4));
            panel.addView(titleView);
        }
        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        msgView.setTextColor(0xff666666);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(dp(16), dp(8), dp(16), dp(16));
        panel.addView(msgView);
        setMsg(msg);

        // Buttons are numbered by their place in this joined list, destructive first. With
        // destructive {"Delete"} and others {"Save", "Share"}, Delete is 0 and takes the
        // destructive colour, Save is 1 and Share is 2; cancel is -1.
        List<String> items = new ArrayList<>();
        items.addAll(destructive);
        items.addAll(others);
        // 提示框只有取消和一个按钮时横排，其余竖排
        boolean horizontal = style == Style.Alert && !TextUtils.isEmpty(cancel) && items.size() == 1;
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // In the side-by-side row, cancel comes first on the left, and each button takes an equal
        // weight of 1.
        if (horizontal) {
            buttons.addView(createButton(cancel, CANCELPOSITION, 0xff007aff),
                    new LinearLayout.LayoutParams(0, dp(48), 1));
        }
        for (int i = 0; i < items.size(); i++) {
            int color = i < destructive.size() ? 0xffff3b30 : 0xff007aff;
            LinearLayout.LayoutParams lp = horizontal
                    ? new LinearLayout.LayoutParams(0, dp(48), 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
            buttons.addView(createButton(items.get(i), i, color), lp);
        }
        // In the stacked layout, cancel goes last under all the items; with no cancel text it is
        // left out.
        if (!horizontal && !TextUtils.isEmpty(cancel)) {
            buttons.addView(createButton(cancel, CANCELPOSITION, 0xff007aff),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        }
        return overlay;
    }

    private TextView createButton(String text, final int position, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return button;
    }
}
