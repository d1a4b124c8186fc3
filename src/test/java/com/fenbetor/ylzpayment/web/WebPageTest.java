package com.fenbetor.ylzpayment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;
import com.fenbetor.ylzpayment.app.ui.HYDWebViewActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.MenuUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.basic.activity.ShowWebImageActivity;
import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The app's web container: a page's links into the app (share, pay) and the viewer of its images. */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPageTest {
    /**
     * These are the app's own pages. The records test shows that a signed-in load under this host
     * carries the tn header.
     */
    private static final String HOST = "https://www.payment-service.example:10005";

    /** Opens a page as the health tab does (extra "url"). */
    private static ShareWebViewActivity open(String url) throws Exception {
        // Nobody signs in here. The only extra is the page address.
        AppRunner.server();
        return AppRunner.launch(ShareWebViewActivity.class, new Intent().putExtra("url", url));
    }

    @Test
    public void pageSharesAndHandsItsOrderToThePaySdk() throws Exception {
        ShareWebViewActivity activity = open(HOST + "/normal/healthAd.html");
        WebView web = Pages.webView(activity, R.id.share_webview_webView);
        // The links tapped below come from this text, and so does the order number that the pay
        // data must match.
        String page = Pages.fetch(Pages.loaded(web));

        // The share link stores the share title in ShareBoard's static appDownTitle and shows the
        // title bar's right view.
        Pages.tap(web, Pages.link(page, "分享"));
        assertEquals("冬季体检套餐", ShareBoard.appDownTitle);
        View share = titleBar(activity).getRightView();
        assertEquals(View.VISIBLE, share.getVisibility());
        AppRunner.idle(1000);
        share.performClick();
        // The share board opens as a popup window on the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The buy link must start PayActivity directly, as the next started activity.
        Pages.tap(web, Pages.link(page, "立即购买"));
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // This takes the order number from the page's JSON text. For example, "ol":"A1" gives A1,
        // which the pay data must repeat.
        Matcher order = Pattern.compile("\"ol\":\"(\\w+)\"").matcher(page);
        assertTrue(order.find());
        String data = pay.getStringExtra(Config.KEY_PAY_DATA);
        // The pay data must carry the page's order and a total fee of 199.00.
        assertTrue(data, data.contains("\"ol\":\"" + order.group(1) + "\"") && data.contains("\"totalFee\":\"199.00\""));
    }

    @Test
    public void shopMenuOpensTheShopWithItsToken() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        // a home menu of type 4 names a static method to run
        HomeMenu menu = new HomeMenu();
        // For type 4 the url names a class and a static method separated by "#". homeMenuJump runs
        // MenuUtil.startGouYao with the main screen.
        menu.setType("4");
        menu.setUrl(MenuUtil.class.getName() + "#startGouYao");
        new MenuUtil().homeMenuJump(main, menu);
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] shop = new Intent[1];
        // This polls the started activities until one is HYDWebViewActivity. Any other intent
        // taken off the queue on the way is dropped.
        AppRunner.until("the shop", () -> {
            shop[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return shop[0] != null && shop[0].getComponent() != null
                    && HYDWebViewActivity.class.getName().equals(shop[0].getComponent().getClassName());
        });
        // the shop's address is blank in this tree: only the token the stand-in handed out goes with it
        String token = SharedPreferencesUtil.getInstance().get("hydToken");
        assertTrue(token.length() > 0);
        // The shop's intent must carry the hydToken that was stored at sign-in as its
        // Authorization extra.
        assertEquals(token, shop[0].getStringExtra("Authorization"));
    }

    @Test
    public void loginHeadersAndRunLinksStayWithTheAppsOwnPages() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        ShareWebViewActivity activity = AppRunner.launch(ShareWebViewActivity.class,
                new Intent().putExtra("url", HOST + "/normal/records.html"));
        WebView web = Pages.webView(activity, R.id.share_webview_webView);
        // The shadow of the inner system WebView records the headers of the last load.
        ShadowWebView shadow = shadowOf((android.webkit.WebView) web.getView());
        // A signed-in load of the app's own page carries the tn header from LoginUtil.
        assertEquals(LoginUtil.getTn(), shadow.getLastAdditionalHttpHeaders().get("tn"));
        // The run link is read now because loaded() changes once the outside page is tapped.
        String run = Pages.link(Pages.fetch(Pages.loaded(web)), "按类型查看");
        // a link to a page elsewhere: it opens without the login headers, and a run link there opens no screen
        Pages.tap(web, "https://www.example.org/news.html");
        // The client loads the outside page itself, this time without the tn header.
        assertEquals("https://www.example.org/news.html", Pages.loaded(web));
        assertNull(shadow.getLastAdditionalHttpHeaders().get("tn"));
        // Clearing the queue means the null below reflects only the run link's tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Pages.tap(web, run);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The screen's title bar (its share button has no id). */
    private static CommonTitleBarManager titleBar(ShareWebViewActivity activity) throws Exception {
        // The field name must match ShareWebViewActivity's field. A rename there makes this throw
        // NoSuchFieldException.
        Field f = ShareWebViewActivity.class.getDeclaredField("titleManager");
        f.setAccessible(true);
        return (CommonTitleBarManager) f.get(activity);
    }

    @Test
    public void pageImagesOpenInTheViewer() throws Exception {
        ShareWebViewActivity activity = open("https://pay.example:10005/healthInfo/enterInfoContent.html?type=01&id=I1");
        WebView web = Pages.webView(activity, R.id.share_webview_webView);
        StringBuilder images = new StringBuilder();
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(Pages.fetch(Pages.loaded(web)));
        while (img.find()) {
            images.append(images.length() > 0 ? "," : "").append("https://pay.example:10005").append(img.group(1));
        }
        // what the page's script calls when the second image is tapped
        Object js = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("imagelistner");
        Method openImage = js.getClass().getMethod("openImage", String.class, int.class);
        // setAccessible lets the reflective call through even when the interface's class is not
        // public.
        openImage.setAccessible(true);
        // Index 1 is the second image.
        openImage.invoke(js, images.toString(), 1);
        ShowWebImageActivity viewer = AppRunner.follow(ShowWebImageActivity.class);
        // Index 1 of two images shows as "2/2", so the page has exactly two images.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.show_web_image_indicator)).getText().toString());
    }
}
