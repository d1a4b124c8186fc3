/*
 * Shows a list of health self-test entries fetched from the server and opens the tapped entry's
 * page in a web view. initView builds the title bar and binds the tests list to a
 * TestInnerAdapter. It then installs the item click handler and calls loadTests. loadTests refills
 * that same list in place and notifies the adapter, so the adapter and the click handler always
 * read identical data. A failed request, a null response or an errorcode other than "00" shows an
 * error and leaves the list as it was.
 */
package com.fenbetor.ylzpayment.heaService.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.heaService.adapter.TestInnerAdapter;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;
import com.fenbetor.ylzpayment.heaService.bean.HealthTestPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HealthTestActivity extends SlidingActivity {
    ListView testListView;
    TestInnerAdapter testAdapter;
    /**
     * The single list instance shared by the adapter and the click handler; loadTests clears and
     * refills it rather than replacing it, so the adapter's reference stays current.
     */
    List<HealthService.Test> tests = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_health_test);
        setImmersedStatusBarColor(R.color.white);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("健康自测",R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(HealthTestActivity.this);
                    }
                })
                .build();

        testListView = (ListView) findViewById(R.id.health_test_list);
        testAdapter = new TestInnerAdapter(this,tests,R.layout.item_health_test_inner);
        testListView.setAdapter(testAdapter);
        testListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes straight into tests because the adapter is backed by this
                // same list and the ListView has no header views added here.
                HealthService.Test test = tests.get(i);
                ContentValues param = new ContentValues();
                String baseUrl = "https://www.health-service.example:10005";
                // The entry's relative url is appended to the fixed host with no separator added,
                // so a stored path of "/a.html" becomes the host followed by "/a.html"; the path
                // itself has to supply the leading slash.
                param.put("url",baseUrl+test.getUrl());
                // The full address travels to the web view screen under the "url" key of a
                // ContentValues bundle.
                IntentUtil.startActivity(HealthTestActivity.this, ShareWebViewActivity.class,param);
            }
        });

        // Loading starts only after the adapter is attached, so the later notifyDataSetChanged
        // reaches a list view that is already bound.
        loadTests();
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

    private void loadTests(){
        // Both callbacks hide this dialog first, so every outcome of the request dismisses it.
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        // No parameters are passed to buildRequest, so the list is requested without a query.
        httpRequester.send(HttpRequester.buildRequest("https://www.health-service.example:10005/normal/getHealthTestList.html",null), new GenericsCallback<HealthTestPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null,"获取数据失败");
            }

            @Override
            public void onResponse(HealthTestPro response, int id) {
                progress.hideDialog();
                if(response != null){
                    // Only errorcode "00" counts as success; any other code is reported through
                    // showError with the response.
                    if("00".equals(response.errorcode)){
                        // Clear then addAll keeps the list object the adapter holds, replacing its
                        // contents with the server's entries.
                        tests.clear();
                        tests.addAll(response.getEntity());
                        testAdapter.notifyDataSetChanged();
                    }else{
                        showError(response,"获取数据失败");
                    }
                }else{
                    showError(null,"获取数据失败");
                }
            }
        });
    }
}
