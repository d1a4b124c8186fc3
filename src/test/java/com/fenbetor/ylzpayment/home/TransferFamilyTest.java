/*
 * Checks transfers between two accounts linked to one phone, reached from the family entry of the
 * home transfer list. familyList sets which account the stub server treats as the default before
 * signing in, so the family screen offers the other account; the @After hook clears that setting.
 * One test moves 10 and checks both balances. The other starts from an account below the needed
 * real-name level and expects the prompt that leads to identity verification.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.TransferActivity;
import com.fenbetor.ylzpayment.home.activity.TransferFamilyActivity;
import com.fenbetor.ylzpayment.home.activity.TransferListActivity;
import com.fenbetor.ylzpayment.home.activity.TransferSuccessActivity;
import com.fenbetor.ylzpayment.weight.dialog.TwoButtonDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MoneyPeek;

/** Transfer to another account bound to the same sign-in, chosen from the family list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferFamilyTest {

    @After
    public void noDefaultAccount() {
        // Undoes the default account that familyList set on the stub server for this phone.
        MoneyPeek.defaultLink("13800000002", null);
    }

    /** Signs in with two accounts, the given one the default, and opens the family list from the home tab. */
    private static TransferFamilyActivity familyList(String linkId) throws Exception {
        AppRunner.server();
        // Set before signing in, so the session opens on the chosen account.
        MoneyPeek.defaultLink("13800000002", linkId);
        AppRunner.signIn("13800000002", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.tap(main, R.id.home_transfer);
        TransferListActivity list = AppRunner.follow(TransferListActivity.class);
        Steps.tap(list, R.id.transfer_list_family);
        return AppRunner.follow(TransferFamilyActivity.class);
    }

    @Test
    public void transferToMyOtherAccount() throws Exception {
        TransferFamilyActivity family = familyList("L2002");
        // Both balances are read before any screen moves money, so the checks at the end compare
        // against them.
        double from = MoneyPeek.balance("L2002");
        double to = MoneyPeek.balance("L2004");
        ListView rows = family.findViewById(R.id.transfer_family_list);
        // The row is clicked only after the other account's name is on screen.
        AppRunner.until("the other account", () -> AppRunner.texts(family).contains("李小四"));
        rows.performItemClick(null, 0, 0);
        TransferActivity transfer = AppRunner.follow(TransferActivity.class);
        // The transfer screen shows the paying account's balance with two decimals once it has
        // loaded.
        AppRunner.until("the balance", () -> AppRunner.texts(transfer).contains(String.format("%.2f", from)));
        AppRunner.type(transfer, R.id.transfer_money, "10");
        Steps.tap(transfer, R.id.transfer_submit);
        Steps.enterPassword("123456");
        AppRunner.follow(TransferSuccessActivity.class);
        // 10 leaves one account and arrives in the other, within 0.001.
        assertEquals(from - 10, MoneyPeek.balance("L2002"), 0.001);
        assertEquals(to + 10, MoneyPeek.balance("L2004"), 0.001);
    }

    @Test
    public void accountBelowRealNameLevelIsSentToVerification() throws Exception {
        TransferFamilyActivity family = familyList("L2004");
        AppRunner.until("the other account", () -> AppRunner.texts(family).contains("李四"));
        ((ListView) family.findViewById(R.id.transfer_family_list)).performItemClick(null, 0, 0);
        AppRunner.follow(TransferActivity.class);
        // The prompt is recognised both by dialog type and by its exact message text.
        AppRunner.until("the level prompt", () -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog
                && "认证等级不足，是否前往提升认证等级？".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.two_button_message)).getText().toString()));
        // Waits out the app's click guard before the confirm button is clicked.
        Steps.guard();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_posi).performClick();
        AppRunner.follow(IdentifiInstructionActivity.class);
    }
}
