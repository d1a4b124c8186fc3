/*
 * Covers the pay password for account L2001 from SafeSetActivity. It is changed through
 * EditTranPasswordActivity after three refused attempts, then reset with the ID number and an SMS
 * code through ResetTranPwdActivity. Each result is read back from the server's payPassword field.
 * A second test checks that an account with a password is offered a change, not a first setting. A
 * third starts as a visitor, is sent to LoginActivity, and still sees the set-password label with
 * no toast shown.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ResetTranPwdActivity;
import com.fenbetor.ylzpayment.app.ui.SafeSetActivity;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.SecurityProbe;
import stubserver.StubServer;

/** The pay password, from the mine tab's security menu: changed, then reset by SMS; a visitor is sent to sign in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayPasswordTest {

    @Test
    public void changeThenResetBySms() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);
        // The menu shows the change label only once it has learned the pay-password state, so the
        // test waits for it.
        AppRunner.until("the pay password state", () -> AppRunner.texts(safe).contains("修改支付密码"));

        EditTranPasswordActivity edit = Steps.open(safe, R.id.xgzfmm_ll, EditTranPasswordActivity.class);
        // The old-password row is waited for until shown, since the change form needs the old
        // password.
        AppRunner.until("the old password row", () -> edit.findViewById(R.id.epa_old_passwordLl).isShown());
        AppRunner.type(edit, R.id.epa_old_password, "111111");
        // 65432a contains a letter, so it fails the six-digit rule before the confirmation or old
        // password matter.
        AppRunner.type(edit, R.id.epa_new_password, "65432a");
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("支付密码只能6位纯数字");
        AppRunner.type(edit, R.id.epa_new_password, "654321");
        // With a valid new password, a confirmation one digit off gives the mismatch toast.
        AppRunner.type(edit, R.id.epa_new_comfir_password, "654320");
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("两次输入的密码不一样");
        AppRunner.type(edit, R.id.epa_new_comfir_password, "654321");
        // The form now passes its own checks, and the old password 111111 is refused; 123456 is
        // then accepted.
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("原支付密码错误");
        AppRunner.type(edit, R.id.epa_old_password, "123456");
        AppRunner.click(edit, R.id.edit_password_button);
        AppRunner.toast("支付密码修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("654321", SecurityProbe.account("L2001", "payPassword"));

        ResetTranPwdActivity reset = Steps.open(safe, R.id.zhzfmm_ll, ResetTranPwdActivity.class);
        // The reset takes the ID number with a capital X and the new password twice, and the code
        // is sent to the account's phone.
        AppRunner.type(reset, R.id.reset_idno, "35020319900101123X");
        AppRunner.type(reset, R.id.reset_password, "222333");
        AppRunner.type(reset, R.id.reset_password_confirm, "222333");
        AppRunner.click(reset, R.id.reset_verification_code_button);
        AppRunner.toast("短信发送成功");
        // The wrong code is chosen to differ from the issued one: 000001 if the real code is
        // 000000, otherwise 000000.
        AppRunner.type(reset, R.id.reset_verification_code, "000000".equals(StubServer.get().smsCode("13800000001")) ? "000001" : "000000");
        AppRunner.click(reset, R.id.next_button);
        AppRunner.toast("验证码错误");
        // A failed reset must leave the password from the change above in place.
        assertEquals("654321", SecurityProbe.account("L2001", "payPassword"));
        // No new code was requested, so reading smsCode again gives the code sent above.
        AppRunner.type(reset, R.id.reset_verification_code, StubServer.get().smsCode("13800000001"));
        AppRunner.click(reset, R.id.next_button);
        AppRunner.toast("支付密码重置成功");
        assertEquals("222333", SecurityProbe.account("L2001", "payPassword"));
    }

    @Test
    public void aSetPasswordIsChangedNotRecovered() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);
        EditTranPasswordActivity edit = Steps.open(safe, R.id.xgzfmm_ll, EditTranPasswordActivity.class);
        TextView button = edit.findViewById(R.id.edit_password_button);
        // The button's text starts as 确定 and changes once the password state loads. Waiting for
        // any other text and then asserting the change label shows the account is treated as
        // having a password.
        AppRunner.until("the pay password state", () -> !"确定".equals(button.getText().toString()));
        assertEquals("修改支付密码", button.getText().toString());
    }

    @Test
    public void visitorIsSentToSignIn() throws Exception {
        // Starts the server without signing in, then marks the user as a visitor, so the mine tab
        // is reached with no account.
        AppRunner.server();
        UserInfosManager.setDefaultVisitor(); // as the start does
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.click(main, R.id.main_tab_more);
        // As a visitor, opening the security menu leads on to LoginActivity, while the menu itself
        // still loads and ends on the set-password label.
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);
        AppRunner.follow(LoginActivity.class);
        AppRunner.until("the pay password state", () -> AppRunner.texts(safe).contains("设置支付密码"));
        // getTextOfLatestToast gives null only if no toast at all was shown during this test.
        assertNull(ShadowToast.getTextOfLatestToast()); // nothing has expired
    }
}
