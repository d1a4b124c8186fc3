/*
 * Static helpers that classify and manage the session held in UserInfosManager's login entity. The
 * check methods read the entity's online user and link record and return one of the three
 * LOGIN_STATE values. autoCheckLogin and autoCheckLoginNotOpen can also start LoginActivity or
 * NewSigninActivity for a result. reLogin and reLogin2 post the stored phone and a newly encrypted
 * device token to the login endpoint and replace the stored entity when errorcode is "00". The
 * getters read fields off the same entity with fallbacks, and the logout methods reset it to the
 * default visitor, clear AppManager's lock state and post event 102.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.login.LoginEntity;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.bean.login.UserCert;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginUtil {

    /**
     * Request and result codes used with startActivityForResult for LoginActivity and
     * NewSigninActivity; reLogin2 also reuses REQUEST_FOR_LOGIN as a MessageEvent code.
     */
    public static final int RESULT_OPEN_UPDATE_NUM = 213;
    public static final int REQUEST_FOR_LOGIN = 101;
    public static final int REQUEST_FOR_OPEN = 201;
    public static final int RESULT_LOGIN_SUCCESS = 111;
    public static final int RESULT_LOGIN_FAILUER = 112;
    public static final int RESULT_OPEN_SUCCESS = 211;
    public static final int RESULT_OPEN_FAILUER = 212;

    /**
     * Return values of the check methods: 1 means a real token and a linked user id, 2 a real
     * token but no usable link, 3 no entity, no token or the visitor token.
     */
    public static final int LOGIN_STATE_LOGIN = 1;
    public static final int LOGIN_STATE_LOGIN_NULL = 2;
    public static final int LOGIN_STATE_LOGOUT = 3;

    /**
     * Token of the visitor session; a tn equal to it counts as logged out in every check and makes
     * isVisitor true.
     */
    public static final String DEFAULT_TN = "visitor-JHI76GHuusheT009KBNG";


//  判断是否包含自动登录信息
    public static boolean isAutoLogin(SharedPreferencesUtil sp){
        boolean re = false;
        // Only presence matters: any non-empty decoded value under this key counts as saved
        // auto-login data, and its content is not inspected.
        String info = sp.getByDecode("002101");
        if(!StringUtils.isEmpty(info)){
            re = true;
        }

        return re;
    }

    public static boolean reLogin(){
        try {
            OnlineUser user = UserInfosManager.getLoginEntity().getOnlineUser();
            String param = "";
            Map<String,String> map = new HashMap<>();
            map.put("onlinePhone",UserInfosManager.getLoginName());
            String now = DateHelper.dateToString(new Date(),"yyyyMMddHHmmss");
            // Encrypts the current yyyyMMddHHmmss timestamp joined to the stored device token,
            // passing the device uid from its ninth character on as the first argument, so each
            // call sends a different value; a uid shorter than 8 characters throws, and the catch
            // below turns that into false.
            String deviceToken = AES.encrypt(UserInfosManager.getDeviceUid().substring(8), now + UserInfosManager.getDeviceToken());
            map.put("deviceToken", deviceToken);
            param = new Gson().toJson(map);

            String result = HttpUtil.sendHttpPostNotRelogin(param,"https://api.example:10005/app/login");

            if(result!=null) {
                LoginPro lp = BeanUtil.getBeanFromJson(result, LoginPro.class);
                // Success needs a parsed bean, errorcode exactly "00" and a non-null entity; any
                // other reply, a null result or any exception leaves the stored entity untouched
                // and returns false.
                if (lp != null && lp.getErrorcode()!= null && !TextUtils.isEmpty(lp.getErrorcode())) {
                    if ("00".equals(lp.getErrorcode()) && lp.getEntity() != null) {
                        UserInfosManager.setLoginEntity(lp.getEntity());
                        return true;
                    }
                }
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Sends the same request as reLogin but returns the parsed reply, or null after an exception.
     * On "00" it also stores the online user, stores the link record when linkInfo is "01", and
     * posts REQUEST_FOR_LOGIN. Errorcodes "16" and "17" instead post event 105 with the server
     * message.
     */
    public static LoginPro reLogin2(){
        LoginPro lp = null;
        try{
            String param = "";
            Map<String,String> map = new HashMap<>();
            map.put("onlinePhone",UserInfosManager.getLoginName());
            String now = DateHelper.dateToString(new Date(), "yyyyMMddHHmmss");
            String deviceToken = AES.encrypt(UserInfosManager.getDeviceUid().substring(8), now + UserInfosManager.getDeviceToken());
            map.put("deviceToken", deviceToken);
            param = new Gson().toJson(map);
            String result = HttpUtil.sendHttpPostNotRelogin(param,"https://api.example:10005/app/login");
            lp = BeanUtil.getBeanFromJson(result, LoginPro.class);
            if(lp!=null && "00".equals(lp.getErrorcode())){
                if(lp.getEntity()!=null){
                    UserInfosManager.setLoginEntity(lp.getEntity());
                    UserInfosManager.setOnlineUser(lp.getEntity().getOnlineUser());
                    // The link record and user photo are refreshed only when linkInfo is "01";
                    // otherwise setOnlineUserLinkDTO is not called.
                    if("01".equals(lp.getEntity().getLinkInfo())){
                        UserInfosManager.setOnlineUserLinkDTO(lp.getEntity().getOnlineUserLinkDto());
                        UserPhotoUtil.getUserPicNoThread();
                    }
                }
                // Posted for every "00" reply, even when the entity is null and nothing was
                // stored.
                EventBus.getDefault().post(new MessageEvent(REQUEST_FOR_LOGIN));
            }else if((lp!=null && "16".equals(lp.getErrorcode())) || ("17".equals(lp.getErrorcode()))){
                EventBus.getDefault().post(new MessageEvent(105,lp.getMessage()));
            }


        } catch (Exception e) {
            e.printStackTrace();
            lp = null;
        }
        return lp;
    }



//  登录信息验证
    public static <T extends CommonActivity> int autoCheckLogin(T activity){
        // Starts as logged out, which is also the result when there is no login entity at all; in
        // that case no activity is launched.
        int i = LOGIN_STATE_LOGOUT;
        if(UserInfosManager.getLoginEntity()!=null){
            OnlineUser user = UserInfosManager.getLoginEntity().getOnlineUser();
            OnlineUserLinkDTO linkDTO = UserInfosManager.getLoginEntity().getOnlineUserLinkDto();
            UserCert userCert = UserInfosManager.getLoginEntity().getUserCert();
            // A missing user, an empty tn or the visitor tn sends the user to LoginActivity with
            // REQUEST_FOR_LOGIN and reports state 3.
            if(user==null || TextUtils.isEmpty(user.getTn()) || user.getTn().equals(DEFAULT_TN)){
                IntentUtil.startActivityForResult(activity, LoginActivity.class,REQUEST_FOR_LOGIN);
                i = LOGIN_STATE_LOGOUT;
            }else {
                // A real token without a linked user id (null link, empty id or the placeholder
                // id) is state 2. A stored certificate with a cert id is first shown through
                // showInEcDialog, then NewSigninActivity starts with step 114 and
                // REQUEST_FOR_OPEN.
                if(linkDTO==null || TextUtils.isEmpty(linkDTO.getUserId()) || linkDTO.getUserId().equals("visitor20160509")){
                    if(userCert!=null && !TextUtils.isEmpty(userCert.getCertId())){
                        Gson gson = new Gson();
                        String uc = gson.toJson(userCert);
                        // The round trip through JSON turns the certificate's fields into a map
                        // keyed by their serialized names, the form that showInEcDialog takes.
                        Map<String,String> map = gson.fromJson(uc,Map.class);
                        activity.showInEcDialog(map);
                    }
                    ContentValues values = new ContentValues();
                    values.put("step",114);
                    IntentUtil.startActivityForResult(activity, NewSigninActivity.class,REQUEST_FOR_OPEN,values);
                    i = LOGIN_STATE_LOGIN_NULL;
                }else{
                    i = LOGIN_STATE_LOGIN;
                }
            }
        }
        return i;
    }

    /**
     * 检查是否登录和是否绑定，不开户判断
     */
    public static int autoCheckLoginNotOpen(CommonActivity activity){
        // Classifies the same way as autoCheckLogin, but only the logged-out case launches
        // LoginActivity; state 2 returns without opening NewSigninActivity or a dialog.
        int i = LOGIN_STATE_LOGOUT;
        if(UserInfosManager.getLoginEntity()!=null){
            OnlineUser user = UserInfosManager.getLoginEntity().getOnlineUser();
            OnlineUserLinkDTO linkDTO = UserInfosManager.getLoginEntity().getOnlineUserLinkDto();
            if(user==null || TextUtils.isEmpty(user.getTn()) || user.getTn().equals(DEFAULT_TN)){
                IntentUtil.startActivityForResult(activity,LoginActivity.class,REQUEST_FOR_LOGIN);
                i = LOGIN_STATE_LOGOUT;
            }else {
                if(linkDTO==null || TextUtils.isEmpty(linkDTO.getUserId()) || linkDTO.getUserId().equals("visitor20160509")){
                    i = LOGIN_STATE_LOGIN_NULL;
                }else{
                    i = LOGIN_STATE_LOGIN;
                }
            }
        }
        return i;
    }

//    判断状态
    public static int checkLogin(){
        // Classifies without starting any activity, so it needs no CommonActivity; the else branch
        // repeats the initial value.
        int i = LOGIN_STATE_LOGOUT;
        LoginEntity loginEntity = UserInfosManager.getLoginEntity();
        if(loginEntity!=null){
            OnlineUser user = loginEntity.getOnlineUser();
            OnlineUserLinkDTO linkDTO = loginEntity.getOnlineUserLinkDto();
            if(user==null || TextUtils.isEmpty(user.getTn()) || user.getTn().equals(DEFAULT_TN)){
                i = LOGIN_STATE_LOGOUT;
            }else {
                if(linkDTO==null || TextUtils.isEmpty(linkDTO.getUserId()) || linkDTO.getUserId().equals("visitor20160509")){
                    i = LOGIN_STATE_LOGIN_NULL;
                }else{
                    i = LOGIN_STATE_LOGIN;
                }
            }
        }else{
            i = LOGIN_STATE_LOGOUT;
        }
        return i;
    }

    public static String getUserName(){
        // Falls back in order: the linked user's name when a link id exists, else the online
        // phone. Either one is replaced by "未知" when empty, and "游客" stays when there is no
        // entity, or when there is no link and no online user.
        String username = "游客";
        if(UserInfosManager.getLoginEntity()!=null){
            if(UserInfosManager.getLoginEntity().getOnlineUserLinkDto()!=null&& !TextUtils.isEmpty(UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserId())){
                username = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserName();
                if(TextUtils.isEmpty(username)){
                    username = "未知";
                }
            }else {
                if(UserInfosManager.getLoginEntity().getOnlineUser()!=null){
                    username = UserInfosManager.getLoginEntity().getOnlineUser().getOnlinePhone();
                    if(TextUtils.isEmpty(username)){
                        username = "未知";
                    }
                }
            }
        }
        return username;
    }

    public static String getUserId(){
        String userID = "";
        // Returns an empty string rather than null when the entity, the link or its id is missing.
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUserLinkDto() != null && !TextUtils.isEmpty(UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserId())){
            userID = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserId();
        }
        return userID;
    }
    public static String getIdNo(){
        String idNo = "";
        // Unlike getUserId, the link's idNo is returned as it is, so it can be null or empty
        // whenever a link exists; getCardNo and getUserBirthday behave the same way.
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUserLinkDto() != null){
            idNo = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getIdNo();
        }
        return idNo;
    }

    public static String getCardNo(){
        String cardNo = "";
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUserLinkDto() != null){
            cardNo = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getCardNo();
        }
        return cardNo;
    }

    public static String getUserSex(){
        String userSex = "";
        // Like getUserId, an empty sex field yields "" rather than the stored value.
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUserLinkDto() != null
                && !TextUtils.isEmpty(UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserSex())){
            userSex = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserSex();
        }
        return userSex;
    }

    public static String getUserBirthday(){
        String userBirthday = "";
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUserLinkDto() != null){
            userBirthday = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getUserBirthday();
        }
        return userBirthday;
    }

    public static String getTn(){
        // Defaults to the same value as DEFAULT_TN, so isVisitor is true whenever there is no
        // entity, no online user or an empty tn.
        String tn = "visitor-JHI76GHuusheT009KBNG";
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUser()!=null && !TextUtils.isEmpty(UserInfosManager.getLoginEntity().getOnlineUser().getTn())){
            tn = UserInfosManager.getLoginEntity().getOnlineUser().getTn();
        }
        return tn;
    }

    public static String getOnlinePhone(){
        String onlinePhone = "";
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUser()!=null && !TextUtils.isEmpty(UserInfosManager.getLoginEntity().getOnlineUser().getOnlinePhone())){
            onlinePhone = UserInfosManager.getLoginEntity().getOnlineUser().getOnlinePhone();
        }
        return onlinePhone;
    }

    public static String getDeviceToken(){
        String deviceToken = "";
        if(UserInfosManager.getLoginEntity()!=null && UserInfosManager.getLoginEntity().getOnlineUser()!=null && !TextUtils.isEmpty(UserInfosManager.getLoginEntity().getOnlineUser().getDeviceToken())){
            deviceToken = UserInfosManager.getLoginEntity().getOnlineUser().getDeviceToken();
        }
        return deviceToken;
    }
    /**
     * 是否是游客
     */
    public static boolean isVisitor(){
        return getTn().equals(DEFAULT_TN);
    }

    public static boolean isUserCert(){
        // Reads the entity without a null check, so a login entity must be set; true only when a
        // certificate with a non-null user id is stored.
        return UserInfosManager.getLoginEntity().getUserCert() != null
                && UserInfosManager.getLoginEntity().getUserCert().getUserId() != null;
    }

    //登出
    public static void loginOut(Activity activity){
        // setDefaultVisitor runs after clearAll, so the session ends in the visitor state that
        // getTn and the checks treat as logged out.
        UserInfosManager.clearAll();
        UserInfosManager.setDefaultVisitor();
        AppManager appManager = AppManager.getInstance();
        appManager.setNeedLock(false);
        appManager.setHasLock(false);
        appManager.setMainRunedLock(false);
        // Resets AppManager's lock flags, front-activity map, lock delay and device-token flag
        // together with the user data.
        appManager.onFrontActivityMap = new HashMap<>();
        appManager.lockDelay = 0;
        appManager.setDeviceToken(false);
        ContentValues values = new ContentValues();
        // LoginActivity gets the extra loginout=y, which only this variant sets.
        values.put("loginout","y");
        IntentUtil.startActivityForResult(activity, LoginActivity.class,REQUEST_FOR_LOGIN,values);
        // Event 102 is posted after the reset, so listeners that read UserInfosManager already see
        // the visitor session.
        EventBus.getDefault().post(new MessageEvent(102));
    }

    //登出,不需要跳转界面
    public static void loginOutNoForLogin(Activity activity){
        // Does the same reset and posts event 102 like loginOut(Activity), but starts no
        // LoginActivity.
        UserInfosManager.clearAll();
        UserInfosManager.setDefaultVisitor();
        AppManager appManager = AppManager.getInstance();
        appManager.setNeedLock(false);
        appManager.setHasLock(false);
        appManager.setMainRunedLock(false);
        appManager.onFrontActivityMap = new HashMap<>();
        appManager.lockDelay = 0;
        appManager.setDeviceToken(false);
        EventBus.getDefault().post(new MessageEvent(102));
    }

    //登出,不需要跳转界面
    public static void loginOut(){
        // Does the same work as loginOutNoForLogin, for callers that have no activity.
        UserInfosManager.clearAll();
        UserInfosManager.setDefaultVisitor();
        AppManager appManager = AppManager.getInstance();
        appManager.setNeedLock(false);
        appManager.setHasLock(false);
        appManager.setMainRunedLock(false);
        appManager.onFrontActivityMap = new HashMap<>();
        appManager.lockDelay = 0;
        appManager.setDeviceToken(false);
        EventBus.getDefault().post(new MessageEvent(102));
    }
}
