/*
 * Shows a pull-to-refresh list of notices fetched from a server, and opens a notice's target when
 * it is tapped. initView builds the title bar, the adapter over the shared mNotices list, and the
 * listeners. initData, a pull refresh and a double click on the net layout all call getNoticeList,
 * which posts the request inside startThread and reports back with sendMsg. handleMessage then
 * refills mNotices in place, switches the net layout between its no-data, hidden and error states,
 * and refreshes the adapter.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.Notice;
import com.fenbetor.ylzpayment.app.bean.home.NoticePro;
import com.fenbetor.ylzpayment.app.notice.util.NoticeUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.MenuUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.listView.XListView;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;
import com.fenbetor.ylzpayment.home.adapter.NoticeAdapter;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告通知
 */
public class NoticeActivity extends SlidingActivity {

    //适配器
    private NoticeAdapter madatper;
    //数据列表
    private List<Notice> mNotices;
    /**
     * 控件
     */
    @BindView(R.id.notice_listview)
    XListView mListView;

    //消息类型
    private static final int HANDLER_MESSAGE_GET_NOTICE=101;
    /**
     * Sent for a non-"00" errorcode, an unparsable reply or an exception. handleMessage does not
     * read its obj.
     */
    private static final int HANDLER_MESSAGE_GET_NOTICE_FAILURE=102;
    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            case HANDLER_MESSAGE_GET_NOTICE:
                mListView.stopRefresh();
                // mNotices is created in initView, and until then a result only calls
                // stopRefresh(). The list is cleared and refilled rather than replaced because the
                // adapter was built over this same instance.
                if(mNotices!=null){
                    mNotices.clear();
                    if(obj!=null){
                        // obj is the entity list from NoticePro. A null entity leaves the list
                        // empty, which then shows the no-data state.
                        mNotices.addAll((List<Notice>)obj);
                    }
                    NoticeUtil.setNoticeReadMsg(mNotices);//设置已读内容
                    if(mNotices.size()<=0){
                        mNetLayout.setNetNotData();
                    }else {
                        mNetLayout.setNetGone();
                    }
                    madatper.notifyDataSetChanged();                    //列表数据更新
                }
                break;
            case HANDLER_MESSAGE_GET_NOTICE_FAILURE:
                mListView.stopRefresh();
                mNetLayout.setNetError();
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the superclass.
        return super.handleMessage(msg);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_notice);
    }
    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back).setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.notice_title, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                }).build();
        mNetLayout= (NetDataLayout) findViewById(R.id.net_layout);
        mNotices=new ArrayList<>();
        madatper=new NoticeAdapter(this,mNotices,R.layout.item_notice_list);
        // Only pull-down refresh is enabled, so the empty onLoadMore callback is never needed for
        // paging.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(madatper);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The click position is one past the list index, so position 1 reads
                // mNotices.get(0).
                Notice msgEntity = mNotices.get(position-1);
                // The notice is marked read and the list redrawn before any navigation, even when
                // the notice has no URL.
                NoticeUtil.read(msgEntity);
                madatper.notifyDataSetChanged();        //刷新列表
                Map<String,String> params=new HashMap<String, String>();
                String url;
                String type;
                // Mold "1" notices use noticeUrl with a fixed type "1". Every other mold uses
                // msgAndroidUrl and the notice's own type. For example, a mold "0" notice with an
                // empty msgAndroidUrl is marked read but opens nothing.
                if("1".equals(msgEntity.getNoticeMold())){
                    url = msgEntity.getNoticeUrl();
                    type = "1";
                }else{
                    url = msgEntity.getMsgAndroidUrl();
                    type = msgEntity.getNoticeType();
                }
                if(!TextUtils.isEmpty(url)){
                    params.put("url",url);
                    params.put("type",type);
                    MenuUtil.jumpByConfig(NoticeActivity.this,params);
                }

            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNoticeList();//获取公告列表
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onLeftSlip() {

            }
            @Override
            public void onRightSlip() {

            }
        });
        // A double click on the error or no-data layout retries the same request.
        mNetLayout.setOnNetDoublieClickListener(new NetDataLayout.OnNetDoublieClickListener() {
            @Override
            public void onDoubleClick() {
                getNoticeList();
            }
        });
    }
    @Override
    public void doInitEvent() {

    }
    @Override
    public void initData() {
        getNoticeList();
    }
    /**
     * 获取公告列表
     *
     */
    public void getNoticeList(){
        // The request is built and sent inside startThread. Results return only through sendMsg,
        // and handleMessage applies them to the list and the net layout.
        startThread(new Runnable() {
            @Override
            public void run() {
                progress.showProgressDialog();
                try {
                    Gson gson=new Gson();
                    Map<String, String> noticeMap = new HashMap<String, String>();
                    // Asks only for mold "0" notices, so the request body is {"noticeMold":"0"}.
                    noticeMap.put("noticeMold", "0");
                    String reqJson = gson.toJson(noticeMap);
                    String resJson= HttpUtil.sendHttpPost(reqJson,"https://api.example:10005/app/noticelist");
                    NoticePro notPro= BeanUtil.getBeanFromJson(resJson, NoticePro.class);
                    // Only errorcode "00" sends a result. Any other code, or an unparsable reply,
                    // sends a failure, so the error layout is shown.
                    if(notPro!=null&&"00".equals(notPro.getErrorcode())){
                        sendMsg(HANDLER_MESSAGE_GET_NOTICE,notPro.getEntity());
                    }else{
                        sendMsg(HANDLER_MESSAGE_GET_NOTICE_FAILURE,notPro);
                    }
                    // The dialog is dismissed after both the success and the failure message. The
                    // catch dismisses it for exceptions thrown by the request or the parsing.
                    progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progress.dismiss();
                    // The exception itself becomes the message object, but handleMessage only
                    // shows the error state for it.
                    sendMsg(HANDLER_MESSAGE_GET_NOTICE_FAILURE,e);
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
}
