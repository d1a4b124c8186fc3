package com.fenbetor.trinea.common.navigation.proxy;

import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;

/**
 * <p/>
 * Description  主页跳转
 */
public interface HomeMenuJumper {

    <T extends CommonActivity> void homeMenuJump(T homeActivity, HomeMenu homeMenu);
}
