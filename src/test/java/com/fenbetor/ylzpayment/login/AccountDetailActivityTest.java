/*
 * Exercises the account screen of the mine tab against the stub server, with one phone linked to
 * two accounts. The @Before hook rebuilds the app's start-up state, a visitor with a device id,
 * and then signs in, so each test begins signed in on the default account. The tests cover
 * switching the default and removing the other account, picking and cropping an avatar through
 * answered activity results, the password check before changing the card, and signing out. Results
 * are checked on screen and in the server's state or UserInfosManager.
 */
package com.fenbetor.ylzpayment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.mime.ChangeSbCardActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ValidPwdActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.AccountAddListActivity;
import com.fenbetor.ylzpayment.app.ui.AccountDetailActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/** The account screen of the mine tab: linked accounts, the avatar, signing out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is decoded from its file
public class AccountDetailActivityTest {
    /**
     * The signed-in phone, also the key for the server's session and default-account state.
     */
    private static final String PHONE = "13800000009";

    @Before
    public void signIn() throws Exception {
        AppRunner.server();
        UserInfosManager.setDefaultVisitor(); // as the start does
        UserInfosManager.setDeviceUid(DeviceUtil.getUUid(RuntimeEnvironment.getApplication()));
        AppRunner.signIn(PHONE, "abc123");
    }

    /** The view showing a text, or null. */
    private static View withText(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the given one; buttons
        // match too, since they are TextViews.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void switchTheDefaultAccountThenRemoveTheOther() throws Exception {
        AccountDetailActivity detail = AppRunner.launch(AccountDetailActivity.class, new Intent());
        assertTrue(AppRunner.texts(detail).contains("吴九"));
        AppRunner.click(detail, R.id.change_account_ll);
        AccountAddListActivity accounts = AppRunner.follow(AccountAddListActivity.class);
        ListView list = (ListView) accounts.findViewById(R.id.account_list);
        // The list fills from the server, and both accounts must be there before row 1 is picked.
        AppRunner.until("two accounts", () -> list.getAdapter().getCount() == 2);

        list.performItemClick(null, 1, 1); // the account that is not the default
        // The confirm button of the dialog that the click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        AppRunner.toast("设置成功");
        // After the switch, the new default moves to row 0.
        AppRunner.until("the new default first", () -> list.getAdapter().getCount() == 2
                && "L2010".equals(((OnlineUserLinkDTO) list.getAdapter().getItem(0)).getLinkId()));
        // The server's default and the locally held user name both change, not only the list
        // order.
        assertEquals("L2010", StubServer.get().state.defaultLinkOf(PHONE));
        assertEquals("吴小九", UserInfosManager.getOnlineUserLinkDTO().getUserName());

        Thread.sleep(850); // the title's buttons drop a click within 800 ms of the last one
        ((View) withText(accounts.getWindow().getDecorView(), "解除关联").getParent()).performClick();
        // The label's parent is the part that takes the click; remove mode is ready once the done
        // label shows and the list marks the other account with flagOne "true".
        AppRunner.until("the remove mode", () -> withText(accounts.getWindow().getDecorView(), "完成") != null
                && list.getAdapter().getCount() == 2 && "true".equals(((OnlineUserLinkDTO) list.getAdapter().getItem(1)).getFlagOne()));
        list.performItemClick(null, 1, 1);
        // The confirm dialog names the account to be removed, which is the former default.
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog()).contains("是否解除绑定账户吴九"));
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        AppRunner.toast("解除绑定成功");
        // Only the new default remains.
        AppRunner.until("one account", () -> list.getAdapter().getCount() == 1);
        AppRunner.click(accounts, R.id.add_btn);
        // The add button opens sign-in with step 114; because the default is 0, a missing extra
        // fails the check.
        assertEquals(114, AppRunner.follow(NewSigninActivity.class).getIntent().getIntExtra("step", 0));
    }

    @Test
    public void pickCropAndUploadTheAvatar() throws Exception {
        AccountDetailActivity detail = AppRunner.launch(AccountDetailActivity.class, new Intent());
        // The popup's photo item starts a pick for a result, which the shadow records rather than
        // runs.
        AppRunner.click(detail, R.id.user_pic_set_ll);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        writeImage(picked);
        // The picked image is answered as a file URI, and the screen follows by asking for a crop.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the crop screen writes the square to the output it was given and answers with it
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        // The crop request names the output file; the image is written there before the result
        // hands that URI back.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeImage(new File(out.getPath()));
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        AppRunner.toast("修改头像成功");
        // String.valueOf turns a null address into "null", so the wait keeps going until the
        // upload's new address arrives.
        AppRunner.until("the new avatar's address", () -> String.valueOf(UserInfosManager.getUserPicUrl()).startsWith("/portrait/U1009"));
    }

    private static void writeImage(File file) throws Exception {
        // A 64x64 square of one colour written as PNG; the quality value has no effect on lossless
        // PNG, and try-with-resources closes the stream.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2d75ff);
        try (OutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void checkThePasswordBeforeChangingTheCard() throws Exception {
        AccountDetailActivity detail = AppRunner.launch(AccountDetailActivity.class, new Intent());
        AppRunner.click(detail, R.id.ada_ssid_layout);
        ValidPwdActivity valid = AppRunner.follow(ValidPwdActivity.class);
        // The phone is shown masked: its first three and last four digits, with five stars
        // between.
        assertEquals("138*****0009", ((TextView) valid.findViewById(R.id.valid_pwd_username)).getText().toString());
        AppRunner.click(valid, R.id.valid_pwd_submit);
        // Submitting an empty field raises a toast made of two string resources joined together.
        AppRunner.toast(valid.getString(R.string.login_password) + valid.getString(R.string.null_tip));
        // A password one character off is refused with a failure toast.
        AppRunner.type(valid, R.id.valid_pwd_pwd, "abc124");
        AppRunner.click(valid, R.id.valid_pwd_submit);
        AppRunner.toast("验证失败");
        AppRunner.type(valid, R.id.valid_pwd_pwd, "abc123");
        AppRunner.click(valid, R.id.valid_pwd_submit);
        AppRunner.follow(ChangeSbCardActivity.class);
    }

    @Test
    public void signOut() throws Exception {
        AppRunner.launch(MainActivity.class, new Intent()); // the home refreshes on signing out
        AccountDetailActivity detail = AppRunner.launch(AccountDetailActivity.class, new Intent());
        // The session exists on the server before the sign-out, so the last check shows that the
        // sign-out ended it.
        assertTrue(StubServer.get().state.signedIn(PHONE));
        AppRunner.click(detail, R.id.login_out);
        AppRunner.idle(2000); // the home's refresh, as a visitor, before the login screen shows: no sign-in by itself
        LoginActivity login = AppRunner.follow(LoginActivity.class);
        // The login screen is told that it follows a sign-out, the app falls back to a visitor,
        // and the server no longer holds a session for the phone.
        assertEquals("y", login.getIntent().getStringExtra("loginout"));
        assertTrue(LoginUtil.isVisitor());
        assertFalse(StubServer.get().state.signedIn(PHONE));
    }
}
