/*
 * Goes from the home menu's transaction record entry into a web page, follows the page's by-kind
 * link into the native record list, filters it to one kind through the title bar, and opens a
 * record's detail. Lists are checked through their adapter items and their laid-out child views,
 * waiting with AppRunner.until while the asynchronous loads fill them. The title-bar click reuses
 * BillTest.clickTitleRight. The detail is checked against the kind text read from the row that was
 * clicked.
 */
package com.fenbetor.ylzpayment.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.pojo.RecordDto;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.RecordActivity;
import com.fenbetor.ylzpayment.app.ui.RecordDetailActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.home.Steps;
import com.fenbetor.ylzpayment.web.Pages;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Records by kind and a record's detail. The home menu maps the name RecordActivity to BillActivity: the screen is
 * reached through a web page's "sources:" run link, here the records page of a home menu (ShareWebViewActivity).
 */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordTest {

    @Test
    public void recordsByKindAndDetail() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.menu(main, "交易记录");
        WebView web = Pages.webView(AppRunner.follow(ShareWebViewActivity.class), R.id.share_webview_webView);
        // Waits for the page to load, fetches its content, finds the link labelled 按类型查看 and taps
        // it, which opens RecordActivity.
        Pages.tap(web, Pages.link(Pages.fetch(Pages.loaded(web)), "按类型查看"));
        RecordActivity records = AppRunner.follow(RecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.slidding_up_listview);
        // Waits for at least three laid-out rows rather than adapter items, so the text check
        // below sees rendered rows.
        AppRunner.until("the records", () -> list.getChildCount() >= 3);
        assertTrue(AppRunner.texts(records).contains("银行卡充值"));

        // the kinds: 支出 only
        Thread.sleep(900);
        BillTest.clickTitleRight(records.getWindow().getDecorView());
        ListView kinds = (ListView) records.findViewById(R.id.slidding_down_listview);
        AppRunner.until("the kinds", () -> kinds.getChildCount() == 3);
        // The kinds list has three rows; index 2, the third, is 支出.
        kinds.performItemClick(kinds.getChildAt(2), 2, 0);
        AppRunner.until("the money out", () -> list.getChildCount() > 0 && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every record left after the filter must have mode "02", the mode of the 支出 records.
            assertEquals("02", ((RecordDto) list.getAdapter().getItem(i)).getMode());
        }

        // The kind is read before the click, because the detail must show the same text in its
        // payment-method field.
        String kind = ((TextView) list.getChildAt(0).findViewById(R.id.tv_record_type)).getText().toString();
        list.performItemClick(list.getChildAt(0), 0, 0);
        RecordDetailActivity detail = AppRunner.follow(RecordDetailActivity.class);
        TextView shownKind = (TextView) detail.findViewById(R.id.zffs_tv);
        AppRunner.until("the detail", () -> shownKind.getText().length() > 0);
        assertEquals(kind, shownKind.getText().toString());
        assertEquals("交易成功", ((TextView) detail.findViewById(R.id.jyjg_tv)).getText().toString());
        AppRunner.save(detail);
    }
}
