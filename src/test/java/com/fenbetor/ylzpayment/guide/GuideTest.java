/*
 * Drives the guide tab under Robolectric: the hospital list with its name search and city filter,
 * a hospital's guide web page and the native screens its links open, the insurance screen for each
 * signed-in user, and the two pickers launched on their own. Every test first calls
 * AppRunner.server and then either opens the tab through guideTab or launches a picker directly.
 * Lists and pages fill in asynchronously, so each check waits with AppRunner.until instead of
 * asserting at once. Screens the app starts are caught with AppRunner.follow, and a picker's
 * result is handed back explicitly through the caller's shadow receiveResult.
 */
package com.fenbetor.ylzpayment.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.home.CitySelectActivity;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;
import com.fenbetor.ylzpayment.app.pojo.Hospital;
import com.fenbetor.ylzpayment.app.ui.HospitalPySelectActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.MedicalInsuranActivity;
import com.fenbetor.ylzpayment.app.ui.OpenNetPySelectActivity;
import com.fenbetor.ylzpayment.app.ui.OpenNodeActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.web.Pages;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The guide tab: hospitals by city, a hospital's guide page and the screens its links open; the pickers. */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

    /**
     * Starts the app on MainActivity, switches to the guide tab and blocks until 厦门市中医院 is listed,
     * so callers can rely on the default city's hospitals being loaded.
     */
    private MainActivity guideTab() throws Exception {
        AppRunner.server();
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.click(main, R.id.main_tab_guide);
        AppRunner.until("the hospitals", () -> hospitals(main).contains("厦门市中医院"));
        return main;
    }

    /** The names of the hospitals that the tab lists. */
    private static String hospitals(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.lv_content);
        StringBuilder sb = new StringBuilder();
        // The loop stops at count minus one, so the adapter's last row is never read: with three
        // rows, only the names at 0 and 1 come back. A null adapter gives the empty string. Each
        // name ends in a newline, which is why the expected strings end in "\n".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - 1; i++) {
            sb.append(((GuideHospital) list.getAdapter().getItem(i)).getMerchName()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Waits until the adapter has a row at position, then clicks it with a null view and id 0.
     * Only the list's item-click listener sees this click, and it receives those values.
     */
    private static void tapItem(AdapterView<?> list, int position) {
        AppRunner.until("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
    }

    /** Picks a city on the city screen and hands its result back to the guide tab. */
    private static void pickCity(MainActivity main, int position) throws Exception {
        // taps closer than 800 ms (of real time) count as one
        Thread.sleep(800);
        // rl_location_city is the tab's city button, which starts CitySelectActivity.
        AppRunner.click(main, R.id.rl_location_city);
        CitySelectActivity cities = AppRunner.follow(CitySelectActivity.class);
        tapItem((ListView) cities.findViewById(R.id.lv_content), position);
        // Picking a city finishes the city screen, so this check confirms the tap was taken before
        // any result is forwarded.
        assertTrue(cities.isFinishing());
        // Forwards the city screen's own intent and result code to the guide tab's
        // onActivityResult, with null data.
        shadowOf(main).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), null);
        // Gives the tab a second to reload its list for the new city before the caller checks
        // toasts or names.
        AppRunner.idle(1000);
    }

    @Test
    public void citiesFilterTheHospitalsAndSearchFiltersByName() throws Exception {
        MainActivity main = guideTab();
        // The search box filters as text is typed, leaving only names that contain 中医.
        AppRunner.type(main, R.id.et_input, "中医");
        assertEquals("厦门市中医院\n", hospitals(main));
        // Clears the search first, so the city checks below see the whole list and not the
        // filtered one.
        AppRunner.type(main, R.id.et_input, "");
        // the province's cities: 福州市, 厦门市, 泉州市; 泉州 has no hospital here
        pickCity(main, 2);
        // Index 2 is 泉州市, which has no hospitals, so the tab shows this toast.
        assertEquals("查询不到该城市的数据！", ShadowToast.getTextOfLatestToast());
        pickCity(main, 0);
        // Waits because the list reloads asynchronously after the city changes.
        AppRunner.until("福州's hospitals", () -> hospitals(main).equals("福州市第一医院\n"));
        assertEquals("福州市", ((TextView) main.findViewById(R.id.tv_checked_city)).getText().toString());
    }

    @Test
    public void guidePageLeadsToPartnerHospitalsAndTheirPages() throws Exception {
        MainActivity main = guideTab();
        // 厦门市中医院 has a home page: its guide opens in the tab's web view
        tapItem((ListView) main.findViewById(R.id.lv_content), 1);
        // The guide opens in a web view inside the tab itself, not in a new activity.
        WebView web = Pages.webView(main, R.id.wv_guide_content);
        String url = Pages.loaded(web);
        // The page URL carries the tapped hospital's medicalId, id and merchId as query
        // parameters.
        assertEquals("https://pay.example:10005/normal/medicalGuide.html?medicalId=M2&id=H2&merchId=S2", url);
        // Fetches the page's HTML, finds the link whose text is 合作医院 and taps it in the web view.
        // The app answers by starting a native screen.
        Pages.tap(web, Pages.link(Pages.fetch(url), "合作医院"));
        OpenNodeActivity nodes = AppRunner.follow(OpenNodeActivity.class);
        // row 0 is the zoom header; 厦门市中医院 has a home page
        ListView list = (ListView) nodes.findViewById(R.id.open_node_listview);
        // Four rows: the header and three partner hospitals.
        AppRunner.until("the partner hospitals", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 2 is 厦门市中医院, because row 0 is the header.
        tapItem(list, 2);
        ShareWebViewActivity page = AppRunner.follow(ShareWebViewActivity.class);
        url = Pages.loaded(Pages.webView(page, R.id.share_webview_webView));
        assertEquals("https://www.payment-server.example:10005/normal/hospital.html", url);
        assertTrue(Pages.fetch(url).contains("门诊时间"));
    }

    /** Opens 医保信息 from 厦门市中医院's guide page. */
    private MedicalInsuranActivity insurance() throws Exception {
        // Starts a fresh MainActivity, so the insurance screen shows whoever is signed in at that
        // moment.
        MainActivity main = guideTab();
        tapItem((ListView) main.findViewById(R.id.lv_content), 1);
        WebView web = Pages.webView(main, R.id.wv_guide_content);
        Pages.tap(web, Pages.link(Pages.fetch(Pages.loaded(web)), "医保信息"));
        return AppRunner.follow(MedicalInsuranActivity.class);
    }

    @Test
    public void guidePageShowsTheSignedInUsersInsuranceOrWhyThereIsNone() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        MedicalInsuranActivity insurance = insurance();
        // The account loads asynchronously, so the check waits for the balance before reading the
        // other fields.
        AppRunner.until("the account", () -> AppRunner.texts(insurance).contains("3268.50"));
        String texts = AppRunner.texts(insurance);
        // The collected screen text is the failure message, so a failed check prints what was
        // actually shown.
        assertTrue(texts, texts.contains("张三") && texts.contains("D10000001") && texts.contains("职工基本医疗保险"));

        // 孙七 has no insurance account: the backend's message shows
        AppRunner.signIn("13800000006", "abc123");
        MedicalInsuranActivity none = insurance();
        AppRunner.toast("未查询到医保账户");
        // The first user's screen is not reused: this user's name never shows, because there is no
        // account to show.
        assertTrue(AppRunner.texts(none), !AppRunner.texts(none).contains("孙七"));
    }

    @Test
    public void pickersFilterAndReturnTheChoice() throws Exception {
        AppRunner.server();
        // as the prepayment screen asks for a hospital
        Intent ask = new Intent().putExtra("hospitalType", "1");
        HospitalPySelectActivity hospitals = AppRunner.launch(HospitalPySelectActivity.class, ask);
        ListView list = (ListView) hospitals.findViewById(R.id.country_lvcountry);
        // Three hospitals in the full, unfiltered list.
        AppRunner.until("the hospitals", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        AppRunner.type(hospitals, R.id.filter_edit, "福州");
        // The filter narrows the list at once, so no wait is needed here.
        assertEquals(1, list.getAdapter().getCount());
        tapItem(list, 0);
        // This picker returns result code 1, not Activity.RESULT_OK, which is -1.
        assertEquals(1, shadowOf(hospitals).getResultCode());
        // The choice comes back as a serializable Hospital under the "hospital" extra.
        assertEquals("福州市第一医院", ((Hospital) shadowOf(hospitals).getResultIntent().getSerializableExtra("hospital")).getName());

        // as the identification screen asks for a used outlet: "not used" comes first
        OpenNetPySelectActivity outlets = AppRunner.launch(OpenNetPySelectActivity.class, new Intent().putExtra("hasDefult", "Y"));
        AppRunner.until("the outlets", () -> AppRunner.texts(outlets).contains("厦门市中医院"));
        ListView outletList = (ListView) outlets.findViewById(R.id.country_lvcountry);
        assertEquals(4, outletList.getAdapter().getCount());
        assertTrue(AppRunner.texts(outlets).contains("-未使用过-"));
        tapItem(outletList, 0);
        // Unlike the hospital picker, this one returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(outlets).getResultCode());
    }
}
