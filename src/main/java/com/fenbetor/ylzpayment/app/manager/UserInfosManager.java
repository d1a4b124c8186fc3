/*
 * Process-wide static store for the logged-in user: login entities, device uid and token, login
 * name, avatar URL, a function map, bank timing strings and several refresh flags for other
 * screens. The login getters never return null. getLoginOkEntity creates and keeps a fresh entity.
 * getLoginEntity, when nothing is stored, returns a new entity on each call and does not keep it.
 * Setters routed through getLoginEntity, such as setOnlineUser and setOnlineUserLinkDTO, are lost
 * until setLoginEntity or setDefaultVisitor stores an entity. clearAll drops only the two
 * entities, and every other field keeps its value.
 */
package com.fenbetor.ylzpayment.app.manager;

import android.text.TextUtils;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.bean.login.LoginEntity;
import com.fenbetor.ylzpayment.app.pojo.LoginOkEntity;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息管理
 */
public class UserInfosManager {


    private static YlzPaymentApplication application;
    private static LoginOkEntity loginOkEntity;
    private static LoginEntity mLoginEntity;
    private static String deviceUid;// 用户设备uid
    private static String deviceToken;// 设备 token
    private static String loginName;// 登录名
    private static String userPicUrl;
    /**
     * Starts as an empty map; setFunctionMap replaces the whole map and accepts null.
     */
    private static Map functionMap = new HashMap<>(); // key对应功能名字，Value 解析图标地址

    private static boolean isClear = true;
    private static boolean needRefreshHome = false;//是否需要刷新首页
    private static boolean needRefreshHomeOther=false;//另一个引导览页是否需要刷新
    private static boolean needRefreshFamily=false;//是否需要刷新家庭成员
    private static boolean needRefreshAccountDetail=false ;

    /**
     * A countdown rather than a flag: setNeedrefreshUserPhoto sets it to 4, and each true answer
     * from isNeedrefreshUserPhoto uses up one.
     */
    private static int needrefreshUserPhoto = 0;

    private static boolean needresetIdentifiByPhoto=false;//认证流程是否从照片开始

    public static LoginOkEntity getLoginOkEntity() {
        // Created on first use and stored, so later calls return the same object.
        if (loginOkEntity == null) {
            loginOkEntity = new LoginOkEntity();
        }
        return loginOkEntity;
    }

    public static void setLoginOkEntity(LoginOkEntity loginOkEntity) {
        UserInfosManager.loginOkEntity = loginOkEntity;
    }

    public static void setFunctionMap(Map functionMap) {
        UserInfosManager.functionMap = functionMap;
    }

    public static Map getFunctionMap() {
        return functionMap;
    }

    private static String toBankTime;
    private static String toBankTimeMsg;

    public static String getToBankTime() {
        // Defaults to "3" while unset; setting null brings the default back.
        return toBankTime == null ? "3" : toBankTime;
    }

    public static void setToBankTime(String toBankTime) {
        UserInfosManager.toBankTime = toBankTime;
    }

    public static String getToBankTimeMsg() {
        // Defaults to the working-days message while unset; setting null brings it back.
        return toBankTimeMsg == null ? "2-3个工作日" : toBankTimeMsg;
    }

    public static void setToBankTimeMsg(String toBankTimeMsg) {
        UserInfosManager.toBankTimeMsg = toBankTimeMsg;
    }


	/**
	 * The device ids, login name, avatar URL, refresh flags and bank strings are left unchanged.
	 */
	public static void clearAll() {
        loginOkEntity = null;
        mLoginEntity = null;
    }


    public static void checkLogin() {

    }

    public static String getDeviceUid() {
        return deviceUid;
    }

    public static void setDeviceUid(String deviceUid) {
        UserInfosManager.deviceUid = deviceUid;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        UserInfosManager.deviceToken = deviceToken;
    }

    public static String getLoginName() {
        return loginName;
    }

    public static void setLoginName(String loginName) {
        UserInfosManager.loginName = loginName;
    }

    public static String getUserPicUrl() {
        return userPicUrl;
    }

    public static void setUserPicUrl(String userPicUrl) {
        UserInfosManager.userPicUrl = userPicUrl;
    }

    public static void setNeedrefreshUserPhoto() {
        // The next four isNeedrefreshUserPhoto calls return true, then false until this is called
        // again.
        needrefreshUserPhoto = 4;
    }

    public static boolean isNeedrefreshUserPhoto() {
        // Reading consumes the count: starting at 4, calls return true, true, true, true, then
        // false, and the count never drops below 0.
        boolean need = needrefreshUserPhoto > 0;
        if (need) {
            needrefreshUserPhoto--;
        }
        return need;
    }

    public static boolean isNeedRefreshHomeOther() {
        return needRefreshHomeOther;
    }

    public static void setNeedRefreshHomeOther(boolean needRefreshHomeOther) {
        UserInfosManager.needRefreshHomeOther = needRefreshHomeOther;
    }

    public static boolean isNeedRefreshHome() {
        return needRefreshHome;
    }

    public static void setNeedRefreshHome(boolean needHomeRefresh) {
        UserInfosManager.needRefreshHome = needHomeRefresh;
    }

     public static boolean isNeedRefreshFamily() {
        return needRefreshFamily;
    }

    public static void setNeedRefreshFamily(boolean needFamilyRefresh) {
        UserInfosManager.needRefreshFamily = needFamilyRefresh;
    }

    public static boolean isNeedRefreshAccountDetail() {
        return needRefreshAccountDetail;
    }

    public static void setNeedRefreshAccountDetail(boolean needRefreshAccountDetail) {
        UserInfosManager.needRefreshAccountDetail = needRefreshAccountDetail;
    }

    public static YlzPaymentApplication getApplication() {
        return application;
    }

    public static void setApplication(YlzPaymentApplication application) {
        UserInfosManager.application = application;
    }

    public static boolean isNeedresetIdentifiByPhoto() {
        return needresetIdentifiByPhoto;
    }

    public static void setNeedresetIdentifiByPhoto(boolean needresetIdentifiByPhoto) {
        UserInfosManager.needresetIdentifiByPhoto = needresetIdentifiByPhoto;
    }

    public static boolean isClear() {

        return isClear;
    }

    public static void setClear(boolean clear) {
        isClear = clear;
    }

    public static void setDefaultVisitor() {
        // Stores a fresh entity with an empty OnlineUser and OnlineUserLinkDTO, so later
        // setOnlineUser and setOnlineUserLinkDTO calls are kept.
        userPicUrl = "";
        mLoginEntity = new LoginEntity();
        OnlineUser mOnlineUser = new OnlineUser();
        OnlineUserLinkDTO onlineUserLinkDTO = new OnlineUserLinkDTO();
        mLoginEntity.setOnlineUser(mOnlineUser);
        mLoginEntity.setOnlineUserLinkDto(onlineUserLinkDTO);

    }


    public static LoginEntity getLoginEntity() {
        // With nothing stored, each call builds a new LoginEntity that is not kept.
        return null == mLoginEntity ? new LoginEntity() : mLoginEntity;
    }

    public static void setLoginEntity(LoginEntity mLoginEntity) {
        UserInfosManager.mLoginEntity = mLoginEntity;
    }

    public static OnlineUserLinkDTO getOnlineUserLinkDTO() {
        // With no stored entity, the entity used here is not kept, so the DTO set here is not
        // kept either, though it is still returned.
        LoginEntity loginEntity = getLoginEntity();
        if(loginEntity.getOnlineUserLinkDto()==null){
            loginEntity.setOnlineUserLinkDto(new OnlineUserLinkDTO());
        }
        return loginEntity.getOnlineUserLinkDto();
    }

    public static OnlineUser getOnlineUser() {
        // Creates no OnlineUser when the entity lacks one, unlike getOnlineUserLinkDTO, which
        // creates a link DTO.
        return getLoginEntity().getOnlineUser();
    }

    public static void setOnlineUserLinkDTO(OnlineUserLinkDTO onlineUserLinkDTO) {
        // Takes effect only when an entity is stored; otherwise it is set on a temporary entity
        // and lost.
        getLoginEntity().setOnlineUserLinkDto(onlineUserLinkDTO);
    }


    public static void setOnlineUser(OnlineUser mOnlineUser) {
        // Takes effect only when an entity is stored; otherwise it is set on a temporary entity
        // and lost.
        getLoginEntity().setOnlineUser(mOnlineUser);
    }

    /**
     * 获取用户年龄
     *
     * @return
     */
    public static int getUserAge() {
        // Stays 0 when no birthday is stored or when parsing fails.
        int age = 0;
        try {
            // getLoginEntity never returns null, so only the OnlineUser check can stop the
            // calculation.
            if (UserInfosManager.getLoginEntity() != null && UserInfosManager.getLoginEntity().getOnlineUser() != null) {
                // The birthday is read as yyyyMMdd: characters 0 to 3 give the year and 4 to 7 the
                // month and day, and a shorter string throws.
                String birthday = UserInfosManager.getLoginEntity().getOnlineUser().getOnlineBirthday();
                if (!TextUtils.isEmpty(birthday)) {
                    int onlineBirthday = Integer.parseInt(birthday.substring(0, 4));
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH) + 1;
                    // Month and day are zero-padded into MMdd, for example June 5 gives "0605", so
                    // string order matches calendar order.
                    String currentTime = month < 10 ? "0" + month : "" + month;
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    currentTime = currentTime + (day < 10 ? "0" + day : "" + day);
                    // Today "0620" against a stored "0615" gives year minus birth year, and
                    // against "0625" it gives one less. On the birthday itself the strings are
                    // equal, which gives year minus birth year.
                    age = currentTime.compareTo(birthday.substring(4, 8)) >= 0 ? year - onlineBirthday : year - onlineBirthday - 1;
                }
            }

        } catch (Exception e) {
            // Any exception, such as a non-numeric year, is printed and the method returns 0,
            // because age is assigned only at the end.
            e.printStackTrace();
        }
        return age;
    }


}
