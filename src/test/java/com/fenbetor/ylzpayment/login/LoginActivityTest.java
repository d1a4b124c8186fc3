/*
 * Exercises the login screen under Robolectric against a stub server. One test signs in, checks
 * that the screen finishes, and finds the phone offered again in the next screen's drop-down.
 * Another walks the refusals for an empty phone, a wrong password and an unregistered phone. The
 * last picks one of several accounts in a dialog. The login helper fills and submits the form in
 * one step, and each test starts the server before calling it.
 */
package com.fenbetor.ylzpayment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.weight.edittext.DropEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen: phone and password, its checks, the history drop-down, picking one of several accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The username field is a DropEditText, so its text is set directly; the screen is returned so
     * callers can wait on its outcome.
     */
    private static LoginActivity login(String phone, String password) {
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText(phone);
        AppRunner.type(login, R.id.login_password, password);
        AppRunner.click(login, R.id.login_submit);
        return login;
    }

    @Test
    public void signInWithPhoneAndPasswordKeepsTheHistory() throws Exception {
        AppRunner.server();
        LoginActivity login = login("13800000001", "abc123");
        AppRunner.until("the login screen to finish", login::isFinishing);
        // A successful sign-in finishes the screen with result code 111.
        assertEquals(111, shadowOf(login).getResultCode());
        assertEquals("张三", UserInfosManager.getOnlineUserLinkDTO().getUserName());

        // the next login screen offers the phone in its drop-down
        LoginActivity again = AppRunner.launch(LoginActivity.class, new Intent());
        DropEditText name = (DropEditText) again.findViewById(R.id.login_username);
        name.setText("");
        ((ViewGroup) name.getChildAt(0)).getChildAt(1).performClick(); // the arrow
        // The drop-down is a PopupWindow, so it is taken from the application's shadow and its
        // content view is cast to the list of remembered phones.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals("13800000001", list.getAdapter().getItem(0));
        // Picking the first entry copies that phone back into the field.
        list.performItemClick(null, 0, 0);
        assertEquals("13800000001", name.getText());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndUnknownPhone() throws Exception {
        AppRunner.server();
        LoginActivity login = login("", "abc123");
        // An empty phone is refused on the screen itself, so a short idle is enough before reading
        // the latest toast; its expected text is built from two string resources.
        AppRunner.idle(200);
        assertEquals(login.getString(R.string.login_user_name) + login.getString(R.string.null_tip), ShadowToast.getTextOfLatestToast());

        login = login("13800000001", "wrong1");
        AppRunner.toast("用户名或密码错误");
        // A wrong password leaves the screen open.
        assertTrue(!login.isFinishing());

        // An unknown phone gets a dialog that names the phone and offers registration, not a
        // toast.
        login("13800000099", "abc123");
        AppRunner.until("the register prompt", () -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog()).contains("该手机号13800000099尚未注册"));
    }

    @Test
    public void severalAccountsArePickedInTheDialog() throws Exception {
        AppRunner.server();
        LoginActivity login = login("13800000002", "abc123");
        AppRunner.until("the account dialog", () -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog()).contains("李小四"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.change_user_link_layout);
        rows.getChildAt(2).performClick(); // the second account (rows and dividers alternate)
        AppRunner.until("the login screen to finish", login::isFinishing);
        assertEquals("李小四", UserInfosManager.getOnlineUserLinkDTO().getUserName());
        // The picked account also becomes the phone's default link on the server.
        assertEquals("L2004", stubserver.StubServer.get().state.defaultLinkOf("13800000002"));
    }
}
