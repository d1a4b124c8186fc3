/*
 * Plain holder for one home-page menu entry: a title, an icon, a tag icon, a tip, a type and two
 * URLs. All are strings stored as given and null until set.
 */
package com.fenbetor.ylzpayment.app.bean.home;

/**
 * 首页菜单
 */
public class HomeMenu {
    private String title;
    private String icon;
    private String tagIcon;
    private String tip;
    /**
     * type is a free string, and nothing here checks it against the two URL fields.
     */
    private String type;
    /**
     * url and attrUrl are independent, and neither is validated.
     */
    private String url;
    private String attrUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public void setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAttrUrl() {
        return attrUrl;
    }

    public void setAttrUrl(String attrUrl) {
        this.attrUrl = attrUrl;
    }
}
