/*
 * Describes one family relation of the current user as a flat set of string fields. It covers who
 * the relative is and how each side names the other, with both a label and a code for each
 * direction. It also holds a link state, per-side limits on how many relatives may be added, and
 * two nested permission objects, one for the relative's side and one for the user's own side.
 * Every field is either a String or a BaseBean subclass, so the whole object graph stays
 * Java-serializable; a field of a non-serializable type would make serialization fail.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 家庭成员
 */
public class FamilyMember extends BaseBean {
    /**
     * Date and time are kept as separate strings; nothing here parses them or checks their format.
     */
    private String crtDate;// 记录创建时间
    private String crtTime;// 时间
    /**
     * Held as text even though it is a limit; convert it to a number before comparing, and expect
     * null when the source omits it.
     */
    private String familyAmount;// 当前用户可添加的家人数量上限
    private String familyHonorific;// 家人对应本人的关系
    /**
     * The label and the code are stored independently, so setting one never updates the other;
     * keep them consistent when changing either.
     */
    private String familyHonorificCode;// 家人对应本人的关系编码
    /**
     * The record identifier is plain text; uniqueness is up to whatever supplies it and is not
     * enforced here.
     */
    private String familyId;// 记录唯一标识
    /**
     * 家庭成员权限信息
     */
    private FamilyJurisdiction familyJurisdiction;
    /**
     * There are two separate pairs of document fields, familyUserCardNo/familyUserCardType and
     * familyUserIdNo/familyUserIdType; either pair may be filled or null independently of the
     * other.
     */
    private String familyUserCardNo;// 家人证件号
    private String familyUserCardType;// 家人证件类型
    private String familyUserId;// 家人用户
    private String familyUserIdNo;// 家人证件号码
    private String familyUserIdType;// 家人证件类型
    private String familyUserName;// 家人姓名
    private String familyUserNickName;// 家人呢称
    private String familyUserSex;// 家人性别
    /**
     * Has no label here; together with toHonorific it forms a second from/to naming of the
     * relation alongside the family/own pair, and each is stored as its own field.
     */
    private String fromHonorific;
    private String fromHonorificCode;
    /**
     * Kept as a string flag rather than a boolean, so any check must compare its text; no default
     * value is set.
     */
    private String isRecommend;// 是否首选联系人
    /**
     * A free-form string; this class attaches no meaning to its values.
     */
    private String linkState;// 关联状态
    /**
     * Counterpart to familyAmount for the user's own side; it is also text and may also be null.
     */
    private String ownAmount;// 本人可添加的家人数量上限
    private String ownHonorific;// 本人对应家人的关系
    private String ownHonorificCode;// 本人对应家人的关系编码
    /**
     * 本人权限信息 FamilyOwnJurisdiction
     */
    private FamilyOwnJurisdiction ownJurisdiction;
    /**
     * Identifies the binding record, which is a different field from familyId, the identifier of
     * the member record; both are plain strings.
     */
    private String relationId;// 绑定关系唯一标识
    private String relationName;// 绑定关系名称
    private String relationType;// 绑定类型
    /**
     * Its comment gives it the same meaning as ownHonorific, but it is a separate field, so
     * setting one leaves the other unchanged.
     */
    private String toHonorific;// 本人对应家人的关系
    private String toHonorificCode;// 本人对应家人的关系编码
    /**
     * The accessors below only read or replace a field; none of them validates, trims or copies
     * its input.
     */
    public String getCrtDate() {
        return crtDate;
    }
    public void setCrtDate(String crtDate) {
        this.crtDate = crtDate;
    }
    public String getCrtTime() {
        return crtTime;
    }
    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }
    public String getFamilyAmount() {
        return familyAmount;
    }
    public void setFamilyAmount(String familyAmount) {
        this.familyAmount = familyAmount;
    }
    public String getFamilyHonorific() {
        return familyHonorific;
    }
    public void setFamilyHonorific(String familyHonorific) {
        this.familyHonorific = familyHonorific;
    }
    public String getFamilyHonorificCode() {
        return familyHonorificCode;
    }
    public void setFamilyHonorificCode(String familyHonorificCode) {
        this.familyHonorificCode = familyHonorificCode;
    }
    public String getFamilyId() {
        return familyId;
    }
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
    /**
     * Returns the stored object itself rather than a copy, so changes made through it show up in
     * this member.
     */
    public FamilyJurisdiction getFamilyJurisdiction() {
        return familyJurisdiction;
    }
    public void setFamilyJurisdiction(FamilyJurisdiction familyJurisdiction) {
        this.familyJurisdiction = familyJurisdiction;
    }
    public String getFamilyUserCardNo() {
        return familyUserCardNo;
    }
    public void setFamilyUserCardNo(String familyUserCardNo) {
        this.familyUserCardNo = familyUserCardNo;
    }
    public String getFamilyUserCardType() {
        return familyUserCardType;
    }
    public void setFamilyUserCardType(String familyUserCardType) {
        this.familyUserCardType = familyUserCardType;
    }
    public String getFamilyUserId() {
        return familyUserId;
    }
    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }
    public String getFamilyUserIdNo() {
        return familyUserIdNo;
    }
    public void setFamilyUserIdNo(String familyUserIdNo) {
        this.familyUserIdNo = familyUserIdNo;
    }
    public String getFamilyUserIdType() {
        return familyUserIdType;
    }
    public void setFamilyUserIdType(String familyUserIdType) {
        this.familyUserIdType = familyUserIdType;
    }
    public String getFamilyUserName() {
        return familyUserName;
    }
    public void setFamilyUserName(String familyUserName) {
        this.familyUserName = familyUserName;
    }
    public String getFamilyUserNickName() {
        return familyUserNickName;
    }
    public void setFamilyUserNickName(String familyUserNickName) {
        this.familyUserNickName = familyUserNickName;
    }
    public String getFamilyUserSex() {
        return familyUserSex;
    }
    public void setFamilyUserSex(String familyUserSex) {
        this.familyUserSex = familyUserSex;
    }
    public String getFromHonorific() {
        return fromHonorific;
    }
    public void setFromHonorific(String fromHonorific) {
        this.fromHonorific = fromHonorific;
    }
    public String getFromHonorificCode() {
        return fromHonorificCode;
    }
    public void setFromHonorificCode(String fromHonorificCode) {
        this.fromHonorificCode = fromHonorificCode;
    }
    public String getIsRecommend() {
        return isRecommend;
    }
    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }
    public String getLinkState() {
        return linkState;
    }
    public void setLinkState(String linkState) {
        this.linkState = linkState;
    }
    public String getOwnAmount() {
        return ownAmount;
    }
    public void setOwnAmount(String ownAmount) {
        this.ownAmount = ownAmount;
    }
    public String getOwnHonorific() {
        return ownHonorific;
    }
    public void setOwnHonorific(String ownHonorific) {
        this.ownHonorific = ownHonorific;
    }
    public String getOwnHonorificCode() {
        return ownHonorificCode;
    }
    public void setOwnHonorificCode(String ownHonorificCode) {
        this.ownHonorificCode = ownHonorificCode;
    }
    /**
     * Returns a FamilyOwnJurisdiction, a different type from the one getFamilyJurisdiction
     * returns, so the two cannot be swapped without converting field by field.
     */
    public FamilyOwnJurisdiction getOwnJurisdiction() {
        return ownJurisdiction;
    }
    public void setOwnJurisdiction(FamilyOwnJurisdiction ownJurisdiction) {
        this.ownJurisdiction = ownJurisdiction;
    }
    public String getRelationId() {
        return relationId;
    }
    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }
    public String getRelationName() {
        return relationName;
    }
    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
    public String getRelationType() {
        return relationType;
    }
    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }
    public String getToHonorific() {
        return toHonorific;
    }
    public void setToHonorific(String toHonorific) {
        this.toHonorific = toHonorific;
    }
    public String getToHonorificCode() {
        return toHonorificCode;
    }
    public void setToHonorificCode(String toHonorificCode) {
        this.toHonorificCode = toHonorificCode;
    }
    /**
     * Prints every field in declaration order and the nested permission objects through their own
     * toString; a null nested object prints as null.
     */
    @Override
    public String toString() {
        return "FamilyMember [crtDate=" + crtDate + ", crtTime=" + crtTime + ", familyAmount=" + familyAmount + ", familyHonorific="
                + familyHonorific + ", familyHonorificCode=" + familyHonorificCode + ", familyId=" + familyId + ", familyJurisdiction="
                + familyJurisdiction + ", familyUserCardNo=" + familyUserCardNo + ", familyUserCardType=" + familyUserCardType
                + ", familyUserId=" + familyUserId + ", familyUserIdNo=" + familyUserIdNo + ", familyUserIdType=" + familyUserIdType
                + ", familyUserName=" + familyUserName + ", familyUserNickName=" + familyUserNickName + ", familyUserSex=" + familyUserSex
                + ", fromHonorific=" + fromHonorific + ", fromHonorificCode=" + fromHonorificCode + ", isRecommend=" + isRecommend
                + ", linkState=" + linkState + ", ownAmount=" + ownAmount + ", ownHonorific=" + ownHonorific + ", ownHonorificCode="
                + ownHonorificCode + ", ownJurisdiction=" + ownJurisdiction + ", relationId=" + relationId + ", relationName="
                + relationName + ", relationType=" + relationType + ", toHonorific=" + toHonorific + ", toHonorificCode=" + toHonorificCode
                + "]";
    }

}
