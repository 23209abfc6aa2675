/*
 * Robolectric tests of the commission screen, each signing in a member before the fees() helper
 * opens the user tab, taps its commission entry and follows the started FeeActivity. withdraw()
 * opens the withdrawal dialog and types an amount, and rows() renders the records list as text so
 * tests can poll it for "type\n" and "amount\nstate" pairs. The expected balances and counts
 * belong to the server's data for each mobile number, so the sign-in must come before fees().
 */
package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;
import testing.Members;

/** The commission balance and records from the user tab, withdrawing to the bound Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {

    /** The commission screen as the user tab opens it, once the balance has arrived. */
    private static FeeActivity fees() {
        Members.agreePrivacy();
        // Position 5 in the custom_url_tab_pos extra selects the user tab.
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        Members.click(tab.findViewById(R.id.ll_focus));
        // follow hands back the activity the tab started; the cast fails the test if the tap
        // opened anything other than FeeActivity.
        FeeActivity fee = (FeeActivity) AppHost.follow(tab);
        // Any non-empty text ends the wait, including "0.00", so callers can compare the balance
        // exactly.
        AppHost.waitFor(() -> fee.numberfee.getText().length() > 0);
        return fee;
    }

    /** The withdrawal dialog with this amount typed in. */
    private static Dialog withdraw(FeeActivity fee, String amount) {
        Members.click(fee.getfee);
        // Taking the latest dialog assumes the click shows it at once; an older dialog would
        // otherwise be returned.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.numberfee)).setText(amount);
        return dialog;
    }

    private static String rows(FeeActivity fee) {
        // The looper runs a little before describing, so records that just arrived are bound;
        // callers poll this through waitFor.
        AppHost.idle(16);
        return AppHost.describe(fee.recyclerview);
    }

    @Test
    public void withdrawingToTheBoundAlipayAccountTakesItFromTheBalance() {
        // This member starts with 80.00 and one withdrawal left today, as the asserts below check.
        Members.signIn("13800000008");
        FeeActivity fee = fees();
        assertEquals("80.00", fee.numberfee.getText().toString());
        assertEquals("今日可提现次数: 1", fee.numbertime.getText().toString());
        AppHost.waitFor(() -> rows(fee).contains("收入\n"));
        assertTrue(rows(fee).contains("+80.00\n成功"));

        // 20 of the 80.00 balance should leave 60.00, which the wait further down checks.
        Dialog dialog = withdraw(fee, "20");
        assertEquals("最多可提现80.00元", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        dialog.findViewById(R.id.iv_transfer).performClick();
        // The toast comes first and the balance refresh after it; both are asynchronous, hence the
        // waits rather than asserts.
        AppHost.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> fee.numberfee.getText().toString().equals("60.00"));
        AppHost.waitFor(() -> rows(fee).contains("支出\n"));
        assertTrue(rows(fee).contains("-20.00\n成功"));
        // The daily count falls from 1 to 0, so the next tap on getfee is refused with a toast.
        assertEquals("今日可提现次数: 0", fee.numbertime.getText().toString());

        Members.click(fee.getfee);
        assertEquals("可提现次数不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountsAreCheckedAgainstTheBalanceBeforeAnythingIsSent() {
        Members.signIn("13800000009");
        FeeActivity fee = fees();
        // An empty amount is refused before any other check.
        Dialog dialog = withdraw(fee, "");
        dialog.findViewById(R.id.iv_transfer).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        EditText amount = dialog.findViewById(R.id.numberfee);
        // Typing a third decimal is cut back to two: "12.345" stays "12.34".
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        // 30.01 is one cent over this member's 30.00 balance.
        amount.setText("30.01");
        dialog.findViewById(R.id.iv_transfer).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // Reopening still shows 30.00, so neither refused attempt reached the server.
        FeeActivity again = fees();
        assertEquals("30.00", again.numberfee.getText().toString());
    }

    @Test
    public void withoutABoundAccountWithdrawingAsksAlipayToAuthorise() {
        // A newly signed-up number has no bound Alipay account and a 0.00 balance.
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        KSJSignIn user = Members.signIn(mobile);
        FeeActivity fee = fees();
        assertEquals("0.00", fee.numberfee.getText().toString());
        Dialog dialog = withdraw(fee, "1");
        // With no binding the app turns to Alipay authorisation, which ends here in the 授权失败
        // toast.
        dialog.findViewById(R.id.iv_transfer).performClick();
        AppHost.waitFor(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        // A one-element array lets the anonymous callback store its result; null means no answer
        // yet, and success stores "", which fails the equality check.
        String[] refused = {null};
        // Calling the API directly shows the server itself refuses an unbound account.
        ApiClient.getInstance(fee).transferAlipayFunds("1", new KsjSimpleCallback() {
            @Override
            protected void onSuccess(int code, KSJ data) {
                refused[0] = "";
            }

            @Override
            protected void onFailure(int code, String message) {
                refused[0] = message;
            }
        });
        AppHost.waitFor(() -> refused[0] != null);
        assertEquals("请先绑定支付宝", refused[0]);
    }
}
