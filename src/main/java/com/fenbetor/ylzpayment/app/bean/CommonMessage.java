package com.fenbetor.ylzpayment.app.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 只有 errorcode / message 的响应
 */
public class CommonMessage extends XBaseResponse {
}
