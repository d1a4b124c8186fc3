/*
 * Drives the account screens opened from the home menu, under Robolectric and against a stub
 * server. Each test signs a phone in, launches the home screen, opens a screen by its menu title
 * and steps through the refusals the screen shows as toasts. Outcomes are checked in the server's
 * state and in the signed-in user that UserInfosManager holds. The home helper must run before
 * menu, because menu clicks on the main activity that home returns.
 */
package com.fenbetor.ylzpayment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.home.Steps;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.mime.ChangePhoneActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.AccountDefaultSetActivity;
import com.fenbetor.ylzpayment.app.ui.AccountManageActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.MessageActivity;
import com.fenbetor.ylzpayment.app.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SecurityProbe;
import stubserver.StubServer;

/** The account screens that the home menu opens: default account, account management, the old register, messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountScreensTest {

    /**
     * Resets to the visitor user first, then signs in only when a phone is given, so a null phone
     * leaves the home screen opened as a visitor; every signed-in call here uses the password
     * abc123.
     */
    private static MainActivity home(String phone) throws Exception {
        AppRunner.server();
        UserInfosManager.setDefaultVisitor(); // as the start does
        if (phone != null) {
            AppRunner.signIn(phone, "abc123");
        }
        return AppRunner.launch(MainActivity.class, new Intent());
    }

    /**
     * Clicks the menu item whose title matches and returns the activity of class cls that the
     * click starts; the type parameter lets callers use the result without a cast.
     */
    private static <T extends Activity> T menu(MainActivity main, String title, Class<T> cls) {
        Steps.menu(main, title);
        return AppRunner.follow(cls);
    }

    @Test
    public void defaultAccountAndMessages() throws Exception {
        StubServer server = AppRunner.server();
        MainActivity main = home("13800000009");
        // the notices of the stand-in show on the message screen, each after its kind
        MessageActivity messages = menu(main, "消息", MessageActivity.class);
        // The notices reach the screen after it opens, so the test waits for a notice title among
        // its texts; finishing the screen afterwards returns to home for the next menu click.
        AppRunner.until("the notices", () -> AppRunner.texts(messages).contains("【公告】系统维护通知"));
        messages.finish();

        AccountDefaultSetActivity set = menu(main, "默认账户", AccountDefaultSetActivity.class);
        LinearLayout rows = (LinearLayout) set.findViewById(R.id.account_list_Ly);
        // This phone has two accounts on the server; rows are added only once they load, so the
        // count is awaited before any row is read.
        AppRunner.until("the accounts", () -> rows.getChildCount() == 2);
        // Pressing the button before picking a row must be refused with a toast asking for the
        // account to make default.
        AppRunner.click(set, R.id.acc_button);
        AppRunner.toast("请选择要设置默认的账户");
        View other = null;
        // Scans every row for the link id L2010; if no row matched, other would stay null and the
        // click below would throw, failing the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("L2010".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.account_linkid)).getText())) {
                other = rows.getChildAt(i);
            }
        }
        other.performClick();
        AppRunner.click(set, R.id.acc_button);
        AppRunner.toast("设置成功");
        // The change is checked in two places: the server's default link for the phone and the
        // user the app keeps locally.
        assertEquals("L2010", server.state.defaultLinkOf("13800000009"));
        assertEquals("L2010", UserInfosManager.getOnlineUserLinkDTO().getLinkId());
        AppRunner.follow(MainActivity.class);
    }

    @Test
    public void manageAccountMovesToNewPhone() throws Exception {
        MainActivity main = home("13800001506");
        AccountManageActivity manage = menu(main, "账号管理", AccountManageActivity.class);
        // The row that moves the account to a new phone must be visible to this user before it is
        // clicked.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.zhsjqy_ll).getVisibility());
        AppRunner.click(manage, R.id.zhsjqy_ll);
        ChangePhoneActivity change = AppRunner.follow(ChangePhoneActivity.class);
        // One next button serves all steps of the change-phone screen; with the step-one password
        // empty the first click is refused.
        AppRunner.click(change, R.id.next_button);
        AppRunner.toast("账号密码不能为空");
        // A wrong password (abc124) still passes step one here; it is rejected only after step
        // three, which sends the flow back to step one.
        AppRunner.type(change, R.id.step_one_et, "abc124");
        AppRunner.click(change, R.id.next_button);
        AppRunner.type(change, R.id.step_two_et, "13800001506");
        AppRunner.click(change, R.id.next_button);
        // A new phone equal to the signed-in phone is refused with a toast.
        AppRunner.toast("手机号不能与登录手机号一样");
        AppRunner.type(change, R.id.step_two_et, "13900001506");
        AppRunner.click(change, R.id.next_button);
        // Step three is recognised by the button's label turning into 确定; the label is awaited
        // rather than read once.
        AppRunner.until("step 3", () -> "确定".contentEquals(((TextView) change.findViewById(R.id.next_button)).getText()));
        AppRunner.click(change, R.id.next_button);
        AppRunner.toast("登录密码错误");
        // After the password is rejected, step one shows again, so the second pass retypes only
        // the password and clicks through step two with the new phone still entered.
        assertEquals(View.VISIBLE, change.findViewById(R.id.step_one_ll).getVisibility());

        AppRunner.type(change, R.id.step_one_et, "abc123");
        AppRunner.click(change, R.id.next_button);
        AppRunner.click(change, R.id.next_button);
        AppRunner.until("step 3", () -> "确定".contentEquals(((TextView) change.findViewById(R.id.next_button)).getText()));
        AppRunner.click(change, R.id.next_button);
        AppRunner.toast("手机号修改成功,请重新登录");
        // The probe reads the phone recorded for user U1506, showing the move was applied on the
        // server.
        assertEquals("13900001506", SecurityProbe.phoneOf("U1506"));
    }

    @Test
    public void oldRegisterThenSignIn() throws Exception {
        StubServer server = AppRunner.server();
        MainActivity main = home("13800000007");
        RegisterActivity reg = menu(main, "注册", RegisterActivity.class);
        AppRunner.type(reg, R.id.register_name, "钱十");
        AppRunner.type(reg, R.id.register_idno, "350203199512123452");
        AppRunner.type(reg, R.id.register_ssid, "D10000011");
        AppRunner.type(reg, R.id.register_phone, "13800000088");
        AppRunner.type(reg, R.id.register_birth, "1995-12-12");
        AppRunner.type(reg, R.id.register_password, "abc123");
        AppRunner.type(reg, R.id.register_password_confirm, "abc124");
        // The confirmation already differs, yet the first refusal is the empty verification code,
        // so that check comes before the password comparison.
        AppRunner.click(reg, R.id.register_button);
        AppRunner.toast(reg.getString(R.string.verification_code_label) + reg.getString(R.string.null_tip));
        AppRunner.type(reg, R.id.register_verification_code, "000000");
        AppRunner.click(reg, R.id.register_button);
        AppRunner.toast("两次输入密码不同");
        AppRunner.type(reg, R.id.register_password_confirm, "abc123");
        AppRunner.click(reg, R.id.register_verification_code_button);
        AppRunner.until("the code sent", () -> server.state.smsCode("13800000088") != null);
        String code = server.state.smsCode("13800000088");
        // Types a code certain to differ from the real one: 000000, or 111111 when the real code
        // is 000000.
        AppRunner.type(reg, R.id.register_verification_code, code.equals("000000") ? "111111" : "000000");
        AppRunner.click(reg, R.id.register_button);
        AppRunner.toast("验证码错误");
        AppRunner.type(reg, R.id.register_verification_code, code);
        AppRunner.click(reg, R.id.register_button);
        AppRunner.toast("注册成功");
        // Waiting for the screen to finish keeps the sign-in below from running before
        // registration completes.
        AppRunner.until("the register screen to finish", reg::isFinishing);

        // the new user signs in with the password given at registration, on the account opened with the card
        AppRunner.signIn("13800000088", "abc123");
        assertTrue(server.state.signedIn("13800000088"));
        assertEquals("钱十", UserInfosManager.getOnlineUserLinkDTO().getUserName());
    }

}
