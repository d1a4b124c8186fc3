/*
 * Pairs an OnlineUserLinkDTO with a checked flag so one list entry can carry its selection state.
 * The constructor sets both values, setters can change either later, and neither value is checked.
 */
package com.fenbetor.ylzpayment.login.bean;

public class WrapOnlineUserLinkDTO {

    private OnlineUserLinkDTO onlineUserLink;
    private boolean checked;

    public WrapOnlineUserLinkDTO(OnlineUserLinkDTO onlineUserLink, boolean checked) {
        this.onlineUserLink = onlineUserLink;
        this.checked = checked;
    }

    public OnlineUserLinkDTO getOnlineUserLink() {
        return onlineUserLink;
    }

    public void setOnlineUserLink(OnlineUserLinkDTO onlineUserLink) {
        this.onlineUserLink = onlineUserLink;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
