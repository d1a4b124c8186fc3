/*
 * Walks a hospital prepayment into the account: step one must have a hospital, picked through
 * HospitalPySelectActivity. Step two rejects an amount above what is left and a malformed amount.
 * The pay-password dialog rejects an empty and a wrong password before the right one moves 30 into
 * account L2001. Steps are found as fragments through step, and the picker's result is forwarded
 * by hand. MoneyPeek's balance is read before the transfer and after it, so only the final
 * transfer changes it.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.HospitalPySelectActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.PrepaymentToMstActivity;
import com.fenbetor.ylzpayment.app.ui.fragment.PrepaymentToMstStepOneFrament;
import com.fenbetor.ylzpayment.app.ui.fragment.PrepaymentToMstStepTwoFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MoneyPeek;

/** A hospital prepayment moved into the account, from the home menu: pick the hospital, then the amount. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrepaymentTest {

    /**
     * Returns the view of the first fragment of the given class, or null until that fragment is
     * attached and has built its view. Callers poll it with AppRunner.until.
     */
    private static View step(Activity a, Class<?> cls) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps next on step two and waits for the pay password dialog. */
    private static android.app.Dialog passwordDialog(View two) {
        // Tapping next opens the password dialog. The wait below keys on the pay_sms field, so
        // another dialog showing at the same time is not mistaken for it.
        two.findViewById(R.id.step_two).performClick();
        AppRunner.until("the password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.pay_sms) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void prepaymentMovesIntoTheAccountWithinWhatIsLeft() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.menu(main, "预交金转入");
        PrepaymentToMstActivity pre = AppRunner.follow(PrepaymentToMstActivity.class);
        double before = MoneyPeek.balance("L2001");
        AppRunner.until("step one", () -> step(pre, PrepaymentToMstStepOneFrament.class) != null);
        View one = step(pre, PrepaymentToMstStepOneFrament.class);
        one.findViewById(R.id.step_one).performClick();
        AppRunner.toast("请选择医院");

        one.findViewById(R.id.hospital_select).performClick();
        HospitalPySelectActivity pick = AppRunner.follow(HospitalPySelectActivity.class);
        ListView list = pick.findViewById(R.id.country_lvcountry);
        AppRunner.until("the hospitals", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The loop keeps the last row named 厦门市第一医院, and stays at -1 if there is none.
        int first = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("厦门市第一医院".equals(((com.fenbetor.ylzpayment.app.pojo.Hospital) list.getAdapter().getItem(i)).getName())) {
                first = i;
            }
        }
        list.performItemClick(null, first, first);
        // Unlike the city picker, this forwards the result intent, which carries the chosen
        // hospital.
        shadowOf(pre).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("厦门市第一医院", ((TextView) one.findViewById(R.id.hospital_select)).getText().toString());
        one.findViewById(R.id.step_one).performClick();

        // Waits for step two and for its ptm_kzcyy text to be filled, because that text is the
        // amount the next lines exceed.
        AppRunner.until("the prepayment", () -> step(pre, PrepaymentToMstStepTwoFrament.class) != null
                && ((TextView) step(pre, PrepaymentToMstStepTwoFrament.class).findViewById(R.id.ptm_kzcyy)).getText().length() > 0);
        View two = step(pre, PrepaymentToMstStepTwoFrament.class);
        String left = ((TextView) two.findViewById(R.id.ptm_kzcyy)).getText().toString();
        TextView amount = two.findViewById(R.id.pay_amount);
        // One more than what is left, computed in BigDecimal: "500.00" becomes "501.00", which
        // must be refused.
        amount.setText(new java.math.BigDecimal(left).add(java.math.BigDecimal.ONE).toPlainString());
        two.findViewById(R.id.step_two).performClick();
        AppRunner.toast("金额不能大于余额");
        // A lone dot fails the two-decimal format check.
        amount.setText(".");
        two.findViewById(R.id.step_two).performClick();
        AppRunner.toast("金额格式不对,只能有两位小数");
        amount.setText("30");
        android.app.Dialog pwd = passwordDialog(two);
        pwd.findViewById(R.id.enter).performClick();
        AppRunner.toast("支付密码不能为空");
        ((TextView) pwd.findViewById(R.id.pay_sms)).setText("654321");
        pwd.findViewById(R.id.enter).performClick();
        AppRunner.toast("支付密码错误");
        // A wrong password leaves the balance untouched.
        assertEquals(before, MoneyPeek.balance("L2001"), 0.001);
        // Tapping next again opens a fresh dialog for the second try.
        pwd = passwordDialog(two);
        ((TextView) pwd.findViewById(R.id.pay_sms)).setText("123456");
        pwd.findViewById(R.id.enter).performClick();
        // The result dialog's text begins with the amount, formatted as 30.00.
        AppRunner.until("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_qx_d_nr) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_qx_d_nr)).getText().toString().startsWith("30.00"));
        assertEquals(before + 30, MoneyPeek.balance("L2001"), 0.001);
    }
}
