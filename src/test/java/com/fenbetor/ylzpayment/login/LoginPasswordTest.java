/*
 * Covers the login password under Robolectric against a stub server: resetting a forgotten one
 * with an SMS code and a card number, changing it from the safety settings, and setting a new one
 * after recovering a registered phone through SMS and bank-card identification. Each flow is
 * stepped through its refusals, which are checked by toast text, before the valid input is
 * entered. The signs helper then proves the result through a fresh login screen. tap wraps clicks
 * on screens whose listeners drop quick repeats.
 */
package com.fenbetor.ylzpayment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.SmsIdentifyActivity;
import com.fenbetor.ylzpayment.app.activity.home.BankIdentifyActivity;
import com.fenbetor.ylzpayment.app.activity.mime.SetPwdActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.EditLoginPwdActivity;
import com.fenbetor.ylzpayment.app.ui.ResetLoginPwdActivity;
import com.fenbetor.ylzpayment.app.ui.SafeSetActivity;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.weight.edittext.DropEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The login password: forgotten (SMS and card), changed, and set after recovering the account by phone and bank card. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    /**
     * Starts every test from the visitor user, so a user signed in by an earlier test does not
     * carry over.
     */
    @Before
    public void visitor() {
        UserInfosManager.setDefaultVisitor(); // as the start does
    }

    /** Signs in through the login screen and tells whether it accepted the password. */
    private static boolean signs(String phone, String password) {
        // Clears the latest toast so that a refusal left from an earlier call cannot end the wait
        // below early.
        org.robolectric.shadows.ShadowToast.reset();
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText(phone);
        AppRunner.type(login, R.id.login_password, password);
        AppRunner.click(login, R.id.login_submit);
        // Finishing means success and the wrong-password toast means refusal; with neither outcome
        // the wait continues.
        AppRunner.until("the login answer", () -> login.isFinishing() || "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        return login.isFinishing();
    }

    /** A click on a view whose listener drops clicks within 800 ms (real time) of the last one. */
    static void tap(android.app.Activity activity, int id) throws InterruptedException {
        // Sleeping 850 ms, just past the 800 ms window, makes sure the click is not dropped as a
        // repeat.
        Thread.sleep(850);
        AppRunner.click(activity, id);
    }

    @Test
    public void resetAForgottenPasswordWithSmsCodeAndCard() throws Exception {
        StubServer server = AppRunner.server();
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText("13800000006");
        // The phone entered here is the one whose SMS code the server stores below, so it is
        // carried into the reset screen.
        AppRunner.click(login, R.id.login_find_password);
        ResetLoginPwdActivity reset = AppRunner.follow(ResetLoginPwdActivity.class);

        // Next with no code is refused with a toast.
        AppRunner.click(reset, R.id.next_button);
        AppRunner.toast("验证码不能为空");
        AppRunner.click(reset, R.id.reset_verification_code_button);
        // Requesting the code also reveals the card-number row; both the row and the stored code
        // are awaited together.
        AppRunner.until("the card row", () -> reset.findViewById(R.id.rla_account_ll).getVisibility() == View.VISIBLE
                && server.state.smsCode("13800000006") != null);
        AppRunner.type(reset, R.id.reset_verification_code, server.state.smsCode("13800000006"));
        AppRunner.type(reset, R.id.rla_account, "D10000009");
        // A card number that doesn't belong to this phone's account is refused.
        AppRunner.click(reset, R.id.next_button);
        AppRunner.toast("健康通账号不正确");
        AppRunner.type(reset, R.id.rla_account, "D10000006");
        AppRunner.click(reset, R.id.next_button);
        AppRunner.until("step 2", () -> reset.findViewById(R.id.step2).getVisibility() == View.VISIBLE);

        // Five characters, one short of the six the length rule needs.
        AppRunner.type(reset, R.id.reset_password, "xyz78");
        AppRunner.type(reset, R.id.reset_password_confirm, "xyz78");
        AppRunner.click(reset, R.id.next_button);
        AppRunner.toast("密码长度不能短于6位");
        AppRunner.type(reset, R.id.reset_password, "xyz789");
        AppRunner.type(reset, R.id.reset_password_confirm, "xyz789");
        AppRunner.click(reset, R.id.next_button);
        // The flow returns to login; from then on the old password must fail and the new one
        // succeed.
        AppRunner.follow(LoginActivity.class);
        assertFalse(signs("13800000006", "abc123"));
        assertEquals(true, signs("13800000006", "xyz789"));
    }

    @Test
    public void changeThePasswordFromTheSafetySettings() throws Exception {
        AppRunner.server();
        // Signs in through the real login screen so that the safety settings run for a signed-in
        // user; the result is not checked here.
        signs("13800000007", "abc123");
        String userId = UserInfosManager.getOnlineUserLinkDTO().getUserId();
        SafeSetActivity safe = AppRunner.launch(SafeSetActivity.class, new Intent());
        AppRunner.click(safe, R.id.zgdlmm_ll);
        EditLoginPwdActivity edit = AppRunner.follow(EditLoginPwdActivity.class);
        // The refusals come one per click, in the order the screen checks them: the space in the
        // new password, then the mismatched confirmation, and only then the wrong old password
        // abc124.
        AppRunner.type(edit, R.id.epa_old_password, "abc124");
        AppRunner.type(edit, R.id.epa_new_password, "new 456");
        AppRunner.type(edit, R.id.epa_new_comfir_password, "new 456");
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("密码不能包含空格");
        AppRunner.type(edit, R.id.epa_new_password, "new456");
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("两次输入的密码不一样");
        AppRunner.type(edit, R.id.epa_new_comfir_password, "new456");
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("原密码错误");
        AppRunner.type(edit, R.id.epa_old_password, "abc123");
        AppRunner.click(edit, R.id.edit_password_button);
        // After the change, the login screen opens with extras that mark the change and carry the
        // user id read before it.
        LoginActivity login = AppRunner.follow(LoginActivity.class);
        assertEquals("y", login.getIntent().getStringExtra("justChangePwd"));
        assertEquals(userId, login.getIntent().getStringExtra("userId"));
        assertEquals(true, signs("13800000007", "new456"));
    }

    @Test
    public void recoverARegisteredPhoneThenSetThePassword() throws Exception {
        StubServer server = AppRunner.server();
        // This phone is already registered, so requesting a code opens the recovery dialog
        // asserted below.
        NewSigninActivity signin = AppRunner.launch(NewSigninActivity.class, new Intent().putExtra("phone", "13800000008"));
        NewSigninActivityTest.in(signin, "SigninPhoneNumFragment", R.id.bt_request_verify_code).performClick();
        AppRunner.until("the recovery dialog", () -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog()).contains("手机号已经被注册"));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        SmsIdentifyActivity sms = AppRunner.follow(SmsIdentifyActivity.class);

        // Every press on the SMS screen goes through tap because its listeners drop quick repeats.
        tap(sms, R.id.sms_identify_get_code);
        AppRunner.toast("短信发送成功");
        String code = server.state.smsCode("13800000008");
        // A code certain to differ from the real one: 654321 when the real code is 123456,
        // otherwise 123456.
        AppRunner.type(sms, R.id.sms_identify_code, code.equals("123456") ? "654321" : "123456");
        tap(sms, R.id.sms_identify_next);
        AppRunner.toast("验证码错误");
        AppRunner.type(sms, R.id.sms_identify_code, code);
        tap(sms, R.id.sms_identify_next);
        BankIdentifyActivity bank = AppRunner.follow(BankIdentifyActivity.class);

        // the identity typed in must be that of the phone's account
        AppRunner.type(bank, R.id.bank_identifty_step1_name, "郑八");
        AppRunner.type(bank, R.id.bank_identifty_step1_idcard, "350203199608081236");
        AppRunner.type(bank, R.id.bank_identifty_step1_sbcard, "D10000031");
        AppRunner.type(bank, R.id.bank_identifty_step1_bankcard, "622909000000018");
        AppRunner.type(bank, R.id.bank_identifty_step1_phone, "13800000018");
        // These details belong to another user, so the submit is refused.
        AppRunner.click(bank, R.id.bank_identifty_step1_submit);
        AppRunner.toast("身份信息与该手机号的账户不一致");
        // a bank the stand-in doesn't support: its message, and the bank picker shows
        AppRunner.type(bank, R.id.bank_identifty_step1_sbcard, "D10000008");
        AppRunner.click(bank, R.id.bank_identifty_step1_submit);
        AppRunner.toast("暂不支持兴业银行的银行卡");
        AppRunner.until("the bank picker", () -> bank.findViewById(R.id.bank_identifty_step1_bank).getVisibility() == View.VISIBLE);
        // With the bank picker showing, a card number from a supported bank lets the submit reach
        // step two.
        AppRunner.type(bank, R.id.bank_identifty_step1_bankcard, "6216630000000018");
        AppRunner.click(bank, R.id.bank_identifty_step1_submit);
        // Step two is detected by its code field existing in the layout, not by visibility.
        AppRunner.until("step two", () -> bank.findViewById(R.id.bank_identifty_step2_code) != null);
        // The step-two code is read for the phone typed at step one, not for the recovered
        // account's phone.
        AppRunner.type(bank, R.id.bank_identifty_step2_code, server.state.smsCode("13800000018"));
        AppRunner.click(bank, R.id.bank_identifty_step2_submit);

        SetPwdActivity set = AppRunner.follow(SetPwdActivity.class);
        AppRunner.type(set, R.id.set_pwd_pwd, "rec789");
        // A mismatched confirmation is refused before the matching one is typed.
        AppRunner.type(set, R.id.set_pwd_c_pwd, "rec788");
        AppRunner.click(set, R.id.set_pwd_submit);
        AppRunner.toast("两次输入密码不一致");
        AppRunner.type(set, R.id.set_pwd_c_pwd, "rec789");
        AppRunner.click(set, R.id.set_pwd_submit);
        AppRunner.follow(LoginActivity.class);
        assertEquals(true, signs("13800000008", "rec789"));
    }
}
