/*
 * Recharges account L2001 from the home menu through three channels: the wx channel fails without
 * its app, the wap channel's order comes back unpaid, and a bound card pays once its SMS code is
 * confirmed. A second test adds a new card, checks its number and recharges through it. open signs
 * in and waits for the bound card. smsCode reads the code the server recorded for the phone, and
 * types it or a code that surely differs. MoneyPeek's balance is compared before and after each
 * channel.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.home.activity.RechargeActivity;
import com.fenbetor.ylzpayment.home.activity.RechargeNewCardActivity;
import com.fenbetor.ylzpayment.home.activity.RechargeSuccessActivity;
import com.fenbetor.ylzpayment.weight.dialog.AuthCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MoneyPeek;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Recharge from the home menu: Alipay answers unpaid, WeChat needs its app, a bound card with its SMS code pays. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeTest {

    /**
     * Waits until the bound card's bank name shows, so each test starts with a card to pay from.
     */
    private static RechargeActivity open() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.menu(main, "充值");
        RechargeActivity recharge = AppRunner.follow(RechargeActivity.class);
        AppRunner.until("the bound card", () -> ((TextView) recharge.findViewById(R.id.recharge_bank_name)).getText().toString().contains("中国工商银行"));
        return recharge;
    }

    /** Types the code sent to the phone (or a wrong one) into the code dialog once it shows, and submits it. */
    private static void smsCode(boolean right) {
        AppRunner.until("the code dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthCodeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Reads the latest code the server sent to this phone number.
        String sent = StubServer.get().smsCode("13800000001");
        // A wrong code is always different from the sent one: 000000, or 111111 when 000000 itself
        // was sent.
        String code = right ? sent : sent.equals("000000") ? "111111" : "000000";
        Dialog d = ShadowDialog.getLatestDialog();
        Steps.guard();
        ((TextView) d.findViewById(R.id.auth_code_dialog_code)).setText(code);
        d.findViewById(R.id.auth_code_dialog_submit).performClick();
    }

    @Test
    public void onlineChannelsAnswerUnpaidAndBoundCardRecharges() throws Exception {
        RechargeActivity recharge = open();
        double before = MoneyPeek.balance("L2001");

        // The app needed by this channel is not installed in the sandbox, so the app asks for it
        // to be installed.
        Steps.tap(recharge, R.id.recharge_wx);
        AppRunner.toast("请先安装微信客户端");

        Steps.tap(recharge, R.id.recharge_ali_wap);
        // For the wap channel, 0.1 is refused because the amount must be above 0.1.
        AppRunner.type(recharge, R.id.recharge_amount, "0.1");
        Steps.tap(recharge, R.id.recharge_submit);
        AppRunner.toast("金额必须大于0.1元");
        AppRunner.type(recharge, R.id.recharge_amount, "50");
        Steps.tap(recharge, R.id.recharge_submit);
        // getNextStartedActivity removes each intent it returns, so the loop passes over other
        // started activities until ShareWebViewActivity's appears.
        AppRunner.until("the pay page", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && ShareWebViewActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // back from the pay page: the order is asked for, and it is unpaid
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(recharge);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(recharge);
        AppRunner.toast("订单未支付");
        assertEquals(before, MoneyPeek.balance("L2001"), 0.001);

        Steps.tap(recharge, R.id.recharge_bank);
        // The card channel has a higher floor: the amount must be at least 1.
        AppRunner.type(recharge, R.id.recharge_amount, "0.5");
        Steps.tap(recharge, R.id.recharge_submit);
        AppRunner.toast("金额必须大于或等于1元");
        AppRunner.type(recharge, R.id.recharge_amount, "100");
        Steps.tap(recharge, R.id.recharge_submit);
        smsCode(false);
        AppRunner.toast("验证码错误");

        // Submitting again gets a new code. smsCode reads the latest one, so the right code
        // matches this request.
        Steps.tap(recharge, R.id.recharge_submit);
        smsCode(true);
        RechargeSuccessActivity done = AppRunner.follow(RechargeSuccessActivity.class);
        assertTrue(AppRunner.texts(done), AppRunner.texts(done).contains("100"));
        assertEquals(before + 100, MoneyPeek.balance("L2001"), 0.001);
    }

    @Test
    public void newCardIsCheckedThenRechargesAndIsBound() throws Exception {
        RechargeActivity recharge = open();
        double before = MoneyPeek.balance("L2001");
        Steps.tap(recharge, R.id.recharge_bank);
        Steps.tap(recharge, R.id.recharge_bank_change);
        // the card chooser offers a new card
        ViewGroup cards = ShadowDialog.getLatestDialog().findViewById(R.id.change_bank_card_cards);
        // The chooser's last entry is the new-card option.
        cards.getChildAt(cards.getChildCount() - 1).performClick();
        RechargeNewCardActivity card = AppRunner.follow(RechargeNewCardActivity.class);
        AppRunner.type(card, R.id.recharge_new_card_amount, "20");
        Steps.tap(card, R.id.recharge_new_card_submit);
        AppRunner.toast("银行卡号不能为空");
        // Seven digits are refused as a card number.
        AppRunner.type(card, R.id.recharge_new_card_no, "1234567");
        Steps.tap(card, R.id.recharge_new_card_submit);
        AppRunner.toast("请输入正确银行卡号");
        // A six-digit prefix is enough for the bank to be looked up and shown as the type field's
        // hint.
        AppRunner.type(card, R.id.recharge_new_card_no, "621661");
        AppRunner.until("the bank", () -> "中国银行".equals(String.valueOf(((TextView) card.findViewById(R.id.recharge_new_card_type)).getHint())));
        AppRunner.type(card, R.id.recharge_new_card_no, "6216610000000000016");
        Steps.tap(card, R.id.recharge_new_card_submit);
        smsCode(true);
        // The new card both pays and completes the recharge, adding exactly 20.
        AppRunner.follow(RechargeSuccessActivity.class);
        assertEquals(before + 20, MoneyPeek.balance("L2001"), 0.001);
    }
}
