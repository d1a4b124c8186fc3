/*
 * Displays the raw text of a scan that was not handled as a link, taken from the launching
 * intent's "content" extra. The title bar and the text are both set up in doInitEvent, while
 * initView does nothing. The back arrow hands off to the base class's doAfterBack.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

/**
 * 扫码结果界面
 */
public class SesResultActivity extends SlidingActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_ses_result);
    }

    @Override
    public void initView() {

    }

    /**
     * Filled by SesResultActivity_ViewBinding. It is declared between methods but bound like any
     * other field.
     */
    @BindView(R.id.ses_result_content)
    TextView mSesContent;

    @Override
    public void doInitEvent() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("扫码结果",R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        SesResultActivity.this.doAfterBack();
                    }
                })
                .build();


        String content = getIntent().getStringExtra("content");
        // An empty or missing extra, as when the scan returned nothing, leaves the view's layout
        // text in place.
        if(!TextUtils.isEmpty(content)){
            mSesContent.setText(content);

        }
    }


    @Override
    public void doForRefresh(){

    }
    @Override
    public void doForDestory() {

    }

}
