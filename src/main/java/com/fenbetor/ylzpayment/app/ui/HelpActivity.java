/*
 * Shows a list of help topics fetched from the server, opens a topic in a web view when it is
 * tapped, and offers a feedback screen. initData starts getHelpList, which posts to the server on
 * a pool thread and reports back through sendMsg. handleMessage receives those messages and either
 * fills the list through refreshList or shows the empty view through hasData. helpList and
 * helpListAdapter are kept in the same order, so a tapped row's position picks the matching server
 * entry.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.photo.activity.FeedbackActivity;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.OpenWebPageUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.feed_back_ll)
    LinearLayout feed_back_ll;
    @BindView(R.id.help_lv)
    ListView help_lv;
    @BindView(R.id.no_msg_ll)
    LinearLayout no_msg_ll;
    @BindView(R.id.no_msg_tv)
    TextView no_msg_tv;
    @BindString(R.string.hpa202)
    String no_msg_str;

    /**
     * Raw server entries, each read for its "title" and "url"; row clicks index into it by
     * position.
     */
    private ArrayList<Map> helpList = new ArrayList<Map>();
    private SimpleAdapter mSimpleAdapter;
    /**
     * Title-only copies backing the SimpleAdapter; this same list object is cleared and refilled,
     * so the adapter sees changes through notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> helpListAdapter = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.help_activity);
    }

    @Override
    public void initView() {

        // The title bar is built but not kept, since nothing here changes it later.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("帮助与反馈",R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                }).build();

    }

    @Override
    public void initData() {
        getHelpList();
    }

    @Override
    public void doInitEvent() {
        feed_back_ll.setOnClickListener(this);
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_ll:
                IntentUtil.startActivity(this, FeedbackActivity.class);
                break;
        }
    }


    /**
     * 无数据页面
     * @param flag 是否有数据
     */
    public void hasData(boolean flag){
        // Switches between the list and the empty view; the empty view always shows no_msg_str,
        // whatever message came with the failure.
        if(flag){
            help_lv.setVisibility(View.VISIBLE);
            no_msg_ll.setVisibility(View.GONE);
        }else{
            help_lv.setVisibility(View.GONE);
            no_msg_ll.setVisibility(View.VISIBLE);
            no_msg_tv.setText(no_msg_str);
        }
    }

    /**
     * 刷新帮助列表
     */
    public void refreshList(ArrayList<Map> list){
        helpList = list;
        // The list is emptied in place rather than replaced because the adapter keeps a reference
        // to it; list must be non-null for the loop below.
        helpListAdapter.clear();

        for (Map m : helpList) {
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("title",m.get("title"));
            helpListAdapter.add(map);
        }

        String[] from = new String[]{"title"};
        int[] to = new int[]{R.id.item_text_tv};

        // The first call creates the adapter and the click listener; later calls only notify the
        // existing adapter.
        if(mSimpleAdapter == null){
            mSimpleAdapter = new SimpleAdapter(this,helpListAdapter,R.layout.help_list_item, from,to);
            help_lv.setAdapter(mSimpleAdapter);

            help_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(helpList!=null){
                        Map m = helpList.get(position);

                        if(m!=null){
                            OpenWebPageUtils.openUrlByWebView(HelpActivity.this, "https://api.example:10005"+(String) m.get("url"));
                        }

                    }
                }
            });
        }else{
            mSimpleAdapter.notifyDataSetChanged();
        }
        // An empty server list shows the empty view instead of a blank list.
        hasData(helpList != null && helpList.size()>0);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 shows a toast, 2 fills the list and 3 shows the empty view; getHelpList sends
        // only 2 and 3. Returning false reports the message as not handled here.
        switch (msg.what){
            case 1:
                showToast((String) msg.obj);
                break;
            case 2:
                refreshList((ArrayList) msg.obj);
                break;
            case 3:
                hasData(false);
                break;
        }
        return false;
    }

    /**
     * 获取帮助与反馈列表
     */
    public void getHelpList(){
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends an empty JSON object as the request body and parses the reply into a
                    // Map; errorcode "00" means success, with the topics under "entity".
                    Map json = new Gson().fromJson(HttpUtil.sendHttpPost("{}","https://api.example:10005/app/helpList"),Map.class);
                    if("00".equals((String)json.get("errorcode"))){
                        ArrayList list = (ArrayList) json.get("entity");
                        sendMsg(2,list);
                    } else {
                        sendMsg(3, (String) json.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendMsg(3,e.getMessage());
                } catch (Exception e) {
                    sendMsg(3,e.getMessage());
                }
            }
        });

    }
}
