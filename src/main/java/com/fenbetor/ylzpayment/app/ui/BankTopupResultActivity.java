/*
 * Shows the bank top-up result screen; it only inflates its layout through CommonActivity and
 * registers itself with AppManager.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;

/**
 * 银行充值结果页面
 */
public class BankTopupResultActivity extends CommonActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.bank_topup_result_activity);
        AppManager.getInstance().addActivity(this);
    }
}
