/*
 * Tests session handling under Robolectric against a stub server. Before each test the server is
 * started, the visitor user is set and the device id the app derives is stored. One test expires
 * the session on the server mid-flow and checks that the request still succeeds and that a later
 * lapse is renewed too. Another checks that a restart after an unfinished account pick opens that
 * step. A third logs the same user in from another device over HTTP and expects the forced
 * sign-in-again dialog.
 */
package com.fenbetor.ylzpayment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.SplashActivity;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.weight.edittext.DropEditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * A lapsed session renewed silently with the device token; the start of a sign-in with several accounts opens the
 * account step; signing in on another device forces this one offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRenewalTest {

    @Before
    public void start() throws Exception {
        AppRunner.server();
        // as the start does
        UserInfosManager.setDefaultVisitor();
        // The device id comes from DeviceUtil for the test application.
        UserInfosManager.setDeviceUid(DeviceUtil.getUUid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aLapsedSessionIsRenewedAndTheRequestSentAgain() throws Exception {
        StubServer server = StubServer.get();
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText("13800000010");
        AppRunner.type(login, R.id.login_password, "abc123");
        AppRunner.click(login, R.id.login_submit);
        // This user has no account yet, so signing in opens the ID step of sign-up.
        NewSigninActivity signin = AppRunner.follow(NewSigninActivity.class);
        ((TextView) NewSigninActivityTest.in(signin, "SigninIdNoFragment", R.id.et_input_name)).setText("钱十");
        ((TextView) NewSigninActivityTest.in(signin, "SigninIdNoFragment", R.id.et_input_id_no)).setText("350203199512123452");
        NewSigninActivityTest.in(signin, "SigninIdNoFragment", R.id.bt_next).performClick();
        TextView card = (TextView) NewSigninActivityTest.in(signin, "SigninSiCardFragment", R.id.et_input_si_card);
        AppRunner.until("the card offered", () -> "D10000011".equals(card.getText().toString()));

        // The session is expired just before Finish, so the binding request meets a lapsed session
        // and succeeds only if the session is renewed and the request resent.
        server.state.expireSession("13800000010");
        NewSigninActivityTest.in(signin, "SigninSiCardFragment", R.id.bt_finish).performClick();
        AppRunner.follow(MainActivity.class);
        assertNotNull(server.state.defaultLinkOf("13800000010"));
        assertTrue(server.state.signedIn("13800000010"));

        // the silent re-login keeps the device token: a later lapse is renewed too
        server.state.expireSession("13800000010");
        EventBus.getDefault().post(new MessageEvent(106)); // the home tab refreshes its balance
        // The refresh after a second expiry must also renew the session; otherwise this wait never
        // ends.
        AppRunner.until("the session renewed again", () -> server.state.signedIn("13800000010"));
    }

    @Test
    public void theStartOpensTheAccountStepOfASignInWithSeveralAccounts() throws Exception {
        // This user has several accounts, so login stops at the account dialog and no account is
        // picked.
        LoginActivity login = AppRunner.launch(LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText("13800000002");
        AppRunner.type(login, R.id.login_password, "abc123");
        AppRunner.click(login, R.id.login_submit);
        AppRunner.until("the accounts to pick", () -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog()).contains("李小四"));
        // the next start signs in with the device token, and the user picks the account
        AppRunner.launch(SplashActivity.class, new Intent());
        // The sign-up screen must open with the step extra 114.
        assertEquals(114, AppRunner.follow(NewSigninActivity.class).getIntent().getIntExtra("step", 0));
    }

    @Test
    public void signingInOnAnotherDeviceAsksToSignInAgain() throws Exception {
        AppRunner.signIn("13800000001", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        // The running tasks are faked with the home screen on top, so any check of the foreground
        // activity sees it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // the same user signs in on another phone
        String body = "{\"onlinePhone\":\"13800000001\",\"deviceUid\":\"another-phone-0000-uuid\",\"onlinePwd\":\""
                + PasswordTool.getPwdWithPrefixAndSuffix("abc123", "13800000001") + "\"}";
        // Logs the same user in over HTTP with a different device id, outside the app; the
        // password is prepared by PasswordTool from the password and phone, and errorcode 00 marks
        // the login as accepted.
        String answer = new OkHttpClient().newCall(new Request.Builder().url("https://api.example:10005/app/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        assertTrue(answer.contains("\"errorcode\":\"00\""));

        EventBus.getDefault().post(new MessageEvent(106)); // the home tab refreshes its balance
        // The refresh meets the session taken over by the other device and brings up the
        // sign-in-again dialog.
        AppRunner.until("the sign-in-again dialog", () -> ShadowDialog.getLatestDialog() != null
                && AppRunner.texts(ShadowDialog.getLatestDialog()).contains("请重新登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_posi).performClick(); // 确认
        LoginActivity login = AppRunner.follow(LoginActivity.class);
        // Confirming opens login with the loginout extra set to y.
        assertEquals("y", login.getIntent().getStringExtra("loginout"));
    }
}
