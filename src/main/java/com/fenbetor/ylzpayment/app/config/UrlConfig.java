/*
 * Builds, once while the class initialises, the fixed set of address strings the app calls. A few
 * come straight from system properties, with built-in defaults, through setting. All the others
 * join SERVICE_BASE_URL with a path. Every derived address is concatenated during static
 * initialisation, so SERVICE_BASE_URL must be declared above its users, and any ylz.url property
 * must be set before the class is first touched; property changes after that leave every constant
 * as it was. getUrl completes a relative path into a full address against the same base.
 */
package com.fenbetor.ylzpayment.app.config;

/**
 * Holds only static final String constants. Each address that spells out a host is a setting: the
 * system property "ylz.url." + its name, with the address given here as the default.
 */
public class UrlConfig {
    /**
     * Reads the system property whose key is the prefix plus name; for example, name
     * SERVICE_BASE_URL reads ylz.url.SERVICE_BASE_URL. When that property is absent, the given
     * default comes back. Because each field filled this way comes from a method call, it is not a
     * compile-time constant expression, so code elsewhere reads the value computed at
     * initialisation.
     */
    private static String setting(String name, String given) {
        // System.getProperty throws SecurityException if an installed security manager denies
        // property access. Here that would surface as a failure to initialise the whole class, not
        // as a fallback to the default.
        return System.getProperty("ylz.url." + name, given);
    }

    //医生接口
    public static final String SERVICE_YKT_IF=setting("SERVICE_YKT_IF", "http://203.0.113.10:1301/YiKaTongIF");

    public static final String SERVICE_BASE_URL = setting("SERVICE_BASE_URL", "https://service.example:10005");//线上
    /**
     * help_url and normal_url are separate settings that share one default, so either can be
     * pointed elsewhere without moving the other.
     */
    public static final String help_url = setting("help_url", "http://help.example");//知识帮助中心
    public static final String normal_url = setting("normal_url", "http://help.example"); //访问普通网页

    //用户登录地址
    public static final String LOGIN_URL = SERVICE_BASE_URL + "/app/login";
    //用户退出
    public static final String loginout_url = SERVICE_BASE_URL + "/app/loginout";
    //获取功能列表
    public static final String getFunctionList_url = SERVICE_BASE_URL + "/app/getFunctionList";
    //用户注册
    public static final String REGISTER_URL = SERVICE_BASE_URL + "/app/register";
    //发送短信
    public static final String SMS_URL = SERVICE_BASE_URL + "/app/send";
    //手机是否注册
    public static final String getPhoneHasRegistered_url = SERVICE_BASE_URL + "/app/phoneHasRegistered";
    //发送快速注册短信
    public static final String phone_msg = SERVICE_BASE_URL + "/app/phonemsg";
    //快速注册
    public static final String simple_register_url = SERVICE_BASE_URL + "/app/online_registe";
    //验证短信
    public static final String VALID_PHONE_CODE = SERVICE_BASE_URL + "/app/validPhone";
    //修改密码
    public static final String changeCode_url = SERVICE_BASE_URL + "/app/changeCode";
    //重置密码
    public static final String resetCode_url = SERVICE_BASE_URL + "/app/resetCode";
    //获取商家列表
    public static final String merchantlist_url = SERVICE_BASE_URL + "/app/merchantlist";
    //查询是否设置密码
    public static final String hasSetPassword_url = SERVICE_BASE_URL + "/app/setedPwd";
    //获取账户信息
    public static final String getuserinfo_url = SERVICE_BASE_URL + "/app/hasuserinfo";
    //余额查询
    public static final String BALANCE_URL = SERVICE_BASE_URL + "/app/balance";
    //获取广告
    public static final String AD_URL = SERVICE_BASE_URL + "/ad/getAdList.html";
    //领取优惠券(针对该活动用户的奖品集合)
    public static final String COUPONS_URL = SERVICE_BASE_URL+"/activity/getPrizeRecord.html";
    //使用优惠券列表
    public static final String USE_COUPONS_URL = SERVICE_BASE_URL+"/activity/getPrizeRecord.html";
    //获取银行卡列表
    public static final String bank_card_list_url = SERVICE_BASE_URL + "/app/bankcardlist";
    //获取预付金额
    public static final String getPreposeTn_url = SERVICE_BASE_URL + "/app/preposetn";
    //重置交易密码
    public static final String resetranpwd_url = SERVICE_BASE_URL + "/app/resetranpwd";
    //预付金额转ming
    public static final String prepayment_url = SERVICE_BASE_URL + "/app/prepayrecharge";
    //账户余额充值
    public static final String prepaymentToMst_url = SERVICE_BASE_URL + "/app/prepaymentToMst";
    //获取余额充值状态
    public static final String getPrepaymentState_url = SERVICE_BASE_URL + "/app/getPrepaymentState";
    //余额充值短信
    public static final String resetransms_url = SERVICE_BASE_URL + "/app/preposesms";
    //获取版本
    public static final String get_version = SERVICE_BASE_URL + "/app/version";
    /**
     * Equal to the base address itself with no path appended, so it moves whenever
     * SERVICE_BASE_URL is overridden.
     */
    public static final String download_url = SERVICE_BASE_URL;
    //安装包下载地址
    public static final String update_url = SERVICE_BASE_URL + "/downloadapp/YiKaTongAPP-android.apk";
    //获取医院列表
    public static final String getHospital_url = SERVICE_BASE_URL + "/app/getHospitalList";
    //获取菜单列表
    public static final String getMenuList_URL = SERVICE_BASE_URL + "/app/getMenuList";
    //查询用户状态
    public static final String user_state_check = SERVICE_BASE_URL + "/app/userstate";
    /**
     * 忘记密码
     */
    public static final String forgetPwd_url = SERVICE_BASE_URL + "/app/forgetPwd";
    /**
     * 充值申请预交易号
     */
    public static final String topup_url = SERVICE_BASE_URL + "/app/topup/tn";
    /**
     * 充值至优点卡
     */
    public static final String klt_recharge_url = SERVICE_BASE_URL + "/app/topup/recharge";
    /**
     * 银行充值状态查询
     */
    public static final String bank_state_check_url = SERVICE_BASE_URL+"/app//topup/state";
    /**
     * 查询账户流水
     */
    public static final String quer_tran_detail_url = SERVICE_BASE_URL+"/app/trandetail";
    /**
     * 查询月统计
     */
    public static final String quer_tran_month = SERVICE_BASE_URL+"/app/tranMonthly";
    /**
     * 查询账单列表
     */
    public static final String QUERY_BILL_LIST = SERVICE_BASE_URL+"/app/tran";
    /**
     * 查询账单月统计
     */
    public static final String QUERY_BILL_STATISTICS = SERVICE_BASE_URL+"/app/tranMonthly";
    /**
     * 查询转帐状态
     */
    public static final String trans_state_url = SERVICE_BASE_URL+"/app/querytransstate";
    /**
     * 用户级别提交
     */
    public static final String user_level_url = SERVICE_BASE_URL+"/app/userlevel";
    /**
     * 问题请求
     */
    public static final String question_request_url = setting("question_request_url", "http://m.wsq.qq.com/263944145");
    /**
     * 错误提交
     */
    public static final String send_error_msg = SERVICE_BASE_URL + "/app/senderrormsg";
    /**
     * 判断现金充值业务是否开通
     */
    public static final String cash_change_url = SERVICE_BASE_URL + "/app/getCashChange";
    /**
     * 银行卡解绑
     */
    public static final String removeBankCard_url = SERVICE_BASE_URL + "/app/removeBankCard";

    /**
     * tfuserlist and tfulist are two different paths despite their similar names, so the two
     * constants reach distinct endpoints.
     */
    public static final String tfuserlist_url = SERVICE_BASE_URL+"/app/tfuserlist";//用户绑定帐户列表
    public static final String TRANSFER_USER_LIST = SERVICE_BASE_URL+"/app/tfulist";//转帐用户列表


    /**
     * A single endpoint covers both concerns in its comment, balance lookup and whether the
     * statistics module is enabled; callers read both from one response.
     */
    public static final String getrs_url = SERVICE_BASE_URL+"/app/getrs";  //查询余额，查询统计模块是否开通
    public static final String removeBind_url = SERVICE_BASE_URL+"/app/removeUserBind";  //解除绑定社保卡
    public static final String getBindList_url = SERVICE_BASE_URL+"/app/getBindList";  //绑定列表
    public static final String tfmst_url = SERVICE_BASE_URL+"/app/tfmst";  //添加转帐用户

    public static final String removeTransferUser_url = SERVICE_BASE_URL+"/app/removeTransferUser";  //更新转帐用户

    /**
     * prepayment_state_url (/app/prepaystate) and getPrepaymentState_url (/app/getPrepaymentState)
     * are different paths, so choosing one is not interchangeable with the other.
     */
    public static final String prepayment_state_url = SERVICE_BASE_URL+"/app/prepaystate"; //预付金充值状态
    public static final String isAvailableTn_url = SERVICE_BASE_URL+"/app/isAvailableTn"; //交易号是否可用

    public static final String getBankList_URL = SERVICE_BASE_URL+"/app/getBankList"; //添加银行卡支持银行颜色，地址
    public static final String getOther_url = SERVICE_BASE_URL+"/app/getother"; //  常见问题接口
    public static final String getNotice_url = SERVICE_BASE_URL+"/app/getNotice"; //系统消息
    public static final String bind_account_url =SERVICE_BASE_URL+"/app/bindAccount"; //绑定银行帐户
    public static final String open_account_url = SERVICE_BASE_URL+"/app/openAccount"; // 开户短信获取
    public static final String getBankAuth = SERVICE_BASE_URL+"/app/bankAuth";//获取绑定银行卡验证通知类容
    public static final String getBankAuthSms = SERVICE_BASE_URL+"/app/bankAuthSms"; //获取绑定银行卡验证码
    /**
     * Paths under /normal/ name .html pages, while the /app/ paths carry no extension; both kinds
     * are joined to the base in the same way.
     */
    public static final String serviceAgreement_url = SERVICE_BASE_URL+"/normal/fwxy.html"; //服务协议，注册点击查看时
    public static final String getSpecialNotice_url = SERVICE_BASE_URL+"/normal/specialnotice.html"; //特别提示，注册点击查看时

    public static final String getMyFamilyAndRecommendUrl = SERVICE_BASE_URL + "/app/myFamilyAndRecommend"; //查询推荐人和本人所在的家庭信息

    /**
     * Returns the user's own bindings together with the families that user set up, so callers of
     * getBindList_url see only part of what this one returns.
     */
    public static final String getBindAndFamilyList = SERVICE_BASE_URL + "/app/getBindAndFamilyList";//社保卡绑定查询,包括本人和本人建立的家庭
    public static final String deleteLinkAndFamily = SERVICE_BASE_URL + "/app/deleteLinkAndFamily";//删除绑定及家庭成员

    public static final String getFamilyInfoUrl = SERVICE_BASE_URL + "/app/getFamilyMemberInfo";//查看家庭成员信息接口
    public static final String addFamilyUrl = SERVICE_BASE_URL + "/app/addFamilyMember";//家庭成员关系录入
    public static final String editRelationUrl = SERVICE_BASE_URL + "/app/updateFamilyMember";//更新家庭成员关系

    public static final String getDefaultList_url = SERVICE_BASE_URL + "/app/getDefaultList";//默认直付款账户列表
    public static final String changeTPew_url = SERVICE_BASE_URL + "/app/changeTPwd";//更改交易密码
    public static final String setDefaultAccount_url = SERVICE_BASE_URL + "/app/setDefaultAccount"; //设置默认直付款账户

    public static final String queryUsers = SERVICE_BASE_URL + "/app/queryUsers";  //医助通查询OPENID

    /**
     * The family* endpoints below all hang off the same base and differ only in the final path
     * segment.
     */
    public static final String getFamilyBalance = SERVICE_BASE_URL + "/app/familyBalance";    //获取家庭余额
    public static final String getFamilyRelation = SERVICE_BASE_URL + "/app/familyRelation"; //获取家庭成员关系

    public static final String getFamilyTranAmount = SERVICE_BASE_URL + "/app/familyTranAmount";    //查询当前已有代付费用成员
    public static final String getFamilyMemberTran  = SERVICE_BASE_URL + "/app/familyMemberTran"; //查询家庭成员消费（充值）明细
    public static final String getFamilyTransRecord = SERVICE_BASE_URL + "/app/familyTransRecord";  //获取家庭资金流转详情

    public static final String userCertifyByPic = SERVICE_BASE_URL + "/app/userCertifyByPic";    //照片认证用户

    public static final String fromHonorificListUrl = SERVICE_BASE_URL + "/app/familyRelationCanModify"; //获取家庭关系列表
    public static final String getHealthInsAmount = SERVICE_BASE_URL + "/app/getHealthInsAmount"; //获取社保卡账户余额
    public static final String getHelpListUrl = SERVICE_BASE_URL + "/app/helpList"; //获取帮助中心
    public static final String getNoticeListUrl = SERVICE_BASE_URL + "/app/noticelist"; //获取系统通知;
    public static final String updateNoticeListUrl = SERVICE_BASE_URL + "/app/updatePersonalMsglist"; //更新消息列表
    public static final String sendFeedBackUrl = SERVICE_BASE_URL + "/app/feedBackSave";//用户保存反馈信息
    public static final String sendFeedBackImageUrl = SERVICE_BASE_URL + "/app/imageUpload";//用户保存反馈图片信息
    public static final String uploadImage = SERVICE_BASE_URL + "/app/uploadImage";//上传图片
    public static final String getUserPicUrl = SERVICE_BASE_URL + "/app/getUserPortraitUrl";//获取用户头像
    public static final String uploadUserPic = SERVICE_BASE_URL + "/app/onlineUserPortraitUpload";//上传用户头像
    public static final String ADD_BANK_CARD = SERVICE_BASE_URL + "/app/addBankCard";//添加银行卡
    public static final String ADD_BANK_CARD_AUTH = SERVICE_BASE_URL + "/app/addBankCardSms";//确认添加银行卡
    public static final String changeAccountState = SERVICE_BASE_URL + "/app/changeUserState";//更改用户状态
    public static final String GET_USER_INFO_BY_USERID = SERVICE_BASE_URL + "/app/getUserInfoById";//根据userId获取信息
    public static final String GET_PAY_SIGN = SERVICE_BASE_URL + "/app/getRSASign";//获取支付加密数据
    public static final String GET_BANK_TYPE = SERVICE_BASE_URL + "/app/getBankCardType";
    public static final String CHANGE_SB_CARD = SERVICE_BASE_URL + "/app/changeCardNo";//修改社保卡
    /**
     * The cardNo and merchId query values are fixed inside the constant. A caller needing other
     * values must build its own address, since appending to this one would add a second value for
     * the same parameter.
     */
    public static final String ADD_DOCUMENT = SERVICE_BASE_URL + "/normal/jiandang.html?cardNo=A31353522&merchId=35010001";
    public static final String CHANGE_ID_CARD = SERVICE_BASE_URL + "/app/changeIdNo";//登录修改身份证号
    public static final String CHARGE_MONEY = SERVICE_BASE_URL + "/app/getCommonlyMoney.html";//常用充值金额


    /**
     * A separate path from SMS_URL and phone_msg, so each message flow reaches its own endpoint
     * even though all three send SMS.
     */
    public static final String sendOnlinePhoneRegisteSms = SERVICE_BASE_URL+"/app/sendOnlinePhoneRegisteSms";//发送验证短信
    public static final String GET_HYD_TOKEN = SERVICE_BASE_URL+"/app/getYfHydToken";
    public static final String GET_IDENTIFY_AGE = SERVICE_BASE_URL+"/app/getCredentialsCertifyReq";


    public static final String QUERY_SI_CARD = SERVICE_BASE_URL+"/app/querySiCard";//查询医保卡开户户籍


    public static final String CHANGE_USER_INFO = SERVICE_BASE_URL + "/app/modifyAccount";//修改用户信息
    public static final String getCertifyRequirement = SERVICE_BASE_URL + "/app/getCertifyRequirement"; //获取认证要求像客群服照片要求

    /**
     * The default ends with extUserId=, so callers append the user identifier directly after it.
     * As a setting, this address does not follow SERVICE_BASE_URL; only ylz.url.MY_WENZHEN changes
     * it.
     */
    public static final String MY_WENZHEN = setting("MY_WENZHEN", "http://ip:port/OnlineInquiry/patientInquiryList?extUserId=");//用医助通账户访问，返回问诊列表

    /******************************************************************************************************/
    //报告单接口
    public static final String patient_report_url = SERVICE_BASE_URL + "/report/province.html";//报告单
    /******************************************************************************************************/
    //健康数据源接口
    public static final String GET_HEALTH_SERVICE_DATA = SERVICE_BASE_URL+"/app/getHealthService";

    //健康服务跳转网页
    public static final String HEARTH_SERVICE = setting("HEARTH_SERVICE", "https://service.example:10005/normal/heathServer.html");
    //医院导航跳转网页
    public static final String GUIDE_MENU = setting("GUIDE_MENU", "https://service.example:10005/normal/getMedicalGuideMenu.html");
    //健康百科跳转网页
    public static final String HEARTH_BAIKE = setting("HEARTH_BAIKE", "https://service.example:10005/normal/enterEncyList.html");
    //推广注册跳转网页
    public static final String REGISTER_DEVICE_MSG = setting("REGISTER_DEVICE_MSG", "https://service.example:10005/normal/promoteRegistry.html");
    //推广注册跳转网页
    public static final String promoteRegistry2 = SERVICE_BASE_URL + "/normal/promoteRegistry.html";
    //我的预约跳转网页
    public static final String MY_YUYUE =setting("MY_YUYUE", "https://service.example:10005/appo/enterMyRegister.html");//我的预约跳转网页
    //疫苗预约医院列表
    public static final String hospital_list_url = SERVICE_BASE_URL + "/Appointment/hospitalCascade.html";
    //医保查询
    public static final String medical_insurance_query_url = SERVICE_BASE_URL + "/insured/insuredinfo.html";
    /**
     * Like the other settings in this block, this default spells out the same host and port as
     * SERVICE_BASE_URL's default but is read on its own. Overriding only ylz.url.SERVICE_BASE_URL
     * leaves this address, HEARTH_SERVICE, GUIDE_MENU, HEARTH_BAIKE, MY_YUYUE,
     * REGISTER_DEVICE_MSG, GET_ENCY_LIST, COMMON_PROBLEM and familyHelp on the default host.
     * promoteRegistry2 above does follow the base.
     */
    public static final String TREAD_GUIDE = setting("TREAD_GUIDE", "https://service.example:10005/normal/medicalGuide.html");//互联互通医院查询
    //健康百科参数
    public static final String GET_ENCY_LIST =setting("GET_ENCY_LIST", "https://service.example:10005/healthBaiKe/getEncyList.html");
    //常见问题
    public static final String COMMON_PROBLEM =setting("COMMON_PROBLEM", "https://service.example:10005/normal/commonproblem.html");
    //家庭互助
    public static final String familyHelp =setting("familyHelp", "https://service.example:10005/normal/familyHelp.html");
    //获取互联互通地市列表接口
    public static final String GET_CITY_LIST = SERVICE_BASE_URL+"/area/getCityList.html";
    //获取对应地市的互联互通医院列表接口
    public static final String TREAD_GUIDE_HOSPTIAL = SERVICE_BASE_URL+"/normal/treguidelist.html";

    // 健康档案
    public static final String HEALTH_RECORD = setting("HEALTH_RECORD", "http://archives.example:3000/ylk/v1/JKTArchives");
    /**
     * 资讯首页顶部广告接口
     */
    public static final String GET_HEALTH_HEAD = SERVICE_BASE_URL+"/healthInfo/getInfoList.html";
    /**
     * Distinct from serviceAgreement_url: jktfwxy.html against fwxy.html under the same /normal/
     * prefix.
     */
    public static final String jktServiceAgreement_url = SERVICE_BASE_URL+"/normal/jktfwxy.html"; // 健康通服务协议
    public static final String hearthNewsList = SERVICE_BASE_URL+"/normal/getInfoList.html";// 健康资讯列表
    public static final String hearthNewsDetail = SERVICE_BASE_URL+"/healthInfo/enterInfoContent.html";// 健康资讯内容
    public static final String onlineUserDataMigration_url = SERVICE_BASE_URL+"/app/onlineUserDataMigration"; // 在线业务用户数据迁移(包含维表数据和流水)
    public static final String GET_HEALTH_TEST_LIST = SERVICE_BASE_URL+"/normal/getHealthTestList.html";
    /**
     * 笑话大全
     */
    public static final String GET_JOKE_LIST = SERVICE_BASE_URL+"/normal/getJokeList.html";
    /**
     * GET_PAY_CODE (/app/paymentCode) and getQrcode (/normal/getQrcode.html) share a description
     * but are different addresses on the same base.
     */
    public static final String GET_PAY_CODE = SERVICE_BASE_URL+"/app/paymentCode";//获取二维码
    //获取二维码
    public static final String getQrcode = SERVICE_BASE_URL+"/normal/getQrcode.html";
    //获取分享地址
    public static final String getShareUrl = SERVICE_BASE_URL+"/normal/getShareUrl.html";
    /**
     * 查看相信信息
     */
    public static final String queryHealthInsuranceAccount = SERVICE_BASE_URL+"/normal/queryHealthInsAccount.html"; //查看相信信息

    /**
     * 根据电话号码获取APP用户信息
     */
    public static final String GET_USER_INFO_BY_PHONE = SERVICE_BASE_URL+"/app/getUserInfoByPhone";//app/getUserInfoByPhone
    /**
     * 根据userId获取医助通用户信息
     */
    public static final String GET_ONLINE_USER_BY_USERID = SERVICE_BASE_URL+"/app/getOnlineUserByUserId";
    /**
     * 客服信息
     */
    public static final String GET_SERVICE_PHONE = SERVICE_BASE_URL+"/app/getCustomerServiceInfo";

    /**
     * 支付结果
     */
    public static final String GET_PAY_RESULT = SERVICE_BASE_URL+"/app/topup/state";//获取支付结果

    /**
     * 转帐到银行卡接口
     */
    public static final String ENCASHMENT_URL = SERVICE_BASE_URL+"/app/wdtbc";


    /**************用户点击跳入图片页面地址************/
    //卡券
    public static final String cardCoupons = SERVICE_BASE_URL+"/app/cardCoupons";
    //用户开通认证地址
    public static final String userCert = SERVICE_BASE_URL+"/app/userCert";
    //用户认证帮助页面
    public static final String userCertHelp = SERVICE_BASE_URL+"/help/piccerthelp.htm";

    /**
     * 相对路径补全为完整地址，null 返回空串
     */
    public static String getUrl(String s) {
        // A null argument gives an empty string, not the base address, so the caller receives no
        // usable address and has to test for emptiness itself.
        if (s == null) {
            s = "";
        } else if (!s.startsWith("http")) {
            s = SERVICE_BASE_URL + s;
        }
        // Absolute addresses, including ones on hosts other than the base, come back unchanged;
        // only a relative path is rewritten.
        return s;
    }
}
