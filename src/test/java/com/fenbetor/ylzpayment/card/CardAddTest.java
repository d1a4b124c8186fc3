/*
 * Adds a bank card through the home menu's form against the stub server, whose state the test
 * reads for the SMS code sent and for the cards stored afterwards. The bank is looked up from the
 * first digits as they are typed and shown as the bank field's hint. Submitting then meets the
 * server's checks in turn: an unsupported bank, a holder name that does not match, a wrong SMS
 * code, and finally the right one. clickMenu, shared with BankPickTest, returns whether it
 * clicked, so AppRunner.until can retry it until the home tab's grid has loaded.
 */
package com.fenbetor.ylzpayment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.CardAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Adding a bank card from the home menu: the bank found from the card number, the holder check, the SMS code. */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardAddTest {

    @Test
    public void addCardWithBankFromNumberAndSmsCode() throws Exception {
        StubServer server = AppRunner.server();
        AppRunner.signIn("13800000131", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.until("the home menu", () -> clickMenu(main.getWindow().getDecorView(), "添加银行卡"));
        CardAddActivity add = AppRunner.follow(CardAddActivity.class);

        // a bank the stand-in doesn't support: no bank, the form refuses
        AppRunner.type(add, R.id.activity_card_add_no, "622909");
        TextView bank = (TextView) add.findViewById(R.id.activity_card_add_type);
        // Six digits are enough for the lookup; 622909 gives 兴业银行, which the stub's bank list
        // leaves out, so the full number is refused at submit.
        AppRunner.until("the bank lookup", () -> String.valueOf(bank.getHint()).contains("兴业银行"));
        AppRunner.type(add, R.id.activity_card_add_no, "622909000000018");
        AppRunner.click(add, R.id.activity_card_add_submit);
        AppRunner.toast("请检查银行卡号是否错误");

        // the bank from the card's first digits as the user types them
        AppRunner.type(add, R.id.activity_card_add_no, "621661");
        AppRunner.until("the bank lookup", () -> "中国银行".equals(String.valueOf(bank.getHint())));
        AppRunner.type(add, R.id.activity_card_add_no, "6216610000000136");
        AppRunner.type(add, R.id.activity_card_add_name, "赵六");
        AppRunner.type(add, R.id.activity_card_add_id, "350203199203031239");
        AppRunner.type(add, R.id.activity_card_add_phone, "13800000131");
        AppRunner.click(add, R.id.activity_card_add_submit);
        // With the number 6216610000000136 and the name 赵六 the holder check fails; changing only
        // the name to 王五 below makes it pass.
        AppRunner.toast("持卡人信息与账户不一致");

        AppRunner.type(add, R.id.activity_card_add_name, "王五");
        AppRunner.click(add, R.id.activity_card_add_submit);
        AppRunner.until("the SMS dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.auth_code_dialog_code) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        // The code the stub server last sent to this phone, read from its state.
        String code = server.state.smsCode("13800000131");
        ((TextView) sms.findViewById(R.id.auth_code_dialog_code)).setText(code.equals("000000") ? "111111" : "000000");
        Thread.sleep(900);
        sms.findViewById(R.id.auth_code_dialog_submit).performClick();
        AppRunner.toast("验证码错误");

        ((TextView) sms.findViewById(R.id.auth_code_dialog_code)).setText(code);
        Thread.sleep(900);
        sms.findViewById(R.id.auth_code_dialog_submit).performClick();
        AppRunner.until("the card added", add::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultCode());
        // The card must now be stored in the server's state under link L2031, the same link
        // CardTest reads for this user.
        assertTrue(server.state.cardNumbers("L2031").contains("6216610000000136"));
    }

    /** Clicks the home menu item of the given title, once the home tab shows it. */
    static boolean clickMenu(View view, String title) {
        // A GridView is searched through its adapter items, not its child views, so an item counts
        // even before it is laid out; the grid's children are not walked.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            // With no adapter yet the loop does not run and false is returned, which lets the
            // caller poll.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                // Each adapter item must be a HomeMenu; a match is clicked by position with a null
                // view.
                if (title.equals(((HomeMenu) grid.getAdapter().getItem(i)).getTitle())) {
                    grid.performItemClick(null, i, 0);
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
