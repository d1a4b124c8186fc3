package com.fenbetor.ylzpayment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.NewFunctionGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the app does it: the manifest's launcher screen, then the screens it hands over to, until the
 * main screen shows its tabs filled from the backend stand-in. Each screen reached is written to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherReachesMainScreenWithHomeTabFilled() throws Exception {
        AppRunner.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppRunner.start(launch);
        AppRunner.save(screen);
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof NewFunctionGuideActivity) {
                // a first run shows the guide; its last page opens the main screen
                screen.findViewById(R.id.bt_open_main).performClick();
            }
            screen = AppRunner.follow(Activity.class);
            AppRunner.idle(1000);
            AppRunner.save(screen);
        }
        assertTrue(AppRunner.texts(screen).contains("充值"));
        for (int tab : new int[] {R.id.main_tab_guide, R.id.main_tab_tool, R.id.main_tab_more}) {
            screen.findViewById(tab).performClick();
            AppRunner.idle(2000);
            AppRunner.save(screen);
        }
    }
}
