/*
 * Single callback carrying a string key plus a map of named object parameters.
 */
package com.fenbetor.ylzpayment.app.listenter;

import java.util.Map;

public interface OnCustomChildCallParentListenter {

    void onChildCallParent(String key, Map<String, Object> params);
}
