/*
 * Lets a logged-in user replace the card number linked to the account. ButterKnife fills the view
 * fields, initView shows the current number and the card-type labels, and the submit button posts
 * the new number from a background thread. On success, the same thread logs in again with the
 * stored phone and device token so the cached login data is replaced. It then sends
 * HANDLER_MESSAGE_CHANGE_SUCCESS, whose handler flags the home screens for refresh and leaves.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.CommonMessage;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChangeSbCardActivity extends SlidingActivity {
    private ProgressDialog progress;
    /**
     * Message code for a successful change. Other codes, such as the 33369 used for failures, fall
     * through to super.handleMessage.
     */
    private static final int HANDLER_MESSAGE_CHANGE_SUCCESS = 101;
    @BindView(R.id.change_sb_card_type)
    TextView mCardTypeText;
    @BindView(R.id.change_sb_new_card_type)
    TextView mNewCardTypeText;
    @BindView(R.id.change_sb_card_card)
    TextView mSbcar;
    @BindView(R.id.change_sb_card_new_card)
    EditText mNewCard;
    @BindView(R.id.change_sb_card_submit)
    Button mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_change_sb_card);
        /** Adding this activity to array of activies */
        AppManager.getInstance().addActivity(this);
    }


    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case HANDLER_MESSAGE_CHANGE_SUCCESS:
                // Both refresh flags are set before doAfterBack leaves the screen.
                UserInfosManager.setNeedRefreshHome(true);
                UserInfosManager.setNeedRefreshHomeOther(true);
                doAfterBack();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil
                        .createTextView(R.string.valid_pwd, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        progress = new ProgressDialog(this);
        // Each bound view is null-checked and the whole block is inside a try, so a missing card
        // type or login entity only skips the labels.
        try {
            if (!TextUtils.isEmpty(CommonUtil.getCardType())) {
                if (mCardTypeText != null) {
                    mCardTypeText.setText("原" + CommonUtil.getCardType() + "卡号");
                }
                if (mNewCardTypeText != null) {
                    mNewCardTypeText.setText("新" + CommonUtil.getCardType() + "卡号");
                }
                if (mNewCard != null) {
                    mNewCard.setHint("请输入新的" + CommonUtil.getCardType() + "卡号");
                }
            }
            // Shows the stored card number from index 5 onward; for example, "ABCDE12345" appears
            // as "12345". A null link or a number shorter than 5 characters throws, and the
            // exception is only printed.
            mSbcar.setText(UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getCardNo().substring(5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doInitEvent() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSbcard();
            }
        });

    }

    private void changeSbcard() {
        if (isRequestText()) {
            // The number is read and upper-cased on the UI thread before the worker starts, so any
            // letters in it are sent as capitals.
            final String cardNo = mNewCard.getText().toString().toUpperCase();
            startThread(new Runnable() {
                @Override
                public void run() {
                    progress.showProgressDialog();
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("pToCardNo", cardNo);
                        String httpPostStr = HttpUtil.sendHttpPost(requestJson, "https://www.pay.example:10005/app/changeCardNo");
                        CommonMessage commonMessage = BeanUtil.getBeanFromJson(httpPostStr, CommonMessage.class);
                        if (commonMessage != null) {
                            if ("00".equals(commonMessage.getErrorcode())) {
                                // autoLogin runs synchronously on this worker before the success
                                // message, so the new login entity is stored before the screen
                                // closes. autoLogin only prints its own failures, so success is
                                // still reported.
                                autoLogin();
                                sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS, "");
                            } else {
                                if (commonMessage.getMessage() != null) {
                                    sendMsg(33369, commonMessage.getMessage());
                                } else {
                                    sendMsg(33369, "修改失败");
                                }
                            }
                        } else {
                            // A body that does not parse into a CommonMessage is treated like a
                            // refused change.
                            sendMsg(33369, "修改失败");
                        }
                    } catch (Exception e1) {
                        sendMsg(33369, "修改失败");
                        e1.printStackTrace();
                    }
                    progress.hideDialog();

                }
            });
        }
    }

    public boolean isRequestText() {
        // Returns false and focuses the field when it is empty. The toast text is built from two
        // string resources.
        if ("".equals(mNewCard.getText().toString())
                || mNewCard.getText() == null) {
            showToast(AppUtil.getStrById(this, R.string.login_password)
                    + AppUtil.getStrById(this, R.string.null_tip));
            mNewCard.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private void autoLogin() {
        // Rebuilds the login request from saved preferences: the remembered user name and the
        // value stored under key "002101".
        String loginname = sputil.get("manager.user.remberUserName");

        String uuid = DeviceUtil.getUUid(this);
        String randomCode = sputil.getByDecode("002101");

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("onlinePhone", loginname);
            // The device token is AES-encrypted with the UUID from index 8 onward as the key. The
            // encrypted text is a 14-character yyyyMMddHHmmss timestamp followed by the stored
            // random code.
            requestJson.put(
                    "deviceToken",
                    AES.encrypt(
                            uuid.substring(8),
                            DateHelper.dateToString(new Date(),
                                    "yyyyMMddHHmmss") + randomCode));

            String httpPostStr = HttpUtil.sendHttpPost(requestJson,
                    "https://www.pay.example:10005/app/login");
            LoginPro checkLoginPro = BeanUtil.getBeanFromJson(httpPostStr, LoginPro.class);
            if (checkLoginPro != null&&checkLoginPro.getErrorcode()!=null && "00".equals(checkLoginPro.getErrorcode())) {
                UserInfosManager.setLoginEntity(checkLoginPro.getEntity());
                UserInfosManager.setLoginName(loginname);

                if (!StringUtils.isEmpty(uuid)) {
                    // After login, the token from LoginUtil is decrypted with the same key and its
                    // first 14 characters are dropped, the length of that timestamp. The rest is
                    // saved back under "002101" and in UserInfosManager.
                    String devicetoken = AES.decrypt(uuid.substring(8),
                            LoginUtil.getDeviceToken()).substring(14);

                    sputil.addByEncode("002101", devicetoken);

                    UserInfosManager.setDeviceToken(devicetoken);
                }

                if ("01".equals(checkLoginPro.getEntity().getLinkInfo())) {
                    UserInfosManager.setLoginEntity(checkLoginPro.getEntity());
                }
                // Posts a MessageEvent with code 116 to EventBus subscribers once the new login
                // data is stored.
                EventBus.getDefault().post(new MessageEvent(116));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void doForDestory() {

    }

    @Override
    public void doForRefresh() {

    }
}
