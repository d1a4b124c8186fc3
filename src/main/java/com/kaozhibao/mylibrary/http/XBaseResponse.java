/*
 * Base of the server reply models, whose public fields mirror the common reply keys. Success is
 * reported in two separate ways: the boolean success field, and isSucc, which checks only
 * errorcode.
 */
package com.kaozhibao.mylibrary.http;

import java.io.Serializable;

/**
 * 后台统一返回报文的基类（Gson 解析）：{"errorcode":"00","message":"..","success":true,"type":"..","entity":..}。
 * entity 由各子类自己声明。
 */
public class XBaseResponse implements Serializable {

    /** 返回码，"00" 为成功 */
    public String errorcode;
    /** 提示信息 */
    public String message;
    /** 成功标志 */
    public boolean success;
    /** 类型 */
    public String type;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 业务是否成功：返回码为 "00"
     */
    public boolean isSucc() {
        // Calling equals on the literal avoids a null check: a missing errorcode gives false, and
        // the success field is not consulted.
        return "00".equals(errorcode);
    }
}
