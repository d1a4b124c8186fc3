/*
 * Lets the user pick a family relation from a grid, then either returns it to the caller or opens
 * FamilyAddActivity with it. initData reads the "from" and "familyId" extras and chooses one of
 * two loaders. Each loader submits a JSON request to ThreadPoolUtil and reports back through
 * sendMsg, and handleMessage turns those what codes into a toast or a refilled list. handleMessage
 * then passes the list to initGridView, which binds the adapter once and on later calls only
 * refreshes it. doInitEvent must create both lists before a success message arrives, since
 * handleMessage clears and fills them in place.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.adapter.FamilyRelationAdapter;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.gridView.HeaderGridView;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FamilyAddSelectActivity extends SlidingActivity {

    private FamilyRelationAdapter familyRelationAdapter;
    /**
     * Filled in place by message 2; initData fetches it only while this field is still null.
     */
    private ArrayList<Map> relationMapList;
    /**
     * Filled in place by message 3, used when the screen was opened with a "from" extra.
     */
    private ArrayList<Map> fromHonorificMapList;
    private String familyId;
    /**
     * Caller's "from" extra: any non-empty value selects the list scoped to familyId, and the
     * value "edit" also makes a tap return the entry instead of opening FamilyAddActivity.
     */
    private String from;
    @BindView(R.id.family_relation_gv)
    HeaderGridView family_relation_gv;

    /**
     * Result extra key under which edit mode returns the chosen entry as JSON.
     */
    public final static String RELATION="relation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.family_add_select_activity);
        LoginUtil.autoCheckLogin(this);
    }

    @Override
    public void initData() {
        from=getIntent().getStringExtra("from");
        familyId=getIntent().getStringExtra("familyId");
        // A non-empty "from" always loads the family-scoped list, whatever relationMapList holds.
        if(!StringUtils.isEmpty(from)){
            getFromHonorificList();
        }else{
            if(relationMapList==null){
                getFamilyRelationList();
            }else{
                initGridView(relationMapList);
            }
        }
    }

    public void initGridView(final ArrayList<Map> relationList)
    {
        // A null list only shows a toast; an empty list still builds the adapter.
        if (relationList == null)
        {
            showToast("未找到数据");
        }
        else
        {
            // The adapter and click listener are built from the first list passed in, and later
            // calls only notify the adapter. They see new data only because handleMessage refills
            // that same list object; passing a different list later would leave the grid and taps
            // on the old one.
            if (familyRelationAdapter == null)
            {
                familyRelationAdapter = new FamilyRelationAdapter(this, relationList, R.layout.family_add_select_item);
                family_relation_gv.setAdapter(familyRelationAdapter);
                // ColorDrawable(0) is fully transparent, so pressing an item shows no selector
                // highlight.
                family_relation_gv.setSelector(new ColorDrawable(0));
                family_relation_gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        if(relationList!=null) {
                            Gson gson = new Gson();
                            // In "edit" mode the chosen entry goes back to the caller as JSON
                            // under RELATION. Otherwise it opens FamilyAddActivity with the entry
                            // as "param", the caller's "title", and closes this screen.
                            if("edit".equals(from)){
                                Intent data =  new Intent();
                                data.putExtra(RELATION, gson.toJson(relationList.get(position)));
                                setResult(Activity.RESULT_OK, data);
                                doAfterBack();
                            }else{
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("param", gson.toJson(relationList.get(position)));
                                contentValues.put("title", getIntent().getStringExtra("title"));
                                IntentUtil.startActivityWithFinish(FamilyAddSelectActivity.this, FamilyAddActivity.class, contentValues);
                            }
                        }
                    }
                });
            }
            else
            {
                familyRelationAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // what 1 carries an error text, 2 the general relation list and 3 the family-scoped list,
        // matching the codes the two loaders pass to sendMsg.
        switch (msg.what)
        {
        case 1:
            showToast((String) msg.obj);
            break;
        case 2:
            relationMapList.clear();
            relationMapList.addAll((ArrayList<Map>) msg.obj);
            initGridView(relationMapList);
            break;
        case 3:
            fromHonorificMapList.clear();
            fromHonorificMapList.addAll((ArrayList<Map>) msg.obj);
            initGridView(fromHonorificMapList);
            break;
        }
        return false;
    }

    public void getFamilyRelationList(){
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run(){
                // The dialog is hidden after the try block, so it closes on success, server error
                // and exception alike.
                progress.showProgressDialog();
                try {
                    Gson gson = new Gson();
                    Map param = new HashMap();
                    String result = HttpUtil.sendHttpPost(gson.toJson(param), "https://service.example:10005/app/familyRelation");
                    Map map = gson.fromJson(result, Map.class);
                    // Only errorcode "00" counts as success, and entity is then cast to the list
                    // of entry maps; any other code shows the server's message.
                    if ("00".equals((String) map.get("errorcode"))) {
                        ArrayList<Map> list = (ArrayList<Map>) map.get("entity");
                        sendMsg(2, list);
                    } else {
                        sendMsg(1, (String) map.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    // Any other failure, such as a reply Gson cannot parse, is shown as its
                    // exception message.
                    sendMsg(1, e.getMessage());
                }
                progress.hideDialog();
            }
        });
    }

    public void getFromHonorificList(){
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run(){
                progress.showProgressDialog();
                try {
                    Gson gson = new Gson();
                    Map param = new HashMap();
                    // Same endpoint as getFamilyRelationList; the familyId field is the only
                    // difference in the request, and success posts what 3 instead of 2.
                    param.put("familyId",familyId);
                    String result = HttpUtil.sendHttpPost(gson.toJson(param), "https://service.example:10005/app/familyRelation");
                    Map map = gson.fromJson(result, Map.class);
                    if ("00".equals((String) map.get("errorcode"))) {
                        ArrayList<Map> list = (ArrayList<Map>) map.get("entity");
                        sendMsg(3, list);
                    } else {
                        sendMsg(1, (String) map.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
                progress.hideDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload on the expected result code, otherwise close this screen
        if(requestCode == 101&&resultCode==111){
            initData();
        }else if(requestCode == 201&&resultCode==211){
            initData();
        }else if(requestCode == 101){
            finish();
        }else if(requestCode == 201){
            finish();
        }
    }

    @Override
    public void initView() {
        // The back arrow goes through doAfterBack, the same exit that edit mode uses after setting
        // its result.
        new CommonTitleBarManager.Builder(getRootView()).
                setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("实名认证", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                }).build();
    }

    @Override
    public void doInitEvent() {
        // Both lists are created here and never replaced, which initGridView's reliance on a
        // single list instance depends on.
        relationMapList=new ArrayList<>();
        fromHonorificMapList=new ArrayList<>();
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }
}
