package com.fenbetor.ylzpayment.security;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;

import org.robolectric.shadows.ShadowToast;

/** Steps that the security and mine tests share. */
public final class Steps {
    private Steps() {
    }

    /** Signs in and opens the main screen on its mine tab. */
    public static MainActivity mineTab(String phone) throws Exception {
        AppRunner.server();
        AppRunner.signIn(phone, "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.idle(500);
        AppRunner.click(main, R.id.main_tab_more);
        AppRunner.idle(1000);
        return main;
    }

    /** Clicks an entry of a screen and starts the screen of the given class that the app opens. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        AppRunner.click(from, id);
        return AppRunner.follow(cls);
    }

    /** Runs the looper until the latest toast reads the text. */
    public static void toast(String text) {
        AppRunner.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
