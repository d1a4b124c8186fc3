/*
 * Login view adding an onDismiss callback to the base loading, error and toast methods.
 */
package com.fenbetor.ylzpayment.login.view;

public interface ProgressView extends BaseLoginView {

    void onDismiss();
}
