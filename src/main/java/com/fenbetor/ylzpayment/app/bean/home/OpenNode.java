/*
 * Plain data holder for one opening outlet, with three string fields (full name, address and
 * homepage), each read and written through its own getter and setter with no checks or conversion.
 */
package com.fenbetor.ylzpayment.app.bean.home;

/**
 * 开通网点
 */
public class OpenNode {
    private String fullName;
    private String address;
    private String homepage;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }
}
