/*
 * Launches the crash screen with an error message extra and checks the restart question in its
 * dialog. It then waits until the stub server has recorded that same message as an error report.
 * Last, it taps the dialog's confirm button and checks that the start screen is launched and the
 * crash screen is finishing.
 */
package com.fenbetor.ylzpayment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.ErrorActivity;
import com.fenbetor.ylzpayment.app.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SecurityProbe;

/** The crash screen as the crash handler opens it: the report goes to the server, "restart" opens the start screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrashScreenTest {

    @Test
    public void reportsAndRestarts() throws Exception {
        // Runs before the launch so the report the screen sends has a server to reach.
        AppRunner.server();
        Intent crash = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class);
        // The message goes in under the "ErrorMsgLabel" key, and the report check below looks for
        // exactly this text.
        crash.putExtra("ErrorMsgLabel", "versionCode:1\nstackTrace:java.lang.IllegalStateException: boom");
        ErrorActivity error = AppRunner.launch(ErrorActivity.class, crash);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(error.getString(R.string.app_name) + "出现异常,是否重启?",
                ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        // Polls instead of asserting once, because the report may reach the server only after
        // launch has returned.
        AppRunner.until("the report", () -> SecurityProbe.errorReports().contains(
                "versionCode:1\nstackTrace:java.lang.IllegalStateException: boom"));
        ask.findViewById(R.id.enter).performClick();
        // The restart is seen only as the next activity the application was asked to start; it is
        // not run.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(error.isFinishing());
    }
}
