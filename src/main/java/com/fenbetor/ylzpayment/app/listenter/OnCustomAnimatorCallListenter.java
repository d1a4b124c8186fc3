/*
 * Callback pair fired when a custom animation starts and when it ends.
 */
package com.fenbetor.ylzpayment.app.listenter;

public interface OnCustomAnimatorCallListenter {
    public void onCustomAnimationStart();
    public void onCustomAnimationEnd();
}
