/*
 * Shows the screen that follows a recharge. The layout is set up in onCreate, initView fills the
 * labels from the launching intent's "message" string and serialized RechargeResult, and
 * doInitEvent wires the bottom button. The stored rechargeResult is shared between those two
 * methods, so the button acts on the same NeedJumpPwd flag that chose its label. A flag of "Y"
 * sends the user to the transaction-password screen; any other value just closes this one.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.home.bean.RechargeResult;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends SlidingActivity {

    @BindView(R.id.recharge_success_amount)
    TextView mAmount;
    @BindView(R.id.recharge_success_code)
    TextView mCode;
    @BindView(R.id.recharge_success_recharge)
    TextView mRechage;
    @BindView(R.id.recharge_success_mode)
    TextView mMode;
    @BindView(R.id.recharge_success_message)
    TextView mMessage;
    @BindView(R.id.recharge_success_submit)
    TextView mSubmit;
    /**
     * Set in initView from the intent. It stays null when no "mRechargeResult" extra was passed;
     * then the labels keep their layout text and the button only closes the screen.
     */
    RechargeResult rechargeResult;
    private Dialog dialog;

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to the base class's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_recharge_success);
        setImmersedStatusBarColor(R.color.white);
        // Posts a MessageEvent carrying code 106 to the default EventBus as soon as the screen is
        // created; what that code means is up to whoever subscribes to it.
        EventBus.getDefault()
                .post(new MessageEvent(106));

    }

    @Override
    public void initView() {

        //设置标题栏
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("充值成功", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(RechargeSuccessActivity.this);
                    }
                })
                .build();
        // Without a "message" extra, the message label keeps its layout text.
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            mMessage.setText(message);
        }
        rechargeResult = (RechargeResult) getIntent().getSerializableExtra("mRechargeResult");
        if (rechargeResult != null) {
            // The yuan suffix is appended to the amount, so an amount of 50 reads "50元".
            mAmount.setText(rechargeResult.getAmount() + "元");
            mCode.setText(rechargeResult.getOrderFormNo());
            if (rechargeResult.getCardNo() != null) {
                // The card-number field also carries the payment channel. The two app-payment
                // codes get a channel name, and any other value is treated as a number and masked
                // with asterisks before display.
                switch (rechargeResult.getCardNo()) {
                    case "WX_APP":
                        mMode.setText("微信支付");
                        break;
                    case "ALI_APP":
                        mMode.setText("支付宝支付");
                        break;
                    default:
                        mMode.setText(StringUtils.displayByAsteriskByIdNo(rechargeResult.getCardNo()));
                        break;
                }
            }
            if (rechargeResult.getUserName() != null) {
                mRechage.setText(rechargeResult.getUserName());
            }

            // equalsIgnoreCase returns false for a null flag, so a missing flag gives the plain
            // confirm label, and "y" counts the same as "Y".
            if ("Y".equalsIgnoreCase(rechargeResult.getNeedJumpPwd())) {//判断是否弹出设置支付密码
                mSubmit.setText("设置支付密码");
            } else {
                mSubmit.setText("确定");
            }
        }
    }

    @Override
    public void doInitEvent() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the label check so that the click action always matches the text chosen
                // in initView, including the case where rechargeResult is null.
                if (rechargeResult != null && "Y".equalsIgnoreCase(rechargeResult.getNeedJumpPwd())) {//判断是否弹出设置支付密码
                    IntentUtil.startActivityWithFinish(RechargeSuccessActivity.this, EditTranPasswordActivity.class);
                } else {
                    IntentUtil.finishActivity(RechargeSuccessActivity.this);
                }
            }
        });
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

}
