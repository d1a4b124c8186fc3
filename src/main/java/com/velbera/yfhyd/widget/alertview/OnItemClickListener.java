package com.velbera.yfhyd.widget.alertview;

/**
 * On item click listener of Alerter.
 * 可添加View点击监听器
 */
public interface OnItemClickListener {

    /**
     * Do something while called on item click.
     *
     * @param position position
     * @param view     view
     */
    void onItemClick(Object view, int position);
}
