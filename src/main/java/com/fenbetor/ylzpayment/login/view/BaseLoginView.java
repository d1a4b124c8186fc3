/*
 * Callbacks that every login view provides: loading indicator, network error and toast message.
 */
package com.fenbetor.ylzpayment.login.view;

public interface BaseLoginView {

    void showLoading();

    void hideLoading();

    void onNetworkError();

    void showToast(String msg);
}
