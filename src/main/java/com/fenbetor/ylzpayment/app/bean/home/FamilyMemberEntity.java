/*
 * Groups two lists about a user's family: link requests awaiting review as OnlineUserLinkDTO
 * items, and family members as FamilyMember items; it adds nothing beyond accessors and toString.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.util.List;

/**
 * 家庭信息 Entity
 */
public class FamilyMemberEntity extends BaseBean {
    /**
     * 待审核家庭关联名单
     */
    private List<OnlineUserLinkDTO> onlineUserLink;
    /**
     * 家庭成员
     */
    private List<FamilyMember> userFamily;

    public List<OnlineUserLinkDTO> getOnlineUserLink() {
        return onlineUserLink;
    }

    public void setOnlineUserLink(List<OnlineUserLinkDTO> onlineUserLink) {
        this.onlineUserLink = onlineUserLink;
    }

    public List<FamilyMember> getUserFamily() {
        return userFamily;
    }

    public void setUserFamily(List<FamilyMember> userFamily) {
        this.userFamily = userFamily;
    }

    /**
     * Builds on the lists' own toString, so a null list prints as null; serializing this entity
     * with Java serialization also requires every element type in both lists to be Serializable.
     */
    @Override
    public String toString() {
        return "FamilyMemberEntity [onlineUserLink=" + onlineUserLink + ", userFamily=" + userFamily + "]";
    }

}
