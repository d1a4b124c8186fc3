/*
 * Opens the bank card list from the mine tab, opens the first card's detail, and deletes that card
 * through the title bar's menu and a confirmation dialog. After the delete the test checks the
 * stub server's state directly. It then hands the detail's result to the list, which reloads
 * without the card. clickTitleRight repeats BillTest's helper, and the result is delivered with
 * BankPickTest.returnResult.
 */
package com.fenbetor.ylzpayment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.CardActivity;
import com.fenbetor.ylzpayment.home.activity.CardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Bank cards: the list from the mine tab, a card's detail, and deleting it there. */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    @Test
    public void listDetailAndDelete() throws Exception {
        StubServer server = AppRunner.server();
        AppRunner.signIn("13800000131", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.click(main, R.id.main_tab_more);
        AppRunner.idle(1000);
        AppRunner.click(main, R.id.ktwd_ll);
        CardActivity cards = AppRunner.follow(CardActivity.class);
        AppRunner.until("the cards", () -> AppRunner.texts(cards).contains("中国建设银行"));
        AppRunner.save(cards);

        // findViewById returns the first item_bank_layout in the tree, so the first card row is
        // opened.
        AppRunner.click(cards, R.id.item_bank_layout);
        CardDetailActivity detail = AppRunner.follow(CardDetailActivity.class);
        String shown = AppRunner.texts(detail);
        // The detail shows the holder and the bank's single and daily limits as one text.
        assertTrue(shown, shown.contains("王五") && shown.contains("单笔1万元,单日2万元"));
        AppRunner.save(detail);

        Thread.sleep(900);
        clickTitleRight(detail.getWindow().getDecorView());
        // The title bar's right button opens a dialog whose delete entry leads to the
        // confirmation, which then becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_sometion_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation names the card by its full number in brackets.
        assertEquals("是否删除银行卡(6217000000000000311)", ((TextView) confirm.findViewById(R.id.two_button_message)).getText().toString());
        confirm.findViewById(R.id.two_button_posi).performClick();
        AppRunner.until("the detail to close", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The card is gone from link L2031 in the server's state, not only from the screen.
        assertFalse(server.state.cardNumbers("L2031").contains("6217000000000000311"));
        // the list reloads with the detail's result
        BankPickTest.returnResult(cards, detail);
        AppRunner.until("the list reloaded", () -> !AppRunner.texts(cards).contains("中国建设银行"));
    }

    /** Clicks the right-hand button of a screen's title bar (CommonTitleBarManager). */
    static void clickTitleRight(View view) {
        // Clicks each view in a RelativeLayout that is aligned to its parent's right and has a
        // click listener; matched views are not descended into, and the walk goes on after a
        // match.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams && view.hasOnClickListeners()
                && ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickTitleRight(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
