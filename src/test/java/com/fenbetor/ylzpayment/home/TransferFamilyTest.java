package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.TransferActivity;
import com.fenbetor.ylzpayment.home.activity.TransferFamilyActivity;
import com.fenbetor.ylzpayment.home.activity.TransferListActivity;
import com.fenbetor.ylzpayment.home.activity.TransferSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.MoneyPeek;

/** Transfer to another account bound to the same sign-in, chosen from the family list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferFamilyTest {

    @Test
    public void transferToMyOtherAccount() throws Exception {
        AppRunner.server();
        // a sign-in with two accounts, the first one its default
        String had = MoneyPeek.defaultLink("13800000002", "L2002");
        try {
            AppRunner.signIn("13800000002", "abc123");
        } finally {
            MoneyPeek.defaultLink("13800000002", had);
        }
        double from = MoneyPeek.balance("L2002");
        double to = MoneyPeek.balance("L2004");

        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.tap(main, R.id.home_transfer);
        TransferListActivity list = AppRunner.follow(TransferListActivity.class);
        Steps.tap(list, R.id.transfer_list_family);
        TransferFamilyActivity family = AppRunner.follow(TransferFamilyActivity.class);
        ListView rows = family.findViewById(R.id.transfer_family_list);
        AppRunner.until("the other account", () -> AppRunner.texts(family).contains("李小四"));
        rows.performItemClick(null, 0, 0);
        TransferActivity transfer = AppRunner.follow(TransferActivity.class);
        AppRunner.until("the balance", () -> AppRunner.texts(transfer).contains(String.format("%.2f", from)));
        AppRunner.type(transfer, R.id.transfer_money, "10");
        Steps.tap(transfer, R.id.transfer_submit);
        Steps.enterPassword("123456");
        AppRunner.follow(TransferSuccessActivity.class);
        assertEquals(from - 10, MoneyPeek.balance("L2002"), 0.001);
        assertEquals(to + 10, MoneyPeek.balance("L2004"), 0.001);
    }
}
