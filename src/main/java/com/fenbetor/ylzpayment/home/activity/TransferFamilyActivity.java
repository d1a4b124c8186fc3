/*
 * Lists the user's family accounts and opens a transfer to the tapped one. initView wires the
 * title bar and the list, then fetches the entries; FamilyConverter turns the response into rows
 * added to the same familyList instance the adapter holds, so clearing, refilling and notifying
 * updates the list in place. A tap copies the member's id, portrait, sex, name and card number
 * into a new UserInfo and passes it with the family id to TransferActivity, which then shows that
 * recipient without a server lookup.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.family.FamilyConverter;
import com.fenbetor.ylzpayment.home.adapter.FamilyAdapter;
import com.fenbetor.ylzpayment.home.bean.Family;
import com.fenbetor.ylzpayment.home.bean.FamilyPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.UserInfo;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TransferFamilyActivity extends SlidingActivity {

    /**
     * Filled from the layout by TransferFamilyActivity_ViewBinding.
     */
    @BindView(R.id.transfer_family_list)
    ListView mListView;

    private FamilyAdapter familyAdapter;
    /**
     * Shared with familyAdapter by reference; it is only cleared and refilled, never replaced, so
     * the adapter keeps seeing the current rows.
     */
    private List<Family> familyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_transfer_family);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("转账", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(TransferFamilyActivity.this);
                    }
                }).build();
        familyAdapter = new FamilyAdapter(this, familyList, R.layout.item_transfer_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 || position < familyList.size()) {
                    Family family = familyList.get(position);
                    // The extras match what TransferActivity reads: "userInfo" as the recipient
                    // and "familyId" for the transfer request; no "userId" is sent, so no lookup
                    // happens there.
                    Intent intent = new Intent(TransferFamilyActivity.this, TransferActivity.class);
                    UserInfo info = new UserInfo();
                    info.setUserId(family.getUserId());
                    info.setUserPortrait(family.getUserPortrait());
                    info.setUserSex(family.getUserSex());
                    info.setUserName(family.getUserName());
                    info.setCardNo(family.getCardNo());
                    intent.putExtra("userInfo", info);
                    intent.putExtra("familyId", family.getFamilyId());
                    IntentUtil.startActivity(TransferFamilyActivity.this, intent);
                }
            }
        });
        mListView.setAdapter(familyAdapter);

        // Runs after the adapter is attached, so notifyDataSetChanged in the response redraws a
        // list that is already bound.
        getFamilyList();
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

    /**
     * 获取亲情账户
     */
    public void getFamilyList() {
        showDialog();
        Map<String, String> params = new HashMap<>();
        params.put("isRecommend", "850");
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://api.example:10005/app/getBindAndFamilyList", params), new GenericsCallback<FamilyPro>(new ResponseParser()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                showError(null, "获取亲情账户失败");
            }

            @Override
            public void onResponse(FamilyPro response, int id) {
                dismissDialog();
                if (response != null) {
                    // On "00" the old rows are cleared even when the entity or its family list is
                    // null, leaving an empty list; other codes keep the previous rows.
                    if ("00".equals(response.errorcode)) {
                        familyList.clear();
                        if (response.getEntity() != null
                                && response.getEntity().getUserFamily() != null) {
                            familyList.addAll(FamilyConverter.buildFamilyList(response));
                        }
                        familyAdapter.notifyDataSetChanged();
                    } else {
                        showError(response, "获取亲情账户失败");
                    }
                } else {
                    showError(null, "获取亲情账户失败");
                }
            }

        });
    }

}
