package com.fenbetor.ylzpayment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.home.activity.PayResultActivity;
import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Paying a web page's order through the SDK (PayManager.pay2 from the page's "jkt-pay" link). */
@RunWith(RobolectricTestRunner.class)
public class SdkPayTest {

    /** Signs in, opens a web page and follows its pay link for the order to the SDK's pay screen. */
    static PayActivity payScreen(String ol, String totalFee) throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        ShareWebViewActivity web = AppRunner.launch(ShareWebViewActivity.class,
                new Intent().putExtra("url", "https://pay.example:10005/h5/index"));
        WebView view = (WebView) web.findViewById(R.id.share_webview_webView);
        String order = "{\"service\":\"createOrder\",\"mId\":\"M8001\",\"ol\":\"" + ol + "\",\"userId\":\""
                + LoginUtil.getUserId() + "\",\"totalFee\":\"" + totalFee + "\",\"subject\":\"挂号费\",\"sign\":\"s1\"}";
        view.getWebViewClient().shouldOverrideUrlLoading(view, "sources:{\"functions\":\"jkt-pay\",\"paramMap\":" + order + "}");
        PayActivity pay = AppRunner.follow(PayActivity.class);
        AppRunner.until("the order", () -> AppRunner.texts(pay).contains("可用余额"));
        return pay;
    }

    static void typePassword(Activity pay, String digits) {
        for (char d : digits.toCharArray()) {
            AppRunner.clickText(pay, String.valueOf(d));
        }
    }

    @Test
    public void webPageOrderIsPaidFromBalanceWithPayPassword() throws Exception {
        PayActivity pay = payScreen("OL100", "12.50");
        StubServer server = StubServer.get();
        assertTrue(AppRunner.texts(pay), AppRunner.texts(pay).contains("余额支付(可用余额：¥1000.00)"));

        typePassword(pay, "654321");
        AppRunner.until("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000.00, balance(server), 0.001);

        typePassword(pay, "123456");
        PayResultActivity result = AppRunner.follow(PayResultActivity.class);
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("¥12.50"));
        assertEquals(987.50, balance(server), 0.001);
        assertTrue(pay.isFinishing());
    }

    static double balance(StubServer server) throws Exception {
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
        f.setAccessible(true);
        Object state = f.get(server);
        java.lang.reflect.Method m = state.getClass().getDeclaredMethod("account", String.class);
        m.setAccessible(true);
        Object account = m.invoke(state, "L2001");
        java.lang.reflect.Field b = account.getClass().getDeclaredField("balance");
        b.setAccessible(true);
        return b.getDouble(account);
    }
}
