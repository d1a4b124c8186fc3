/*
 * Drives the bill screens end to end against the in-JVM stub server that AppRunner.server()
 * starts. The test signs in, opens the mine tab and then the bill list, narrows the list to one
 * month through the picker dialog, and opens a row's detail. Each step waits on the screen's
 * visible text with AppRunner.until instead of asserting at once, because the data arrives
 * asynchronously. The two static helpers walk a view tree depth-first: clickTitleRight is reused
 * by RecordTest, and collectPickers finds the picker dialog's wheels.
 */
package com.fenbetor.ylzpayment.bill;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.home.BillActivity;
import com.fenbetor.ylzpayment.app.activity.home.BillDetailActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.view.sticylistview.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bills: the month list with its statistics from the mine tab, the month picker, and a bill's detail. */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillTest {

    @Test
    public void monthListWithStatisticsPickerAndDetail() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.click(main, R.id.main_tab_more);
        AppRunner.idle(1000);
        AppRunner.click(main, R.id.mine_bill);
        BillActivity bills = AppRunner.follow(BillActivity.class);
        // The statistics line must match exactly, including the four spaces between income and
        // spending; rows use a full-width minus sign, as in "－50.00元".
        AppRunner.until("the bills", () -> AppRunner.texts(bills).contains("收入:1200.00    支出:150.00"));
        assertTrue(AppRunner.texts(bills).contains("－50.00元"));
        AppRunner.save(bills);

        // the month picker: November 2026 only
        Thread.sleep(900);
        clickTitleRight(bills.getWindow().getDecorView());
        // The title bar's right button opens the month picker as an AlertDialog, so the newest
        // AlertDialog Robolectric recorded is the picker.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker[] wheels = new NumberPicker[2];
        // Wheels are stored in tree order, so wheels[0] is the year and wheels[1] the month; the
        // one-element array is the running count shared by the recursive calls.
        collectPickers(picker.getWindow().getDecorView(), wheels, new int[1]);
        wheels[0].setValue(2026);
        wheels[1].setValue(11);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The 50.00 row vanishing shows that the list was reloaded for the chosen month rather
        // than added to.
        AppRunner.until("November's bills", () -> !AppRunner.texts(bills).contains("－50.00元"));
        assertTrue(AppRunner.texts(bills).contains("＋1200.00元"));

        // the first row (newest) of the list: its detail
        ListView list = ((StickyListHeadersListView) bills.findViewById(R.id.bill_list)).getWrappedList();
        list.performItemClick(list, 1, 0);
        BillDetailActivity detail = AppRunner.follow(BillDetailActivity.class);
        AppRunner.until("the detail", () -> AppRunner.texts(detail).contains("厦门市第一医院"));
        String shown = AppRunner.texts(detail);
        assertTrue(shown, shown.contains("－150.00") && shown.contains("商户名称") && shown.contains("自助设备"));
        // This bill's detail shows merchant and device rows but no 对方账号 row.
        assertFalse(shown.contains("对方账号"));
        AppRunner.save(detail);
    }

    /** Clicks the right-hand button of a screen's title bar (CommonTitleBarManager). */
    static void clickTitleRight(View view) {
        // Matches a view laid out in a RelativeLayout, aligned to its parent's right and carrying
        // a click listener; a matched view is clicked and its children are not visited. The walk
        // goes on after a match, so every such view in the tree gets a click.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams && view.hasOnClickListeners()
                && ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickTitleRight(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collectPickers(View view, NumberPicker[] into, int[] n) {
        if (view instanceof NumberPicker) {
            // Pickers beyond the array's length are ignored, so with two slots only the first two
            // found are kept.
            if (n[0] < into.length) {
                into[n[0]++] = (NumberPicker) view;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), into, n);
            }
        }
    }
}
