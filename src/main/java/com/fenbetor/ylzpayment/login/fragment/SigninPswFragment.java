/*
 * Drives a two-field password entry step: each field's text watcher recolors that field's icon and
 * separator line as it turns empty or non-empty, then re-checks both fields to enable or disable
 * the next button. A click checks network connectivity, asks the presenter to validate the pair,
 * and registers with the password only if validation passes. setupViews reads the inherited
 * presenter field and uses the bound views, so it has to run after both are set.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.login.presenter.PasswordRegisterPresenter;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;

public class SigninPswFragment extends CommonSigninFragment implements View.OnClickListener,BaseLoginView {
    private PasswordRegisterPresenter mPresenter;
    @BindView(R.id.et_input_psw)
    EditText   mPswInput;
    @BindView(R.id.iv_psw)
    ImageView  mPswIcon;
    @BindView(R.id.splite_psw)
    View       mPswSplite;
    @BindView(R.id.iv_confirm_psw)
    ImageView mConfirmPswIcon;
    @BindView(R.id.et_input_confirm_psw)
    EditText  mConfirmPswInput;
    @BindView(R.id.splite_confirm_psw)
    View      mConfirmPswSplite;
    @BindView(R.id.bt_next)
    Button    mNext;

    @Override
    public void setupViews() {
        // The inherited presenter is cast down; if the base class supplies another presenter type,
        // this line throws ClassCastException.
        mPresenter = (PasswordRegisterPresenter) presenter;
        mNext.setOnClickListener(this);
        mPswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String psw = charSequence.toString().trim();
                // Both fields are read back from the views rather than from charSequence, so the
                // button reflects the pair. Trimming makes a spaces-only field count as empty:
                // password "abc" with confirm "  " leaves the button disabled.
                updateNextButton(mPswInput.getText().toString().trim(), mConfirmPswInput.getText().toString().trim());
                if (TextUtils.isEmpty(psw)) {
                    mPswIcon.setBackgroundResource(R.drawable.psw_icon_normal);
                    mPswSplite.setBackgroundColor(getResources().getColor(R.color.color_D4D4D4));
                } else {
                    mPswIcon.setBackgroundResource(R.drawable.psw_icon_checked);
                    mPswSplite.setBackgroundColor(getResources().getColor(R.color.color_2D75FF));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mConfirmPswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String confrim = charSequence.toString().trim();
                // Same pair check as in the first field's watcher, so typing in either field can
                // enable or disable the button.
                updateNextButton(mPswInput.getText().toString().trim(), mConfirmPswInput.getText().toString().trim());
                if (TextUtils.isEmpty(confrim)) {
                    mConfirmPswIcon.setBackgroundResource(R.drawable.confirm_psw_icon_normal);
                    mConfirmPswSplite.setBackgroundColor(getResources().getColor(R.color.color_D4D4D4));
                } else {
                    mConfirmPswIcon.setBackgroundResource(R.drawable.confirm_psw_icon_checked);
                    mConfirmPswSplite.setBackgroundColor(getResources().getColor(R.color.color_2D75FF));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    // The next button is clickable only while both password fields are filled in
    private void updateNextButton(String psw, String confirmPsw) {
        if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(confirmPsw)) {
            // The clickable flag doubles as the current state, so the color and flag change only
            // when the state flips. Further keystrokes while both fields stay filled do nothing
            // here.
            if (mNext.isClickable() == false) {
                mNext.setClickable(true);
                mNext.setTextColor(getResources().getColor(R.color.color_2D75FF));
            }
        } else {
            if(mNext.isClickable()){
                mNext.setClickable(false);
                mNext.setTextColor(getResources().getColor(R.color.color_D4D4D4));
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_signin_psw;
    }

    @Override
    public void onClick(View view) {
        // Without a connection the user gets a toast, and neither validation nor registration
        // runs.
        if(!DeviceUtil.isNetConnected(YlzPaymentApplication.application)){
            ToastUtils.showMessageShort("网络连接不可用");
            return;
        }
        // Trimmed values are validated and sent, so leading or trailing spaces never reach
        // register.
        String password = mPswInput.getText().toString().trim();
        String confirmPsw = mConfirmPswInput.getText().toString().trim();
        if(mPresenter.validatePassword(password,confirmPsw)){
            mPresenter.register(password);
        }
    }

    @Override
    public void onNetworkError() {
        // Network errors are handled only by the base class's hideSoftInput call with the password
        // field.
        super.hideSoftInput(mPswInput);
    }
}
