/*
 * Shows the health-encyclopedia categories in a grid and opens the chosen one in a web page. The
 * list is fetched from the server at the end of initView. On success it replaces the shared list,
 * appends a '敬请期待' placeholder at the end and refreshes the adapter. Tapping any item except that
 * trailing placeholder starts ShareWebViewActivity with a URL that carries the item's id as its
 * type parameter.
 */
package com.fenbetor.ylzpayment.heaService.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.heaService.adapter.HealthBaikeAdapter;
import com.fenbetor.ylzpayment.heaService.bean.HealthBaikePro;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 健康百科
 */
public class HealthBaikeActivity extends SlidingActivity {

    GridView gridView;
    HealthBaikeAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    List<HealthService.Encycloped> encyclopedias = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_health_baike);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("健康百科", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(HealthBaikeActivity.this);
                    }
                })
                .build();

        gridView = (GridView) findViewById(R.id.health_baike_grid);
        // The adapter is built over the still-empty list; items appear only after the request
        // succeeds.
        adapter = new HealthBaikeAdapter(this, encyclopedias, R.layout.item_health_baike);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last item is the "coming soon" placeholder
                if (position != encyclopedias.size() - 1) {
                    HealthService.Encycloped encycloped = encyclopedias.get(position);
                    ContentValues contentValues = new ContentValues();
                    // The category id becomes the type query parameter of the list page opened in
                    // the web view.
                    contentValues.put("url", "https://pay.example:10005/normal/enterEncyList.html?type=" + encycloped.getId());
                    IntentUtil.startActivity(HealthBaikeActivity.this, ShareWebViewActivity.class, contentValues);
                }
            }
        });

        // Called last in initView, so the grid and adapter exist before the callback touches them.
        loadEncyclopedias();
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

    private void loadEncyclopedias() {
        // Both onError and onResponse hide the dialog first, so every finished request closes it.
        progress.showProgressDialog();
        new HttpRequester().sendWithFlag(
                HttpRequester.buildRequest("https://pay.example:10005/healthBaiKe/getEncyList.html", null), true,
                new GenericsCallback<HealthBaikePro>(new ResponseParser()) {
                    @Override
                    public void onError(Call call, Exception exception, int i) {
                        progress.hideDialog();
                        showError(null, "获取数据失败");
                    }

                    @Override
                    public void onResponse(HealthBaikePro healthBaikePro, int i) {
                        progress.hideDialog();
                        if (healthBaikePro != null) {
                            // '00' is the only errorcode treated as success. Any other code, or a
                            // null body, shows the same failure message and leaves the current
                            // list untouched.
                            if ("00".equals(healthBaikePro.errorcode)) {
                                encyclopedias.clear();
                                encyclopedias.addAll(healthBaikePro.getEntity());
                                // The placeholder gets an empty image Uri and a title but no id,
                                // which is why the click handler must keep it out of the URL
                                // builder.
                                HealthService.Encycloped encycloped = new HealthService.Encycloped();
                                encycloped.setImageUri("");
                                encycloped.setTitle("敬请期待");
                                encyclopedias.add(encycloped);
                                adapter.notifyDataSetChanged();
                            } else {
                                showError(healthBaikePro, "获取数据失败");
                            }
                        } else {
                            showError(null, "获取数据失败");
                        }
                    }
                });
    }
}
