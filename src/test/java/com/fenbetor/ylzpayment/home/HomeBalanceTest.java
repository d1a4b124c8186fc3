/*
 * Signs in, opens the home tab and checks three things: the balance matches what MoneyPeek reads
 * for account L2001, the notice dialog's parts, and that the eye toggles a mask. It then checks
 * that the 转账 menu starts TransferListActivity.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.view.dialog.NoticeDialog;
import com.fenbetor.ylzpayment.home.activity.TransferListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MoneyPeek;

/** The home tab shows the account's balance (masked by the eye) and its menus jump to their screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeBalanceTest {

    @Test
    public void balanceShowsAndHidesAndMenuJumps() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        TextView balance = main.findViewById(R.id.home_account_balance);
        // Formats the account's balance to two decimals, the form the home tab shows it in.
        String shown = String.format("%.2f", MoneyPeek.balance("L2001"));
        AppRunner.until("the balance", () -> shown.equals(balance.getText().toString()));
        // the home's notice shows its title, text, publisher and date
        AppRunner.until("the notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        String notice = AppRunner.texts(ShadowDialog.getLatestDialog());
        for (String part : new String[] {"系统公告", "本服务仅在本机运行。", "系统管理员", "2026-12-01 09:00:00"}) {
            assertTrue(notice, notice.contains(part));
        }
        Steps.tap(main, R.id.home_blance_eye);
        // The first tap on the eye masks the balance. The second tap restores the same formatted
        // value.
        assertEquals("****", balance.getText().toString());
        Steps.tap(main, R.id.home_blance_eye);
        assertEquals(shown, balance.getText().toString());

        // Steps.menu taps the home menu entry by its label.
        Steps.menu(main, "转账");
        AppRunner.follow(TransferListActivity.class);
    }
}
