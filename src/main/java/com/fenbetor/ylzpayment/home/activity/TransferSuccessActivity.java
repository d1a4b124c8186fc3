/*
 * Shows the receipt after a transfer: amount, order number, payer name and recipient phone, all
 * read from the Serializable "transferResult" extra. initView builds the title bar and fills the
 * four text views, and doInitEvent makes the bottom button close the screen, as the back arrow
 * does.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.bean.TransferResultPro;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class TransferSuccessActivity extends SlidingActivity {

    /**
     * Stays null when the extra is absent; the four text views then keep whatever text the layout
     * gives them.
     */
    TransferResultPro.Entity transferResult;
    @BindView(R.id.transfer_success_amount)
    TextView mAmount;

    @BindView(R.id.transfer_success_order)
    TextView mOrder;

    @BindView(R.id.transfer_success_from)
    TextView mFrom;

    @BindView(R.id.transfer_success_to)
    TextView mTo;


    @BindView(R.id.transfer_success_submit)
    TextView mSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_transfer_success);
        // The white status bar matches the white title bar set up in initView.
        setImmersedStatusBarColor(R.color.white);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Adds nothing to the base handler; every message goes straight to SlidingActivity.
        return super.handleMessage(msg);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("转账成功",
                        R.color.topbar_text_color_black)).setLeftClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.finishActivity(TransferSuccessActivity.this);
            }
        }).build();

         // Read here rather than in onCreate because initView is where the views are filled; the
         // cast requires the extra to be a TransferResultPro.Entity.
         transferResult = (TransferResultPro.Entity) getIntent().getSerializableExtra("transferResult");

        if (transferResult != null) {
            // Amount is concatenated with the unit suffix, so an amount of 12.5 shows as "12.5元".
            mAmount.setText(transferResult.getAmount() + "元");
            mOrder.setText(transferResult.getOrderFormNo());
            // The payer is shown by name but the recipient by phone number, both taken unchanged
            // from the entity.
            mFrom.setText(transferResult.getUserName() );
            mTo.setText(transferResult.getToPhone());
        }
    }

    @Override
    public void doInitEvent() {

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only action; nothing is returned to the screen that opened this
                // one.
                IntentUtil.finishActivity(TransferSuccessActivity.this);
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
