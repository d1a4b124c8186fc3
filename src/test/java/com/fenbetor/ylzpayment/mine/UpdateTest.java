/*
 * Checks update checking on the mine tab. While the server offers version 1, tapping the check
 * entry shows the no-update toast. With version 2 offered, offered confirms the update dialog,
 * waits for the download's progress dialog to show its buttons at 100%, and checks that confirming
 * starts an install intent for the downloaded package. The offer is set back to version 1 in a
 * finally block, so it is reset even when a check fails.
 */
package com.fenbetor.ylzpayment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.view.dialog.EnterAndCanelDialog;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressBarDialog;
import com.fenbetor.ylzpayment.security.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SecurityProbe;

/** "检查更新" on the mine tab: no update for the same version; a newer one is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {

    @Test
    public void checkDownloadAndInstall() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        AppRunner.click(main, R.id.jcgx_ll);
        AppRunner.toast("没有可用更新下载!!");

        SecurityProbe.offerVersion(2);
        try {
            offered(main);
        } finally {
            SecurityProbe.offerVersion(1);
        }
    }

    private static void offered(MainActivity main) {
        AppRunner.click(main, R.id.jcgx_ll);
        // Checks both the dialog type and that it is showing, because the latest dialog may still
        // be an earlier one.
        AppRunner.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof EnterAndCanelDialog
                && ShadowDialog.getLatestDialog().isShowing());
        EnterAndCanelDialog ask = (EnterAndCanelDialog) ShadowDialog.getLatestDialog();
        // Only the prefix is matched, so the rest of the version text can change freely.
        assertTrue(ask.getContentTV().getText().toString().startsWith("有可用新版本(1.0"));
        ask.findViewById(R.id.enter).performClick();
        AppRunner.until("the download", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The download counts as done once the progress dialog's button row is shown.
            return d instanceof ProgressBarDialog && ((ProgressBarDialog) d).button_LL.isShown();
        });
        ProgressBarDialog progress = (ProgressBarDialog) ShadowDialog.getLatestDialog();
        assertEquals("100%", progress.getContentTV().getText().toString());
        progress.getEnterBN().performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install is checked as a view intent with the package archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name ending ties the handed-over package to the offered version 2.
        assertTrue(install.getDataString().endsWith("2_app.apk"));
    }
}
