// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing stand-in: nothing is paid).
// payV2 answers as Alipay does when the user leaves the cashier without paying.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Result map keys as the SDK's: resultStatus "6001" (用户中途取消), memo, result "". */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
