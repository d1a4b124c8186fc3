/*
 * Runs one transfer from start to end against the stub server. It finds the payee by phone and
 * checks three refusals: an unknown phone, an amount over the balance and a wrong pay password. It
 * then makes a payment that moves 100 between two accounts and finally removes the payee from the
 * recent list. Balances are read from the server before any screen opens and compared after the
 * steps, so a refused payment must leave them unchanged. Each screen is held in a variable for
 * later steps.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.TransferActivity;
import com.fenbetor.ylzpayment.home.activity.TransferListActivity;
import com.fenbetor.ylzpayment.home.activity.TransferSuccessActivity;
import com.fenbetor.ylzpayment.home.activity.TransferUserActivity;
import com.fenbetor.ylzpayment.weight.dialog.ChangeUserInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MoneyPeek;

/** Transfer from the home tab: look the payee up by phone, pay with the pay password, money moves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferTest {

    @Test
    public void transferByPhoneMovesMoneyAndWrongPasswordIsRefused() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        double from = MoneyPeek.balance("L2001");
        double to = MoneyPeek.balance("L2002");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        // Gives the home screen a second of looper time before the first tap.
        AppRunner.idle(1000);
        Steps.tap(main, R.id.home_transfer);
        TransferListActivity list = AppRunner.follow(TransferListActivity.class);
        Steps.tap(list, R.id.transfer_list_transfer);
        TransferUserActivity byPhone = AppRunner.follow(TransferUserActivity.class);

        // A phone the server knows no user for raises the not-found toast, and the screen stays
        // open for the next try.
        AppRunner.type(byPhone, R.id.transfer_user_phone, "13800000003");
        Steps.tap(byPhone, R.id.transfer_user_submit);
        AppRunner.toast("没有找到该用户");

        AppRunner.type(byPhone, R.id.transfer_user_phone, "13800000002");
        Steps.tap(byPhone, R.id.transfer_user_submit);
        // A known phone opens a chooser of that user's accounts, and its first row is taken as the
        // payee.
        AppRunner.until("the chooser", () -> ShadowDialog.getLatestDialog() instanceof ChangeUserInfoDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.change_user_info_layout);
        rows.getChildAt(0).performClick();
        TransferActivity transfer = AppRunner.follow(TransferActivity.class);
        AppRunner.until("the balance", () -> AppRunner.texts(transfer).contains(String.format("%.2f", from)));

        // One more than the balance, e.g. a balance of 1000.0 gives "1001.0"; the refusal comes
        // only after the password is entered.
        AppRunner.type(transfer, R.id.transfer_money, String.valueOf(from + 1));
        Steps.tap(transfer, R.id.transfer_submit);
        Steps.enterPassword("123456");
        AppRunner.toast("余额不足");

        AppRunner.type(transfer, R.id.transfer_money, "100");
        Steps.tap(transfer, R.id.transfer_submit);
        // A wrong password refuses the payment, and the balance stays as read at the start.
        Steps.enterPassword("654321");
        AppRunner.toast("支付密码错误");
        assertEquals(from, MoneyPeek.balance("L2001"), 0.001);

        // The field still holds 100, so submitting again pays that amount.
        Steps.tap(transfer, R.id.transfer_submit);
        Steps.enterPassword("123456");
        TransferSuccessActivity done = AppRunner.follow(TransferSuccessActivity.class);
        assertTrue(AppRunner.texts(done), AppRunner.texts(done).contains("100"));
        assertEquals("张三", ((TextView) done.findViewById(R.id.transfer_success_from)).getText().toString()); // 付款人
        // 100 leaves the payer and reaches the payee, within 0.001.
        assertEquals(from - 100, MoneyPeek.balance("L2001"), 0.001);
        assertEquals(to + 100, MoneyPeek.balance("L2002"), 0.001);

        // the payee is now among the recent ones; its swipe menu removes it
        Steps.tap(main, R.id.home_transfer);
        // The home screen launched at the start is still there, so it can open the list again.
        TransferListActivity recent = AppRunner.follow(TransferListActivity.class);
        ListView recentRows = recent.findViewById(R.id.transfer_list_view);
        AppRunner.until("the recent payee", () -> AppRunner.texts(recent).contains("李四"));
        // The row's last child is its swipe menu, and that menu's first child is the remove
        // button; clicking it needs no swipe, and the list must then be empty.
        ViewGroup row = (ViewGroup) recentRows.getChildAt(0);
        ((ViewGroup) row.getChildAt(row.getChildCount() - 1)).getChildAt(0).performClick();
        AppRunner.until("the payee removed", () -> recentRows.getAdapter().getCount() == 0);
    }
}
