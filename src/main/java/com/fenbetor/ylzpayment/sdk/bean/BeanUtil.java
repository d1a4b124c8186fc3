/*
 * Turns JSON strings into SDK bean objects with Gson. Each method follows the same steps. Null or
 * empty input returns null without parsing, and a parse failure is caught, its stack trace printed
 * and null returned. Otherwise a new Gson instance maps the text onto the named class. A null
 * result can therefore mean either missing input or bad JSON, and callers must check for it.
 */
package com.fenbetor.ylzpayment.sdk.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.bean.account.Account;
import com.fenbetor.ylzpayment.sdk.bean.account.OpenSms;
import com.fenbetor.ylzpayment.sdk.bean.account.Sbcard;
import com.fenbetor.ylzpayment.sdk.bean.bank.Bank;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankType;
import com.fenbetor.ylzpayment.sdk.bean.order.CreateOrder;

public class BeanUtil {
   /**
    * TextUtils.isEmpty treats both null and "" as empty, so getOpenSms(null) and getOpenSms("")
    * both return null without calling Gson.
    */
   public static OpenSms getOpenSms(String data){
        OpenSms openSms =null;
        try {
            if (!TextUtils.isEmpty(data)){
                // Gson also returns null for the JSON text "null", so a non-empty input can still
                // give a null result.
                openSms=new Gson().fromJson(data, OpenSms.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return openSms;
    }

    public static CommonMessage getCommonMessage(String data){
        CommonMessage commonMessage =null;
        try {
            if (!TextUtils.isEmpty(data)){
                commonMessage=new Gson().fromJson(data, CommonMessage.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return commonMessage;
    }

    public static Account getAccount(String data){
        Account account =null;
        try {
            if (!TextUtils.isEmpty(data)){
                account=new Gson().fromJson(data, Account.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return account;
    }

    public static CreateOrder getCreateOrder(String data){
        CreateOrder createOrder =null;
        try {
            if (!TextUtils.isEmpty(data)){
                createOrder=new Gson().fromJson(data, CreateOrder.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return createOrder;
    }

    public static Sbcard getSbcard(String data){
        Sbcard sbcard =null;
        try {
            if (!TextUtils.isEmpty(data)){
                sbcard=new Gson().fromJson(data, Sbcard.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return sbcard;
    }

    public static Bank getBank(String data){
        Bank bank =null;
        try {
            if (!TextUtils.isEmpty(data)){
                bank=new Gson().fromJson(data, Bank.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bank;
    }

    public static BankType getBankType(String data){
        BankType bankType =null;
        try {
            if (!TextUtils.isEmpty(data)){
                bankType=new Gson().fromJson(data, BankType.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bankType;
    }



}
