/*
 * Models the family-member list response: FamilyPro extends XBaseResponse and holds one
 * FamilyEntity, which holds two lists, UserFamily entries and OnlineUserLink entries. Each
 * UserFamily carries two permission objects, FamilyJurisdiction and OwnJurisdiction, so reading a
 * permission walks from entity to a list element to its jurisdiction, and any step may be null
 * because no field gets a default. Every nested class is a non-static inner class, so each
 * instance belongs to an outer instance. Every leaf value is stored as a String with no parsing,
 * checking or conversion.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

/**
 * 获取用户家属列表的响应体
 */
public class FamilyPro extends XBaseResponse {


    /**
     * Null until setEntity is called; both lists are reached through it, so check it before
     * calling getUserFamily or getOnlineUserLink.
     */
    private FamilyEntity entity;

    public FamilyEntity getEntity() {
        return entity;
    }

    public void setEntity(FamilyEntity entity) {
        this.entity = entity;
    }

    /**
     * Groups the two lists, which are set independently; nothing here links an entry of one list
     * to an entry of the other.
     */
    public class FamilyEntity {
        /**
         * Null and empty are different states: a null list was never set, while an empty one was
         * set with no entries, so iterate only after a null check.
         */
        private List<UserFamily> userFamily;
        /**
         * Same null rule as userFamily; the getter returns the stored reference itself, so changes
         * made through it show in this object.
         */
        private List<OnlineUserLink> onlineUserLink;

        public List<OnlineUserLink> getOnlineUserLink() {
            return onlineUserLink;
        }

        public void setOnlineUserLink(List<OnlineUserLink> onlineUserLink) {
            this.onlineUserLink = onlineUserLink;
        }

        public List<UserFamily> getUserFamily() {
            return userFamily;
        }

        public void setUserFamily(List<UserFamily> userFamily) {
            this.userFamily = userFamily;
        }
    }

    /**
     * One family relation entry. Code outside must create it as pro.new UserFamily(), and its own
     * jurisdiction classes need a UserFamily instance the same way. It has no toString, so
     * printing it gives only the default Object form.
     */
    public class UserFamily {
        /**
         * The date and the time are kept in two separate strings; combining or parsing them is
         * left to the caller.
         */
        private String crtDate;
        private String crtTime;
        /**
         * Kept as text, so arithmetic needs the caller to parse it first, for example new
         * BigDecimal(familyAmount), which throws if the value is null.
         */
        private String familyAmount;//家庭账户余额
        /**
         * One of four honorific name and code pairs (family, from, own, to); each name and its
         * code are set separately and nothing keeps them in step.
         */
        private String familyHonorific;
        private String familyHonorificCode;
        /**
         * A separate string from familyUserId and relationId; none of the three is derived from
         * another here.
         */
        private String familyId;//家庭账户编码
        /**
         * A distinct type from ownJurisdiction even though both hold the same two strings, so one
         * cannot be assigned to the other.
         */
        private FamilyJurisdiction familyJurisdiction;
        /**
         * Card number and type, like familyUserIdNo and familyUserIdType below, are pairs of
         * separate strings with no check that they agree.
         */
        private String familyUserCardNo;
        private String familyUserCardType;
        private String familyUserId;//用户编码
        private String familyUserIdNo;
        private String familyUserIdType;
        private String familyUserName;//用户姓名
        private String familyUserNickName;
        /**
         * A plain string; nothing here loads or checks it.
         */
        private String familyUserPortrait;
        private String familyUserSex;
        private String fromHonorific;
        private String fromHonorificCode;
        /**
         * A string flag, not a boolean; test it with the constant on the left of equals so a null
         * value reads as false instead of throwing.
         */
        private String isRecommend;//是否默认，
        /**
         * Independent of the linkState field in OnlineUserLink; the two are unrelated fields on
         * different types.
         */
        private String linkState;
        /**
         * Like familyAmount, text that needs parsing before any sum or comparison.
         */
        private String ownAmount;//已绑就诊卡账户余额
        private String ownHonorific;
        private String ownHonorificCode;
        /**
         * May be null independently of familyJurisdiction, so check each one before reading its
         * permissions.
         */
        private OwnJurisdiction ownJurisdiction;//已绑就诊卡权限
        private String relationId;
        private String relationName;
        /**
         * Only the two codes in the note are described; null or any other value matches neither,
         * and a check such as "1".equals(relationType) stays false for null.
         */
        private String relationType; //家庭帐号类型，0：消费者，1：就诊信息帐号
        private String toHonorific;
        private String toHonorificCode;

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

        public String getFamilyUserPortrait() {
            return familyUserPortrait;
        }

        public void setFamilyUserPortrait(String familyUserPortrait) {
            this.familyUserPortrait = familyUserPortrait;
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

        public OwnJurisdiction getOwnJurisdiction() {
            return ownJurisdiction;
        }

        public void setOwnJurisdiction(OwnJurisdiction ownJurisdiction) {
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
         * Needs an enclosing UserFamily to be created, as userFamily.new FamilyJurisdiction();
         * both permissions are strings, not booleans.
         */
        public class FamilyJurisdiction {
            private String queryAccountBalance;
            private String queryAccountRecord;

            public String getQueryAccountBalance() {
                return queryAccountBalance;
            }

            public void setQueryAccountBalance(String queryAccountBalance) {
                this.queryAccountBalance = queryAccountBalance;
            }

            public String getQueryAccountRecord() {
                return queryAccountRecord;
            }

            public void setQueryAccountRecord(String queryAccountRecord) {
                this.queryAccountRecord = queryAccountRecord;
            }
        }

        /**
         * Field for field the same as FamilyJurisdiction but a separate class, so code handling
         * both must be written for each type or copy the two strings across.
         */
        public class OwnJurisdiction {
            private String queryAccountBalance;
            private String queryAccountRecord;

            public String getQueryAccountBalance() {
                return queryAccountBalance;
            }

            public void setQueryAccountBalance(String queryAccountBalance) {
                this.queryAccountBalance = queryAccountBalance;
            }

            public String getQueryAccountRecord() {
                return queryAccountRecord;
            }

            public void setQueryAccountRecord(String queryAccountRecord) {
                this.queryAccountRecord = queryAccountRecord;
            }
        }
    }

    /**
     * Inner class of FamilyPro, created as pro.new OnlineUserLink(); all 18 fields are plain
     * strings with matching getters and setters.
     */
    public class OnlineUserLink {//网上开通已绑定的就诊卡信息
        /**
         * accountid, linkId, linkCertId and userId are four separate strings; nothing here derives
         * one from another.
         */
        private String accountid;
        private String cardNo;
        private String cardType;
        private String idNo;
        private String idType;
        private String linkCertId;
        private String linkCertLevel;
        /**
         * Date and time are split across two strings, as crtDate and crtTime are in UserFamily.
         */
        private String linkCrtDate;
        private String linkCrtTime;
        /**
         * A string value, not a boolean; compare it as text.
         */
        private String linkDefultAccount;
        private String linkId;
        private String linkState;
        /**
         * mobilePhone and onlinePhone are separate fields, set and read independently.
         */
        private String mobilePhone;
        private String onlinePhone;
        private String userId;
        /**
         * Distinct from familyUserName in UserFamily; the two classes share no fields through
         * inheritance.
         */
        private String userName;
        private String userPortrait;
        private String userSex;

        public String getAccountid() {
            return accountid;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getIdType() {
            return idType;
        }

        public void setIdType(String idType) {
            this.idType = idType;
        }

        public String getLinkCertId() {
            return linkCertId;
        }

        public void setLinkCertId(String linkCertId) {
            this.linkCertId = linkCertId;
        }

        public String getLinkCertLevel() {
            return linkCertLevel;
        }

        public void setLinkCertLevel(String linkCertLevel) {
            this.linkCertLevel = linkCertLevel;
        }

        public String getLinkCrtDate() {
            return linkCrtDate;
        }

        public void setLinkCrtDate(String linkCrtDate) {
            this.linkCrtDate = linkCrtDate;
        }

        public String getLinkCrtTime() {
            return linkCrtTime;
        }

        public void setLinkCrtTime(String linkCrtTime) {
            this.linkCrtTime = linkCrtTime;
        }

        public String getLinkDefultAccount() {
            return linkDefultAccount;
        }

        public void setLinkDefultAccount(String linkDefultAccount) {
            this.linkDefultAccount = linkDefultAccount;
        }

        public String getLinkId() {
            return linkId;
        }

        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }

        public String getLinkState() {
            return linkState;
        }

        public void setLinkState(String linkState) {
            this.linkState = linkState;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getOnlinePhone() {
            return onlinePhone;
        }

        public void setOnlinePhone(String onlinePhone) {
            this.onlinePhone = onlinePhone;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPortrait() {
            return userPortrait;
        }

        public void setUserPortrait(String userPortrait) {
            this.userPortrait = userPortrait;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        /**
         * Builds the text from all 18 fields in declaration order, each wrapped in single quotes;
         * a null field prints as the word null inside the quotes, e.g. cardNo='null'.
         */
        @Override
        public String toString() {
            return "OnlineUserLink{" +
                    "accountid='" + accountid + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", cardType='" + cardType + '\'' +
                    ", idNo='" + idNo + '\'' +
                    ", idType='" + idType + '\'' +
                    ", linkCertId='" + linkCertId + '\'' +
                    ", linkCertLevel='" + linkCertLevel + '\'' +
                    ", linkCrtDate='" + linkCrtDate + '\'' +
                    ", linkCrtTime='" + linkCrtTime + '\'' +
                    ", linkDefultAccount='" + linkDefultAccount + '\'' +
                    ", linkId='" + linkId + '\'' +
                    ", linkState='" + linkState + '\'' +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", onlinePhone='" + onlinePhone + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", userPortrait='" + userPortrait + '\'' +
                    ", userSex='" + userSex + '\'' +
                    '}';
        }
    }
}
