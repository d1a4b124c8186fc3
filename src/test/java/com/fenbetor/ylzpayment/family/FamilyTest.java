/*
 * Walks the family account screens against the stub server. The tests list members, add a member
 * found by phone or created from an ID and card number, page through a member's money flow, change
 * the relation, and put money in by transfer and recharge. They also take over a member's account
 * by bank card and SMS, and pass a member's identity to the bank check. Each test starts through
 * openFamily, which starts the server, signs in and waits for the family adapter, and taps tiles
 * through clickTile, which searches that adapter. Results between screens are delivered by hand
 * with receiveResult, and FamilyProbe, MoneyPeek and the server's state are read to check what the
 * app stored.
 */
package com.fenbetor.ylzpayment.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.home.Steps;
import com.fenbetor.ylzpayment.app.activity.home.FamilyIdentifiBankActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyAddActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyAddSelectActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyMainActivity;
import com.fenbetor.ylzpayment.app.ui.FamilyMsgActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiBankActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiMsgInputActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.RechargeActivity;
import com.fenbetor.ylzpayment.home.activity.RechargeSuccessActivity;
import com.fenbetor.ylzpayment.home.activity.TransferActivity;
import com.fenbetor.ylzpayment.home.activity.TransferSuccessActivity;
import com.fenbetor.ylzpayment.weight.dialog.AuthCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.FamilyProbe;
import stubserver.MoneyPeek;
import stubserver.StubServer;

/**
 * The family accounts, reached from the home tab's menu as the app joins them. (Native graphics as AppStartTest: one
 * sandbox, so one stand-in on the loopback address.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyTest {

    /** Signs in, opens the home tab's family menu and returns the family screen with its members shown. */
    private static FamilyMainActivity openFamily(String phone) throws Exception {
        AppRunner.server();
        AppRunner.signIn(phone, "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.menu(main, "亲情账户");
        FamilyMainActivity family = AppRunner.follow(FamilyMainActivity.class);
        // familyAdapter is read directly and stays null until the members have loaded, so waiting
        // on it puts every later grid click after the load.
        AppRunner.until("the members", () -> family.familyAdapter != null);
        return family;
    }

    /** The tile of the family grid whose entry holds the value given, clicked (the grid's header row takes 3). */
    private static void clickTile(FamilyMainActivity family, String key, Object value) {
        GridView grid = family.findViewById(R.id.family_gv);
        for (int i = 0; i < family.familyAdapter.getCount(); i++) {
            // Values are compared with equals on the entry's map value, so the value given must be
            // of the same type as the one stored.
            if (value.equals(((Map<?, ?>) family.familyAdapter.getItem(i)).get(key))) {
                // Adapter entry i sits at grid position i + 3, so entry 0 is clicked at position
                // 3.
                grid.performItemClick(null, i + 3, 0);
                return;
            }
        }
        // If no tile holds the value, the test fails with the key and value in the message.
        throw new AssertionError("no tile " + key + "=" + value);
    }

    @Test
    public void familyListAndAddMemberFoundByPhone() throws Exception {
        FamilyMainActivity family = openFamily("13800000001");
        AppRunner.idle(500);
        assertTrue(AppRunner.texts(family), AppRunner.texts(family).contains("(张小明)"));

        // The tile whose localType is "more" is the add entry, which opens the relation picker.
        clickTile(family, "localType", "more");
        FamilyAddSelectActivity select = AppRunner.follow(FamilyAddSelectActivity.class);
        GridView relations = select.findViewById(R.id.family_relation_gv);
        AppRunner.until("the relations", () -> relations.getAdapter() != null && relations.getAdapter().getCount() == 6);
        relations.performItemClick(null, 1, 0); // 母亲
        FamilyAddActivity add = AppRunner.follow(FamilyAddActivity.class);
        assertTrue(AppRunner.texts(add).contains("母亲"));
        assertTrue(AppRunner.texts(add), AppRunner.texts(add).contains("创建亲情账户"));

        // Seven digits are not a full phone number, so the search is refused with a toast.
        AppRunner.type(add, R.id.query_user_et, "1380000");
        AppRunner.click(add, R.id.family_add_bt);
        AppRunner.toast("请输入正确信息");

        AppRunner.type(add, R.id.query_user_et, "13800001402");
        AppRunner.click(add, R.id.family_add_bt);
        // The users found appear in a popup window, which Robolectric records on the application's
        // shadow.
        AppRunner.until("the users found", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView users = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.user_lv);
        assertEquals("A1402", ((Map<?, ?>) users.getAdapter().getItem(0)).get("userId"));
        users.performItemClick(null, 0, 0);
        FamilyMsgActivity msg = AppRunner.follow(FamilyMsgActivity.class);
        AppRunner.until("the member's money", () -> "0.00".equals(((TextView) msg.findViewById(R.id.family_msg_amout_tv)).getText().toString()));
        assertTrue(AppRunner.texts(msg).contains("王秀兰"));
        assertTrue(AppRunner.texts(msg).contains("母亲"));
        // Relation index 1 is stored as R02; in the next test index 3 is stored as R04.
        assertEquals("R02", FamilyProbe.relation("U1001", "A1402"));
    }

    @Test
    public void memberMoneyFlowLoadsMoreAndRelationChanges() throws Exception {
        FamilyMainActivity family = openFamily("13800000001");
        clickTile(family, "familyId", "F1401");
        FamilyMsgActivity msg = AppRunner.follow(FamilyMsgActivity.class);
        SwipeRefreshLayout swipe = msg.findViewById(R.id.swipeRefreshLayout);
        // The ListView is either the first or the second child of the SwipeRefreshLayout; child 1
        // is taken when child 0 is not a ListView.
        ListView flow = (ListView) (swipe.getChildAt(0) instanceof ListView ? swipe.getChildAt(0) : swipe.getChildAt(1));
        AppRunner.until("the first page", () -> flow.getAdapter().getCount() == 10);
        assertTrue(AppRunner.texts(msg).contains("780.00"));
        assertTrue(AppRunner.texts(msg).contains("2026年11月12日"));
        // Selecting row 9, the last of a first page of 10, scrolls to the end, which loads the
        // next page and brings the count to 12.
        flow.setSelection(9);
        AppRunner.until("the next page", () -> flow.getAdapter().getCount() == 12);

        AppRunner.click(msg, R.id.family_msg_edit_iv);
        FamilyAddSelectActivity select = AppRunner.follow(FamilyAddSelectActivity.class);
        GridView relations = select.findViewById(R.id.family_relation_gv);
        AppRunner.until("the relations", () -> relations.getAdapter() != null && relations.getAdapter().getCount() == 6);
        relations.performItemClick(null, 3, 0); // 女儿
        // The picker's result is handed to the member screen by hand, after which its relation
        // text changes.
        shadowOf(msg).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppRunner.until("the new relation", () -> "女儿".equals(((TextView) msg.findViewById(R.id.family_msg_relation_tv)).getText().toString()));
        assertEquals("R04", FamilyProbe.relation("U1001", "A1401"));

        // money put in from the member's screen, by a transfer and by a recharge, raises the total and heads the records
        Steps.tap(msg, R.id.family_msg_tranfer_ll);
        TransferActivity transfer = AppRunner.follow(TransferActivity.class);
        // The balance is searched with two decimals, so a balance of 12.5 is looked for as
        // "12.50".
        AppRunner.until("the balance", () -> AppRunner.texts(transfer).contains(String.format("%.2f", MoneyPeek.balance("L2001"))));
        AppRunner.type(transfer, R.id.transfer_money, "10");
        Steps.tap(transfer, R.id.transfer_submit);
        Steps.enterPassword("123456");
        AppRunner.follow(TransferSuccessActivity.class);
        Steps.tap(msg, R.id.family_msg_recharge_ll);
        RechargeActivity recharge = AppRunner.follow(RechargeActivity.class);
        AppRunner.until("the bound card", () -> ((TextView) recharge.findViewById(R.id.recharge_bank_name)).getText().toString().contains("中国工商银行"));
        Steps.tap(recharge, R.id.recharge_bank);
        AppRunner.type(recharge, R.id.recharge_amount, "100");
        Steps.tap(recharge, R.id.recharge_submit);
        AppRunner.until("the code dialog", () -> ShadowDialog.getLatestDialog() instanceof AuthCodeDialog);
        Dialog code = ShadowDialog.getLatestDialog();
        Steps.guard();
        ((TextView) code.findViewById(R.id.auth_code_dialog_code)).setText(StubServer.get().smsCode("13800000001"));
        code.findViewById(R.id.auth_code_dialog_submit).performClick();
        AppRunner.follow(RechargeSuccessActivity.class);
        clickTile(family, "familyId", "F1401");
        FamilyMsgActivity again = AppRunner.follow(FamilyMsgActivity.class);
        // 890.00 equals 780.00 plus 10 and 100, the two amounts just put in.
        AppRunner.until("the new total", () -> "890.00".equals(((TextView) again.findViewById(R.id.family_msg_amout_tv)).getText().toString()));
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        // Records are newest first, each as a date line and then an amount line, so today's 100.00
        // recharge comes before today's 10.00 transfer.
        AppRunner.until("the new records", () -> AppRunner.texts(again).contains(today + "\n100.00元\n" + today + "\n10.00元\n"));
    }

    @Test
    public void takeOverMemberAccountByBankCardAndSms() throws Exception {
        FamilyMainActivity family = openFamily("13800001402");
        clickTile(family, "familyId", "F1402");
        FamilyMsgActivity msg = AppRunner.follow(FamilyMsgActivity.class);
        AppRunner.click(msg, R.id.family_user_pic_iv);
        // Tapping the member's picture asks for confirmation; its enter button opens the bank
        // check.
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        FamilyIdentifiBankActivity bank = AppRunner.follow(FamilyIdentifiBankActivity.class);
        assertTrue(AppRunner.texts(bank).contains("张小明"));

        AppRunner.click(bank, R.id.idba_next_bt);
        AppRunner.toast("银行卡号不能为空");
        AppRunner.type(bank, R.id.idba_bank_card_no, "6222021401000001");
        AppRunner.type(bank, R.id.idba_phone, "13900001402");
        AppRunner.click(bank, R.id.idba_next_bt);
        // The phone must be the one registered with the bank card: 13900001402 is refused, and
        // 13900001401 passes and shows step 2.
        AppRunner.toast("手机号与银行预留手机号不符");
        AppRunner.type(bank, R.id.idba_phone, "13900001401");
        AppRunner.click(bank, R.id.idba_next_bt);
        AppRunner.until("step 2", () -> bank.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        AppRunner.type(bank, R.id.idba_valid_code, "000000");
        AppRunner.click(bank, R.id.idba_next_bt);
        // A fixed wrong code is refused before the code the server sent to the card's phone is
        // entered.
        AppRunner.toast("验证码错误");
        AppRunner.type(bank, R.id.idba_valid_code, StubServer.get().smsCode("13900001401"));
        AppRunner.click(bank, R.id.idba_next_bt);
        AppRunner.until("the take-over", bank::isFinishing);

        // The bank screen's result, delivered by hand, makes the member screen switch accounts and
        // finish.
        shadowOf(msg).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        AppRunner.until("the switch", msg::isFinishing);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        // The member's default link is now L1401, and the account 13800001401 is left with no
        // links.
        assertEquals("L1401", StubServer.get().state.defaultLinkOf("13800001402"));
        assertTrue(FamilyProbe.links("13800001401").isEmpty());

        // the former default account is now a linked member: its balance and its done trades only
        family = openFamily("13800001402");
        clickTile(family, "userId", "A1402");
        FamilyMsgActivity linked = AppRunner.follow(FamilyMsgActivity.class);
        AppRunner.until("the balance", () -> AppRunner.texts(linked).contains("500.00"));
        AppRunner.until("the trades", () -> AppRunner.texts(linked).contains("500.00元"));
        assertTrue(AppRunner.texts(linked).contains("账户余额"));
        // 30.00元 does not appear, so that trade is left out of the linked member's list.
        assertFalse(AppRunner.texts(linked).contains("30.00元"));
    }

    @Test
    public void memberCreatedOnSiCardAfterChecks() throws Exception {
        FamilyMainActivity family = openFamily("13800000001");
        clickTile(family, "localType", "more");
        FamilyAddSelectActivity select = AppRunner.follow(FamilyAddSelectActivity.class);
        GridView relations = select.findViewById(R.id.family_relation_gv);
        AppRunner.until("the relations", () -> relations.getAdapter() != null && relations.getAdapter().getCount() == 6);
        relations.performItemClick(null, 3, 0); // 女儿
        FamilyAddActivity add = AppRunner.follow(FamilyAddActivity.class);
        AppRunner.click(add, R.id.family_add_user_in_ll);

        AppRunner.click(add, R.id.family_add_bt);
        AppRunner.toast("姓名不能为空");
        AppRunner.type(add, R.id.register_name, "张三");
        AppRunner.type(add, R.id.register_idno, "350203201506063212");
        AppRunner.click(add, R.id.family_add_bt);
        // A malformed ID number is refused with a toast before any account check.
        AppRunner.toast("身份证无效,不是合法的身份证号码");
        // an ID number that has an account offers to find it back by bank card
        AppRunner.type(add, R.id.register_idno, "35020319900101123X");
        AppRunner.click(add, R.id.family_add_bt);
        AppRunner.until("the account found", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // The toast comes with a ConfirmDialog offering to find the account back; dismissing that
        // dialog lets the form be used again.
        assertEquals("该身份证号已开通账户", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // no card found under that name: the card number is asked for
        AppRunner.type(add, R.id.register_name, "张晓红");
        AppRunner.type(add, R.id.register_idno, "350203201506063211");
        AppRunner.click(add, R.id.family_add_bt);
        // No card is found for this name and ID, so the form shows the card number field.
        AppRunner.until("the card asked for", () -> add.findViewById(R.id.register_ssid_layout).getVisibility() == View.VISIBLE);
        // The name is changed before the card number is entered; with both, the member is created
        // and its screen opens showing 0.00.
        AppRunner.type(add, R.id.register_name, "张小红");
        AppRunner.type(add, R.id.register_ssid, "d14000003");
        AppRunner.click(add, R.id.family_add_bt);
        FamilyMsgActivity msg = AppRunner.follow(FamilyMsgActivity.class);
        AppRunner.until("the new member", () -> AppRunner.texts(msg).contains("张小红") && AppRunner.texts(msg).contains("0.00"));
        assertTrue(AppRunner.texts(msg).contains("女儿"));
    }

    @Test
    public void findMemberAccountHandsItsIdentityToTheBankCheck() throws Exception {
        FamilyMainActivity family = openFamily("13800000001");
        clickTile(family, "familyId", "F1401");
        FamilyMsgActivity msg = AppRunner.follow(FamilyMsgActivity.class);
        AppRunner.until("the member", () -> AppRunner.texts(msg).contains("张小明"));
        // Called directly instead of tapping the title bar; the menu opens as a popup whose item1
        // leads to the identity input.
        msg.showMenu(); // the title bar's "more" button
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item1).performClick();
        IdentifiMsgInputActivity input = AppRunner.follow(IdentifiMsgInputActivity.class);
        AppRunner.type(input, R.id.register_idno, "350203201205051233");
        AppRunner.type(input, R.id.register_ssid, "D14000001");
        AppRunner.click(input, R.id.family_add_bt);
        IdentifiBankActivity bank = AppRunner.follow(IdentifiBankActivity.class);
        // The ID number typed on the input screen arrives on the bank check screen.
        assertTrue(AppRunner.texts(bank), AppRunner.texts(bank).contains("350203201205051233"));
    }
}
