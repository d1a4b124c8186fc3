/*
 * Covers taking money from the signed-in account to a bank card through the three fragments of
 * ToBankcardActivity. The tests check each validation toast and then the account's balance on the
 * stub server. open and next form the shared path: open signs in, goes there from the home screen
 * and waits for step one to show the server's balance; next fills an amount and waits for step
 * two's card rows. step finds a step's view by fragment class, so every wait checks for null
 * before reading views. One test pays the first bound card; the other pays a card typed in, with
 * its bank picked from a drop-down.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ToBankcardActivity;
import com.fenbetor.ylzpayment.app.dto.ConditionDto;
import com.fenbetor.ylzpayment.app.ui.fragment.ToBankCardStepOneFrament;
import com.fenbetor.ylzpayment.app.ui.fragment.ToBankCardStepThreeFrament;
import com.fenbetor.ylzpayment.app.ui.fragment.ToBankCardStepTwoFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MoneyPeek;

/** Take money out to a bound bank card from the home tab, in three steps, with the pay password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToBankcardTest {

    /** The view of a step, once its fragment shows it. */
    private static View step(Activity a, Class<?> cls) {
        // Returns the view of the first fragment of that class; the result is null both when no
        // such fragment is added and when its view has not been created yet.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Opens the take-out from the home tab, once step one shows the balance. */
    private static ToBankcardActivity open() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        // The button with this id leads to the take-out screen.
        Steps.tap(main, R.id.recharge_button);
        ToBankcardActivity out = AppRunner.follow(ToBankcardActivity.class);
        // The expected balance as text with two decimals, e.g. 1234.5 becomes "1234.50"; the wait
        // needs an exact match, so a balance shown any other way never ends it.
        String balance = String.format("%.2f", MoneyPeek.balance("L2001"));
        AppRunner.until("the balance", () -> step(out, ToBankCardStepOneFrament.class) != null && ((TextView) step(out,
                ToBankCardStepOneFrament.class).findViewById(R.id.tip_two)).getText().toString().equals(balance));
        return out;
    }

    /** Step one with an amount, on to the cards of step two. */
    private static void next(ToBankcardActivity out, String amount) {
        View one = step(out, ToBankCardStepOneFrament.class);
        ((TextView) one.findViewById(R.id.pay_amount)).setText(amount);
        // Clicking step one's button with the amount set moves to step two, whose card list must
        // have at least one row before the caller picks one.
        one.findViewById(R.id.step_one).performClick();
        AppRunner.until("the cards", () -> step(out, ToBankCardStepTwoFrament.class) != null
                && ((ViewGroup) step(out, ToBankCardStepTwoFrament.class).findViewById(R.id.bankcard_ll)).getChildCount() > 0);
    }

    @Test
    public void amountChecksThenMoneyGoesToTheBoundCard() throws Exception {
        ToBankcardActivity out = open();
        double before = MoneyPeek.balance("L2001");
        View one = step(out, ToBankCardStepOneFrament.class);
        TextView amount = one.findViewById(R.id.pay_amount);
        // Each pair is an invalid amount and the toast it must raise: empty, one more than the
        // balance, zero, and three decimals; the same field is overwritten for each case.
        for (String[] c : new String[][] {{"", "金额不能为空"}, {String.valueOf(before + 1), "金额不能大于余额"},
                {"0", "转出金额必须大于0"}, {"1.234", "金额格式不对,只能有两位小数"}}) {
            amount.setText(c[0]);
            one.findViewById(R.id.step_one).performClick();
            AppRunner.toast(c[1]);
        }
        // A valid amount, then a click on the first bound card row, whose number step three must
        // show.
        next(out, "50");
        ((ViewGroup) step(out, ToBankCardStepTwoFrament.class).findViewById(R.id.bankcard_ll)).getChildAt(0).performClick();
        AppRunner.until("step three", () -> step(out, ToBankCardStepThreeFrament.class) != null);
        View three = step(out, ToBankCardStepThreeFrament.class);
        assertEquals("6222021001000000011", ((TextView) three.findViewById(R.id.pay_bank_card_no)).getText().toString());

        // The send button leads to the pay password dialog, which enterPassword waits for.
        three.findViewById(R.id.pay_sms_button).performClick();
        Steps.enterPassword("123456");
        // The wait ends on the first drop in balance; the extra half second lets the result dialog
        // show before it is read.
        AppRunner.until("the result", () -> MoneyPeek.balance("L2001") < before);
        AppRunner.idle(500);
        // Exactly 50 leaves the account, within 0.001 for double arithmetic, and the latest dialog
        // reports the amount first, with two decimals.
        assertEquals(before - 50, MoneyPeek.balance("L2001"), 0.001);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_qx_d_nr)).getText().toString().startsWith("50.00"));
    }

    @Test
    public void typedCardIsCheckedThenGetsTheMoney() throws Exception {
        ToBankcardActivity out = open();
        double before = MoneyPeek.balance("L2001");
        next(out, "20");
        // The other-card option opens step three with an empty card number, so the checks fail in
        // order: number, bank type, then the number's validity.
        step(out, ToBankCardStepTwoFrament.class).findViewById(R.id.cxkzf_ll).performClick();
        AppRunner.until("step three", () -> step(out, ToBankCardStepThreeFrament.class) != null);
        View three = step(out, ToBankCardStepThreeFrament.class);
        TextView cardNo = three.findViewById(R.id.pay_bank_card_no);
        three.findViewById(R.id.pay_sms_button).performClick();
        AppRunner.toast("银行卡号不能为空");
        cardNo.setText("6216610000000000017");
        three.findViewById(R.id.pay_sms_button).performClick();
        AppRunner.toast("银行类型不能为空");
        // the bank from the drop-down list
        ViewGroup frame = three.findViewById(R.id.main_fl);
        // The bank drop-down is the last child of main_fl, and its list is that child's first
        // child.
        ListView banks = (ListView) ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildAt(0);
        // Every item is checked, and the one with the wanted bank name is clicked, with a view
        // built by the adapter as the row.
        for (int i = 0; i < banks.getAdapter().getCount(); i++) {
            if ("中国银行".equals(((ConditionDto) banks.getAdapter().getItem(i)).getConditionName())) {
                banks.performItemClick(banks.getAdapter().getView(i, null, banks), i, i);
            }
        }
        three.findViewById(R.id.pay_sms_button).performClick();
        // With a bank chosen, a number that differs from the accepted one only in its last digit
        // is refused; the next number is accepted and the payment moves on to the password.
        AppRunner.toast("请输入正确银行卡号");
        cardNo.setText("6216610000000000016");
        three.findViewById(R.id.pay_sms_button).performClick();
        Steps.enterPassword("123456");
        AppRunner.until("the result", () -> MoneyPeek.balance("L2001") < before);
        assertEquals(before - 20, MoneyPeek.balance("L2001"), 0.001);
    }
}
