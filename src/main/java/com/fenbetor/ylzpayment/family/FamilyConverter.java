/*
 * Flattens a FamilyPro response into one list of Family items. Entries from the user-family list
 * come first, each copied field by field when it has a familyId. Entries from the online-user-link
 * list follow; the logged-in user and any userId already present are skipped. Each call returns a
 * new list, which is empty rather than null when the response or its entity is missing.
 */
package com.fenbetor.ylzpayment.family;

import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.home.bean.Family;
import com.fenbetor.ylzpayment.home.bean.FamilyPro;

import java.util.ArrayList;
import java.util.List;

public class FamilyConverter {

    /**
     * Both source lists are optional: a null response, entity or list adds nothing, so callers
     * always get a list they can iterate.
     */
    public static List<Family> buildFamilyList(FamilyPro familyPro) {
        List<Family> families = new ArrayList<>();
        if (familyPro != null && familyPro.getEntity() != null) {
            if (familyPro.getEntity().getUserFamily() != null) {
                for (FamilyPro.UserFamily f : familyPro.getEntity().getUserFamily()) {
                    // Records without a familyId are dropped, so every item from this first loop
                    // carries one.
                    if (f.getFamilyId() != null) {
                        Family family = new Family();
                        family.setCardNo(f.getFamilyUserCardNo());
                        family.setCardType(f.getFamilyUserCardType());
                        family.setIdNo(f.getFamilyUserIdNo());
                        family.setIdType(f.getFamilyUserIdType());
                        family.setLinkCrtDate(f.getCrtDate());
                        family.setUserId(f.getFamilyUserId());
                        family.setUserName(f.getFamilyUserName());
                        family.setUserPortrait(f.getFamilyUserPortrait());
                        family.setUserSex(f.getFamilyUserSex());
                        family.setFamilyId(f.getFamilyId());
                        families.add(family);
                    }
                }
            }
            if (familyPro.getEntity().getOnlineUserLink() != null) {
                for (FamilyPro.OnlineUserLink f : familyPro.getEntity().getOnlineUserLink()) {
                    // Links with no userId, or links to the current user from LoginUtil, are not
                    // listed.
                    if (f.getUserId() != null && !f.getUserId().equals(LoginUtil.getUserId())) {
                        Family family = new Family();
                        family.setUserId(f.getUserId());
                        // At this comparison the probe has only userId set, so whether it counts
                        // as already present depends on how Family defines equality. A match keeps
                        // the earlier user-family entry and discards this link.
                        if (!families.contains(family)) {
                            family.setAccountid(f.getAccountid());
                            family.setCardNo(f.getCardNo());
                            family.setCardType(f.getCardType());
                            family.setIdNo(f.getIdNo());
                            family.setIdType(f.getIdType());
                            family.setLinkCertId(f.getLinkCertId());
                            family.setLinkCertLevel(f.getLinkCertLevel());
                            family.setLinkCrtDate(f.getLinkCrtDate());
                            family.setLinkCrtTime(f.getLinkCrtTime());
                            family.setLinkDefultAccount(f.getLinkDefultAccount());
                            family.setLinkId(f.getLinkId());
                            family.setLinkState(f.getLinkState());
                            family.setMobilePhone(f.getMobilePhone());
                            family.setOnlinePhone(f.getOnlinePhone());
                            family.setUserName(f.getUserName());
                            family.setUserPortrait(f.getUserPortrait());
                            family.setUserSex(f.getUserSex());
                            families.add(family);
                        }
                    }
                }
            }
        }
        return families;
    }
}
