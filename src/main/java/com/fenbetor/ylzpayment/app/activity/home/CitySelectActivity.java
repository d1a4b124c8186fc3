/*
 * Lets the user pick a city from a list fetched over HTTP on a pool thread and stores the choice
 * in shared preferences. initView builds the title bar, shows the stored city name, creates the
 * handler and submits CityListTask. The task posts the parsed list back through CityHandler, which
 * calls loadData to install the adapter. Tapping a different city saves its name and code, returns
 * RESULT_OK and finishes. The task and the handler reach the activity only through WeakReference.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.adapter.CitySelectAdapter;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.guide.CityInfos;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CitySelectActivity extends SlidingActivity {
    private ListView mLv;

    private CitySelectAdapter mAdapter;

    /**
     * Compared with the tapped item's name, so picking the city already shown does nothing.
     */
    private String currentCityName;
    private TextView middlerView;

    /**
     * onDestroy clears its queue so that a list arriving late is not delivered.
     */
    private CityHandler mHandler;

    private static final int REQUEST_SUCCESS = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_city_select);

        // mLv is assigned only in initView, so initView has to have run before this point.
        initListener();
    }

    private void initListener() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfos.CityInfo cityInfo = (CityInfos.CityInfo) parent.getAdapter().getItem(position);
                if (!cityInfo.getCityname().equals(currentCityName)) {
                    // The choice is saved before finishing, so a caller that reads preferences on
                    // RESULT_OK sees the new city.
                    SharedPreferencesUtil.getInstance().saveCurrentCityInfo(cityInfo.getCityname(), cityInfo.getCitycode());
                    currentCityName = cityInfo.getCityname();
                    middlerView.setText(currentCityName);
                    mAdapter.updateCurrentCity(cityInfo);
                    // RESULT_OK is set only when the city changes; the back arrow finishes without
                    // setting a result.
                    setResult(Activity.RESULT_OK);
                    IntentUtil.finishActivity(CitySelectActivity.this);
                }
            }
        });
    }

    @Override
    public void initView() {
        middlerView = createMiddleView();
        mLv = (ListView) findViewById(R.id.lv_content);

        new CommonTitleBarManager.Builder(getRootView())
                .setMiddlerView(middlerView)
                .setBackgroundColor(R.color.white)
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(CitySelectActivity.this);
                    }
                }).build();

        // Element 0 of the stored pair is what the title shows as the city name.
        currentCityName = SharedPreferencesUtil.getInstance().getCurrentCityInfo()[0];
        middlerView.setText(currentCityName);

        // Created before the request is submitted, because the task posts its result through this
        // handler.
        mHandler = new CityHandler(this);
        Map<String, String> params = new HashMap<>();
        params.put("provinceid", "350000");
        requestCityList(params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so loadData does not run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on a pool thread: it serialises params to JSON with Gson, posts it, and parses the
     * reply into CityInfos.
     */
    private static class CityListTask implements Runnable {
        private WeakReference<CitySelectActivity> activityRef;
        private Map<String, String> params;

        public CityListTask(CitySelectActivity activity, Map<String, String> params) {
            this.activityRef = new WeakReference<>(activity);
            this.params = params;
        }

        @Override
        public void run() {
            CitySelectActivity activity = activityRef.get();
            // Stops without a request if the activity has been collected or is already finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            try {
                activity.progress.showProgressDialog();
                String jsonStr = new Gson().toJson(params);
                String resultMsg = HttpUtil.sendHttpPost(jsonStr, "https://api.payment.example:10005/area/getCityList.html");
                CityInfos cityInfos = BeanUtil.getBeanFromJson(resultMsg, CityInfos.class);
                // Only this errorcode posts a message. Other codes or a thrown exception leave the
                // list unset, and finally hides the dialog either way.
                if ("00".equals(cityInfos.getErrorcode())) { //  请求成功
                    List<CityInfos.CityInfo> cityInfoList = cityInfos.getEntity();
                    Message m = activity.mHandler.obtainMessage();
                    m.what = REQUEST_SUCCESS;
                    m.obj = cityInfos.getEntity();
                    activity.mHandler.sendMessage(m);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.progress.hideDialog();
            }
        }
    }

    private void requestCityList(Map<String, String> params) {
        ThreadPoolUtil.getInstance().submit(new CityListTask(this, params));
    }

    /**
     * Each call builds a new adapter, replacing any earlier list and its current-city state.
     */
    private void loadData(List<CityInfos.CityInfo> cityInfoList) {
        mAdapter = new CitySelectAdapter(this, cityInfoList, R.layout.item_city_select);
        mLv.setAdapter(mAdapter);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. Since
     * initView creates it, handleMessage runs there and can touch the ListView.
     */
    private static class CityHandler extends Handler {
        private final WeakReference<CitySelectActivity> activityRef;

        public CityHandler(CitySelectActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    // The payload is the entity list from CityInfos, set by CityListTask.
                    List<CityInfos.CityInfo> cityInfoList = (List<CityInfos.CityInfo>) msg.obj;
                    activityRef.get().loadData(cityInfoList);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * These framework hooks need no work on this screen.
     */
    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T createMiddleView() {
        TextView textView = new TextView(this);
        textView.setTextSize(19);
        textView.setTextColor(getResources().getColor(R.color.black));
        return (T) textView;
    }

}
