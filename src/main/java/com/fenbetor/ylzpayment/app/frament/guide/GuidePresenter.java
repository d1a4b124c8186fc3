/*
 * Loads the hospital list for the current city on a thread pool and reports it to an IGuideView
 * through a handler on the main looper. It also turns an item click into either a guide page URL
 * with request headers or a map selection, and forwards search text as a show-all or filter-by-key
 * call. The view must handle dialog calls from the pool thread, while list results and toasts
 * arrive on the main thread.
 */
package com.fenbetor.ylzpayment.app.frament.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospitalPro;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 就医指南
 */

public class GuidePresenter {
    private IGuideView mGuideView;

    /**
     * Message codes for ResultHandler. A success message carries the parsed GuideHospitalPro; a
     * failure message has no payload.
     */
    private final int REQUEST_SUCCESS = 1;

    private final int REQUEST_FAIL = 2;

    private ResultHandler mHandler;

    public GuidePresenter(IGuideView guideView) {
        this.mGuideView = guideView;
        // The main looper makes ResultHandler deliver results on the UI thread whatever thread
        // creates the presenter.
        mHandler = new ResultHandler(Looper.getMainLooper());
    }

    public String requestHospitalList()
    {
        final Map<String ,String> params = new HashMap<String, String>();
        // The city info array needs at least two elements: index 1 is sent as cityCode and index 0
        // is returned to the caller.
        String[] strings = SharedPreferencesUtil.getInstance().getCurrentCityInfo();
        params.put("searchText", "");
        params.put("cityCode", strings [1]);
        // Returns right after submitting; the list arrives later through mHandler.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // showDialog and closeDialog run on the pool thread. finally guarantees
                    // closeDialog after success, a non-"00" code or an exception.
                    mGuideView.showDialog();
                    Gson gson = new Gson();
                    String httpResult = HttpUtil.sendHttpPost(gson.toJson(params), "https://pay.example:10005/normal/treguidelist.html");
                    GuideHospitalPro pro = BeanUtil.getBeanFromJson(httpResult, GuideHospitalPro.class);
                    if ("00".equals(pro.getErrorcode())) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = REQUEST_SUCCESS;
                        msg.obj = pro;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(REQUEST_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(REQUEST_FAIL);
                }
                finally {
                    mGuideView.closeDialog();
                }
            }
        });
        return strings[0];
    }

    public void handleItemClick(GuideHospital guideHospital)
    {
        // A null item is ignored. A non-empty homepage opens the guide page with three query
        // values; otherwise the map selection is shown.
        if(guideHospital !=null){
            mGuideView.closeIME();
            if(!TextUtils.isEmpty(guideHospital.getHomepage())){
                StringBuilder sb=new StringBuilder("https://pay.example:10005/normal/medicalGuide.html");
                sb.append("?medicalId="+guideHospital.getId());
                sb.append("&id="+guideHospital.getHospId());
                sb.append("&merchId="+guideHospital.getMerchId());
                mGuideView.changeEditBg(false);
                mGuideView.showWebView(sb.toString(),commonHeader());
            }else{
                mGuideView.showMapSelectView(guideHospital);
            }
        }
    }

    public void handlerSearch(CharSequence s)
    {
        // Empty text shows all data; otherwise the key is trimmed. For example, "  ab " becomes
        // "ab", and whitespace-only text passes "" as the key.
        if(TextUtils.isEmpty(s))
        {
            mGuideView.showAllData();
        }
        else
        {
            String key=s.toString().trim();
            mGuideView.showDataByKey(key);
        }
    }

    /**
     * Any exception from the version or login lookups propagates to the caller of handleItemClick.
     */
    private Map<String, String> commonHeader() {
        Map<String, String> header=new HashMap<String, String>();
        header.put("vc", AppManager.getInstance().getVersionCode() + "");
        header.put("pf", "1");
        header.put("tn", LoginUtil.getTn());
        header.put("userid", LoginUtil.getUserId());
        return header;
    }

    private class ResultHandler extends Handler
    {
        public ResultHandler(Looper looper)
        {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_SUCCESS:
                    GuideHospitalPro pro = (GuideHospitalPro) msg.obj;
                    List<GuideHospital> Hospitals= pro.getEntity();

                    // A null or empty entity list shows a toast instead of loading data.
                    if (Hospitals == null || Hospitals.size() <= 0)
                    {
                        mGuideView.showToast("查询不到该城市的数据！");
                    }
                    else
                    {
                        mGuideView.initLoadData(pro);
                    }

                    break;
                case REQUEST_FAIL:
                    mGuideView.showToast("获取数据失败，请稍后重试！");
                    break;
            }
        }
    }
}
