/*
 * Callback interface whose one method receives a map from string keys to string values.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import java.util.Map;

public interface ActivityCallback {
    void onActivityCallBack(Map<String, String> map);
}
