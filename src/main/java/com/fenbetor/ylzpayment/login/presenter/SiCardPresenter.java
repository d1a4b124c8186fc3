/*
 * Checks an ID number and then queries social security cards for a name and ID. The query result
 * is not handled here. Instead it is broadcast on EventBus as event 115 with a slash-joined
 * payload. Loading and toasts go through the attached view.
 */
package com.fenbetor.ylzpayment.login.presenter;

import android.text.TextUtils;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.SiCardInfos;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SiCardPresenter implements Presenter{

    private BaseLoginView view;
    @Override
    public void attachView(BaseLoginView view) {
        this.view=view;
    }
    /**
     * IdnoUtil.IDCardValidate returns an empty message for a valid number and a reason otherwise.
     * The reason is shown as a toast and false is returned. A ParseException from that check is
     * also reported as false with a generic toast.
     */
    public boolean validateIdCard(String idCard){
        boolean isValid=false;
        try {
            String msg = IdnoUtil.IDCardValidate(idCard);
            if (!TextUtils.isEmpty(msg)) {
                view.showToast(msg);
            } else {
                isValid=true;
            }
        } catch (ParseException e) {
            view.showToast("身份证验证异常");
        }
        return isValid;
    }

    /**
     * The name and ID are final because the response callback uses them to build the payload.
     */
    public void querySiCard(final String name,final String idCard){
        view.showLoading();
        Map<String,String> params=new HashMap<>();
        params.put("name",name);
        params.put("idNo",idCard);
        new HttpRequester().send(HttpRequester.buildRequest("https://www.service.example:10005/app/querySiCard",params),
                new GenericsCallback<SiCardInfos>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.hideLoading();
                view.showToast("获取社保卡信息失败");
            }

            @Override
            public void onResponse(SiCardInfos response, int id) {
                view.hideLoading();
                // A null response only shows a toast. An entity that is empty or missing still
                // posts event 115, with just the name and ID.
                if(response==null){
                    view.showToast("获取社保卡信息失败");
                }else{
                    // The event 115 payload is "name/idCard". When the entity exists and size() is
                    // greater than 0, "/" plus the entity's text is appended.
                    StringBuilder builder=new StringBuilder();
                    builder.append(name).append("/").append(idCard);
                    if(response.getEntity()!=null&&response.getEntity().size()>0){
                        builder.append("/").append(response.getEntity().toString());
                    }
                    EventBus.getDefault().post(new MessageEvent(115,builder.toString()));
                }
            }
        });
    }



}
