package com.fenbetor.ylzpayment.security;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;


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

    /** The view of a screen whose text or hint reads the text given (for views built without an id). */
    public static View withText(Activity activity, String text) {
        View found = find(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view reads " + text + " on " + activity);
        }
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()))
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits out the app's guard against double clicks (800 ms of real time between two clicks). */
    public static void afterClickGuard() throws InterruptedException {
        Thread.sleep(850);
    }
}
