/*
 * A social security card entry holding state and card number, plus a UI-only checked flag used by
 * the card list selection.
 */
package com.fenbetor.ylzpayment.login.bean;

/**
 * 社保卡，state 为 "01" 时有效
 */
public class SiCardInfo {
    private String state;
    private String cardNo;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 界面选中状态，不来自 JSON
     */
    private transient boolean checked;

    /**
     * Starts false, and the transient modifier keeps it out of Java serialization and out of any
     * mapper that honors the modifier.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
