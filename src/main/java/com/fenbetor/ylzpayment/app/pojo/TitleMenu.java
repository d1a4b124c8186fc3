/*
 * Describes a title bar menu: an icon resource id, text, one click listener and a list of
 * TitleMenuItem entries, all with plain accessors.
 */
package com.fenbetor.ylzpayment.app.pojo;

import android.view.View;
import java.util.List;

/**
 * 标题栏菜单
 */
public class TitleMenu {
    private int icon;
    private String menuText;
    /**
     * The field and its accessors are spelled listenter, so callers must use getListenter and
     * setListenter.
     */
    private View.OnClickListener listenter;
    private List<TitleMenuItem> itemList;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public View.OnClickListener getListenter() {
        return listenter;
    }

    public void setListenter(View.OnClickListener listenter) {
        this.listenter = listenter;
    }

    public List<TitleMenuItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<TitleMenuItem> itemList) {
        this.itemList = itemList;
    }
}
