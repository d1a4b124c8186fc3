package com.fenbetor.ylzpayment.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;
import com.fenbetor.ylzpayment.app.ui.FamilyAddActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyAddSelectActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyMainActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyMsgActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.FamilyProbe;

/** The family accounts, reached from the home tab's menu as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /** Signs in, opens the home tab's family menu and returns the family screen with its members shown. */
    static FamilyMainActivity openFamily(String phone) throws Exception {
        AppRunner.server();
        AppRunner.signIn(phone, "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        AppRunner.until("the family menu", () -> menu(main.getWindow().getDecorView()) != null);
        GridView grid = menu(main.getWindow().getDecorView());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("亲情账户".equals(((HomeMenu) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(null, i, 0);
            }
        }
        FamilyMainActivity family = AppRunner.follow(FamilyMainActivity.class);
        AppRunner.until("the members", () -> family.familyAdapter != null);
        return family;
    }

    private static GridView menu(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            AdapterView<?> grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof HomeMenu && "亲情账户".equals(((HomeMenu) item).getTitle())) {
                    return (GridView) view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = menu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The tile of the family grid whose entry holds the value given, clicked (the grid's header row takes 3). */
    static void clickTile(FamilyMainActivity family, String key, Object value) {
        GridView grid = family.findViewById(R.id.family_gv);
        for (int i = 0; i < family.familyAdapter.getCount(); i++) {
            if (value.equals(((Map<?, ?>) family.familyAdapter.getItem(i)).get(key))) {
                grid.performItemClick(null, i + 3, 0);
                return;
            }
        }
        throw new AssertionError("no tile " + key + "=" + value);
    }

    @Test
    public void familyListAndAddMemberFoundByPhone() throws Exception {
        FamilyMainActivity family = openFamily("13800000001");
        AppRunner.idle(500);
        assertTrue(AppRunner.texts(family), AppRunner.texts(family).contains("儿子(小明)"));

        clickTile(family, "localType", "more");
        FamilyAddSelectActivity select = AppRunner.follow(FamilyAddSelectActivity.class);
        GridView relations = select.findViewById(R.id.family_relation_gv);
        AppRunner.until("the relations", () -> relations.getAdapter() != null && relations.getAdapter().getCount() == 5);
        relations.performItemClick(null, 1, 0); // 母亲
        FamilyAddActivity add = AppRunner.follow(FamilyAddActivity.class);
        assertTrue(AppRunner.texts(add).contains("母亲"));

        AppRunner.type(add, R.id.query_user_et, "1380000");
        AppRunner.click(add, R.id.family_add_bt);
        AppRunner.until("the check", () -> "请输入正确信息".equals(ShadowToast.getTextOfLatestToast()));

        AppRunner.type(add, R.id.query_user_et, "13800001402");
        AppRunner.click(add, R.id.family_add_bt);
        AppRunner.until("the users found", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView users = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_lv);
        assertEquals("A1402", ((Map<?, ?>) users.getAdapter().getItem(0)).get("userId"));
        users.performItemClick(null, 0, 0);
        FamilyMsgActivity msg = AppRunner.follow(FamilyMsgActivity.class);
        AppRunner.until("the member's money", () -> "0.00".equals(((TextView) msg.findViewById(R.id.family_msg_amout_tv)).getText().toString()));
        assertTrue(AppRunner.texts(msg).contains("王秀兰"));
        assertTrue(AppRunner.texts(msg).contains("母亲"));
        assertEquals("R02", FamilyProbe.relation("U1001", "A1402"));
    }
}
