/*
 * Exercises the gesture lock by feeding the pattern view synthetic touches through draw, which
 * maps cells 0 to 8 onto the view's padded 3 by 3 grid. The first test sets a pattern from the
 * security menu and forces the lock with AppManager.setNeedLock. It then unlocks, changes the
 * pattern, and switches the lock off through LockByUnusualActivity, whose result is handed back to
 * the list screen by hand. The second test takes the forget path, which signs the user out. The
 * third backs out of the change screen. Checks read toasts, screen text, switch state or the
 * server's sign-in state.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.fenbetor.ylzpayment.app.view.switchview.Switch;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.LockActivity;
import com.fenbetor.ylzpayment.app.ui.LockByUnusualActivity;
import com.fenbetor.ylzpayment.app.ui.LockEditSetupActivity;
import com.fenbetor.ylzpayment.app.ui.LockSetupActivity;
import com.fenbetor.ylzpayment.app.ui.LockSetupListActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.SafeSetActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The gesture lock: set from the security menu, asked for when the app comes back, changed, then switched off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GestureLockTest {

    @Test
    public void setUnlockAndSwitchOff() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);
        LockSetupListActivity list = Steps.open(safe, R.id.ssmmsz_ll, LockSetupListActivity.class);
        LockSetupActivity setup = Steps.open(list, R.id.switch_a, LockSetupActivity.class);
        // Three cells are too few for the setup screen, so its too-short message is expected,
        // taken from the app's string resources.
        draw(setup, 0, 1, 2);
        AppRunner.toast(setup.getString(R.string.lockpattern_recording_incorrect_too_short));
        // An accepted first pattern only asks for confirmation; the same five cells must be drawn
        // again before the setup saves it.
        draw(setup, 0, 1, 2, 5, 8);
        assertTrue(AppRunner.texts(setup).contains("请再次确认手势密码"));
        draw(setup, 0, 1, 2, 5, 8);
        AppRunner.toast("成功设置手势密码");
        AppRunner.until("the setup screen to close", setup::isFinishing);

        // back in front after the lock delay: the next screen shown asks for the gesture
        AppManager.getInstance().setNeedLock(true);
        // With the need-lock flag set, launching the main screen must lead to LockActivity, which
        // the next line follows.
        AppRunner.launch(MainActivity.class, new Intent());
        LockActivity lock = AppRunner.follow(LockActivity.class);
        // A wrong pattern uses one try; the message says four remain.
        draw(lock, 0, 3, 6, 7);
        assertTrue(AppRunner.texts(lock).contains("密码错了,还可以输入4次"));
        draw(lock, 0, 1, 2, 5, 8);
        // The correct pattern finishes the lock screen and clears the need-lock flag.
        assertTrue(lock.isFinishing());
        assertFalse(AppManager.getInstance().isNeedLock());

        // A freshly launched list screen shows the saved state, so its switch must read as on.
        LockSetupListActivity again = AppRunner.launch(LockSetupListActivity.class, new Intent());
        assertTrue(((Switch) again.findViewById(R.id.switch_a)).isChecked());
        LockEditSetupActivity edit = Steps.open(again, R.id.xgssmm_ll, LockEditSetupActivity.class);
        // The change screen first asks for the old pattern and counts tries the same way as the
        // lock screen.
        draw(edit, 0, 3, 6, 7);
        AppRunner.toast("密码错了,还可以输入4次");
        draw(edit, 0, 1, 2, 5, 8);
        // Once the old pattern matches, the screen asks for a new one; 2-4-6-7 is drawn twice to
        // confirm it.
        assertTrue(AppRunner.texts(edit).contains("请设置手势密码"));
        draw(edit, 2, 4, 6, 7);
        draw(edit, 2, 4, 6, 7);
        AppRunner.toast("成功设置手势密码");

        // With the lock on, tapping the switch opens LockByUnusualActivity, which asks for the
        // current pattern. That is now 2-4-6-7 from the change above, so 0-1-2-5-8 is refused.
        LockByUnusualActivity off = Steps.open(again, R.id.switch_a, LockByUnusualActivity.class);
        draw(off, 0, 1, 2, 5, 8);
        assertTrue(AppRunner.texts(off).contains("密码错了,还可以输入4次"));
        draw(off, 2, 4, 6, 7);
        // Robolectric does not pass a finished activity's result back by itself. The result code
        // and intent set by the off screen are therefore delivered to the list screen here. If no
        // start for result was recorded, an intent naming the off screen is built in its place.
        ShadowActivity result = shadowOf(off);
        ShadowActivity.IntentForResult started = shadowOf(again).peekNextStartedActivityForResult();
        shadowOf(again).receiveResult(started == null ? new Intent(again, LockByUnusualActivity.class) : started.intent,
                result.getResultCode(), result.getResultIntent());
        // After the result, the switch must be off and the ssmmsz_ll row hidden; a newly launched
        // list screen then shows that the off state was stored.
        assertFalse(((Switch) again.findViewById(R.id.switch_a)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.ssmmsz_ll).getVisibility());
        assertFalse(AppRunner.launch(LockSetupListActivity.class, new Intent()).<Switch>findViewById(R.id.switch_a).isChecked());
    }

    @Test
    public void forgottenGestureSignsOut() throws Exception {
        // Uses a different account and sets a four-cell pattern by drawing it twice, without
        // checking the toasts.
        MainActivity main = Steps.mineTab("13800001506");
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);
        LockSetupListActivity list = Steps.open(safe, R.id.ssmmsz_ll, LockSetupListActivity.class);
        LockSetupActivity setup = Steps.open(list, R.id.switch_a, LockSetupActivity.class);
        draw(setup, 6, 7, 8, 5);
        draw(setup, 6, 7, 8, 5);
        AppManager.getInstance().setNeedLock(true);
        AppRunner.launch(MainActivity.class, new Intent());
        LockActivity lock = AppRunner.follow(LockActivity.class);
        // The forget link asks for confirmation. Accepting it opens LoginActivity with
        // justForgetHandLock set to y, signs this number out on the server, and leaves the lock
        // switched off.
        AppRunner.click(lock, R.id.forget_tv);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("忘记手势密码，需重新登录，并清除手势密码。", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.enter).performClick();
        LoginActivity login = AppRunner.follow(LoginActivity.class);
        assertEquals("y", login.getIntent().getStringExtra("justForgetHandLock"));
        assertFalse(StubServer.get().state.signedIn("13800001506"));
        assertFalse(AppRunner.launch(LockSetupListActivity.class, new Intent()).<Switch>findViewById(R.id.switch_a).isChecked());
    }

    @Test
    public void cancelWhileAskedForOldGesture() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        SafeSetActivity safe = Steps.open(main, R.id.wdzh_ll, SafeSetActivity.class);
        LockSetupListActivity list = Steps.open(safe, R.id.ssmmsz_ll, LockSetupListActivity.class);
        LockSetupActivity setup = Steps.open(list, R.id.switch_a, LockSetupActivity.class);
        draw(setup, 0, 1, 2, 5, 8);
        draw(setup, 0, 1, 2, 5, 8);
        AppRunner.until("the setup screen to close", setup::isFinishing);
        LockSetupListActivity again = AppRunner.launch(LockSetupListActivity.class, new Intent());
        LockEditSetupActivity edit = Steps.open(again, R.id.xgssmm_ll, LockEditSetupActivity.class);
        // The back button, pressed while the change screen asks for the old pattern, must finish
        // the screen with no pattern drawn.
        AppRunner.click(edit, R.id.left_btn);
        assertTrue(edit.isFinishing());
    }

    /** Draws a pattern through the cells given (0..8, row by row) on the screen's pattern view. */
    private static void draw(Activity activity, int... cells) {
        // The screen passed in must hold a view with id lock_pattern and a real laid-out size,
        // since the cell sizes come from its width and height.
        View view = activity.findViewById(R.id.lock_pattern);
        // Each cell's width is the space inside the padding divided by three; a 300-pixel view
        // with 15 pixels of padding on each side gives 90 per cell.
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // All events share this down time, and each later event is one millisecond after the one
        // before.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells count row by row: the column is cell mod 3 and the row is cell divided by 3,
            // and the touch lands on the cell's centre. Cell 5 is column 2, row 1, so with
            // 90-pixel cells and 15 of padding, x = 15 + 180 + 45 = 240.
            float x = view.getPaddingLeft() + (cells[i] % 3) * w + w / 2;
            float y = view.getPaddingTop() + (cells[i] / 3) * h + h / 2;
            // The first cell starts the gesture with ACTION_DOWN and every later cell is an
            // ACTION_MOVE.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The gesture ends with an ACTION_UP at the last cell's centre, one millisecond after
            // the last move.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets the screen handle the finished pattern before the caller checks toasts or text.
        AppRunner.idle(100);
    }
}
