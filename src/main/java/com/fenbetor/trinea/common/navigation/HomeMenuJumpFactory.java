/*
 * Builds one HomeMenuJumper on first request and reuses it afterwards. It wraps a MenuUtil in a
 * dynamic proxy, so every homeMenuJump call passes through HomeMenuJumpHandler before it can reach
 * MenuUtil. The factory is itself a single instance, reached through getInstance.
 */
package com.fenbetor.trinea.common.navigation;

import com.fenbetor.trinea.common.navigation.proxy.HomeMenuJumpHandler;
import com.fenbetor.trinea.common.navigation.proxy.HomeMenuJumper;
import com.fenbetor.ylzpayment.app.util.MenuUtil;

import java.lang.reflect.Proxy;

/**
 * <p/>
 * Description  主页跳转控制器工厂
 */
public class HomeMenuJumpFactory {

    // =======================================静态变量======================================= //
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static HomeMenuJumpFactory INSTANCE = new HomeMenuJumpFactory();
    }

    // =======================================成员变量======================================= //
    private HomeMenuJumper navigator;

    // =======================================构造方法======================================= //
    private HomeMenuJumpFactory() {

    }


    // =======================================初始化相关======================================= //
    public static HomeMenuJumpFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }


    // =======================================业务方法======================================= //

    /**
     * 获取主页业务处理类
     *
     * @return 业务处理类
     */
    public HomeMenuJumper getNavigator() {
        // The proxy is built on the first call and the same object is returned on every later
        // call.
        if (navigator == null) {
            MenuUtil jumper = new MenuUtil();
            // MenuUtil is passed where HomeMenuJumper is expected, so it implements that interface
            // and is the real target the handler forwards to.
            HomeMenuJumpHandler jumpHandler = new HomeMenuJumpHandler(jumper);
            ClassLoader jumperClassLoader = jumper.getClass().getClassLoader();
            // The proxy implements only the interfaces MenuUtil declares directly, and the cast
            // below needs HomeMenuJumper to be one of them.
            Class[] interfaces = jumper.getClass().getInterfaces();
            navigator = (HomeMenuJumper) Proxy.newProxyInstance(jumperClassLoader, interfaces,
                    jumpHandler);
        }
        return navigator;
    }
}
