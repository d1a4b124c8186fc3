/*
 * Receives a map of string parameters whenever a caller reports them changed.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import java.util.Map;

public interface ParamsCallback {
	public void onParamsChanged(Map<String, String> params);
}
