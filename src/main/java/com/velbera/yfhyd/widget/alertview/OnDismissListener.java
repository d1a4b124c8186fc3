package com.velbera.yfhyd.widget.alertview;

/**
 * On dismiss listener of Alerter.
 * 可添加View关闭监听器
 */
public interface OnDismissListener {

    /**
     * Do something while called on Alerter dismiss.
     *
     * @param view view
     */
    void onDismiss(Object view);
}
