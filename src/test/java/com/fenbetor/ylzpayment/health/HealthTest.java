/*
 * Drives the health tab under Robolectric and each screen it opens: the ad, headlines, jokes,
 * encyclopedia and self-tests. Every test enters through healthTab, which starts AppRunner.server
 * and waits for the news. Each test then taps a view or list row, catches the started activity
 * with AppRunner.follow, and compares the web view's loaded URL and the fetched page with the
 * expected ones. The joke tests also page through a list and stop the server in the middle of a
 * load, to show that the missed page can still be loaded later.
 */
package com.fenbetor.ylzpayment.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.heaService.activity.HealthBaikeActivity;
import com.fenbetor.ylzpayment.heaService.activity.HealthHeadActivity;
import com.fenbetor.ylzpayment.heaService.activity.HealthTestActivity;
import com.fenbetor.ylzpayment.heaService.activity.JokeActivity;
import com.fenbetor.ylzpayment.web.Pages;
import com.jude.rollviewpager.RollPagerView;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The health tab and the screens it opens: headlines, jokes, encyclopedia, self-tests, the ad's page. */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthTest {
    /**
     * Host the ad URL is checked against. The headline, encyclopedia and self-test checks spell
     * out other hosts in full.
     */
    private static final String HOST = "https://www.payment-service.example:10005";

    /**
     * main_tab_tool switches to the health tab. The wait on a news headline means the tab's first
     * load has come back.
     */
    private MainActivity healthTab() throws Exception {
        AppRunner.server();
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.click(main, R.id.main_tab_tool);
        AppRunner.until("the health news", () -> AppRunner.texts(main).contains("冬季如何预防流感"));
        return main;
    }

    /**
     * Every page these screens open is shown in ShareWebViewActivity's web view.
     */
    private static WebView web(ShareWebViewActivity activity) {
        return Pages.webView(activity, R.id.share_webview_webView);
    }

    /**
     * Waits until a row exists at position, then clicks it with a null view and id 0. The list's
     * item-click listener receives those values.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        AppRunner.until("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    @Test
    public void tabShowsNewsJokeAndAdThatOpensItsPage() throws Exception {
        MainActivity main = healthTab();
        // This is asserted without waiting, so it relies on the joke having arrived by the time
        // healthTab saw the news.
        assertEquals("医生说：多运动。我说：好的，明天开始。", ((TextView) main.findViewById(R.id.health_news_joke)).getText().toString());
        // The ad pager is the first child of health_news_layout. This cast fails if anything else
        // is placed first.
        RollPagerView ads = (RollPagerView) ((LinearLayout) main.findViewById(R.id.health_news_layout)).getChildAt(0);
        // The pager builds its pages after the ads arrive, so the click waits for a first page to
        // exist.
        AppRunner.until("the ad", () -> ads.getViewPager().getChildCount() > 0);
        ads.getViewPager().getChildAt(0).performClick();
        String url = Pages.loaded(web(AppRunner.follow(ShareWebViewActivity.class)));
        assertEquals(HOST + "/normal/healthAd.html", url);
        assertTrue(Pages.fetch(url).contains("<title>冬季体检套餐</title>"));
    }

    @Test
    public void headlinesOpenTheArticle() throws Exception {
        AppRunner.click(healthTab(), R.id.health_head_more);
        HealthHeadActivity head = AppRunner.follow(HealthHeadActivity.class);
        AppRunner.until("the headlines", () -> AppRunner.texts(head).contains("每天走多少步最健康"));
        // a short page: no more to load
        assertTrue(AppRunner.texts(head).contains("没有更多数据了"));
        // Row 2 opens the article with id I2.
        tapItem((ListView) head.findViewById(R.id.health_head_list), 2);
        String url = Pages.loaded(web(AppRunner.follow(ShareWebViewActivity.class)));
        assertEquals("https://pay.example:10005/healthInfo/enterInfoContent.html?type=01&id=I2", url);
        assertTrue(Pages.fetch(url).contains("<title>每天走多少步最健康</title>"));
    }

    @Test
    public void jokesLoadPageByPage() throws Exception {
        AppRunner.click(healthTab(), R.id.health_joke_more);
        JokeActivity jokes = AppRunner.follow(JokeActivity.class);
        ListView list = (ListView) jokes.findViewById(R.id.joke_list);
        // 20 jokes, the header and the footer
        AppRunner.until("the first page", () -> list.getCount() == 22);
        // For a list footer, the adapter's getView returns the footer view itself, so clicking it
        // reaches the real listener, and its text can be read again later.
        TextView footer = (TextView) list.getAdapter().getView(21, null, list);
        assertEquals("查看更多", footer.getText().toString());
        footer.performClick();
        // 25 rows: the header, 20 jokes from page one, 3 from page two and the footer.
        AppRunner.until("the second page", () -> list.getCount() == 25);
        // Position 0 is the header, so 1 to 20 hold page one, 21 to 23 hold page two, and 23 is
        // page two's last joke.
        assertEquals("体检前一天，我开始认真养生。", ((com.fenbetor.ylzpayment.heaService.bean.HealthService.Joke)
                list.getItemAtPosition(23)).getContent());
        // Page two came back short, so the same footer now says that there is nothing more to
        // load.
        assertEquals("没有更多数据了", footer.getText().toString());
    }

    @Test
    public void jokesLoadTheMissedPageAfterAFailedLoad() throws Exception {
        AppRunner.click(healthTab(), R.id.health_joke_more);
        JokeActivity jokes = AppRunner.follow(JokeActivity.class);
        ListView list = (ListView) jokes.findViewById(R.id.joke_list);
        AppRunner.until("the first page", () -> list.getCount() == 22);
        TextView footer = (TextView) list.getAdapter().getView(21, null, list);
        // the backend is out of reach while page 2 loads
        stubserver.StubServer.get().stop();
        footer.performClick();
        AppRunner.toast("获取数据失败");
        AppRunner.server();
        footer.performClick();
        AppRunner.until("the second page", () -> list.getCount() == 25);
    }

    @Test
    public void encyclopediaOpensACategoryButNotThePlaceholder() throws Exception {
        AppRunner.click(healthTab(), R.id.health_baike_more);
        HealthBaikeActivity baike = AppRunner.follow(HealthBaikeActivity.class);
        AdapterView<?> grid = (AdapterView<?>) baike.findViewById(R.id.health_baike_grid);
        // 高血压, 糖尿病 and the placeholder
        tapItem(grid, 2);
        AppRunner.idle(500);
        assertNull(AppRunner.next());
        tapItem(grid, 1);
        String url = Pages.loaded(web(AppRunner.follow(ShareWebViewActivity.class)));
        // The type parameter E2 is the id of the tapped category, 糖尿病.
        assertEquals("https://pay.example:10005/normal/enterEncyList.html?type=E2", url);
        assertTrue(Pages.fetch(url).contains("<title>糖尿病</title>"));
    }

    @Test
    public void selfTestPageLeadsToAllSelfTests() throws Exception {
        MainActivity main = healthTab();
        // health_news_test is an AdapterView on the tab, and row 0 opens self-test 1.
        tapItem((AdapterView<?>) main.findViewById(R.id.health_news_test), 0);
        WebView web = web(AppRunner.follow(ShareWebViewActivity.class));
        String url = Pages.loaded(web);
        // Only the path and id are checked here. The list path below pins the full host.
        assertTrue(url, url.endsWith("/normal/healthTest.html?id=1"));
        // the page's link into the app
        Pages.tap(web, Pages.link(Pages.fetch(url), "更多自测"));
        HealthTestActivity tests = AppRunner.follow(HealthTestActivity.class);
        // The first row of the self-test list opens the same test, id 1, but under this host.
        tapItem((ListView) tests.findViewById(R.id.health_test_list), 0);
        assertEquals("https://www.health-service.example:10005/normal/healthTest.html?id=1",
                Pages.loaded(web(AppRunner.follow(ShareWebViewActivity.class))));
    }
}
