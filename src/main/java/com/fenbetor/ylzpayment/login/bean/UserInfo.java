/*
 * A user link record whose equality and hash depend only on userId, with null handled, so
 * duplicates of one user collapse in sets. It never equals a Family that has the same userId.
 */
package com.fenbetor.ylzpayment.login.bean;

/**
 * 用户信息(转账对象)
 */
public class UserInfo extends OnlineUserLinkDTO {

    /**
     * 同一用户(userId)即相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;
        String other = ((UserInfo) o).getUserId();
        return getUserId() == null ? other == null : getUserId().equals(other);
    }

    @Override
    public int hashCode() {
        return getUserId() == null ? 0 : getUserId().hashCode();
    }
}
