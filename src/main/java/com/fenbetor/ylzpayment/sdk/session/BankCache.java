/*
 * Shares one Bank across the whole process through a mutable static field.
 */
package com.fenbetor.ylzpayment.sdk.session;

import com.fenbetor.ylzpayment.sdk.bean.bank.Bank;

public class BankCache {
    public  static Bank bank;
}
