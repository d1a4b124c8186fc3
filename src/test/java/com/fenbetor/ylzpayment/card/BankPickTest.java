/*
 * Checks the two ways a bank is chosen for a card. One is BankTypeSelectActivity, whose adapter
 * items are maps keyed by bankName; the other is BankPySelectActivity, which lists SortModel
 * entries from the stub server and filters them as the user types. Both pickers finish themselves
 * after a click, and returnResult then hands their result to the screen that started them. The
 * first test reuses CardAddTest.clickMenu to reach the card form from the home tab.
 */
package com.fenbetor.ylzpayment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.home.BankTypeSelectActivity;
import com.fenbetor.ylzpayment.app.activity.home.BankcardAddActivity;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.ui.BankPySelectActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiBankActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** Picking a card's bank: from the app's own list (bank card form) and from the stand-in's list (bank verification). */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankPickTest {

    @Test
    public void bankTypeFromTheAppsList() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000131", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.until("the home menu", () -> CardAddTest.clickMenu(main.getWindow().getDecorView(), "银行卡认证"));
        BankcardAddActivity add = AppRunner.follow(BankcardAddActivity.class);
        // The holder's name is already filled in from the signed-in user.
        assertEquals("王五", ((TextView) add.findViewById(R.id.bankcard_add_name)).getText().toString());

        AppRunner.click(add, R.id.bankcard_add_type);
        BankTypeSelectActivity select = AppRunner.follow(BankTypeSelectActivity.class);
        ListView list = (ListView) select.findViewById(R.id.bank_type_select_list);
        int pos = 0;
        // The loop has no bound of its own: it relies on 中国建设银行 being in the list, and pos ends at
        // that bank's index.
        while (!"中国建设银行".equals(((Map<?, ?>) list.getAdapter().getItem(pos)).get("bankName"))) {
            pos++;
        }
        // A null view is passed, so only the position reaches the item listener.
        list.performItemClick(null, pos, 0);
        assertTrue(select.isFinishing());
        returnResult(add, select);
        assertEquals("中国建设银行", ((TextView) add.findViewById(R.id.bankcard_add_type)).getText().toString());
        // Picking the bank also shows its icon next to the name.
        assertEquals(View.VISIBLE, add.findViewById(R.id.bankcard_add_icon).getVisibility());
    }

    @Test
    public void supportedBanksFromTheStandIn() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000131", "abc123");
        IdentifiBankActivity identify = AppRunner.launch(IdentifiBankActivity.class, new Intent());
        AppRunner.click(identify, R.id.idba_bank_type_ll);
        BankPySelectActivity select = AppRunner.follow(BankPySelectActivity.class);
        ListView list = (ListView) select.findViewById(R.id.country_lvcountry);
        AppRunner.until("the banks", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((SortModel) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        assertTrue(names.toString(), names.toString().contains("中国银行") && names.toString().contains("中国建设银行"));
        // The stub server's list leaves out 兴业银行, which CardAddTest relies on for its refused
        // card.
        assertFalse(names.toString().contains("兴业银行"));

        AppRunner.type(select, R.id.filter_edit, "建设");
        AppRunner.idle(200);
        // Typing 建设 narrows the list to one entry, 中国建设银行, so position 0 is that bank.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        returnResult(identify, select);
        assertEquals("中国建设银行", ((TextView) identify.findViewById(R.id.idba_bank_type_tv)).getText().toString());
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity finished) {
        // Robolectric finds the request code by matching finished.getIntent() against the intents
        // the caller started for a result, then calls the caller's onActivityResult with the
        // finished screen's code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }
}
