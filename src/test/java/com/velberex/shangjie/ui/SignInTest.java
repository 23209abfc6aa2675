/*
 * Covers password sign-in and its side effects. A successful sign-in writes the sign-in flag and
 * token to preferences and a user object to the application's file cache. fill opens a fresh
 * sign-in screen each time, so the agreement, length and character rules are each checked on their
 * own. The merge of several accounts through a dialog is covered too, and so is a QQ sign-in, fed
 * by calling the activity's callback directly, that must bind a mobile before it counts as signed
 * in.
 */
package com.velberex.shangjie.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PrefsHelper;
import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in with a password from the user tab, the rules checked first, several accounts on one mobile, QQ without a mobile. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The same preferences the app writes its sign-in flag and tokens to; the tests read them back
     * after each flow.
     */
    private final SharedPreferences prefs = PrefsHelper.getPreferences(AppHost.context());

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    /**
     * Reads the user object the application stored under "file_cache_user"; a refused sign-in
     * leaves it null.
     */
    private static KSJSignIn cachedUser() {
        return (KSJSignIn) ((KSJApplication) AppHost.context()).readObjectFromFile("file_cache_user");
    }

    /**
     * Starts a new sign-in screen on every call, so ticks and text from one attempt never carry
     * into the next. It returns that screen so callers can wait on it or check it.
     */
    private SignInActivity fill(String account, String password, boolean agree) {
        SignInActivity signIn = AppHost.start(SignInActivity.class);
        ((EditText) signIn.findViewById(R.id.accountInput)).setText(account);
        ((EditText) signIn.findViewById(R.id.passwordInput)).setText(password);
        if (agree) {
            Members.click(signIn.findViewById(R.id.agreementLayout));
        }
        Members.click(signIn.findViewById(R.id.submitText));
        return signIn;
    }

    @Test
    public void signInFromTheUserTabKeepsTokenAndUser() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        Members.agreePrivacy();
        // Tab position 5 opens the user tab, whose name label offers sign-in while nobody is
        // signed in.
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        assertEquals("登录/注册", ((TextView) tab.findViewById(R.id.user_name)).getText().toString());
        Members.click(tab.findViewById(R.id.user_name));
        SignInActivity signIn = (SignInActivity) AppHost.follow(tab);
        ((EditText) signIn.findViewById(R.id.accountInput)).setText(mobile);
        ((EditText) signIn.findViewById(R.id.passwordInput)).setText("123456");
        Members.click(signIn.findViewById(R.id.agreementLayout));
        Members.click(signIn.findViewById(R.id.submitText));
        // The server call is asynchronous, so the test waits until the sign-in screen closes
        // itself.
        AppHost.waitFor(signIn::isFinishing);

        assertTrue(prefs.getBoolean("account_is_sign_in", false));
        assertEquals(mobile, cachedUser().mobile);
        // The token saved in preferences must be the same one carried by the cached user.
        assertEquals(cachedUser().token, prefs.getString("key_token", ""));
        FragmentTab again = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        // A fresh main screen loads the user's name asynchronously, so the test polls until the
        // label shows the mobile.
        AppHost.waitFor(() -> mobile.equals(((TextView) again.findViewById(R.id.user_name)).getText().toString()));
    }

    @Test
    public void rulesAreCheckedBeforeTheServerAndItsRefusalIsShown() {
        // The form is otherwise valid here, so the only thing left to refuse is the unticked
        // agreement.
        SignInActivity signIn = fill("13800000003", "123456", false);
        assertEquals("请同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // "12345" has 5 characters, one short of the 6-22 range.
        fill("13800000003", "12345", true);
        assertEquals("密码长度为6-22位", ShadowToast.getTextOfLatestToast());
        // "abc!23456" has 9 characters and passes the length rule, but "!" is neither a letter nor
        // a digit.
        fill("13800000003", "abc!23456", true);
        assertEquals("密码只能包含字母和数字", ShadowToast.getTextOfLatestToast());

        // A password that passes every local rule reaches the server, which refuses it; the screen
        // stays and nothing is cached.
        signIn = fill("13800000003", "654321", true);
        AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());
        assertNull(cachedUser());

        // WeChat is not installed here: its request goes nowhere and the screen stays
        Members.click(signIn.findViewById(R.id.wechatLoginText));
        // No next activity was started, so the click on the WeChat option left the app where it
        // was.
        assertNull(AppHost.nextStarted(signIn));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void severalAccountsOnOneMobileAreMergedAfterTheChoice() {
        SignInActivity signIn = fill("13800000006", "123456", true);
        // The server answer comes first and opens the dialog, so the test waits for it before
        // reading its text.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号关联了多个账号，将合并为当前账号",
                ((TextView) dialog.findViewById(R.id.textTips)).getText().toString());
        // Confirming in the dialog is what completes the sign-in; until then the screen stays
        // open.
        Members.click(dialog.findViewById(R.id.okBtn));
        AppHost.waitFor(signIn::isFinishing);

        assertTrue(prefs.getBoolean("account_is_sign_in", false));
        // the other account's points went to the one kept
        assertEquals("100", cachedUser().point);
    }

    @Test
    public void qqAccountWithoutMobileBindsOneBeforeItIsSignedIn() {
        SignInActivity signIn = AppHost.start(SignInActivity.class);
        // The click has to happen first so the activity is waiting for a QQ result before its
        // callback is called.
        Members.click(signIn.findViewById(R.id.qqLoginText));
        // QQ is not installed here; this is what its SDK hands back once the user allowed the sign-in
        signIn.loginCallback.onComplete(new JSONObject(java.util.Map.of(
                "access_token", "QQTOKEN0001", "expires_in", "7776000", "openid", "QQOPENID0001")));
        AppHost.waitFor(signIn::isFinishing);
        // The default of true means this passes only if the app stored false for the flag, rather
        // than leaving it unset.
        assertFalse(prefs.getBoolean("account_is_sign_in", true));
        // The QQ token is held under "token_g" until a mobile is bound.
        String token = prefs.getString("token_g", "");
        assertFalse(token.isEmpty());

        // Closing the sign-in screen after the QQ callback is expected to open the mobile binding
        // screen.
        BindPhoneActivity bind = (BindPhoneActivity) AppHost.follow(signIn);
        assertEquals("当前账号：QQ用户", ((TextView) bind.findViewById(R.id.bind_phone_account)).getText().toString());
        String mobile = Members.freshMobile();
        ((EditText) bind.findViewById(R.id.bind_phone_input)).setText(mobile);
        Members.click(bind.findViewById(R.id.bind_phone_send));
        AppHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = LocalServer.smsCode(mobile);
        ((EditText) bind.findViewById(R.id.bind_phone_code)).setText(code.equals("0000") ? "1111" : "0000");
        Members.click(bind.findViewById(R.id.bind_phone_submit));
        AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.bind_phone_code)).setText(code);
        Members.click(bind.findViewById(R.id.bind_phone_submit));
        AppHost.waitFor(bind::isFinishing);
        assertTrue(prefs.getBoolean("account_is_sign_in", false));
        // Binding moves the held QQ token to "key_token" and removes "token_g".
        assertEquals(token, prefs.getString("key_token", ""));
        assertFalse(prefs.contains("token_g"));
        assertEquals(mobile, cachedUser().mobile);
        // The cached user keeps the QQ nickname and gains the bound mobile.
        assertEquals("QQ用户", cachedUser().nickname);
    }
}
