/*
 * Data holder for one filter condition: id, display name, type, an int image value and an icon URL
 * string, all behind plain getters and setters.
 */
package com.fenbetor.ylzpayment.app.dto;

/**
 * 筛选条件，img 为 -1 时无图标
 */
public class ConditionDto {
    private String id;
    private String conditionName;
    private String conditionType;
    /**
     * An int field starts at 0, not -1, so an object that never had setImg called does not carry
     * the no-icon value.
     */
    private int img;
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
