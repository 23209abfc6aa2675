/*
 * Runs SMS sign-in from the sign-in screen. The flow needs the privacy agreement before any code
 * is requested, then shows which number the code went to. A wrong code typed into the box row is
 * refused, and the server's code signs the user in. enterCode fills the box widget one character
 * per child, so a full code goes out in one go.
 */
package com.velberex.shangjie.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.v4widget.VerificationCodeInput;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefsHelper;
import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in with a code the server sends by SMS; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /** Types the code, as a reader does after deleting what the boxes held (a full row is sent at once). */
    private static void enterCode(MSGLoginActivity login, String code) {
        VerificationCodeInput boxes = login.findViewById(R.id.verificationcode);
        for (int i = code.length() - 1; i >= 0; i--) {
            ((EditText) boxes.getChildAt(i)).setText("");
        }
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void codeFromTheServerSignsIn() {
        SignInActivity signIn = AppHost.start(SignInActivity.class);
        Members.click(signIn.findViewById(R.id.smsLoginText));
        MSGLoginActivity login = (MSGLoginActivity) AppHost.follow(signIn);
        String mobile = Members.freshMobile();
        ((EditText) login.findViewById(R.id.phoneEd)).setText(mobile);
        Members.click(login.findViewById(R.id.sign_in));
        // Without the agreement the request is blocked locally, and the server has no code
        // recorded for the mobile.
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(Accounts.sentCode(mobile));

        Members.click(login.findViewById(R.id.ll_privacy));
        Members.click(login.findViewById(R.id.sign_in));
        // The top bar showing the number appears only once the server accepted the request.
        AppHost.waitFor(() -> login.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE);
        // The label has two spaces between its text and the mobile.
        assertEquals("验证码已发送至  " + mobile, ((TextView) login.findViewById(R.id.top_phone)).getText().toString());
        String code = LocalServer.smsCode(mobile);

        // Picks a code that cannot match: a sent "0000" gets "1111", anything else gets "0000".
        enterCode(login, code.equals("0000") ? "1111" : "0000");
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused code leaves the screen open for another try.
        assertFalse(login.isFinishing());

        enterCode(login, code);
        AppHost.waitFor(login::isFinishing);
        // A successful SMS sign-in also closes the password sign-in screen it was opened from.
        assertTrue(signIn.isFinishing());
        SharedPreferences prefs = PrefsHelper.getPreferences(AppHost.context());
        assertTrue(prefs.getBoolean("account_is_sign_in", false));
        KSJSignIn user = (KSJSignIn) ((KSJApplication) AppHost.context()).readObjectFromFile("file_cache_user");
        assertEquals(mobile, user.mobile);
        // The stored token must match the one on the cached user.
        assertEquals(user.token, prefs.getString("key_token", ""));
    }
}
