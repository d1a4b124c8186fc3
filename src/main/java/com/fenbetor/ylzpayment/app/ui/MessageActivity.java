/*
 * Shows a list of messages kept as JSON in per-user preferences under the key "005001", and
 * refreshes that store from the server. initData first renders whatever is stored through initMsg,
 * then getNoticeList posts a request on a worker thread. A "00" reply goes through sendMsg to
 * handleMessage, which overwrites the store with the reply's entity and calls initMsg again.
 * Tapping an item marks it read in memory and opens its target; onDestroy writes the read marks
 * back only when the app-wide new-message flag is set.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.adapter.MessageListAdatper;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.NoticePro;
import com.fenbetor.ylzpayment.app.dto.AppNoticeDTO;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.MenuUtil;
import com.fenbetor.ylzpayment.app.util.PreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends CommonSecActivity{

    @BindView(R.id.xx_lv)
    ListView xx_lv;
    @BindView(R.id.no_msg_ll)
    LinearLayout no_msg_ll;
    @BindView(R.id.no_msg_tv)
    TextView no_msg_tv;
    @BindString(R.string.hpa202)
    String no_msg_str;
    /**
     * Replaced by each initMsg call that parses a non-null list, and left null when nothing could
     * be parsed, which onDestroy checks before saving.
     */
    private MessageListAdatper adatper;
    private static final int HANDLER_MESSAGE_GET_NOTICE=101;
    private static final int HANDLER_MESSAGE_GET_NOTICE_FAILURE=102;

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what){
            case HANDLER_MESSAGE_GET_NOTICE:// 取到的公告存为本地消息再显示
                // The whole stored value is replaced, so read marks saved earlier by onDestroy
                // survive only if the server's entity carries them; initMsg then parses this JSON
                // as a list of AppNoticeDTO.
                PreUtil.addParamByUser(sputil, "005001", new Gson().toJson(obj));
                initMsg();
                break;
        }
        // Every message falls through to the base handler, so codes handled by the base class keep
        // working.
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.message_activity,"消息");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Stored messages show at once; the network result replaces them later, and only on a "00"
        // reply.
        initMsg();
        getNoticeList();
    }

    public void getNoticeList() {
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson=new Gson();
                    Map<String,String> paramMap=new HashMap<String, String>();
                    paramMap.put("noticeMold", "0");// 公用的公告

                    String url="https://www.payment-server.example:10005/app/noticelist";
                    String jsonParam = gson.toJson(paramMap);

                    String result = HttpUtil.sendHttpPost(jsonParam, url);
                    NoticePro noticePro=BeanUtil.getBeanFromJson(result, NoticePro.class);
                    // Any other code, a null parse or an exception leaves the stored list and the
                    // screen unchanged; errors are only printed.
                    if (noticePro!=null && "00".equals(noticePro.getErrorcode())){
                        sendMsg(HANDLER_MESSAGE_GET_NOTICE, noticePro.getEntity());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void initMsg(){
        String noticeJson= PreUtil.getParamByUser(sputil, "005001");
        Gson gson=new Gson();
        ArrayList<AppNoticeDTO> notices=null;
        try{
            // Gson returns null for a null input, so a user with nothing stored, like one whose
            // JSON fails to parse, ends in the empty-state branch.
            notices=gson.fromJson(noticeJson, new TypeToken<ArrayList<AppNoticeDTO>>(){}.getType());
        }catch(Exception e){
            e.printStackTrace();
        }
        if(notices != null){
            // A new adapter is made per call, so a refresh drops the in-memory read marks of the
            // previous one.
            adatper=new MessageListAdatper(MessageActivity.this,notices,R.layout.message_item);
            xx_lv.setAdapter(adatper);
            xx_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppNoticeDTO notice=adatper.getDatas().get(position);
                    // The read mark lives only in memory here; onDestroy persists it, and only
                    // when the new-message flag is set.
                    notice.setRead("1");
                    ImageView tips= (ImageView) view.findViewById(R.id.remind_tips);
                    if(tips!=null){
                        tips.setVisibility(view.GONE);
                    }
                    Map<String,String> map=new HashMap<String,String>();
                    String url;
                    String type;
                    // Mold "1" opens the notice URL with type "1"; any other mold uses the Android
                    // message URL and the notice's own type, e.g. mold "0" with type "3" gives
                    // {url: msgAndroidUrl, type: "3"}.
                    if("1".equals(notice.getNoticeMold())){
                        //公告
                        url=notice.getNoticeUrl();
                        type="1";
                    }else{
                        //推送
                        url=notice.getMsgAndroidUrl();
                        type=notice.getNoticeType();
                    }
                    map.put("url",url);
                    map.put("type",type);
                    MenuUtil.jumpByConfig(MessageActivity.this,map);
                }
            });
            hasData(true);
        }else{
            hasData(false);
        }
    }

    public void hasData(boolean has){
        if(has){
            xx_lv.setVisibility(View.VISIBLE);
            no_msg_ll.setVisibility(View.GONE);
        }else{
            xx_lv.setVisibility(View.GONE);
            no_msg_ll.setVisibility(View.VISIBLE);
            no_msg_tv.setText(no_msg_str);
        }
    }

    @Override
    protected void onDestroy() {
        // 没有本地消息时不存在适配器
        if(AppManager.getInstance().getAppData().isHasNewMsg() && adatper!=null){
            Gson gson=new Gson();
            List<AppNoticeDTO> list=adatper.getDatas();
            // Marks every item read and saves the full list under the same key, then clears the
            // flag; with no adapter the flag is left set.
            for(AppNoticeDTO noticeDTO:list){
                noticeDTO.setRead("1");
            }
            String notices= gson.toJson(adatper.getDatas());
            PreUtil.addParamByUser(sputil, "005001",notices);
            AppManager.getInstance().getAppData().setHasNewMsg(false);
        }
        super.onDestroy();
    }
}
