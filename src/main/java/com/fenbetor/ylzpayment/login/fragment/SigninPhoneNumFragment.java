/*
 * Runs the phone-number step of sign-in: the user types a number, requests an SMS code, enters it
 * in the code view and submits it. The presenter handles sending, checking and timing. The
 * SigninView callbacks change the buttons and the code area directly. For onNextStep, onConfirm
 * and onCancel they instead post a message to PhoneNumHandler, which runs later on the thread that
 * created it and acts only while the fragment and its activity are still live.
 */
package com.fenbetor.ylzpayment.login.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.SmsIdentifyActivity;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.view.dialog.EnterAndCanelDialog;
import com.fenbetor.ylzpayment.login.presenter.SmsCodePresenter;
import com.fenbetor.ylzpayment.login.view.SigninView;
import com.fenbetor.ylzpayment.weight.PhoneNumEditText;
import com.fenbetor.ylzpayment.weight.SecurityCodeView;

import java.lang.ref.SoftReference;

public class SigninPhoneNumFragment extends CommonSigninFragment implements TextWatcher,
        View.OnClickListener,SigninView,SecurityCodeView.OnCodeInputListener{

    /**
     * Key for the preset number in the arguments, and for the number passed to
     * SmsIdentifyActivity.
     */
    private static final String PHONE_KEY = "phone";

    /**
     * Message codes for PhoneNumHandler; each one maps to one case in handleMessage.
     */
    private static final int MSG_REGISTERED = 1;
    private static final int MSG_RESET = 2;
    private static final int MSG_STOP_TIMER = 3;

    @BindView(R.id.iv_phone_icon)
    ImageView mPhoneIcon;
    @BindView(R.id.et_input_phonenum)
    PhoneNumEditText mPhoneNum;
    @BindView(R.id.bt_request_verify_code)
    Button mRequestVerifyCode;
    @BindView(R.id.sc_verify_code)
    SecurityCodeView mSecurityCodeView;
    @BindView(R.id.bt_next)
    Button mNext;
    @BindView(R.id.splite_phone_num)
    View mSplite;

    /**
     * Created in setupViews, so the callbacks that post to it need setupViews to have run first.
     */
    private Handler handler;
    private SmsCodePresenter presenter4;

    public static SigninPhoneNumFragment newInstance(String phone){
        SigninPhoneNumFragment fragment = new SigninPhoneNumFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_KEY,phone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupViews() {
        mRequestVerifyCode.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // This must follow setOnClickListener, which would make the button clickable again; it
        // stays disabled until the code is complete.
        mNext.setClickable(false);
        mSecurityCodeView.setInputCompleteListener(this);
        // Added before the preset number is set, so the setText below also runs onTextChanged.
        mPhoneNum.addTextChangedListener(this);
        String phone = getArguments().getString(PHONE_KEY);
        if(!TextUtils.isEmpty(phone)){
            mPhoneNum.setText(phone);
            updatePhoneIcon(true);
        }
        // setupViews runs from onActivityCreated on the main thread, so this handler delivers its
        // messages there.
        handler = new PhoneNumHandler(this);
        // Assigned last, so presenter4 stays null until setupViews completes; onDestroy checks for
        // that.
        presenter4 = (SmsCodePresenter) this.presenter;
    }

    /**
     * Ignores an empty number; otherwise it replaces the arguments bundle that setupViews reads
     * the preset number from.
     */
    public void setPhone(String phone){
        if (!TextUtils.isEmpty(phone)) {
            Bundle bundle = new Bundle();
            bundle.putString(PHONE_KEY,phone);
            setArguments(bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signin_phone_num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter4 is null if setupViews never ran, hence the check.
        if(presenter4 != null){
            presenter4.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the network, so without a connection only a short toast appears and
        // nothing is sent.
        if(!DeviceUtil.isNetConnected(YlzPaymentApplication.application)){
            ToastUtils.showMessageShort("网络连接不可用");
            return;
        }

        switch (v.getId()){
            case R.id.bt_request_verify_code:
                // The raw number from mPhoneNum is what gets validated and sent; a number that
                // fails CommonUtil.validatePhone only produces a toast.
                if(CommonUtil.validatePhone(mPhoneNum.getRawPhoneNum())){
                    presenter4.sendSmsCode(mPhoneNum.getRawPhoneNum());
                }else{
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.bt_next:
                String smsCode = mSecurityCodeView.getEditContent();
                // The code is submitted as the view holds it; the button becomes clickable only
                // after onInputComplete.
                presenter4.submitVerifyCode(mPhoneNum.getRawPhoneNum(),smsCode);
                break;
        }
    }

    @Override
    public void showHint(String hint) {
        // The hint replaces the label of the request button.
        mRequestVerifyCode.setText(hint);
        //显示安全码输入部分
        updateSecurityViews(true);
        //验证码按钮如果可用，则禁用他
        if(mRequestVerifyCode.isClickable()){
            mRequestVerifyCode.setClickable(false);
            mRequestVerifyCode.setTextColor(getResources().getColor(R.color.color_2D75FF));
            mRequestVerifyCode.setBackgroundResource(R.drawable.bg_common_signin_checked);
        }

        if(mNext.getVisibility() != View.VISIBLE){
            mNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新安全码输入部分布局
     */
    private void updateSecurityViews(boolean visible){
        // Each visibility is changed only when it differs from the target, so repeated calls do
        // nothing. Example: updateSecurityViews(false) after a code was shown sets both the code
        // view and the next button to GONE.
        if(visible && mSecurityCodeView.getVisibility() != View.VISIBLE){
            mSecurityCodeView.setVisibility(View.VISIBLE);
        }else if(!visible && mSecurityCodeView.getVisibility() == View.VISIBLE){
            mSecurityCodeView.setVisibility(View.GONE);
        }

        if(visible && mNext.getVisibility() != View.VISIBLE){
            mNext.setVisibility(View.VISIBLE);
        }else if(!visible && mNext.getVisibility() == View.VISIBLE){
            mNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrevStep() {
        // Going back only restores the request button.
        onRetry();
    }

    @Override
    public void onNextStep() {
        // Handled later in PhoneNumHandler as MSG_REGISTERED, not run in place.
        handler.sendEmptyMessage(MSG_REGISTERED);
    }

    @Override
    public void onRetry() {
        //重置获取验证码按钮的状态
        if(!mRequestVerifyCode.isClickable()){
            mRequestVerifyCode.setClickable(true);
            mRequestVerifyCode.setText("获取验证码");
            mRequestVerifyCode.setTextColor(getResources().getColor(R.color.text_common));
            mRequestVerifyCode.setBackgroundResource(R.drawable.bg_common_signin_normal);
        }
    }

    @Override
    public void onConfirm() {
        // MSG_RESET restarts the timer and clears the code view for a fresh entry.
        handler.sendEmptyMessage(MSG_RESET);
    }

    @Override
    public void onCancel() {
        // MSG_STOP_TIMER only cancels the presenter's timer.
        handler.sendEmptyMessage(MSG_STOP_TIMER);
    }

    @Override
    public void onInputComplete() {
        // A complete code enables next and then hides the keyboard through onNetworkError.
        if(!mNext.isClickable()){
            mNext.setClickable(true);
            mNext.setTextColor(getResources().getColor(R.color.color_2D75FF));
        }
        onNetworkError();
    }

    @Override
    public void onCodeDeleted() {
        // Any deletion leaves the code incomplete, so next stays disabled until onInputComplete
        // runs again.
        if(mNext.isClickable()){
            mNext.setClickable(false);
            mNext.setTextColor(getResources().getColor(R.color.text_common));
        }
        // Deleting a digit keeps the phone icon and divider in step with the number field.
        updatePhoneIcon(!TextUtils.isEmpty(mPhoneNum.getText().toString().trim()));
    }

    @Override
    public void onNetworkError() {
        // Hides the keyboard through mPhoneNum's window token; the other methods here call it only
        // for that.
        super.hideSoftInput(mPhoneNum);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputText = s.toString().trim();
        // The text is trimmed, so whitespace-only input keeps the grey icon.
        updatePhoneIcon(!TextUtils.isEmpty(inputText));
    }

    /**
     * 更新手机图标和下滑线
     */
    private void updatePhoneIcon(boolean phoneValid) {
        mPhoneIcon.setBackgroundResource(phoneValid ? R.drawable.phone_icon_checked : R.drawable.phone_icon_normal);
        mSplite.setBackgroundColor(getResources().getColor(phoneValid ? R.color.color_2D75FF : R.color.color_D4D4D4));
    }
    
    @Override
    public void afterTextChanged(Editable s) {

    }

    private static class PhoneNumHandler extends Handler{

        /**
         * Held through a SoftReference rather than a strong one, so it may be null by the time a
         * message arrives.
         */
        private SoftReference<SigninPhoneNumFragment> fragmentRef;

        public PhoneNumHandler(SigninPhoneNumFragment fragment) {
            fragmentRef = new SoftReference<SigninPhoneNumFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final SigninPhoneNumFragment fragment = fragmentRef.get();
            // A collected fragment drops the message.
            if(fragment == null){
                return;
            }

            // A detached fragment or a finishing activity also drops the message, so no dialog
            // opens on a closing screen.
            if(fragment.getActivity() == null || fragment.getActivity().isFinishing()){
                return;
            }

            final Activity activity = fragment.getActivity();
            switch (msg.what){
                case MSG_REGISTERED:
                    //用户身份已经注册
                    fragment.updateSecurityViews(false);
                    fragment.presenter4.cancelTimer();
                    final EnterAndCanelDialog dialog = new EnterAndCanelDialog(activity);
                    dialog.setContent("手机号已经被注册，请前往登录。如非本人操作，请前往找回号码。");
                    dialog.setEnterText("找回账号");
                    dialog.setCancelText("取消");
                    dialog.setEnterOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ContentValues carries the raw number under PHONE_KEY and a title to
                            // SmsIdentifyActivity, which is started through IntentUtil.
                            ContentValues bundle = new ContentValues();
                            bundle.put(PHONE_KEY,fragment.mPhoneNum.getRawPhoneNum());
                            bundle.put("title","找回账号");
                            IntentUtil.startActivity(activity, SmsIdentifyActivity.class,bundle);
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanelOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // The keyboard is hidden before the dialog is shown.
                    fragment.onNetworkError();
                    dialog.show();
                    break;
                case MSG_RESET:
                    // Restarts the countdown, then refocuses the code view with the keyboard,
                    // empties it and highlights its first cell.
                    fragment.presenter4.startTimer();
                    //重新选中文本,获取焦点,显示键盘
                    fragment.mSecurityCodeView.showKeyboard();
                    fragment.mSecurityCodeView.clear();
                    fragment.mSecurityCodeView.highlightFirst();
                    break;
                case MSG_STOP_TIMER:
                    fragment.presenter4.cancelTimer();
                    break;
            }
        }
    }
}
