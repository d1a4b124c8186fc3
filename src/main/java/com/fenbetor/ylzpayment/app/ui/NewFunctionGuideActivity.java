/*
 * Shows a three-page swipeable guide tied to a circle indicator and, when the button on the last
 * page is tapped, records the current version code and moves on to MainActivity. The three pages
 * are inflated up front and handed to FunctionGuideAdapter in display order.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.viewpagerindicator.CirclePageIndicator;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.adapter.FunctionGuideAdapter;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class NewFunctionGuideActivity extends CommonActivity implements View.OnClickListener{

    @BindView(R.id.circle_indicator)
    CirclePageIndicator mCircleIndicator;
    @BindView(R.id.vp_splash)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.new_function_guide_activity);
        initParams();
    }

    private void initParams(){
        //初始化引导图片列表
        List<View> list = new ArrayList<>();
        View function_1=View.inflate(this, R.layout.view_function_first, null);
        View function_2=View.inflate(this, R.layout.view_function_second, null);
        View function_3=View.inflate(this, R.layout.view_function_third, null);
        // Only the third page's button gets a listener, so onClick is reached only from the last
        // page.
        View button = function_3.findViewById(R.id.bt_open_main);
        button.setOnClickListener(this);

        list.add(function_1);
        list.add(function_2);
        list.add(function_3);

        // 初始化引导页适配器
        FunctionGuideAdapter adapter = new FunctionGuideAdapter(list);
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps the other pages alive, so with three pages none is torn down while
        // swiping.
        mViewPager.setOffscreenPageLimit(2);
        mCircleIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // The version code is stored through SPHelper before startActivityWithFinish is handed
        // MainActivity.
        SPHelper.setFunctionVersion(CommonUtil.getCurVersionCode(getApplicationContext()));
        IntentUtil.startActivityWithFinish(this, MainActivity.class);
    }
}
