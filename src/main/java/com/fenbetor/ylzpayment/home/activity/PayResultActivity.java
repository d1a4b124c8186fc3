/*
 * Shows the outcome of a payment by reading a response object, an H5 pay bean and a JSON trade
 * bill from the launching intent. The response decides between a success or failure icon and
 * title, and the beans supply the amount. An error code of 9000 counts as success and also posts
 * an event on the default EventBus, while a missing response counts as failure. The title bar's
 * back arrow and the submit button both close the screen through IntentUtil.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.home.bean.PayH5Bean;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.pay.bean.OrderBillPro;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends SlidingActivity {


    @BindView(R.id.pay_result_icon)
    ImageView mImageView;

    @BindView(R.id.pay_result_title)
    TextView mTitle;

    @BindView(R.id.pay_result_amount)
    TextView mAmount;

    @BindView(R.id.pay_result_submit)
    TextView mSubmit;

    /**
     * Null when the intent carried no "RespBean" extra, which sends initView down the failure
     * branch.
     */
    RespBean response;

    PayH5Bean payH5Bean;

    OrderBillPro.TradeBill tradeBill;

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay_result);
        setImmersedStatusBarColor(R.color.white);
    }

    @Override
    public void initView() {

        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("支付结果", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(PayResultActivity.this);
                    }
                })
                .build();


        response = (RespBean) getIntent().getSerializableExtra("RespBean");

        payH5Bean = (PayH5Bean) getIntent().getSerializableExtra("PayH5Bean");

        // The trade bill arrives as a JSON string rather than a serialized object and is parsed
        // with Gson below; an empty or missing string leaves tradeBill null.
        String trade = getIntent().getStringExtra("tradeBill");

        if (!StringUtils.isEmpty(trade)) {
            tradeBill = new Gson().fromJson(trade, OrderBillPro.TradeBill.class);
        }


        if (response != null) {

            // Only 9000 is success. Any other code, for example 6001, shows the failure icon with
            // the response's message, or with the default failure text when that message is null.
            if (response.getErrCode() == 9000) {
                EventBus.getDefault().post(new MessageEvent(110));
                showSuccess(response.getMessage());
            } else {
                if (response.getMessage() == null)
                    showFailure("支付失败");
                else
                    showFailure(response.getMessage());
            }
        } else {
            showFailure("支付失败");
        }


        // The trade bill is applied second, so when both beans are present its money wins: a total
        // fee of 10 and money of 12 shows ¥12. Exceptions from either getter are caught and
        // printed so the result screen still appears.
        try {
            if (payH5Bean != null) {
                mAmount.setText("¥" + payH5Bean.getTotalFee());
            }

            if (tradeBill != null) {
                mAmount.setText("¥" + tradeBill.getMoney());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both helpers set the icon first and then the title text.
     */
    private void showSuccess(String msg) {
        mImageView.setImageResource(R.drawable.bigo_ok);
        mTitle.setText(msg);
    }

    private void showFailure(String msg) {
        mImageView.setImageResource(R.drawable.bigo_failure);
        mTitle.setText(msg);
    }

    @Override
    public void doInitEvent() {
        // Submit closes the screen the same way as the back arrow in the title bar.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.finishActivity(PayResultActivity.this);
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
