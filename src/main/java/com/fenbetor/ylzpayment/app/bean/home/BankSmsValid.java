package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 银行卡认证短信的返回内容(只被传递)
 */
public class BankSmsValid extends BaseBean {
}
