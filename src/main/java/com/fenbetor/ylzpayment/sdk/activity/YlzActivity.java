/*
 * Base class for SDK screens built in code: each one starts without a title bar, and subclasses
 * get an empty doFinish hook to override.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * SDK 页面（代码构建，无 XML）的基类
 */
public class YlzActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before any content view is set, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 关闭页面前的处理；子类在调用后自行 finish()
     */
    public void doFinish() {
    }
}
