/*
 * Exercises ForgotActivity against the local server. One test resets a password with the SMS code
 * the server sent, one requests a code while the form is already filled, and one uses an
 * unregistered mobile. Each result is checked with direct login calls rather than through the UI.
 * The code sending is asynchronous, so every test polls with waitFor before reading the code or a
 * toast.
 */
package com.velberex.shangjie.ui;

import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A new password set with an SMS code; an unknown mobile is refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Posts username and password to the login endpoint without a token and returns only its
     * "code" field. Later asserts read 1 as accepted, and 102 is what the replaced password gets.
     */
    private static int login(String mobile, String password) {
        return Accounts.call("/User/Login", null, "username", mobile, "password", password).get("code").getAsInt();
    }

    @Test
    public void newPasswordWithTheSmsCode() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        SignInActivity signIn = AppHost.start(SignInActivity.class);
        Members.click(signIn.findViewById(R.id.forgotPasswordText));
        ForgotActivity forgot = (ForgotActivity) AppHost.follow(signIn);

        ((EditText) forgot.findViewById(R.id.task5)).setText(mobile);
        Members.click(forgot.findViewById(R.id.verify_bt));
        // The code request finishes on another thread, so the server's record is polled until a
        // code exists for this mobile.
        AppHost.waitFor(() -> Accounts.sentCode(mobile) != null);
        ((EditText) forgot.findViewById(R.id.ver_code)).setText(LocalServer.smsCode(mobile));
        ((EditText) forgot.findViewById(R.id.luntan_name)).setText("654321");
        Members.click(forgot.findViewById(R.id.submit_bt));
        AppHost.waitFor(forgot::isFinishing);

        assertEquals("找回成功,请用新密码登录", ShadowToast.getTextOfLatestToast());
        // The new password "654321" logs in and the old "123456" no longer does, which proves the
        // reset took effect on the server.
        assertEquals(1, login(mobile, "654321"));
        assertEquals(102, login(mobile, "123456"));
    }

    /** Asking for a code sends one, whatever code and password the form already holds. */
    @Test
    public void aCodeIsSentWhateverTheFormHolds() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        ForgotActivity forgot = AppHost.start(ForgotActivity.class);
        ((EditText) forgot.findViewById(R.id.task5)).setText(mobile);
        ((EditText) forgot.findViewById(R.id.ver_code)).setText("0000");
        ((EditText) forgot.findViewById(R.id.luntan_name)).setText("654321");
        // The code field holds "0000" and the password field is filled, yet only the verify button
        // is clicked.
        Members.click(forgot.findViewById(R.id.verify_bt));
        AppHost.waitFor(() -> Accounts.sentCode(mobile) != null);
        // The old password still logs in, so asking for a code did not also submit a reset with
        // what the form held.
        assertEquals(1, login(mobile, "123456"));
    }

    @Test
    public void unknownMobileIsRefused() {
        ForgotActivity forgot = AppHost.start(ForgotActivity.class);
        ((EditText) forgot.findViewById(R.id.task5)).setText(Members.freshMobile());
        Members.click(forgot.findViewById(R.id.verify_bt));
        // The refusal arrives asynchronously as a toast, so the test waits for that exact text.
        AppHost.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // The verify button is enabled again after the refusal, so the user can correct the number
        // and retry without leaving the screen.
        assertEquals(true, forgot.findViewById(R.id.verify_bt).isEnabled());
        assertFalse(forgot.isFinishing());
    }
}
