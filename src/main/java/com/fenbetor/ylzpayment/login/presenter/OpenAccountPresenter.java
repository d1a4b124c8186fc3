/*
 * Drives account opening from social security card data. The presenter filters the server's card
 * list down to valid cards, checks that a card number was entered, and sends the opening request.
 * That request combines the entered name, ID and card number with values derived from the ID
 * number. On success the returned link is stored in UserInfosManager and event 113 is broadcast.
 * Error code "15" closes the view instead of showing a toast.
 */
package com.fenbetor.ylzpayment.login.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.bean.OpenAccountPro;
import com.fenbetor.ylzpayment.login.bean.SiCardInfo;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;
import com.fenbetor.ylzpayment.login.view.ProgressView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 开户业务
 */
public class OpenAccountPresenter implements Presenter {

    /**
     * Holds a ProgressView, so attachView must receive a ProgressView. Any other BaseLoginView
     * fails the cast.
     */
    private ProgressView view;

    /**
     * The state code a card must have in order to be listed by parseSiCards.
     */
    private static final String STATE_VALID="01";

    @Override
    public void attachView(BaseLoginView view) {
        this.view = (ProgressView) view;
    }

    /**
     * An empty or null input returns an empty list without parsing. Otherwise only cards whose
     * state equals STATE_VALID are kept. With states "01", "02" and "01", two cards come back.
     */
    public List<SiCardInfo> parseSiCards(String siCards) {
        List<SiCardInfo> siCardInfos = new ArrayList<>();
        if(!TextUtils.isEmpty(siCards)) {
            Gson gson = new Gson();
            List<SiCardInfo> infos = gson.fromJson(siCards, new TypeToken<List<SiCardInfo>>() {
            }.getType());
            if (infos != null && infos.size() > 0) {
                for (SiCardInfo info : infos) {
                    if(STATE_VALID.equals(info.getState())) {
                        siCardInfos.add(info);
                    }
                }
            }
        }
        return siCardInfos;
    }

    /**
     * Only emptiness is checked: a blank value shows a prompt toast and returns false, and any
     * non-empty text passes.
     */
    public boolean validateSiCardNo(String buttonText){
        boolean isValid=false;
        if(TextUtils.isEmpty(buttonText)){
            view.showToast("请输入社保卡号");
        }else{
            isValid=true;
        }
        return isValid;
    }

    /**
     * Requires an online user in UserInfosManager for the mobile phone value. Card type and ID
     * type are always sent as "01".
     */
    public void openAccount(String pName,String pIdno,String pCardNo){
        view.showLoading();
        Map<String,String> info=new HashMap<>();
        info.put("pCardType","01");
        info.put("pIdType","01");
        info.put("pName",pName);
        info.put("pMobilePhone", UserInfosManager.getOnlineUser().getOnlinePhone());
        info.put("pIdno",pIdno);
        info.put("pCardno",pCardNo);
        info.put("isFirstOpen","y");
        // Sex and birthday are derived from the ID number, not entered. Every '-' is stripped from
        // the birth date, so a value of 1990-01-02 would be sent as 19900102.
        info.put("pSex", IdnoUtil.getSexFromCard(pIdno));
        info.put("pBirthday",IdnoUtil.getBirthDateFromCard(pIdno).replaceAll("-",""));
        // Adds promotion parameters to the same map before it is sent.
        DeviceUtil.setPromoteParam(info, YlzPaymentApplication.application);

        new HttpRequester().send(HttpRequester.buildRequest("https://www.service.example:10005/app/openAccount",info),
                new GenericsCallback<OpenAccountPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.hideLoading();
                view.showToast("开户失败");
            }

            @Override
            public void onResponse(OpenAccountPro response, int id) {
                view.hideLoading();
                if(response==null){
                    view.showToast("开户失败");
                }else{
                    String errorCode = response.getErrorcode();
                    // Success logs the OpenAccount analytics event. It then parses the entity's
                    // onlineUserLinkDto JSON, stores it, and posts event 113.
                    if("00".equals(errorCode)){
                        JSONObject entity = response.getEntity();
                        MobclickAgent.onEvent(YlzPaymentApplication.application,"OpenAccount");
                        String linkDto = entity.getString("onlineUserLinkDto");//已开户用户信息
                        Gson gson = new Gson();
                        OnlineUserLinkDTO onlineUserLinkDTO = gson.fromJson(linkDto, OnlineUserLinkDTO.class);
                        UserInfosManager.setOnlineUserLinkDTO(onlineUserLinkDTO);
                        EventBus.getDefault().post(new MessageEvent(113));
                    }else if("15".equals(errorCode)){
                        view.onDismiss();
                    }else{
                        view.showToast(response.getMessage());
                    }
                }
            }
        });
    }
}
