/*
 * A Serializable record for a bank card or payment channel, with fourteen string fields and plain
 * accessors. BankCardPro carries a list of them, and because the class is Serializable one can be
 * put in an Intent or Bundle. No field is parsed or checked here, so the two-color string and the
 * account details stay exactly as set.
 */
package com.fenbetor.ylzpayment.home.bean;

import java.io.Serializable;

/**
 * 银行卡(含微信、支付宝渠道：bankCode WX_APP/ALI_APP/ALI_WAP)，bankCardColor 为 "起始色,结束色"
 */
public class BankCard implements Serializable {
    /**
     * Fixed at 1, so serialized instances still read back after changes that Java serialization
     * treats as compatible, such as adding a field.
     */
    private static final long serialVersionUID = 1L;

    private String bankCardId;
    /**
     * The same field holds both real bank codes and the channel codes, so this one value decides
     * whether the record is a card or a payment channel.
     */
    private String bankCode;
    private String bankName;
    private String bankType;
    private String bankIcon;
    private String bankIntro;
    private String bankPhone;
    /**
     * Raw text. Splitting it into start and end colors, and handling a value with no comma, is
     * left to whoever reads it.
     */
    private String bankCardColor;
    private String circleLogo;
    private String watermark;
    /**
     * The four account fields are stored exactly as set, with no trimming or formatting.
     */
    private String accountNo;
    private String accountName;
    private String accountIdno;
    private String accountPhone;

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public String getBankIntro() {
        return bankIntro;
    }

    public void setBankIntro(String bankIntro) {
        this.bankIntro = bankIntro;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public String getBankCardColor() {
        return bankCardColor;
    }

    public void setBankCardColor(String bankCardColor) {
        this.bankCardColor = bankCardColor;
    }

    public String getCircleLogo() {
        return circleLogo;
    }

    public void setCircleLogo(String circleLogo) {
        this.circleLogo = circleLogo;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountIdno() {
        return accountIdno;
    }

    public void setAccountIdno(String accountIdno) {
        this.accountIdno = accountIdno;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }
}
