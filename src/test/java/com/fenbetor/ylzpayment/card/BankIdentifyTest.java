package com.fenbetor.ylzpayment.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.home.BankIdentifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Verifying a bank card by SMS in two steps. Nothing in the app starts BankIdentifyActivity; it is started here with
 * the "bundle" extra its steps read (the phone, no validPhoneTn: the signed-in user's own card).
 */
// the same Robolectric set-up as the start test: one sandbox, so one backend stand-in in the JVM
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankIdentifyTest {

    @Test
    public void cardVerifiedBySmsCode() throws Exception {
        StubServer server = AppRunner.server();
        AppRunner.signIn("13800000131", "abc123");
        Bundle bundle = new Bundle();
        bundle.putString("phone", "13800000131");
        BankIdentifyActivity identify = AppRunner.launch(BankIdentifyActivity.class, new Intent().putExtra("bundle", bundle));
        AppRunner.type(identify, R.id.bank_identifty_step1_name, "王五");
        AppRunner.type(identify, R.id.bank_identifty_step1_idcard, "350203199203031239");
        AppRunner.type(identify, R.id.bank_identifty_step1_sbcard, "D10000031");
        AppRunner.type(identify, R.id.bank_identifty_step1_bankcard, "622909000000018");
        AppRunner.type(identify, R.id.bank_identifty_step1_phone, "1380000013");
        AppRunner.click(identify, R.id.bank_identifty_step1_submit);
        AppRunner.toast("手机号格式不正确");

        // a bank the stand-in doesn't support: its message, and the bank picker shows
        AppRunner.type(identify, R.id.bank_identifty_step1_phone, "13800000131");
        AppRunner.click(identify, R.id.bank_identifty_step1_submit);
        AppRunner.toast("暂不支持兴业银行的银行卡");
        AppRunner.until("the bank picker", () -> identify.findViewById(R.id.bank_identifty_step1_bank).getVisibility() == View.VISIBLE);

        AppRunner.type(identify, R.id.bank_identifty_step1_bankcard, "6216630000000316");
        AppRunner.click(identify, R.id.bank_identifty_step1_submit);
        AppRunner.until("step two", () -> identify.findViewById(R.id.bank_identifty_step2_phone) != null);
        assertEquals("13800000131", ((TextView) identify.findViewById(R.id.bank_identifty_step2_phone)).getText().toString());
        String code = server.state.smsCode("13800000131");
        AppRunner.type(identify, R.id.bank_identifty_step2_code, code.equals("000000") ? "111111" : "000000");
        AppRunner.click(identify, R.id.bank_identifty_step2_submit);
        AppRunner.toast("验证码错误");
        AppRunner.type(identify, R.id.bank_identifty_step2_code, code);
        AppRunner.click(identify, R.id.bank_identifty_step2_submit);
        AppRunner.until("the card verified", () -> server.state.cardNumbers("L2031").contains("6216630000000316"));
    }
}
