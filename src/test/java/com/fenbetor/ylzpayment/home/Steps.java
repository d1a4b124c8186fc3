package com.fenbetor.ylzpayment.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;
import com.fenbetor.ylzpayment.weight.dialog.PasswordInputDialog;

import com.fenbetor.ylzpayment.AppRunner;

import org.robolectric.shadows.ShadowDialog;

/** Steps the money tests share. */
public final class Steps {
    private Steps() {
    }

    /** Clicks after the app's double-click guard (800 ms of the wall clock between accepted clicks) has passed. */
    public static void tap(Activity activity, int id) {
        guard();
        AppRunner.click(activity, id);
    }

    /** Lets the app's double-click guard pass before the next click. */
    public static void guard() {
        AppRunner.idle(100);
        try {
            Thread.sleep(850);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Types a pay password on the number pad of the password dialog that shows. */
    public static void enterPassword(String pwd) {
        AppRunner.until("the password dialog", () -> ShadowDialog.getLatestDialog() instanceof PasswordInputDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        for (char ch : pwd.toCharArray()) {
            int id = d.getContext().getResources().getIdentifier("input_password_key_" + ch, "id", d.getContext().getPackageName());
            d.findViewById(id).performClick();
        }
    }

    /** Taps the home menu item with the given title, once the menus have come. */
    public static void menu(Activity main, String title) {
        View root = main.getWindow().getDecorView();
        AppRunner.until("menu " + title, () -> {
            if (clickMenu(root, title)) {
                return true;
            }
            turnMenuPage(root);
            return false;
        });
    }

    /** The home menu shows six a page, and only the pages beside the one shown are built: the next page. */
    private static boolean turnMenuPage(View view) {
        if (view instanceof ViewPager && ((ViewPager) view).getChildCount() > 0
                && ((ViewPager) view).getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) ((ViewPager) view).getChildAt(0)).getChildAt(0) instanceof GridView) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (turnMenuPage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean clickMenu(View view, String title) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof HomeMenu && title.equals(((HomeMenu) item).getTitle())) {
                    grid.performItemClick(null, i, i);
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) view).getChildAt(i), title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
