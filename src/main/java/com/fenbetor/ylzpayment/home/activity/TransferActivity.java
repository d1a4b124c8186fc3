/*
 * Lets the signed-in user send money to one chosen recipient. On start it checks the account state
 * and loads the available balance. The recipient comes either from a user id lookup, which may
 * open a picker when several linked accounts match, or from a UserInfo passed in the intent.
 * Tapping submit opens a password dialog; each completed entry fetches a token, then validates the
 * amount against the shown balance, encrypts the password with that token and posts the transfer.
 * transferTnPro carries the token into that encryption, and errorCode records which account
 * problem the tip dialog's confirm button should resolve.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.ui.ResetTranPwdActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.mask.DataMasker;
import com.fenbetor.ylzpayment.home.bean.BalancePro;
import com.fenbetor.ylzpayment.home.bean.TransferResultPro;
import com.fenbetor.ylzpayment.home.bean.TransferTnPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.bean.UserInfo;
import com.fenbetor.ylzpayment.login.bean.UserInfoPro;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.ChangeUserInfoDialog;
import com.fenbetor.ylzpayment.weight.dialog.PasswordInputDialog;
import com.fenbetor.ylzpayment.weight.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TransferActivity extends SlidingActivity {
    /**
     * Request codes for the two screens the tip dialog can open; onActivityResult matches either
     * one to run the state check again.
     */
    private static final int REQUEST_CODE_IDENTIFY = 101;
    private static final int REQUEST_CODE_SET_PASSWORD = 102;
    private TextView userNameView;
    private TextView cardNoView;
    private TextView moneyInput;
    private TextView remarkInput;
    private TextView balanceView;
    private ImageView portraitView;
    private Button submitButton;

    private ChangeUserInfoDialog userSelectDialog;
    /**
     * Recipient of the transfer, null until chosen. Together with a non-empty amount it decides
     * whether submit is enabled, and the picker's dismiss handler closes the screen while it is
     * still null.
     */
    private UserInfo selectedUser;
    private PasswordInputDialog passwordDialog;

    /**
     * Latest token response from fetchTransferToken; it is set just before submitTransfer runs,
     * which reads its tn to encrypt the password.
     */
    private TransferTnPro transferTnPro;
    /**
     * Family id from the launching intent, sent unchanged with the transfer; null when the intent
     * has none.
     */
    private String familyId;

    private TwoButtonDialog tipDialog;
    /**
     * Code from the last state check that raised the tip dialog, "06" or "08"; the dialog's
     * confirm handler switches on it to pick the screen to open.
     */
    private String errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ableImmersedStatusBar = true;
        super.onCreate(savedInstanceState, R.layout.activity_transfer);
        // The state check and the balance load are independent requests; each shows and hides the
        // shared progress dialog itself.
        checkUserState();
        loadBalance();
    }

    /**
     * Asks the server whether this user may transfer. "00" needs no action; "06" and "08" store
     * the code and show the tip dialog with a matching prompt; any other code, a null response or
     * a network error goes to showError.
     */
    private void checkUserState() {
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://api.example:10005/app/userstate", null), new GenericsCallback<XBaseResponse>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "检查状态失败");
            }

            @Override
            public void onResponse(XBaseResponse response, int id) {
                progress.hideDialog();
                if (response != null) {
                    // The account may transfer as is, so nothing is shown.
                    if ("00".equals(response.errorcode)) {

                    } else if ("06".equals(response.errorcode)) {
                        errorCode = response.errorcode;
                        if (tipDialog != null) {
                            tipDialog.setMessage("认证等级不足，是否前往提升认证等级？");
                            tipDialog.show();
                        }

                    } else if ("08".equals(response.errorcode)) {
                        errorCode = response.errorcode;
                        tipDialog.setMessage("支付密码未设置，请前往设置。");
                        tipDialog.show();
                    } else {
                        showError(response, "检查状态失败");
                    }
                } else {
                    showError(response, "检查状态失败");
                }
            }

        });
    }

    /**
     * Fills the balance view with the available balance, or with "--" on any failure.
     * submitTransfer later parses this text as the upper limit, so "--" makes that parse throw and
     * the transfer is refused as an amount error.
     */
    private void loadBalance() {
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://api.example:10005/app/balance", null), new GenericsCallback<BalancePro>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "获取余额失败");
                balanceView.setText("--");
            }

            @Override
            public void onResponse(BalancePro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if ("00".equals(response.errorcode) && response.getEntity() != null) {
                        balanceView.setText(response.getEntity().getAvailableBalance());
                    } else {
                        showError(response, "获取余额失败");
                        balanceView.setText("--");
                    }
                } else {
                    showError(response, "获取余额失败");
                    balanceView.setText("--");
                }
            }

        });
    }

    /**
     * Looks up the accounts tied to a user id and keeps only entries whose link state is "01",
     * dropping repeats as judged by UserInfo.equals. Two or more left open the picker, exactly one
     * becomes the recipient directly, and none reports that the user was not found.
     */
    private void loadUserById(String userId) {
        progress.showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://api.example:10005/app/getUserInfoById", params), new GenericsCallback<UserInfoPro>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "获取用户失败");
            }

            @Override
            public void onResponse(UserInfoPro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if ("00".equals(response.errorcode) && response.getEntity() != null) {
                        List<UserInfo> chooseList = new ArrayList<>();
                        for (UserInfo bindDTO : response.getEntity()) {
                            if (!chooseList.contains(bindDTO)
                                    && "01".equals(bindDTO.getLinkState())) {
                                chooseList.add(bindDTO);
                            }
                        }
                        if (chooseList.size() > 1) {
                            if (userSelectDialog != null) {
                                userSelectDialog.setUserInfos(chooseList);
                                userSelectDialog.show();
                            }
                        } else if (chooseList.size() == 1) {
                            selectedUser = chooseList.get(0);
                            showSelectedUser();
                        } else {
                            showError(response, "没有找到该用户");
                        }
                    } else {
                        showError(response, "获取用户失败");
                    }
                } else {
                    showError(response, "获取用户失败");
                }
            }

        });
    }

    /**
     * Shows the recipient's name, masked card number and portrait, then sets submit enabled only
     * if an amount has already been typed, the same rule the amount watcher applies from the other
     * side.
     */
    private void showSelectedUser() {
        userNameView.setText(selectedUser.getUserName());
        String idCardDigits = DataMasker.maskName(selectedUser.getCardNo());
        cardNoView.setText("(" + idCardDigits + ")");
        UserPhotoUtil.setUserPic(portraitView, selectedUser.getUserPortrait(),
                selectedUser.getUserSex(), null);
        if (moneyInput.getText().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Second step after the token: validates the typed amount, builds the transfer parameters and
     * posts them. selectedUser and transferTnPro must already be set; the password arrives raw
     * from the dialog and is sent only in encrypted form.
     */
    private void submitTransfer(final String password) {
        // fetchTransferToken leaves the progress dialog showing when it succeeds, so it is hidden
        // here before validation.
        if (null != progress && progress.isShowing()) {
            progress.hideDialog();
        }
        try {
            // Both texts are parsed as doubles; a non-numeric amount, or a balance view still
            // showing "--", throws into the catch below. For example amount 0.005 fails the
            // minimum check, and amount 50 against a balance of 30.00 fails the balance check;
            // each rejection closes the password dialog so the amount can be edited.
            double money = Double.parseDouble(moneyInput.getText().toString());
            double balance = Double.parseDouble(balanceView.getText().toString());
            if (money < 0.01) {
                ToastHelper.show(this, "转账金额不能小于0.01元");
                if (passwordDialog != null && passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
                return;
            } else if (money > balance) {
                ToastHelper.show(this, "余额不足");
                if (passwordDialog != null && passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(this, "输入金额错误");
            if (passwordDialog != null && passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", selectedUser.getUserId());
        // The amount is sent as the typed text, not as the parsed double.
        params.put("pAmount", moneyInput.getText().toString());
        params.put("pTradeContent", remarkInput.getText().toString());
        params.put("familyId", familyId);
        PasswordTool passwordTool = new PasswordTool();
        OnlineUserLinkDTO userLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
        // The password is encrypted with the token's tn and the online user's own id; each
        // completed password entry fetches its own token before reaching this line.
        String encodePass = passwordTool.encryptPassword(transferTnPro.getEntity().getTn(), userLinkDTO.getUserId(), password);
        params.put("pAccountPwd", encodePass);

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://api.example:10005/app/tfmst", params), new GenericsCallback<TransferResultPro>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "转账失败");
                if (passwordDialog != null && passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
            }

            @Override
            public void onResponse(TransferResultPro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    // On success the result entity travels as the "transferResult" extra to
                    // TransferSuccessActivity.
                    if ("00".equals(response.errorcode) && response.getEntity() != null) {
                        Intent intent = new Intent(TransferActivity.this, TransferSuccessActivity.class);
                        intent.putExtra("transferResult", response.getEntity());
                        IntentUtil.startActivityWithDelayFinish(TransferActivity.this, intent);
                    } else {
                        // Failures close the password dialog, so a retry starts from a fresh entry
                        // and therefore a fresh token.
                        showError(response, "转账失败");
                        if (passwordDialog != null && passwordDialog.isShowing()) {
                            passwordDialog.dismiss();
                        }
                    }
                } else {
                    showError(response, "转账失败");
                    if (passwordDialog != null && passwordDialog.isShowing()) {
                        passwordDialog.dismiss();
                    }
                }
            }

        });
    }

    /**
     * First step of a submission: requests a transfer token and, on success, stores the response
     * and calls submitTransfer with the password. onError hides the progress dialog; the success
     * path leaves it for submitTransfer to hide. Every failure closes the password dialog.
     */
    private void fetchTransferToken(final String password) {
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://api.example:10005/app/preposetn", null), new GenericsCallback<TransferTnPro>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "获取token失败");
                if (passwordDialog != null && passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
            }

            @Override
            public void onResponse(TransferTnPro response, int id) {
                if (response != null) {
                    if ("00".equals(response.errorcode) && response.getEntity() != null) {
                        transferTnPro = response;
                        submitTransfer(password);
                    } else {
                        showError(response, "获取token失败");
                        if (passwordDialog != null && passwordDialog.isShowing()) {
                            passwordDialog.dismiss();
                        }
                    }
                } else {
                    showError(response, "获取token失败");
                    if (passwordDialog != null && passwordDialog.isShowing()) {
                        passwordDialog.dismiss();
                    }
                }
            }

        });
    }

    /**
     * Builds the title bar, the recipient picker, the password dialog and the tip dialog, wires
     * the amount watcher and the submit button, then resolves the recipient from the intent.
     */
    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("转账", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(TransferActivity.this);
                    }
                }).build();
        userSelectDialog = new ChangeUserInfoDialog(this);
        userSelectDialog.setListener(new ChangeUserInfoDialog.ChangeUserInfoListener() {
            @Override
            public void onShow() {
                userSelectDialog.refreshList();
            }

            // Closing the picker without a choice closes the whole screen, since nothing can be
            // sent without a recipient.
            @Override
            public void onDismiss() {
                if (selectedUser == null) {
                    IntentUtil.finishActivity(TransferActivity.this);
                }
            }

            @Override
            public void onSelect(int position, UserInfo user) {
                selectedUser = user;
                showSelectedUser();
            }
        });
        passwordDialog = new PasswordInputDialog(this);
        passwordDialog.setListener(new PasswordInputDialog.PasswordListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onPasswordComplete(String password) {
                // Each completed entry starts the token-then-transfer chain.
                fetchTransferToken(password);
            }

            @Override
            public void onForgetPassword() {
                IntentUtil.startActivity(TransferActivity.this, ResetTranPwdActivity.class);
            }

            @Override
            public void onDismissed() {

            }
        });
        passwordDialog.setCancelable(true);
        userNameView = (TextView) findViewById(R.id.transfer_name);
        cardNoView = (TextView) findViewById(R.id.transfer_card);
        moneyInput = (TextView) findViewById(R.id.transfer_money);
        remarkInput = (TextView) findViewById(R.id.transfer_remark);
        balanceView = (TextView) findViewById(R.id.transfer_balance);
        portraitView = (ImageView) findViewById(R.id.transfer_portrait);
        submitButton = (Button) findViewById(R.id.transfer_submit);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Submit is enabled only when an amount is typed and a recipient is chosen;
            // showSelectedUser applies the same rule when the recipient changes.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (selectedUser != null) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        submitButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Every submission passes through the password dialog.
                passwordDialog.show();
            }
        });
        // A non-empty "userId" extra is resolved by a server lookup; otherwise a "userInfo" extra,
        // as sent by TransferFamilyActivity, is shown directly. With neither, no recipient is set.
        String userId = getIntent().getStringExtra("userId");
        familyId = getIntent().getStringExtra("familyId");
        selectedUser = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (!TextUtils.isEmpty(userId)) {
            loadUserById(userId);
        } else if (selectedUser != null) {
            showSelectedUser();
        }

        // 提示框
        tipDialog = new TwoButtonDialog(this);
        tipDialog.setContent("温馨提示", "", "取消", "确定");
        tipDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onPositive() {
                // errorCode comes from the checkUserState response that showed this dialog; "06"
                // opens the identity screen and "08" the password screen, each for a result.
                switch (errorCode) {
                    // 认证等级不够
                    case "06":
                        IntentUtil.startActivityForResult(TransferActivity.this, IdentifiInstructionActivity.class, REQUEST_CODE_IDENTIFY);
                        break;
                    // 密码未设置
                    case "08":
                        IntentUtil.startActivityForResult(TransferActivity.this, EditTranPasswordActivity.class, REQUEST_CODE_SET_PASSWORD);
                        break;
                }
            }

            @Override
            public void onNegative() {
                // Declining the prompt closes the transfer screen.
                IntentUtil.finishActivity(TransferActivity.this);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the state check again after either screen returns, whatever its result code, so a
        // finished upgrade or new password clears the prompt and an unfinished one raises it
        // again.
        if (requestCode == REQUEST_CODE_IDENTIFY || requestCode == REQUEST_CODE_SET_PASSWORD) {
            checkUserState();
        }
    }
}
