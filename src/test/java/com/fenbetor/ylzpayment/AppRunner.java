package com.fenbetor.ylzpayment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.ylzpayment.weight.edittext.DropEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app's screens under Robolectric as the app joins them: the backend stand-in answers, the main looper
 * runs while the app's threads talk to it, and the screens that the app starts are started from its own Intents.
 */
public final class AppRunner {
    private static int screenCount;

    private AppRunner() {
    }

    public static StubServer server() throws Exception {
        // the app drops a click that comes within 800 ms of the one before (DoubleClickListener), even from the
        // test before: a test starts as a user would, later
        Thread.sleep(800);
        StubServer server = StubServer.start();
        // the SDK's AES has a hidden IV that can't be had here: its requests go with a plain "param"
        com.fenbetor.ylzpayment.sdk.util.Config.ENCRYPT_ENABLED = false;
        return server;
    }

    /** Starts a screen with the Intent given (created, started, resumed and shown). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper run for the given time of the app's clock, in small steps, with the app's threads. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** Runs the looper until the condition holds; fails after 20 s of real time. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** The next screen that the app has started, started as the system would, or null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Starts the screen that an explicit Intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the looper until the app starts a screen of the given class, and starts it. */
    public static <T extends Activity> T follow(Class<T> cls) {
        final Activity[] found = new Activity[1];
        until(cls.getSimpleName(), () -> {
            Activity a = next();
            if (a != null && cls.isInstance(a)) {
                found[0] = a;
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }

    /**
     * Signs in through the app's login screen, as a screen behind the login gate starts it, and returns when the
     * login screen has finished.
     */
    public static void signIn(String phone, String password) {
        Activity login = launch(com.fenbetor.ylzpayment.login.activity.LoginActivity.class, new Intent());
        ((DropEditText) login.findViewById(R.id.login_username)).setText(phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_submit);
        until("the login screen to finish", login::isFinishing);
    }

    /** Clicks a view of a screen. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        view.performClick();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Clicks the visible view of a screen that shows the given text, or the row around it that takes the click
     * (screens built in code have no ids).
     */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view under a root (a screen's or a dialog's) that shows the given text. */
    public static void clickText(View root, String text) {
        View view = withText(root, text, true);
        if (view == null) {
            view = withText(root, text, false);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + root);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View withText(View view, String text, boolean clickable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && (!clickable || view.hasOnClickListeners())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a text into a field of a screen. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the looper until the latest toast reads the text. */
    public static void toast(String text) {
        until("toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")",
                () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts that show on a screen, one a line. */
    public static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The texts that show on a dialog, one a line. */
    public static String texts(android.app.Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Writes a screen under target/screens as text (its activity and visible texts) and as a PNG. */
    public static void save(Activity activity) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s", ++screenCount, activity.getClass().getSimpleName());
        String text = activity.getClass().getName() + "\n" + texts(activity);
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".txt"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
