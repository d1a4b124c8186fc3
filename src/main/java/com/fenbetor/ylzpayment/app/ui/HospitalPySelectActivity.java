/*
 * Shows a hospital picker. initData starts a background thread that posts the hospital type from
 * the launching intent as JSON and parses the returned list. The thread reports back through the
 * Handler: message 1 carries toast text, and message 2 means the list is ready. On message 2, the
 * main-thread callback tags each hospital with a pinyin initial, sorts the list and binds a
 * SortAdapter. The side letter bar and the search box do nothing until that adapter exists, and
 * tapping a row returns the chosen Hospital as result code 1.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.adapter.SortAdapter;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.pojo.Hospital;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.charparser.CharacterParser;
import com.fenbetor.ylzpayment.app.util.charparser.PinyinComparator;
import com.fenbetor.ylzpayment.app.view.SideBar;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HospitalPySelectActivity extends CommonSecActivity implements Handler.Callback{
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Assigned by the fetch thread from the server response, then replaced on the main thread by
     * the tagged and sorted copy; filterData reads it as the unfiltered source.
     */
    public List<Hospital> hospitalList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    private ListView sortListView;

    /**
     * 接收参数
     */
    public String hospitalType;

    /**
     * Shown and hidden from the fetch thread around the whole request.
     */
    private ProgressDialog progress;

    /**
     * 向handler发送消息
     */
    @Override
    public void sendMsg(int cmd, Object obj) {
        Message msg = new Message();
        msg.what = cmd;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Created in initView with this activity as its callback, so sendMsg throws a
     * NullPointerException if it runs before initView.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.hospital_py_select_activity, "医院选择");
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void initView(){
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // Looks up the first row whose section matches the touched letter; -1 means no
                // hospital has that initial, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the row from the adapter's current, possibly filtered list, so the
                // position maps to what is on screen.
                intent.putExtra("hospital", ((Hospital)adapter.getItem(position)));
                HospitalPySelectActivity.this.setResult(1,intent);
                IntentUtil.finishActivity(HospitalPySelectActivity.this);
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        progress = new ProgressDialog(this);
        handler = new Handler(this);
    }

    @Override
    public void initData(){
        // Read before the thread starts, because the thread sends this value as the request
        // parameter.
        hospitalType = getIntent().getStringExtra("hospitalType");

        FetchHospitalListThread fetchHospitalListThread = new FetchHospitalListThread();
        fetchHospitalListThread.start();
    }


    /**
     * 为ListView填充数据
     */
    private List<Hospital> filledData(List<Hospital> date){
        List<Hospital> mSortList = new ArrayList<Hospital>();

        for(int i=0; i<date.size(); i++){
            Hospital sortModel = new Hospital();
            Hospital hospital = date.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(hospital.getName());
            // Takes the first character of the pinyin in upper case, so a name whose pinyin starts
            // with "b" gets "B", while one starting with a digit such as "3" fails the A-Z test
            // and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                hospital.setSortLetters(sortString.toUpperCase());
            }else{
                hospital.setSortLetters("#");
            }

            // Adds the original object, now carrying its sort letter, so the caller's objects are
            // modified in place and only the list container is new.
            mSortList.add(hospital);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr){
        // 列表尚未加载完成时不过滤
        if(adapter == null){
            return;
        }
        List<Hospital> filterDateList = new ArrayList<Hospital>();

        if(TextUtils.isEmpty(filterStr)){
            // An empty query reuses hospitalList itself rather than a copy, so the sort below
            // reorders the source list in place; it is already in this order after message 2.
            filterDateList = hospitalList;
        }else{
            filterDateList.clear();
            for(Hospital hospital : hospitalList){
                String name = hospital.getName();
                // Keeps a hospital if its name contains the query anywhere, or if its pinyin
                // begins with it; startsWith is case-sensitive, so the typed case must match what
                // getSelling returns.
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(hospital);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The filtered result is re-sorted each time so that section lookups from the side bar
        // stay consistent.
        adapter.updateListView(filterDateList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1){
            showToast((String)msg.obj);
        }else if(msg.what == 2){
            // 根据a-z进行排序源数据
            hospitalList = filledData(hospitalList);
            Collections.sort(hospitalList, pinyinComparator);
            adapter = new SortAdapter(HospitalPySelectActivity.this, hospitalList);
            sortListView.setAdapter(adapter);
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing in the
        // base class.
        return false;
    }

    class FetchHospitalListThread extends Thread {
        @Override
        public void run() {
            progress.showProgressDialog();
            try {
                Map<String,String> params=new HashMap<String, String>();
                params.put("hospitalType",hospitalType);
                Gson gson = new Gson();
                String paramsInfo = gson.toJson(params);

                String backInfo = ""; //后台返回的json字符串

                // Blocks this worker thread until the server answers; the returned JSON is
                // expected to hold errorcode, message and entity fields.
                backInfo = HttpUtil.sendHttpPost(paramsInfo, "https://www.service.example:10005/app/getHospitalList");


                JSONObject jsonObject = new JSONObject(backInfo);

                String error = jsonObject.getString("errorcode");
                // Only errorcode "00" counts as success; the entity array is deserialized into
                // Hospital objects before message 2 is posted, so the main thread sees the filled
                // list.
                if("00".equals(error)){
                    hospitalList = gson.fromJson(jsonObject.get("entity").toString(), new TypeToken<List<Hospital>>() {}.getType());
                    sendMsg(2, "");
                }else{
                    // Any other code shows the server's own message text as a toast.
                    sendMsg(1, jsonObject.getString("message"));
                }

            } catch (YlzHttpException e){
                sendMsg(1, e.getMessage());
            } catch (Exception e) {
                sendMsg(1, "请求失败");
            }
            // Runs after every branch because all exceptions are caught above, so the dialog is
            // hidden on success and on failure alike.
            progress.hideDialog();
        }
    }
}
