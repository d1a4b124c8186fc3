/*
 * A user link record plus a familyId. Equality and hash use only the inherited userId.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

/**
 * 家庭成员：用户关联信息加 familyId，按 userId 比较
 */
public class Family extends OnlineUserLinkDTO {
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * 同一用户(userId)即相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A UserInfo with the same userId is never equal, because it is not a Family.
        if (!(o instanceof Family)) return false;
        String other = ((Family) o).getUserId();
        // Null-safe: two members that both lack a userId are equal, and familyId never affects the
        // result, so list and set lookups treat one user as one member.
        return getUserId() == null ? other == null : getUserId().equals(other);
    }

    @Override
    public int hashCode() {
        return getUserId() == null ? 0 : getUserId().hashCode();
    }
}
