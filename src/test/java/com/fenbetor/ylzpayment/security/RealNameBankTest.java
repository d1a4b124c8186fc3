/*
 * Takes an account through real-name certification by bank card, starting from customer service.
 * The instruction screen shows the holder's name, and the bank form refuses an empty card number
 * and a ten-digit phone. It then asks for an SMS code in a second step. After a wrong code and
 * then the right one, the server's certLevel becomes 03 and the app shows a dialog offering the
 * first pay password. That dialog leads to EditTranPasswordActivity in set mode. prompt finds the
 * dialog among all shown ones by its text.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiBankActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.mine.activity.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SecurityProbe;
import stubserver.StubServer;

/** Real-name certification by bank card from customer service, then the first pay password that it asks for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNameBankTest {

    @Test
    public void certifyByBankCardThenSetPayPassword() throws Exception {
        MainActivity main = Steps.mineTab("13800001507");
        ServiceActivity service = Steps.open(main, R.id.bz_ll, ServiceActivity.class);
        IdentifiInstructionActivity instruction = Steps.open(service, R.id.service_validate, IdentifiInstructionActivity.class);
        // The instruction screen must show the name held for this account.
        assertTrue(AppRunner.texts(instruction).contains("孙八"));
        IdentifiBankActivity bank = Steps.open(instruction, R.id.ida_up_bt, IdentifiBankActivity.class);
        AppRunner.click(bank, R.id.idba_next_bt);
        AppRunner.toast("银行卡号不能为空");
        AppRunner.type(bank, R.id.idba_bank_card_no, "6222020000000000007");
        // 1380000000 has ten digits, one short of a mobile number, so the format check refuses it.
        AppRunner.type(bank, R.id.idba_phone, "1380000000");
        AppRunner.click(bank, R.id.idba_next_bt);
        AppRunner.toast("手机号格式不正确");
        AppRunner.type(bank, R.id.idba_phone, "13800001507");
        AppRunner.click(bank, R.id.idba_next_bt);
        // The code field sits in step2, which becomes visible once the card and phone are
        // accepted; the code is read only after that.
        AppRunner.until("the code step", () -> bank.findViewById(R.id.step2).getVisibility() == View.VISIBLE);
        String code = StubServer.get().smsCode("13800001507");
        // The wrong code differs from the issued one: 222222 if the real code is 111111, otherwise
        // 111111.
        AppRunner.type(bank, R.id.idba_valid_code, code.equals("111111") ? "222222" : "111111");
        AppRunner.click(bank, R.id.idba_next_bt);
        AppRunner.toast("验证码错误");
        AppRunner.type(bank, R.id.idba_valid_code, code);
        AppRunner.click(bank, R.id.idba_next_bt);
        // Success here is a dialog found by prompt, not a toast, and certLevel is checked before
        // the dialog is accepted.
        AppRunner.until("the pay password prompt", () -> prompt() != null);
        assertEquals("03", SecurityProbe.account("L2507", "certLevel"));
        prompt().findViewById(R.id.enter).performClick();

        EditTranPasswordActivity set = AppRunner.follow(EditTranPasswordActivity.class);
        // In set mode the old-password row is hidden, so only the new password and its
        // confirmation are filled in.
        AppRunner.until("the set form", () -> set.findViewById(R.id.epa_old_passwordLl).getVisibility() == View.GONE);
        AppRunner.type(set, R.id.epa_new_password, "246810");
        AppRunner.type(set, R.id.epa_new_comfir_password, "246810");
        AppRunner.click(set, R.id.edit_password_button);
        AppRunner.toast("支付密码设置成功");
        assertEquals("246810", SecurityProbe.account("L2507", "payPassword"));
    }

    /**
     * Scans every dialog shown so far, not just the latest. It returns the first one still showing
     * whose dialog_content text starts with the certification-raised message, or null if there is
     * none. Dialogs without a dialog_content view are skipped.
     */
    private static Dialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View content = d.findViewById(R.id.dialog_content);
            if (d.isShowing() && content != null
                    && ((TextView) content).getText().toString().startsWith("您的认证等级已经提升")) {
                return d;
            }
        }
        return null;
    }
}
