/*
 * One entry of a title bar menu, made of an icon resource id, a name and a click listener, with
 * plain accessors and no checks.
 */
package com.fenbetor.ylzpayment.app.pojo;

import android.view.View;

/**
 * 标题栏菜单项
 */
public class TitleMenuItem {
    private int icon;
    private String menuName;
    private View.OnClickListener listener;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
