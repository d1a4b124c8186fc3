/*
 * Links a signed-in online user to an existing account record and turns a JSON list of candidate
 * links into selectable wrappers. bindAccount posts the link and owner data to the server. On
 * success it stores the returned link in UserInfosManager and broadcasts event 113 on EventBus.
 * Loading and toast feedback go through the view set by attachView, which must be called before
 * bindAccount.
 */
package com.fenbetor.ylzpayment.login.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.bean.OpenAccountPro;
import com.fenbetor.ylzpayment.login.bean.WrapOnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AccountLinkPresenter implements Presenter {

    /**
     * The view set by attachView. It is used by bindAccount and by its async callbacks, so it must
     * be attached before any request starts.
     */
    private BaseLoginView view;

    @Override
    public void attachView(BaseLoginView view) {
        this.view = view;
    }

    /**
     * Gson parses the string as a list of OnlineUserLinkDTO. Each entry is wrapped with a false
     * flag. If parsing yields null or an empty list, an empty list comes back rather than null.
     */
    public List<WrapOnlineUserLinkDTO> parseOnlineUserLinks(String linkDTOs) {
        List<WrapOnlineUserLinkDTO> linkDTOList = new ArrayList<>();
        Gson gson = new Gson();
        List<OnlineUserLinkDTO> links = gson.fromJson(linkDTOs, new TypeToken<List<OnlineUserLinkDTO>>() {
        }.getType());
        if (links != null && links.size() > 0) {
            for (OnlineUserLinkDTO link : links) {
                linkDTOList.add(new WrapOnlineUserLinkDTO(link, false));
            }
        }
        return linkDTOList;
    }

    /**
     * Needs an online user already stored in UserInfosManager, since that user's phone is sent.
     * The link's userId and linkId identify the account to bind, and the first-open and
     * default-link flags are fixed.
     */
    public void bindAccount(OnlineUserLinkDTO onlineUserLinkDTO) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userId", onlineUserLinkDTO.getUserId());
        params.put("onlinePhone", UserInfosManager.getOnlineUser().getOnlinePhone());
        params.put("isFirstOpen", "y");
        params.put("linkDefultAccount", "1");
        params.put("linkId", onlineUserLinkDTO.getLinkId());
        new HttpRequester().send(HttpRequester.buildRequest("https://www.service.example:10005/app/bindAccount", params),
                new GenericsCallback<OpenAccountPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.hideLoading();
                view.showToast("绑定失败");
            }

            @Override
            public void onResponse(OpenAccountPro response, int id) {
                view.hideLoading();
                // Only errorcode "00" counts as success. A null response or any other code shows
                // the generic failure toast.
                if (response != null && "00".equals(response.getErrorcode())) {
                    JSONObject entity = response.getEntity();
                    String onlineUserLinkDto = entity.getString("onlineUserLinkDto");//已开户用户信息
                    // On success, the onlineUserLinkDto field carries either a status code or the
                    // JSON of the bound link. "01" means no such user and "02" means binding
                    // failed. Each of these shows the server message when it is non-empty, or a
                    // fixed text otherwise.
                    if ("01".equals(onlineUserLinkDto)) {//接口返回不存在该用户
                        view.showToast(TextUtils.isEmpty(response.getMessage()) ? "未找到账户信息" : response.getMessage());
                    } else if ("02".equals(onlineUserLinkDto)) {
                        view.showToast(TextUtils.isEmpty(response.getMessage()) ? "绑定失败" : response.getMessage());
                    } else {
                        // Any other value is parsed as the link JSON and stored before event 113
                        // is posted, so that subscribers can read the new link from
                        // UserInfosManager.
                        Gson gson = new Gson();
                        OnlineUserLinkDTO onlineUserLinkDTO = gson.fromJson(onlineUserLinkDto, OnlineUserLinkDTO.class);
                        UserInfosManager.setOnlineUserLinkDTO(onlineUserLinkDTO);
                        EventBus.getDefault().post(new MessageEvent(113));

                    }
                } else {
                    view.showToast("绑定失败");
                }
            }
        });
    }
}
