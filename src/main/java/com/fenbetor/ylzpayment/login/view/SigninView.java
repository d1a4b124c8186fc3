/*
 * Sign-in step view adding hint text and next, previous, retry, confirm and cancel callbacks.
 */
package com.fenbetor.ylzpayment.login.view;

public interface SigninView extends BaseLoginView {

    void showHint(String msg);

    void onNextStep();

    void onPrevStep();

    void onRetry();

    void onConfirm();

    void onCancel();
}
