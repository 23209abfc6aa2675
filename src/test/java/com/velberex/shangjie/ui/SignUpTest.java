/*
 * Runs sign-up from the sign-in screen's link against the local server. A code is requested, read
 * from the server, and submitted with a password and the ticked agreement. The main tab screen
 * must then open with the user signed in and able to log in on the server. Local rules reject a
 * bad password before the agreement is checked, and both are checked before any server answer. A
 * code the server never sent is then refused.
 */
package com.velberex.shangjie.ui;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.FragmentTab;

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
import static org.junit.Assert.assertTrue;

/** Sign up with a mobile, its SMS code and a password, then signed in on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Opens sign-up the way a user does, through the sign-in screen's link, and returns the screen
     * that link started.
     */
    private static SignUpActivity open() {
        SignInActivity signIn = AppHost.start(SignInActivity.class);
        Members.click(signIn.findViewById(R.id.signUpText));
        return (SignUpActivity) AppHost.follow(signIn);
    }

    /**
     * Only sets the three fields, so each caller decides when to tick the agreement and when to
     * submit.
     */
    private static void fill(SignUpActivity signUp, String mobile, String code, String password) {
        ((EditText) signUp.findViewById(R.id.account_phone)).setText(mobile);
        ((EditText) signUp.findViewById(R.id.identify_code)).setText(code);
        ((EditText) signUp.findViewById(R.id.account_pwd)).setText(password);
    }

    @Test
    public void signUpThenSignedInOnTheMainScreen() {
        SignUpActivity signUp = open();
        String mobile = Members.freshMobile();
        ((EditText) signUp.findViewById(R.id.account_phone)).setText(mobile);
        // The mobile must be in its field before the code is requested, since the request reads it
        // from there.
        Members.click(signUp.findViewById(R.id.verify_bt));
        AppHost.waitFor(() -> Accounts.sentCode(mobile) != null);
        // "abc123" is 6 letters and digits, which satisfies the password rules.
        fill(signUp, mobile, LocalServer.smsCode(mobile), "abc123");
        // The agreement box starts unticked and must be ticked before the submit is accepted.
        Members.click(signUp.findViewById(R.id.checkbox));
        Members.click(signUp.findViewById(R.id.btn_sign_up));

        // Sign-up ends by starting the main screen rather than by finishing, so the test waits for
        // a started activity.
        AppHost.waitFor(() -> org.robolectric.Shadows.shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(FragmentTab.class.getName(), AppHost.nextStarted(signUp).getComponent().getClassName());
        SharedPreferences prefs = PrefsHelper.getPreferences(AppHost.context());
        assertTrue(prefs.getBoolean("account_is_sign_in", false));
        KSJSignIn user = (KSJSignIn) ((KSJApplication) AppHost.context()).readObjectFromFile("file_cache_user");
        assertEquals(mobile, user.mobile);
        // A login result of 1 shows the account and its password really exist on the server.
        assertEquals(1, Accounts.call("/User/Login", null, "username", mobile, "password", "abc123").get("code").getAsInt());
    }

    @Test
    public void formRulesAndServerRefusals() {
        SignUpActivity signUp = open();
        ((EditText) signUp.findViewById(R.id.account_phone)).setText("13800000001");
        Members.click(signUp.findViewById(R.id.verify_bt));
        // This mobile is already registered on the server, so the code request is refused
        // asynchronously with a toast.
        AppHost.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        String mobile = Members.freshMobile();
        // With a bad password and an unticked agreement, the password toast comes out, so the
        // password is checked first.
        fill(signUp, mobile, "1234", "abc!123");
        Members.click(signUp.findViewById(R.id.btn_sign_up));
        // This check is synchronous: no server call happens before the local rules pass.
        assertEquals("密码只能包含字母和数字", ShadowToast.getTextOfLatestToast());
        fill(signUp, mobile, "1234", "abc123");
        Members.click(signUp.findViewById(R.id.btn_sign_up));
        // "abc123" now passes, so the unticked agreement is the next thing refused.
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        // a code the server never sent
        Members.click(signUp.findViewById(R.id.checkbox));
        Members.click(signUp.findViewById(R.id.btn_sign_up));
        // Only the server can know the code is wrong, so this refusal is awaited.
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sign-up leaves the stored sign-in flag false.
        assertFalse(PrefsHelper.getPreferences(AppHost.context()).getBoolean("account_is_sign_in", false));
    }
}
