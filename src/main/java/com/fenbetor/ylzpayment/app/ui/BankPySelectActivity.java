/*
 * Lets the user pick a bank from a list sorted by the pinyin of bank names and hands the choice
 * back to the caller. initData reads "sortModelType" from the launching intent and starts
 * BankListThread, which posts it as JSON to the bank-list endpoint, turns each entry of "entity"
 * into a SortModel and signals the UI thread through the Handler. handleMessage either shows a
 * toast (what 1) or, on what 2, assigns sort letters, sorts and installs a SortCommonAdapter.
 * After that the side bar jumps to a letter's first row, the search box filters by name or pinyin
 * prefix, and tapping a row returns it under SELECTITEM with RESULT_OK.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Activity;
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
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.adapter.SortCommonAdapter;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.charparser.CharacterParser;
import com.fenbetor.ylzpayment.app.util.charparser.PinyinComparatorSortModel;
import com.fenbetor.ylzpayment.app.view.SideBar;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankPySelectActivity extends CommonSecActivity implements Handler.Callback {
    /**
     * Extra key under which the chosen SortModel is put into the result intent; a caller reading
     * the result has to use the same key.
     */
    public static final String SELECTITEM="sortModel";

    private ClearEditText mClearEditText;

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Stays null until the bank list arrives with what 2, which is why the side bar and filter
     * listeners check it before use.
     */
    private SortCommonAdapter adapter;

    // 显示进度框
    private ProgressDialog progress;
    /**
     * Built in initView with this activity as its Callback, so messages posted by BankListThread
     * are handled by handleMessage on the looper of the thread that ran initView.
     */
    private Handler handler = null;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Filled by BankListThread on the worker thread, then replaced by filledData's output in
     * handleMessage; filterData always filters from this full list, not from what the adapter
     * currently shows.
     */
    public List<SortModel> sortModelList;
    private PinyinComparatorSortModel pinyinComparator;

    public String sortModelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.hospital_py_select_activity,"银行选择");
        AppManager.getInstance().addActivity(this);

    }

    @Override
    public void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorSortModel();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if(s!=null && adapter!=null){
                    // Only the first character of the touched letter is passed; a position of -1
                    // is treated as no match and leaves the list where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long l) {
                Intent intent=new Intent();
                // The item is taken from the adapter rather than from sortModelList, because after
                // filtering the two no longer line up by position.
                SortModel sortModel=(SortModel)adapter.getItem(position);
                intent.putExtra(SELECTITEM, sortModel);
                setResult(Activity.RESULT_OK,intent);
                // setResult has been called before this, as Android only delivers a result set
                // before the activity finishes.
                IntentUtil.finishActivity(BankPySelectActivity.this);
            }
        });


        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        progress = new ProgressDialog(this);
        // sendMsg dereferences this handler, so it has to exist before BankListThread posts
        // anything.
        handler = new Handler(this);
    }

    @Override
    public void initData() {
        sortModelType=getIntent().getStringExtra("sortModelType");
        // The network call runs off the UI thread; results come back only as Handler messages.
        new BankListThread().start();
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<SortModel> date){
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for(int i=0; i<date.size(); i++){
            SortModel sortModel = new SortModel();
            // The entries are the input list's own objects, updated in place, so the returned list
            // shares its instances with the input.
            sortModel=date.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            // Only the first pinyin character decides the section: a name whose pinyin starts with
            // "z" gets "Z", while one starting with a digit fails the A–Z test below and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr){
        if(adapter==null){
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty query restores the full list; no copy is made, so the sort below reorders
        // sortModelList itself.
        if(TextUtils.isEmpty(filterStr)){
            filterDateList = sortModelList;
        }else{
            filterDateList.clear();
            for(SortModel sortModel : sortModelList){
                String name = sortModel.getName();
                // A bank matches when the query occurs anywhere in its name, or when the name's
                // pinyin from getSelling starts with it; the pinyin test is case-sensitive, as
                // startsWith is.
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter keeps working on whatever list it is given here, which is why item clicks
        // read from the adapter.
        adapter.updateListView(filterDateList);
    }

    /**
     * 发送handler消息
     */
    @Override
    public void sendMsg(int what, Object obj) {
        // Called from BankListThread: what 1 carries toast text, what 2 signals that sortModelList
        // has been filled.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            showToast((String) msg.obj);
        } else if (msg.what == 2) {
            // Sort letters are assigned here on the UI thread, only after the worker has finished
            // writing sortModelList.
            this.sortModelList=filledData(sortModelList);
            // 根据a-z进行排序源数据
            Collections.sort(sortModelList,pinyinComparator);
            adapter = new SortCommonAdapter(this,sortModelList);

            sortListView.setAdapter(adapter);
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    class BankListThread extends Thread {
        @Override
        public void run() {
            progress.showProgressDialog();
            Map<String, Object> resultMap = null;
            try {
                //设置参数
                Map<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("sortModelType",sortModelType);

                // 发送请求，将请求的返回值转为 Map<String, Object>
                Gson gson = new Gson();
                String reqString = gson.toJson(reqMap);
                String result = HttpUtil
                        .sendHttpPost(reqString,
                                "https://pay.example:10005/app/getBankList");
                // Gson parses into generic maps here, so "entity" comes back as a list of maps and
                // its fields must be cast.
                resultMap = gson.fromJson(result, Map.class);

                // 获取返回码
                String errcode =(String)resultMap.get("errorcode");
                // Any code other than "00", including a missing one, takes the error branch.
                if ("00".equals(errcode)) {
                    ArrayList<Map<String,Object>> countrylist = (ArrayList) resultMap.get("entity");
                    // A missing or empty entity list posts no message at all, so the list stays
                    // empty and no toast appears.
                    if(countrylist !=null && countrylist.size()>0){
                        sortModelList= new ArrayList<SortModel>();
                        for(Map<String,Object> map:countrylist){
                            SortModel sortModel=new SortModel();
                            sortModel.setId((String)map.get("bankType"));
                            sortModel.setName((String)map.get("bankName"));
                            // Entries with no bankType, or with bankType "default", are left out
                            // of the list.
                            if(sortModel.getId()==null ||sortModel.getId().equals("default")){
                                continue;
                            }
                            sortModelList.add(sortModel);
                        }
                        sendMsg(2,"");
                    }
                } else {
                    // The toast text here is the errorcode value itself.
                    sendMsg(1,(String)resultMap.get("errorcode"));
                }
            } catch (YlzHttpException e) {
                sendMsg(1,e.getMessage());
            }catch (Exception e) {
                // Any other failure, such as a parse error or a field of an unexpected type, shows
                // one generic message.
                sendMsg(1,"请求失败");
            }
            // Reached on every path, because each catch only posts a message.
            progress.hideDialog();
        }
    }

}
