/*
 * Shows partner hospitals in a pull-to-zoom list under an image header. initView builds the title
 * bar, hands mData to OpenNodeAdapter and starts getOpenNodes on a worker thread. A "00" reply's
 * entity is posted to handleMessage, which clears and refills that same mData list and notifies
 * the adapter. Tapping a row opens the hospital's homepage in ShareWebViewActivity when it has
 * one, otherwise pops up a map for its address.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.OpenNode;
import com.fenbetor.ylzpayment.app.bean.home.OpenNodePro;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.MapUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.listView.PullToZoomListView;
import com.fenbetor.ylzpayment.home.adapter.OpenNodeAdapter;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作医院
 */
public class OpenNodeActivity extends SlidingActivity implements Handler.Callback{

    private PullToZoomListView mListView;
    private OpenNodeAdapter mAdapter;
    /**
     * Never reassigned after construction; the adapter receives this object, and updates arrive by
     * refilling it in place.
     */
    private List<OpenNode> mData = new ArrayList<>();

    private final static int HANDLER_MESSAGE_GET_OPEN_NODE_SUCCESS = 101;
    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what){
            case HANDLER_MESSAGE_GET_OPEN_NODE_SUCCESS:
                // A non-list obj, including null, keeps the old rows, yet the adapter is still
                // notified.
                if (obj!=null && obj instanceof List){
                    mData.clear();
                    mData.addAll((List<OpenNode>)obj);
                }
                if (mAdapter!=null){
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_open_node);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void initView() {
        CommonTitleBarManager.Builder builder = new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("合作医院", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                });

        builder.build();

        mListView = (PullToZoomListView) findViewById(R.id.open_node_listview);
        mListView.getHeaderView().setImageResource(R.drawable.open_node_bg);
        mListView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        mAdapter = new OpenNodeAdapter(this,mData,R.layout.item_open_node_list);
        mListView.setAdapter(mAdapter);
        // The fetch starts only after the adapter is set, and handleMessage still guards against a
        // null adapter.
        getOpenNodes();
    }

    @Override
    public void doInitEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing mData: position 1
                // maps to index 0, and position 0 becomes -1, which the range check ignores, as it
                // does any position past the end.
                position--;
                try {
                    if(position>=0 && position<mData.size()){
                        OpenNode item=mData.get(position);
                        if(item!=null){
                            if (!StringUtils.isEmpty(item.getHomepage())){
                                ContentValues cv=new ContentValues();
                                // The homepage value is appended straight to the server's base
                                // address, so it needs to begin with its own path separator.
                                cv.put("url", "https://www.payment-server.example:10005"+item.getHomepage());
                                IntentUtil.startActivity(OpenNodeActivity.this, ShareWebViewActivity.class, cv);
                            }else {
                                String address=item.getAddress();
                                // The first two arguments are passed as empty strings; only the
                                // address is supplied.
                                MapUtil.popupMap(getRootView(), OpenNodeActivity.this, "", "", address);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Exceptions from a tap, including from the map popup or navigation, are
                    // printed and swallowed.
                    e.printStackTrace();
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

    private void getOpenNodes() {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                progress.showProgressDialog();
                try{
                    String url= "https://www.payment-server.example:10005/app/merchantlist";
                    // Posts with only the URL, whereas OpenNetPySelectActivity sends an empty JSON
                    // object to the same path.
                    String result = HttpUtil.sendHttpPost(url);
                    OpenNodePro pro= BeanUtil.getBeanFromJson(result, OpenNodePro.class);
                    // A reply without "00" posts nothing, so the current rows stay as they are.
                    if (pro!=null && "00".equals(pro.getErrorcode())){
                        sendMsg(HANDLER_MESSAGE_GET_OPEN_NODE_SUCCESS, pro.getEntity());
                    }
                }catch(Exception ex){
                    sendMsg(33369, "请求失败");
                }
                // The dialog is hidden after both success and a caught failure.
                progress.hideDialog();
            }
        };
        startThread(runnable);

    }
}
