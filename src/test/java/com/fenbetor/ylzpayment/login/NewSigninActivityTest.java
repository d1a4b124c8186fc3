/*
 * Covers the sign-up screen under Robolectric against a stub server. The screen shows one fragment
 * at a time, and the fragments share view ids. Tests reach each fragment's views through the in
 * helper, and the other login tests use it as well. They register a phone with an SMS code and a
 * password and then bind the account offered. They also check that the phone field drops a
 * trailing space, and open an account by name, ID number and social-security card for a user sent
 * from login.
 */
package com.fenbetor.ylzpayment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.weight.SecurityCodeView;
import com.fenbetor.ylzpayment.weight.edittext.DropEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Registering with phone, SMS code and password, picking the account, and opening an account by name, ID and card. */
@RunWith(RobolectricTestRunner.class)
public class NewSigninActivityTest {

    /** A view of one step (fragment) of the sign-in screen; the steps share ids. */
    static View in(NewSigninActivity signin, String step, int id) {
        // Waits until the fragment tagged step exists, has a view and is visible; the fragment is
        // looked up afresh on each check, so one replaced after a step change is still found.
        AppRunner.until(step, () -> signin.getSupportFragmentManager().findFragmentByTag(step) != null
                && signin.getSupportFragmentManager().findFragmentByTag(step).getView() != null
                && signin.getSupportFragmentManager().findFragmentByTag(step).isVisible());
        // Searches only inside that fragment's view, so an id shared by several steps resolves to
        // this step's copy.
        return signin.getSupportFragmentManager().findFragmentByTag(step).getView().findViewById(id);
    }

    @Before
    public void visitor() {
        UserInfosManager.setDefaultVisitor(); // as the start does
    }

    @Test
    public void registerWithSmsCodeThenPickTheAccount() throws Exception {
        StubServer server = AppRunner.server();
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText("13800000005");
        // The phone already entered on login is the one whose code is read below, so it is carried
        // into sign-up.
        AppRunner.click(login, R.id.login_register);
        NewSigninActivity signin = AppRunner.follow(NewSigninActivity.class);

        String phoneStep = "SigninPhoneNumFragment";
        in(signin, phoneStep, R.id.bt_request_verify_code).performClick();
        AppRunner.toast("短信发送成功");
        String code = server.state.smsCode("13800000005");
        ((TextView) in(signin, phoneStep, R.id.item_edittext)).setText(code.equals("1234") ? "4321" : "1234");
        in(signin, phoneStep, R.id.bt_next).performClick();
        AppRunner.toast("验证码错误");
        ((SecurityCodeView) in(signin, phoneStep, R.id.sc_verify_code)).clear();
        ((TextView) in(signin, phoneStep, R.id.item_edittext)).setText(code);
        in(signin, phoneStep, R.id.bt_next).performClick();

        String pswStep = "SigninPswFragment";
        ((TextView) in(signin, pswStep, R.id.et_input_psw)).setText("abc45");
        ((TextView) in(signin, pswStep, R.id.et_input_confirm_psw)).setText("abc45");
        in(signin, pswStep, R.id.bt_next).performClick();
        AppRunner.toast("密码不能少于6位字符");
        ((TextView) in(signin, pswStep, R.id.et_input_psw)).setText("abc456");
        ((TextView) in(signin, pswStep, R.id.et_input_confirm_psw)).setText("abc457");
        in(signin, pswStep, R.id.bt_next).performClick();
        AppRunner.toast("两次密码输入不匹配");
        ((TextView) in(signin, pswStep, R.id.et_input_confirm_psw)).setText("abc456");
        in(signin, pswStep, R.id.bt_next).performClick();

        // the account opened at a counter with this phone is offered, and Finish binds it
        String listStep = "SigninAccountListFragment";
        // The account list comes from the server; the step is recognised by the account holder's
        // name appearing among the screen's texts.
        AppRunner.until("the account list", () -> AppRunner.texts(signin).contains("赵六"));
        in(signin, listStep, R.id.bt_finish).performClick();
        AppRunner.follow(MainActivity.class);
        // Finish closes sign-up with result code 211 and makes the offered account the phone's
        // default link.
        assertEquals(211, shadowOf(signin).getResultCode());
        assertEquals("L2005", server.state.defaultLinkOf("13800000005"));
    }

    @Test
    public void aSpaceTypedAfterPartOfThePhoneIsDropped() throws Exception {
        AppRunner.server();
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        AppRunner.click(login, R.id.login_register);
        NewSigninActivity signin = AppRunner.follow(NewSigninActivity.class);
        TextView phone = (TextView) in(signin, "SigninPhoneNumFragment", R.id.et_input_phonenum);
        // The space inside the text stays; only the space appended after it is removed by the
        // field's input handling.
        phone.setText("138 00");
        phone.getEditableText().append(" ");
        assertEquals("138 00", phone.getText().toString());
    }

    @Test
    public void openAnAccountByNameIdAndCard() throws Exception {
        StubServer server = AppRunner.server();
        // a user without an account is sent from the login to opening one
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText("13800000003");
        AppRunner.type(login, R.id.login_password, "abc123");
        AppRunner.click(login, R.id.login_submit);
        // This user has no account yet, so submitting the login lands on the sign-up screen at the
        // ID step.
        NewSigninActivity signin = AppRunner.follow(NewSigninActivity.class);

        String idStep = "SigninIdNoFragment";
        ((TextView) in(signin, idStep, R.id.et_input_name)).setText("王五");
        ((TextView) in(signin, idStep, R.id.et_input_id_no)).setText("35020319700505789");
        in(signin, idStep, R.id.bt_next).performClick();
        AppRunner.toast("身份证号码长度应该为15位或18位");
        ((TextView) in(signin, idStep, R.id.et_input_id_no)).setText("350203197005057893");
        in(signin, idStep, R.id.bt_next).performClick();

        String cardStep = "SigninSiCardFragment";
        TextView card = (TextView) in(signin, cardStep, R.id.et_input_si_card);
        // The card field is filled from the server after the ID step; emptying it then checks that
        // Finish refuses a missing card number.
        AppRunner.until("the card offered", () -> "D10000003".equals(card.getText().toString()));
        card.setText("");
        in(signin, cardStep, R.id.bt_finish).performClick();
        AppRunner.toast("请输入社保卡号");
        card.setText("D10000003");
        in(signin, cardStep, R.id.bt_finish).performClick();
        AppRunner.follow(MainActivity.class);
        assertEquals(211, shadowOf(signin).getResultCode());
        // Only the existence of a default link is checked, not which one.
        assertNotNull(server.state.defaultLinkOf("13800000003"));
    }
}
