package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.pojo.RecordDto;

/**
 * 账单(交易记录)，与 RecordDto 同一条记录
 */
public class Bill extends RecordDto {
}
