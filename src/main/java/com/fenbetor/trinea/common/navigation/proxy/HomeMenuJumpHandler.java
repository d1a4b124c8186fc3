/*
 * Intercepts every call made on the proxied jumper. When the first argument is a CommonActivity,
 * it checks the login state first. State 3 opens LoginActivity, and state 2 opens
 * NewSigninActivity with a "step" parameter; in both cases the real method is skipped and null is
 * returned. Any other state, or a first argument that is not a CommonActivity, forwards the call
 * unchanged to the wrapped jumper.
 */
package com.fenbetor.trinea.common.navigation.proxy;

import android.content.ContentValues;

import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * <p/>
 * Description  主页跳转处理类
 */
public class HomeMenuJumpHandler implements InvocationHandler {


    // =======================================成员变量======================================= //
    private HomeMenuJumper jumper;

    // =======================================构造方法======================================= //
    public HomeMenuJumpHandler(HomeMenuJumper jumper) {
        // This is the real jumper that receives calls once the login check lets them through.
        this.jumper = jumper;
    }

    // =======================================业务方法======================================= //

    @Override
    public Object invoke(Object object, Method method, Object[] args) throws Throwable {
        // For homeMenuJump the first argument is the activity, which is what the login check works
        // on.
        Object obj = args[0];
        if (obj != null && obj instanceof CommonActivity) {
            CommonActivity homeActivity = (CommonActivity) obj;
            // 检查登录
            int checkLogin = LoginUtil.checkLogin();
            if (checkLogin == 3) {
                IntentUtil.startActivity(homeActivity, LoginActivity.class);
                return null;
            }
            if (checkLogin == 2) {
                ContentValues params = new ContentValues();

                params.put("step", Integer.valueOf(114));
                // The boolean and the params map are passed on to IntentUtil together with the
                // target activity.
                IntentUtil.startActivity(homeActivity, NewSigninActivity.class, true, params);
                return null;
            }
        }
        // Forwards with the same arguments. The target's return value is handed back, which is
        // null for the void homeMenuJump.
        return method.invoke(jumper, args);
    }
}
