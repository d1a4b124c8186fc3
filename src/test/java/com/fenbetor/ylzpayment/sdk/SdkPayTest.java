/*
 * Drives the SDK's payment screens against the stub server, entering them the way a web page does.
 * follow hands a "sources:" link straight to the web screen's WebViewClient, either as a "jkt-pay"
 * order (payScreen) or as a "run" link naming a screen (run). Tests pay from balance and by bound
 * or new bank card with SMS codes, authorize a merchant, verify identity, set a pay password, and
 * sign in or register. Results are checked in the stub server's state, which is read and changed
 * by reflection through field, call and set. Tests that change an account or user restore it in a
 * finally block.
 */
package com.fenbetor.ylzpayment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.home.activity.PayCodeActivity;
import com.fenbetor.ylzpayment.home.activity.PayResultActivity;
import com.fenbetor.ylzpayment.sdk.activity.BankAddNewActivity;
import com.fenbetor.ylzpayment.sdk.bank.activity.BankInfoActivity;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankItem;
import com.fenbetor.ylzpayment.sdk.activity.BankPayActivity;
import com.fenbetor.ylzpayment.sdk.activity.ChangePayTypeActivity;
import com.fenbetor.ylzpayment.sdk.activity.IdentifyActivity;
import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.activity.SetPasswordActivity;
import com.fenbetor.ylzpayment.sdk.ui.AccountOpenActivity;
import com.fenbetor.ylzpayment.sdk.pay.pay.PayMethodActivity;
import com.fenbetor.ylzpayment.sdk.ui.AccountSelectActivity;
import com.fenbetor.ylzpayment.sdk.ui.BindActivity;
import com.fenbetor.ylzpayment.sdk.ui.LoginActivity;
import com.fenbetor.ylzpayment.sdk.ui.RegisterActivity;
import com.fenbetor.ylzpayment.sdk.view.LabelValueRow;
import com.fenbetor.ylzpayment.sdk.view.LabeledEditRow;
import com.fenbetor.ylzpayment.sdk.view.dialog.PayPasswordDialog;
import com.fenbetor.ylzpayment.sdk.weight.DropEditText;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Paying a web page's order through the SDK (PayManager.pay2 from the page's "jkt-pay" link). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of AppStartTest, where the stand-in already runs
public class SdkPayTest {

    /** Signs in, opens a web page and follows its pay link for the order to the SDK's pay screen. */
    static ActivityController<PayActivity> payScreen(String ol, String totalFee) throws Exception {
        // Passes withUser true, so the order carries the signed-in user's id.
        return payScreen(ol, totalFee, true);
    }

    /** The page's order names the signed-in user, or (withUser false) no one. */
    static ActivityController<PayActivity> payScreen(String ol, String totalFee, boolean withUser) throws Exception {
        // Signing in first gives LoginUtil.getUserId the value that order embeds.
        signedIn();
        follow("{\"functions\":\"jkt-pay\",\"paramMap\":" + order(ol, totalFee, withUser) + "}");
        // The one-element array lets the lambda keep the intent it polls for. Each poll takes the
        // next started activity, so the first non-null one must be the pay screen.
        Intent[] started = new Intent[1];
        AppRunner.until("the pay screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PayActivity.class.getName(), started[0].getComponent().getClassName());
        // The screen is built from the captured intent instead of being followed, so callers get
        // its controller and can pause and resume it later.
        return Robolectric.buildActivity(PayActivity.class, started[0]).setup();
    }

    /**
     * Starts the stub server and signs in the test user that most tests here share.
     */
    static void signedIn() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
    }

    /** Opens a web page and follows one of its links ("sources:" and the page's JSON). */
    static void follow(String sources) {
        // The url only sets up the web screen; the link below goes straight to the WebViewClient,
        // without any page loading.
        ShareWebViewActivity web = AppRunner.launch(ShareWebViewActivity.class,
                new Intent().putExtra("url", "https://pay.example:10005/h5/index"));
        WebView view = (WebView) web.findViewById(R.id.share_webview_webView);
        // Calling shouldOverrideUrlLoading with a "sources:" url is how the page's JSON reaches
        // the app.
        view.getWebViewClient().shouldOverrideUrlLoading(view, "sources:" + sources);
    }

    /** A merchant's order, as a web page hands it to the SDK. */
    static String order(String ol, String totalFee, boolean withUser) {
        // Builds the JSON by concatenation, so ol and totalFee must not contain quotes. With
        // withUser false the userId member is left out, e.g. order("OL1", "1.00", false) yields
        // {"service":"createOrder","mId":"M8001","ol":"OL1","totalFee":"1.00",...}.
        return "{\"service\":\"createOrder\",\"mId\":\"M8001\",\"ol\":\"" + ol + "\","
                + (withUser ? "\"userId\":\"" + LoginUtil.getUserId() + "\"," : "")
                + "\"totalFee\":\"" + totalFee + "\",\"subject\":\"挂号费\",\"sign\":\"s1\"}";
    }

    /**
     * The available-balance text marks the order as loaded; only then is the screen returned.
     */
    static PayActivity ordered(ActivityController<PayActivity> controller) {
        PayActivity pay = controller.get();
        AppRunner.until("the order", () -> AppRunner.texts(pay).contains("可用余额"));
        return pay;
    }

    /**
     * Types each character by clicking the view whose text is that character, as on the screen's
     * own keypad.
     */
    static void typePassword(Activity pay, String digits) {
        for (char d : digits.toCharArray()) {
            AppRunner.clickText(pay, String.valueOf(d));
        }
    }

    @Test
    public void webPageOrderIsPaidFromBalanceWithPayPassword() throws Exception {
        // A wrong password must leave the balance unchanged. The right one must take 12.50 from
        // account L2001 and finish the pay screen.
        PayActivity pay = ordered(payScreen("OL100", "12.50"));
        StubServer server = StubServer.get();
        double before = balance(server);
        // The label formats the balance with two decimals, e.g. a balance of 100.0 is shown as
        // ¥100.00.
        assertTrue(AppRunner.texts(pay), AppRunner.texts(pay).contains(String.format("余额支付(可用余额：¥%.2f)", before)));

        typePassword(pay, "654321");
        AppRunner.toast("支付密码错误");
        // The 0.001 tolerance absorbs rounding in the double balance.
        assertEquals(before, balance(server), 0.001);

        typePassword(pay, "123456");
        PayResultActivity result = AppRunner.follow(PayResultActivity.class);
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("¥12.50"));
        assertEquals(before - 12.50, balance(server), 0.001);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void merchantScansPayCodeAndOrderIsPaid() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        AppRunner.launch(PayCodeActivity.class, new Intent());
        // Reads the stub server's pay code map by reflection; it fills once the pay code screen
        // has registered a code.
        java.util.Map<?, ?> codes = (java.util.Map<?, ?>) field(field(field(StubServer.get(), "state"), "sdk"), "payCodes");
        AppRunner.until("the pay code", () -> !codes.isEmpty());
        Class<?> state = Class.forName("stubserver.State");
        // Looks up scan by its parameter types and makes it accessible. It is then called with a
        // null target, as a static method, with the state, the first pay code, merchant M8001,
        // amount 6.60 and a subject.
        java.lang.reflect.Method scan = Class.forName("stubserver.SdkEndpoints")
                .getDeclaredMethod("scan", state, String.class, String.class, String.class, String.class);
        scan.setAccessible(true);
        scan.invoke(null, field(StubServer.get(), "state"), codes.keySet().iterator().next(), "M8001", "6.60", "药费");
        // Taken after the scan, so the card payment can be shown to leave the balance unchanged.
        double before = balance(StubServer.get());

        // The scan makes the app start the pay screen, which is followed here instead of being
        // built.
        PayActivity pay = AppRunner.follow(PayActivity.class);
        AppRunner.until("the order", () -> AppRunner.texts(pay).contains("可用余额"));
        // paid by bank card: the card payment takes the order's own amount
        PayResultActivity result = byCard(pay, before);
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("¥6.60"));
        assertEquals(before, balance(StubServer.get()), 0.001);
    }

    /** Follows a web page's "run" link to one of the SDK's screens, with the page's data. */
    static <T extends Activity> T run(Class<T> screen, String paydata) {
        // paydata is wrapped in a map that Gson turns into the androidParam string, so the link's
        // JSON carries another JSON document as a string value.
        Map<String, String> param = new HashMap<>();
        param.put("paydata", paydata);
        Map<String, String> sources = new HashMap<>();
        sources.put("functions", "run");
        // androidClass holds the full class name of the screen to start.
        sources.put("androidClass", screen.getName());
        sources.put("androidParam", new Gson().toJson(param));
        follow(new Gson().toJson(sources));
        return AppRunner.follow(screen);
    }

    /** Signs in and follows a web page's "run" link to the SDK's dialog pay screen with the order. */
    static PayPasswordDialog payDialog(String ol, String totalFee) throws Exception {
        signedIn();
        // Starts ui.PayActivity, a different class from the imported sdk.activity.PayActivity. Its
        // dialog is then read from the payDialog field.
        com.fenbetor.ylzpayment.sdk.ui.PayActivity pay = run(com.fenbetor.ylzpayment.sdk.ui.PayActivity.class, order(ol, totalFee, true));
        PayPasswordDialog dialog = (PayPasswordDialog) field(pay, "payDialog");
        // The dialog is ready once its orderEntity field is set.
        AppRunner.until("the order", () -> field(dialog, "orderEntity") != null);
        // Setting the owner lets tests wait on the owner's isFinishing as the sign that the
        // payment ended.
        dialog.setOwnerActivity(pay);
        return dialog;
    }

    @Test
    public void pageStartsPayDialogWhichPaysFromBalance() throws Exception {
        PayPasswordDialog dialog = payDialog("OL600", "4.00");
        double before = balance(StubServer.get());
        TextView password = (TextView) field(dialog, "passwordInput");
        View payButton = (View) field(dialog, "payButton");
        // A wrong password must give the error toast. The right one then completes the payment and
        // takes 4.00 from the balance.
        password.setText("654321");
        payButton.performClick();
        AppRunner.toast("支付密码错误");
        password.setText("123456");
        payButton.performClick();
        AppRunner.until("the payment", dialog.getOwnerActivity()::isFinishing);
        assertEquals(before - 4.00, balance(StubServer.get()), 0.001);
    }

    @Test
    public void payDialogPaysByBoundCardWithSmsCode() throws Exception {
        PayPasswordDialog dialog = payDialog("OL800", "9.00");
        ((View) field(dialog, "bankRow")).performClick();
        // Tapping the bank row creates the card list dialog, whose bankCards field stays null
        // until the cards arrive.
        Dialog methods = (Dialog) field(dialog, "bankListDialog");
        AppRunner.until("the cards", () -> field(methods, "bankCards") != null);
        // A short idle lets the list lay out before a row is clicked by its text.
        AppRunner.idle(100);
        AppRunner.clickText(methods.getWindow().getDecorView(), "建设银行(7890)");
        ((TextView) field(dialog, "passwordInput")).setText("123456");
        View payButton = (View) field(dialog, "payButton");
        payButton.performClick();
        // The first pay click only asks for an SMS code. A bankOrderFormNo in payTypeParams shows
        // the code was sent, and the second click then pays.
        AppRunner.until("the SMS code", () -> ((Map<?, ?>) field(dialog, "payTypeParams")).get("bankOrderFormNo") != null);
        ((TextView) field(dialog, "validCodeInput")).setText(StubServer.get().smsCode("13800000001"));
        payButton.performClick();
        AppRunner.until("the payment", dialog.getOwnerActivity()::isFinishing);
        // The last of account L2001's bills in the server state must be a card payment through the
        // chosen bank.
        java.util.List<?> bills = (java.util.List<?>) ((Map<?, ?>) field(field(field(StubServer.get(), "state"), "sdk"), "bills")).get("L2001");
        assertEquals("银行卡支付(建设银行)", ((Map<?, ?>) bills.get(bills.size() - 1)).get("type"));
    }

    @Test
    public void payDialogPaysByNewCardEnteredInSmsCodeDialog() throws Exception {
        PayPasswordDialog dialog = payDialog("OL900", "7.00");
        ((View) field(dialog, "bankRow")).performClick();
        Dialog methods = (Dialog) field(dialog, "bankListDialog");
        AppRunner.until("the cards", () -> field(methods, "bankCards") != null);
        AppRunner.idle(100);
        // Choosing this entry opens the card entry dialog, which is read from the list dialog's
        // smsDialog field.
        AppRunner.clickText(methods.getWindow().getDecorView(), "其他储蓄卡充值");
        Dialog card = (Dialog) field(methods, "smsDialog");
        ((LabeledEditRow) field(card, "nameInput")).getEditText().setText("张三");
        ((LabeledEditRow) field(card, "idNoInput")).getEditText().setText("35020319900101123X");
        ((LabeledEditRow) field(card, "phoneInput")).getEditText().setText("1380000003");
        TextView cardNo = ((LabeledEditRow) field(card, "cardNoInput")).getEditText();
        cardNo.setText("6222029999888877770");
        // Setting text does not fire a focus change, so the listener is called by hand with focus
        // lost to make the dialog fill in the bank for the card number.
        cardNo.getOnFocusChangeListener().onFocusChange(cardNo, false);
        AppRunner.until("the bank", () -> "工商银行".equals(((LabelValueRow) field(card, "bankInput")).getItemText()));
        View next = (View) field(card, "nextButton");
        next.performClick();
        // The ten-digit phone entered above is refused with the phone toast; the eleven-digit one
        // entered next is accepted.
        AppRunner.toast("请输入正确手机号");
        ((LabeledEditRow) field(card, "phoneInput")).getEditText().setText("13800000031");
        next.performClick();
        // The new card is in use once payTypeParams has from set to "i".
        AppRunner.until("the new card", () -> "i".equals(((Map<?, ?>) field(dialog, "payTypeParams")).get("from")));

        ((TextView) field(dialog, "passwordInput")).setText("123456");
        View payButton = (View) field(dialog, "payButton");
        payButton.performClick();
        // The SMS code goes to the new card's phone, so the wait is on that number. The dialog
        // must also show its SMS row before the code is entered.
        AppRunner.until("the SMS code", () -> StubServer.get().smsCode("13800000031") != null);
        AppRunner.until("the SMS mode", () -> ((View) field(dialog, "smsRow")).getVisibility() == View.VISIBLE);
        ((TextView) field(dialog, "validCodeInput")).setText(StubServer.get().smsCode("13800000031"));
        payButton.performClick();
        AppRunner.until("the payment", dialog.getOwnerActivity()::isFinishing);
        // The new card number must now be among the cards bound in the stub server.
        assertTrue(cards(), cards().contains("6222029999888877770"));
    }

    @Test
    public void payDialogOpensAccountWithPayersOwnCard() throws Exception {
        signedIn();
        // The order names its own user, id number and card number. Success is an account in the
        // server state with card D10000011 and phone 13800000010.
        run(com.fenbetor.ylzpayment.sdk.ui.PayActivity.class, "{\"service\":\"createOrder\",\"mId\":\"M8001\",\"ol\":\"OL610\",\"userId\":\"U1010\","
                + "\"userName\":\"钱十\",\"idNo\":\"350203199512123452\",\"cardNo\":\"D10000011\",\"totalFee\":\"1.00\",\"subject\":\"挂号费\"}");
        AppRunner.until("the account", () -> ((java.util.List<?>) field(field(StubServer.get(), "state"), "accounts")).stream()
                .anyMatch(a -> "D10000011".equals(field(a, "cardNo")) && "13800000010".equals(field(a, "mobilePhone"))));
    }

    @Test
    public void payMethodScreenListsBalanceAndBoundCards() throws Exception {
        // An order is set up through the pay screen before the pay method screen is started with
        // empty paydata.
        ordered(payScreen("OL1000", "1.00"));
        PayMethodActivity methods = run(PayMethodActivity.class, "{}");
        AppRunner.until("the cards", () -> AppRunner.texts(methods).contains("账户余额付款"));
        // The bound card is matched by its last four digits, 7890.
        assertTrue(AppRunner.texts(methods), AppRunner.texts(methods).contains("7890"));
    }

    @Test
    public void bankInfoScreenShowsItsCardForm() throws Exception {
        signedIn();
        BankInfoActivity info = run(BankInfoActivity.class, "{}");
        // Only the card form's labels are checked: the card number field and the next button.
        assertTrue(AppRunner.texts(info), AppRunner.texts(info).contains("银行卡号") && AppRunner.texts(info).contains("下一步"));
    }

    @Test
    public void merchantIsAuthorizedWithSmsCode() throws Exception {
        signedIn();
        BindActivity bind = run(BindActivity.class,
                "{\"service\":\"userAuthorize\",\"mId\":\"M8001\",\"mName\":\"仁爱医院\",\"mobilePhone\":\"13800000001\"}");
        // The bind screen's dialog field holds its own dialog, whose warnDialog is set some time
        // after launch, so the test polls for it.
        AppRunner.until("the verify dialog", () -> field(field(bind, "dialog"), "warnDialog") != null);
        Dialog verify = (Dialog) field(field(bind, "dialog"), "warnDialog");
        assertTrue(AppRunner.texts(verify), AppRunner.texts(verify).contains("仁爱医院"));
        ((View) field(verify, "linkLayout")).performClick();
        // The link is checked only as an ACTION_VIEW intent started from the bind screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(bind).getNextStartedActivity().getAction());

        View confirm = (View) field(verify, "confirmButton");
        confirm.performClick();
        AppRunner.toast("验证码不能为空");
        TextView code = (TextView) field(verify, "codeInput");
        // Picks a code that always differs from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        code.setText(StubServer.get().smsCode("13800000001").equals("111111") ? "222222" : "111111");
        confirm.performClick();
        AppRunner.toast("验证码错误");
        code.setText(StubServer.get().smsCode("13800000001"));
        confirm.performClick();
        AppRunner.until("the authorization", bind::isFinishing);
        // On success the bind screen finishes with a result whose info extra contains OPENL2001.
        assertTrue(shadowOf(bind).getResultIntent().getStringExtra("info").contains("OPENL2001"));
    }

    @Test
    public void orderIsPaidByBankCardWithSmsCode() throws Exception {
        PayActivity pay = ordered(payScreen("OL200", "30.00"));
        double before = balance(StubServer.get());
        PayResultActivity result = byCard(pay, before);
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("¥30.00"));
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("支付成功"));
        // A card payment must leave the account balance where it was.
        assertEquals(before, balance(StubServer.get()), 0.001);
    }

    /** Switches the pay screen to the user's card and pays with the pay password and the SMS code. */
    static PayResultActivity byCard(PayActivity pay, double before) {
        // The row is found by its exact text, which shows the balance with two decimals, so before
        // must be the current balance.
        AppRunner.clickText(pay, "余额支付(可用余额：¥" + String.format("%.2f", before) + ")");
        ChangePayTypeActivity change = AppRunner.follow(ChangePayTypeActivity.class);
        AppRunner.until("the cards", () -> AppRunner.texts(change).contains("建设银行(尾号7890)"));
        AppRunner.clickText(change, "建设银行(尾号7890)");
        // returnResult hands the change screen's result to the pay screen, which then shows the
        // chosen card.
        AppRunner.returnResult(change, pay);
        assertTrue(AppRunner.texts(pay).contains("建设银行(尾号7890)"));

        // With a card chosen, the pay password leads to the card pay screen, which waits for an
        // SMS code to the signed-in phone.
        typePassword(pay, "123456");
        BankPayActivity bank = AppRunner.follow(BankPayActivity.class);
        AppRunner.until("the SMS code", () -> StubServer.get().smsCode("13800000001") != null);
        // The SMS code is typed digit by digit, the same way as the password.
        typePassword(bank, StubServer.get().smsCode("13800000001"));
        AppRunner.until("the payment", bank::isFinishing);
        // Passing the card screen's result back lets the pay screen go on to the result screen.
        AppRunner.returnResult(bank, pay);
        return AppRunner.follow(PayResultActivity.class);
    }

    @Test
    public void orderIsPaidByNewCardWhichIsBound() throws Exception {
        PayActivity pay = ordered(payScreen("OL400", "8.00"));
        AppRunner.clickText(pay, "余额支付(可用余额：¥" + String.format("%.2f", balance(StubServer.get())) + ")");
        ChangePayTypeActivity change = AppRunner.follow(ChangePayTypeActivity.class);
        AppRunner.clickText(change, "添加新卡支付");
        BankAddNewActivity add = AppRunner.follow(BankAddNewActivity.class);
        TextView bankName = (TextView) field(add, "bankNameView");
        bankName.performClick();
        ListView banks = (ListView) field(field(add, "bankPicker"), "bankListView");
        // Waits for the picker's adapter to hold its two banks, then clicks whichever position is
        // named 工商银行.
        AppRunner.until("the banks", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            if ("工商银行".equals(((BankItem) banks.getAdapter().getItem(i)).getBankName())) {
                banks.performItemClick(null, i, i);
            }
        }
        assertEquals("工商银行", bankName.getText().toString());
        ((TextView) field(add, "cardNumberInput")).setText("6217009876543210981");
        ((TextView) field(add, "cardHolderInput")).setText("张三");
        ((TextView) field(add, "idNumberInput")).setText("350203199001011230");
        ((TextView) field(add, "phoneInput")).setText("13800000021");
        View submit = (View) field(add, "submitButton");
        submit.performClick();
        // The first id number is refused as invalid; the one ending in X is accepted on the second
        // submit.
        AppRunner.toast("身份证无效，不是合法的身份证号码");
        ((TextView) field(add, "idNumberInput")).setText("35020319900101123X");
        AppRunner.until("the bank", () -> AppRunner.texts(add).contains("建设银行"));
        submit.performClick();
        // Results travel back one screen at a time, from add to change and then from change to
        // pay. The pay screen then shows the new card by its last four digits, 0981.
        AppRunner.returnResult(add, change);
        AppRunner.returnResult(change, pay);
        assertTrue(AppRunner.texts(pay), AppRunner.texts(pay).contains("建设银行(尾号0981)"));

        typePassword(pay, "123456");
        BankPayActivity bank = AppRunner.follow(BankPayActivity.class);
        AppRunner.until("the SMS code", () -> StubServer.get().smsCode("13800000021") != null);
        typePassword(bank, StubServer.get().smsCode("13800000021"));
        AppRunner.until("the payment", bank::isFinishing);
        AppRunner.returnResult(bank, pay);
        AppRunner.follow(PayResultActivity.class);
        // The new card number must now be bound in the stub server.
        assertTrue(cards(), cards().contains("6217009876543210981"));
    }

    @Test
    public void newCardFormEnablesSubmitWhenBankArrivesAfterCardNumber() throws Exception {
        AppRunner.server();
        BankAddNewActivity add = AppRunner.launch(BankAddNewActivity.class, new Intent());
        ((TextView) field(add, "cardHolderInput")).setText("张三");
        ((TextView) field(add, "idNumberInput")).setText("35020319900101123X");
        ((TextView) field(add, "phoneInput")).setText("13800000021");
        ((TextView) field(add, "cardNumberInput")).setText("6217009876543210981");
        AppRunner.until("the bank", () -> AppRunner.texts(add).contains("建设银行"));
        assertTrue(((View) field(add, "submitButton")).isEnabled());
    }

    /** The numbers of the cards bound in the stand-in. */
    static String cards() {
        // Each bound card's accountNo is followed by a space, so a contains check can match a full
        // number.
        StringBuilder sb = new StringBuilder();
        for (Object card : (java.util.List<?>) field(field(field(StubServer.get(), "state"), "sdk"), "cards")) {
            sb.append(field(card, "accountNo")).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void payerVerifiesWithOwnCardAndSetsPayPassword() throws Exception {
        // AppRunner.server returns the stub server, whose state supplies account L2001. Its
        // certLevel and payPassword are saved here and restored in finally.
        Object account = call(field(AppRunner.server(), "state"), "account", "L2001");
        Object level = field(account, "certLevel");
        Object password = field(account, "payPassword");
        set(account, "certLevel", "01");
        set(account, "payPassword", null);
        // With certLevel 01 and no pay password, the pay screen sends the payer to identity
        // verification first.
        try {
            ActivityController<PayActivity> controller = payScreen("OL300", "5.00");
            IdentifyActivity identify = AppRunner.follow(IdentifyActivity.class);
            AppRunner.toast("尚未实名，请实名认证");
            TextView send = (TextView) field(identify, "sendCodeButton");
            ((TextView) field(identify, "cardNoInput")).setText("6222021234567890127");
            send.performClick();
            // A refused card number sends no SMS; the accepted one differs only in its last digit.
            AppRunner.toast("请输入正确的银行卡号");
            ((TextView) field(identify, "cardNoInput")).setText("6222021234567890128");
            ((TextView) field(identify, "phoneInput")).setText("13800000011");
            send.performClick();
            AppRunner.until("the SMS code", () -> StubServer.get().smsCode("13800000011") != null);
            ((TextView) field(identify, "validCodeInput")).setText(StubServer.get().smsCode("13800000011"));
            ((View) field(identify, "nextButton")).performClick();
            AppRunner.until("the card", identify::isFinishing);
            // Passing verification raises the account's certLevel to 02.
            assertEquals("02", field(account, "certLevel"));

            // Pausing and resuming the pay screen makes it check the account again, which now
            // leads to setting a pay password.
            controller.pause().resume();
            SetPasswordActivity set = AppRunner.follow(SetPasswordActivity.class);
            typePassword(set, "111111");
            typePassword(set, "222222");
            // Two different entries must show the mismatch text before the matching pair is tried.
            assertTrue(AppRunner.texts(set), AppRunner.texts(set).contains("两次密码不一致"));
            // Waits 2.5 s after the mismatch before typing again.
            AppRunner.idle(2500);
            typePassword(set, "111111");
            typePassword(set, "111111");
            AppRunner.until("the pay password", set::isFinishing);
            assertEquals("111111", field(account, "payPassword"));

            // With the password set, another resume lets the order load.
            controller.pause().resume();
            ordered(controller);
        } finally {
            set(account, "certLevel", level);
            set(account, "payPassword", password);
        }
    }

    /**
     * Writes a field declared on the target's own class; fields of superclasses are not found.
     */
    static void set(Object target, String name, Object value) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void payerSignsInToSdkAndPicksAccount() throws Exception {
        // The order names no user, so the SDK asks the payer to sign in.
        ActivityController<PayActivity> controller = payScreen("OL500", "3.00", false);
        LoginActivity login = AppRunner.follow(LoginActivity.class);
        ((DropEditText) field(login, "phoneEdit")).setText("13800000002");
        TextView password = (TextView) field(login, "passwordEdit");
        password.setText("abc");
        ((View) field(login, "loginButton")).performClick();
        // A password shorter than six characters gives the length toast, then a wrong
        // six-character one gives the username-or-password toast, and the third attempt signs in.
        AppRunner.toast("密码长度不能短于6位");
        password.setText("abc124");
        ((View) field(login, "loginButton")).performClick();
        AppRunner.toast("用户名或密码错误");
        password.setText("abc123");
        ((View) field(login, "loginButton")).performClick();

        AccountSelectActivity select = AppRunner.follow(AccountSelectActivity.class);
        // Picks the account by its holder's name and confirms in the dialog that follows.
        AppRunner.clickText(select, "李四");
        AppRunner.idle(100);
        AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRunner.until("the account", select::isFinishing);
        // The pick is stored as the user's defaultLink, which is cleared in finally so other tests
        // start without it.
        Object user = call(field(StubServer.get(), "state"), "userByPhone", "13800000002");
        try {
            assertEquals("L2002", field(user, "defaultLink"));
            controller.pause().resume();
            PayActivity pay = ordered(controller);
            // The pay screen must now show L2002's balance, read from the server state and
            // formatted with two decimals.
            assertTrue(AppRunner.texts(pay), AppRunner.texts(pay).contains(String.format("可用余额：¥%.2f",
                    (Double) field(call(field(StubServer.get(), "state"), "account", "L2002"), "balance"))));
        } finally {
            set(user, "defaultLink", null);
        }
    }

    @Test
    public void newPayerRegistersWithSmsCode() throws Exception {
        payScreen("OL700", "2.00", false);
        LoginActivity login = AppRunner.follow(LoginActivity.class);
        ((View) field(login, "registerText")).performClick();
        RegisterActivity register = AppRunner.follow(RegisterActivity.class);
        ((TextView) field(register, "phoneEdit")).setText("13900000077");
        ((View) field(register, "sendCodeButton")).performClick();
        AppRunner.toast("验证码已发送");
        ((TextView) field(register, "codeEdit")).setText(StubServer.get().smsCode("13900000077").equals("111111") ? "222222" : "111111");
        ((TextView) field(register, "passwordEdit")).setText("abc");
        View next = (View) field(register, "nextButton");
        next.performClick();
        AppRunner.toast("密码长度不能短于6位");
        ((TextView) field(register, "passwordEdit")).setText("abc777");
        next.performClick();
        AppRunner.toast("验证码错误");
        ((TextView) field(register, "codeEdit")).setText(StubServer.get().smsCode("13900000077"));
        next.performClick();
        Intent[] open = new Intent[1];
        // Success is the start of the account opening screen with the phone passed on, plus a user
        // for that phone in the server state.
        AppRunner.until("the account opening", () -> (open[0] = shadowOf(register).getNextStartedActivity()) != null);
        assertEquals(AccountOpenActivity.class.getName(), open[0].getComponent().getClassName());
        assertEquals("13900000077", open[0].getStringExtra("phone"));
        assertTrue(call(field(StubServer.get(), "state"), "userByPhone", "13900000077") != null);
    }

    @Test
    public void registerPageHidesPasswordUntilEyeIsTapped() throws Exception {
        payScreen("OL710", "2.00", false);
        ((View) field(AppRunner.follow(LoginActivity.class), "registerText")).performClick();
        RegisterActivity register = AppRunner.follow(RegisterActivity.class);
        TextView password = (TextView) field(register, "passwordEdit");
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits: the field starts as a
        // password, and the eye switches it to normal text.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & InputType.TYPE_MASK_VARIATION);
        ((View) field(register, "eyeIcon")).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_NORMAL, password.getInputType() & InputType.TYPE_MASK_VARIATION);
    }

    /**
     * Reads a field declared on the target's own class. Any reflection failure becomes an
     * AssertionError, so the test fails right at that lookup.
     */
    static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Finds a one-argument declared method whose parameter type is exactly the argument's runtime
     * class, e.g. a String argument finds name(String). arg must not be null, since its class
     * picks the method.
     */
    static Object call(Object target, String name, Object arg) {
        try {
            java.lang.reflect.Method m = target.getClass().getDeclaredMethod(name, arg.getClass());
            m.setAccessible(true);
            return m.invoke(target, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The balance of an account in the stand-in. */
    static double balance(StubServer server) {
        // Reads account L2001's balance through the server state's account method; the cast
        // expects the field to hold a Double.
        return (Double) field(call(field(server, "state"), "account", "L2001"), "balance");
    }
}
