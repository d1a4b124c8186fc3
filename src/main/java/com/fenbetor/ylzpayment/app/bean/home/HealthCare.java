/*
 * Carries one medical insurance card record as 32 string fields, each with a getter and setter,
 * plus a toString that quotes every value. Nothing is parsed, checked or computed: every value is
 * stored exactly as it is set or mapped. Most fields keep short abbreviated names, and field-based
 * JSON mapping such as Gson matches those names exactly, so renaming a field changes which key
 * fills it. sameSscard is the only field with its own comment; it records the card number bound to
 * the current user.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 医保卡信息
 *
 */
public class HealthCare extends BaseBean {


    /**
     * Stored as text like every field here, so any arithmetic must first parse the string, and the
     * caller has to handle a null or non-numeric value.
     */
    private String amount;
    /**
     * Kept exactly as received; no date format is assumed or enforced.
     */
    private String birthday;
    private String branchCenterName;
    /**
     * The next fields keep their abbreviated names as they arrive; all of them are plain strings
     * that this class never interprets.
     */
    private String dwid;
    private String dwlx;
    private String dwmc;
    private String grsf;
    private String grzhye;
    private String gscbbz;
    private String gscbrq;
    private String gsjfgz;
    private String gzzt;
    private String icztmc;
    /**
     * grzhye and jkzhye are separate strings; neither is summed into amount, which is also only
     * stored.
     */
    private String jkzhye;
    private String jznd;
    private String patientName;

    private String sccbrq;
    private String sfzhao;
    /**
     * sscard and sameSscard are separate fields; this class never compares them or copies one into
     * the other.
     */
    private String sscard;

    /**
     * The fields from here to yyjfgz come in groups of three that share a prefix and end in cbbz,
     * cbrq and jfgz; each group is independent, and none is derived from another.
     */
    private String syecbbz;
    private String syecbrq;
    private String syejfgz;

    private String syucbbz;
    private String syucbrq;
    private String syujfgz;

    private String ylcbbz;
    private String ylcbrq;
    private String yljfgz;

    private String yycbbz;
    private String yycbrq;
    private String yyjfgz;

    /**
     * 当前用户绑定的社保卡号
     */
    private String sameSscard;


    /**
     * The accessors below each read or replace a single field; none of them trims, validates or
     * converts.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Accepts any string, including null or text that is not a number.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBranchCenterName() {
        return branchCenterName;
    }

    public void setBranchCenterName(String branchCenterName) {
        this.branchCenterName = branchCenterName;
    }

    public String getDwid() {
        return dwid;
    }

    public void setDwid(String dwid) {
        this.dwid = dwid;
    }

    public String getDwlx() {
        return dwlx;
    }

    public void setDwlx(String dwlx) {
        this.dwlx = dwlx;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getGrsf() {
        return grsf;
    }

    public void setGrsf(String grsf) {
        this.grsf = grsf;
    }

    public String getGrzhye() {
        return grzhye;
    }

    public void setGrzhye(String grzhye) {
        this.grzhye = grzhye;
    }

    public String getGscbbz() {
        return gscbbz;
    }

    public void setGscbbz(String gscbbz) {
        this.gscbbz = gscbbz;
    }

    public String getGscbrq() {
        return gscbrq;
    }

    public void setGscbrq(String gscbrq) {
        this.gscbrq = gscbrq;
    }

    public String getGsjfgz() {
        return gsjfgz;
    }

    public void setGsjfgz(String gsjfgz) {
        this.gsjfgz = gsjfgz;
    }

    public String getGzzt() {
        return gzzt;
    }

    public void setGzzt(String gzzt) {
        this.gzzt = gzzt;
    }

    public String getIcztmc() {
        return icztmc;
    }

    public void setIcztmc(String icztmc) {
        this.icztmc = icztmc;
    }

    public String getJkzhye() {
        return jkzhye;
    }

    public void setJkzhye(String jkzhye) {
        this.jkzhye = jkzhye;
    }

    public String getJznd() {
        return jznd;
    }

    public void setJznd(String jznd) {
        this.jznd = jznd;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getSccbrq() {
        return sccbrq;
    }

    public void setSccbrq(String sccbrq) {
        this.sccbrq = sccbrq;
    }

    public String getSfzhao() {
        return sfzhao;
    }

    public void setSfzhao(String sfzhao) {
        this.sfzhao = sfzhao;
    }

    public String getSscard() {
        return sscard;
    }

    public void setSscard(String sscard) {
        this.sscard = sscard;
    }

    public String getSyecbbz() {
        return syecbbz;
    }

    public void setSyecbbz(String syecbbz) {
        this.syecbbz = syecbbz;
    }

    public String getSyecbrq() {
        return syecbrq;
    }

    public void setSyecbrq(String syecbrq) {
        this.syecbrq = syecbrq;
    }

    public String getSyejfgz() {
        return syejfgz;
    }

    public void setSyejfgz(String syejfgz) {
        this.syejfgz = syejfgz;
    }

    public String getSyucbbz() {
        return syucbbz;
    }

    public void setSyucbbz(String syucbbz) {
        this.syucbbz = syucbbz;
    }

    public String getSyucbrq() {
        return syucbrq;
    }

    public void setSyucbrq(String syucbrq) {
        this.syucbrq = syucbrq;
    }

    public String getSyujfgz() {
        return syujfgz;
    }

    public void setSyujfgz(String syujfgz) {
        this.syujfgz = syujfgz;
    }

    public String getYlcbbz() {
        return ylcbbz;
    }

    public void setYlcbbz(String ylcbbz) {
        this.ylcbbz = ylcbbz;
    }

    public String getYlcbrq() {
        return ylcbrq;
    }

    public void setYlcbrq(String ylcbrq) {
        this.ylcbrq = ylcbrq;
    }

    public String getYljfgz() {
        return yljfgz;
    }

    public void setYljfgz(String yljfgz) {
        this.yljfgz = yljfgz;
    }

    public String getYycbbz() {
        return yycbbz;
    }

    public void setYycbbz(String yycbbz) {
        this.yycbbz = yycbbz;
    }

    public String getYycbrq() {
        return yycbrq;
    }

    public void setYycbrq(String yycbrq) {
        this.yycbrq = yycbrq;
    }

    public String getYyjfgz() {
        return yyjfgz;
    }

    public void setYyjfgz(String yyjfgz) {
        this.yyjfgz = yyjfgz;
    }

    /**
     * Returns only what was set or mapped; nothing here fills it from sscard.
     */
    public String getSameSscard() {
        return sameSscard;
    }

    public void setSameSscard(String sameSscard) {
        this.sameSscard = sameSscard;
    }

    /**
     * Lists all 32 fields in declaration order, each wrapped in single quotes; a null value
     * therefore appears as 'null' inside quotes and reads the same as the literal text null.
     */
    @Override
    public String toString() {
        return "HealthCare{" +
                "amount='" + amount + '\'' +
                ", birthday='" + birthday + '\'' +
                ", branchCenterName='" + branchCenterName + '\'' +
                ", dwid='" + dwid + '\'' +
                ", dwlx='" + dwlx + '\'' +
                ", dwmc='" + dwmc + '\'' +
                ", grsf='" + grsf + '\'' +
                ", grzhye='" + grzhye + '\'' +
                ", gscbbz='" + gscbbz + '\'' +
                ", gscbrq='" + gscbrq + '\'' +
                ", gsjfgz='" + gsjfgz + '\'' +
                ", gzzt='" + gzzt + '\'' +
                ", icztmc='" + icztmc + '\'' +
                ", jkzhye='" + jkzhye + '\'' +
                ", jznd='" + jznd + '\'' +
                ", patientName='" + patientName + '\'' +
                ", sccbrq='" + sccbrq + '\'' +
                ", sfzhao='" + sfzhao + '\'' +
                ", sscard='" + sscard + '\'' +
                ", syecbbz='" + syecbbz + '\'' +
                ", syecbrq='" + syecbrq + '\'' +
                ", syejfgz='" + syejfgz + '\'' +
                ", syucbbz='" + syucbbz + '\'' +
                ", syucbrq='" + syucbrq + '\'' +
                ", syujfgz='" + syujfgz + '\'' +
                ", ylcbbz='" + ylcbbz + '\'' +
                ", ylcbrq='" + ylcbrq + '\'' +
                ", yljfgz='" + yljfgz + '\'' +
                ", yycbbz='" + yycbbz + '\'' +
                ", yycbrq='" + yycbrq + '\'' +
                ", yyjfgz='" + yyjfgz + '\'' +
                ", sameSscard='" + sameSscard + '\'' +
                '}';
    }
}
