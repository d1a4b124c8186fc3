/*
 * Contract through which each login presenter receives the view it reports to.
 */
package com.fenbetor.ylzpayment.login.presenter;

import com.fenbetor.ylzpayment.login.view.BaseLoginView;

public interface Presenter {

    void attachView(BaseLoginView view);
}
