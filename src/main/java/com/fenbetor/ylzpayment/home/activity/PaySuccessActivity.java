/*
 * Displays a payment-success screen with a white status bar and a title bar whose back arrow
 * closes the activity through IntentUtil. The generated binding class wires the submit view to
 * submit(), which hands off to doAfterBack instead of finishing directly. As a result, the back
 * arrow and the submit button take different exit paths.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class PaySuccessActivity extends SlidingActivity {


    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two-argument super call receives the layout id. The layout must contain
        // pay_success_submit, since the binding throws without it.
        super.onCreate(savedInstanceState, R.layout.activity_pay_success);
        setImmersedStatusBarColor(R.color.white);
    }

    @Override
    public void initView() {

        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("付款成功", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(PaySuccessActivity.this);
                    }
                })
                .build();

    }


    @Override
    public void doInitEvent() {

    }

    /**
     * Runs through the debounced listener set in the binding, so rapid repeat taps call it once.
     */
    @OnClick(R.id.pay_success_submit)
    public void submit(){
        doAfterBack();
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }
}
