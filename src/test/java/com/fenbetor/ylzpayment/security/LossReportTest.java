/*
 * Reports the account's card lost from the quick-loss screen and checks that the stored state
 * becomes 02. It then lifts the loss through SafeValidateActivity and checks the state returns to
 * 01. The lift form is tried with an empty card number, an empty ID number and a wrong ID number,
 * each refused with its own toast, before the right ID number is accepted.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.LossLiftActivity;
import com.fenbetor.ylzpayment.app.ui.LossSetActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.SafeSetActivity;
import com.fenbetor.ylzpayment.app.ui.SafeValidateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SecurityProbe;

/** The quick loss report from the security menu, then lifting it with the card and ID numbers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LossReportTest {

    @Test
    public void reportThenLiftWithCardAndIdNumbers() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);

        LossSetActivity set = Steps.open(safe, R.id.ksgs_ll, LossSetActivity.class);
        // Half a second lets the loss screen load before its button is used.
        AppRunner.idle(500);
        AppRunner.click(set, R.id.loss_bt);
        AppRunner.click(set, R.id.loss_bt);
        // Success is read from the screen text rather than a toast, and state 02 is checked only
        // after that text appears.
        AppRunner.until("the loss to be reported", () -> AppRunner.texts(set).contains("挂失成功"));
        assertEquals("02", SecurityProbe.account("L2001", "state"));

        LossLiftActivity lift = Steps.open(safe, R.id.jcgs_ll, LossLiftActivity.class);
        // The lift screen must first load the lost account and show its identity-check text before
        // loss_bt is used.
        AppRunner.until("the lost account", () -> AppRunner.texts(lift).contains("验证身份"));
        SafeValidateActivity validate = Steps.open(lift, R.id.loss_bt, SafeValidateActivity.class);
        // After safe_id_ll is tapped, the form checks the card number before the ID number, as the
        // order of the two empty-field toasts shows.
        AppRunner.click(validate, R.id.safe_id_ll);
        AppRunner.click(validate, R.id.safe_bt);
        AppRunner.toast("卡号不能为空");
        AppRunner.type(validate, R.id.safe_card_et, "d10000001");
        AppRunner.click(validate, R.id.safe_bt);
        AppRunner.toast("证件号不能为空");
        // This number differs from the one accepted below only in its last character, and its
        // refusal must leave the state at 02.
        AppRunner.type(validate, R.id.safe_id_et, "350203199001011230");
        AppRunner.click(validate, R.id.safe_bt);
        AppRunner.toast("卡号或证件号不正确");
        assertEquals("02", SecurityProbe.account("L2001", "state"));
        AppRunner.type(validate, R.id.safe_id_et, "35020319900101123x");
        AppRunner.click(validate, R.id.safe_bt);
        // A successful lift opens a new LossLiftActivity showing the success text, and the stored
        // state is back to 01.
        LossLiftActivity done = AppRunner.follow(LossLiftActivity.class);
        assertEquals(true, AppRunner.texts(done).contains("解除挂失成功"));
        assertEquals("01", SecurityProbe.account("L2001", "state"));
    }
}
