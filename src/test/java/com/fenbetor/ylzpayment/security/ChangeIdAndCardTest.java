/*
 * Drives one account, reached through the phone number given to Steps.mineTab, from the
 * account-details screen through two changes: first the ID number, then the social-security card
 * number. Each change sits behind ValidPwdActivity. Each change is first tried with input that
 * must be refused, checked by its toast, and then with valid input. The test waits for the edit
 * screen to finish, then reads the stored field through SecurityProbe under the key L2506. Both
 * password checks are opened from the same AccountDetailActivity instance.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.mime.ChangeIdcardActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ChangeSbCardActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ValidPwdActivity;
import com.fenbetor.ylzpayment.app.ui.AccountDetailActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SecurityProbe;

/** The ID number and the social-security card number changed from the account details, after the login password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangeIdAndCardTest {

    @Test
    public void changeIdNumberThenCardNumber() throws Exception {
        MainActivity main = Steps.mineTab("13800001506");
        AccountDetailActivity detail = Steps.open(main, R.id.zhxq_ll, AccountDetailActivity.class);

        ValidPwdActivity valid = Steps.open(detail, R.id.ada_id_layout, ValidPwdActivity.class);
        // abc124 is one character off abc123, the password accepted a few lines below, so this
        // submit must give the failure toast and leave the password screen open.
        AppRunner.type(valid, R.id.valid_pwd_pwd, "abc124");
        AppRunner.click(valid, R.id.valid_pwd_submit);
        AppRunner.toast("验证失败");
        AppRunner.type(valid, R.id.valid_pwd_pwd, "abc123");
        AppRunner.click(valid, R.id.valid_pwd_submit);
        ChangeIdcardActivity id = AppRunner.follow(ChangeIdcardActivity.class);
        // Submitting with the ID field still empty checks the form's empty-input rule before any
        // number is typed.
        AppRunner.click(id, R.id.change_idcard_submit);
        AppRunner.toast("身份证不能为空");
        AppRunner.type(id, R.id.change_idcard_idcard, "350203199505051112");
        AppRunner.click(id, R.id.change_idcard_submit);
        // The stored value is read only once the screen is finishing, so the assertion does not
        // run before the update it checks.
        AppRunner.until("the ID screen to close", id::isFinishing);
        assertEquals("350203199505051112", SecurityProbe.account("L2506", "idNo"));

        // The password check is expected again for the second change, so the earlier success does
        // not carry over to another field.
        valid = Steps.open(detail, R.id.ada_ssid_layout, ValidPwdActivity.class);
        AppRunner.type(valid, R.id.valid_pwd_pwd, "abc123");
        AppRunner.click(valid, R.id.valid_pwd_submit);
        ChangeSbCardActivity card = AppRunner.follow(ChangeSbCardActivity.class);
        // d10000001 must be refused as already in use, so the server data must hold it on some
        // account.
        AppRunner.type(card, R.id.change_sb_card_new_card, "d10000001");
        AppRunner.click(card, R.id.change_sb_card_submit);
        AppRunner.toast("该社保卡号已被使用");
        AppRunner.type(card, R.id.change_sb_card_new_card, "d15000007");
        AppRunner.click(card, R.id.change_sb_card_submit);
        AppRunner.until("the card screen to close", card::isFinishing);
        // The card is typed as d15000007 but must be stored as D15000007, so the letter is
        // upper-cased somewhere between the form and the store.
        assertEquals("D15000007", SecurityProbe.account("L2506", "cardNo"));
    }
}
