/*
 * Covers two paths from ServiceActivity for one signed-in user. The first is the hotline button,
 * whose confirm dialog must record a dial intent for the number the server gives. The second is
 * the phone-number change behind the login-password check. That change is driven through an empty
 * submit, an SMS request, a wrong code and then the right code read back from StubServer. The test
 * ends by checking the new number stored for U1505 and that the change screen finishes.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.mime.ChangeMobileActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ValidPwdActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.mine.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SecurityProbe;
import stubserver.StubServer;

/** Customer service: the hotline from the stand-in, and the change of the phone after the login password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePhoneTest {

    @Test
    public void serviceHotlineAndPhoneChangeBySms() throws Exception {
        MainActivity main = Steps.mineTab("13800001505");
        ServiceActivity service = Steps.open(main, R.id.bz_ll, ServiceActivity.class);
        // Gives the service screen a second to load before the call button is used.
        AppRunner.idle(1000);
        AppRunner.click(service, R.id.service_call);
        // The latest dialog is taken to be the one the call button opened, so no other dialog may
        // open between these two lines.
        Dialog hotline = ShadowDialog.getLatestDialog();
        hotline.findViewById(R.id.two_button_posi).performClick();
        // Robolectric starts no dialer; the intent is only recorded on the activity's shadow,
        // which is read here.
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-0000000", dial.getDataString());

        ValidPwdActivity valid = Steps.open(service, R.id.service_change_phone, ValidPwdActivity.class);
        AppRunner.type(valid, R.id.valid_pwd_pwd, "abc123");
        AppRunner.click(valid, R.id.valid_pwd_submit);
        ChangeMobileActivity change = AppRunner.follow(ChangeMobileActivity.class);
        AppRunner.click(change, R.id.change_phone_submit);
        AppRunner.toast("手机号码不能为空");
        AppRunner.type(change, R.id.change_phone_phone, "13900000009");
        AppRunner.click(change, R.id.change_phone_code_valid);
        AppRunner.toast("短信发送成功");
        // The test waits for the password row to be hidden before reading the issued code from the
        // server.
        AppRunner.until("the phone check", () -> change.findViewById(R.id.change_phone_pwd_layout).getVisibility() == View.GONE);
        String code = StubServer.get().smsCode("13900000009");
        // The wrong code is built to differ from the real one: 222222 if the issued code is
        // 111111, otherwise 111111, so the error toast is reached whatever code was sent.
        AppRunner.type(change, R.id.change_phone_code, code.equals("111111") ? "222222" : "111111");
        AppRunner.click(change, R.id.change_phone_submit);
        AppRunner.toast("验证码错误");
        AppRunner.type(change, R.id.change_phone_code, code);
        AppRunner.click(change, R.id.change_phone_submit);
        AppRunner.toast("手机号修改成功,请重新登录");
        // The new number is read from the server's user record, not from the screen.
        assertEquals("13900000009", SecurityProbe.phoneOf("U1505"));
        assertTrue(change.isFinishing());
    }
}
