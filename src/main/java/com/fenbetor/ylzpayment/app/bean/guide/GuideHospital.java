/*
 * Plain data holder for one hospital in the medical guide. Its string fields are read and written
 * through getter and setter pairs, and no field is checked or converted.
 */
package com.fenbetor.ylzpayment.app.bean.guide;

/**
 * 就医指南的医院
 */
public class GuideHospital {
    /**
     * id and hospId are separate fields, and nothing here links them.
     */
    private String id;
    private String hospId;
    private String merchId;
    private String merchName;
    /**
     * Stored exactly as given; no path or URL handling is done here.
     */
    private String medicalPhoto;
    /**
     * Level and grade are free strings with no check on their values.
     */
    private String hospLevel;
    private String hospGrade;
    /**
     * A single string, not a list; any splitting into separate services is left to callers.
     */
    private String serviceList;
    private String homepage;
    /**
     * Latitude and longitude are kept as strings, so callers must parse them before using them as
     * numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Every field is null until it is set.
     */
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospId() {
        return hospId;
    }

    public void setHospId(String hospId) {
        this.hospId = hospId;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getMerchName() {
        return merchName;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public String getMedicalPhoto() {
        return medicalPhoto;
    }

    public void setMedicalPhoto(String medicalPhoto) {
        this.medicalPhoto = medicalPhoto;
    }

    public String getHospLevel() {
        return hospLevel;
    }

    public void setHospLevel(String hospLevel) {
        this.hospLevel = hospLevel;
    }

    public String getHospGrade() {
        return hospGrade;
    }

    public void setHospGrade(String hospGrade) {
        this.hospGrade = hospGrade;
    }

    public String getServiceList() {
        return serviceList;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
