/*
 * Covers the settings screen, reached from the user tab or started directly. signedIn registers a
 * fresh number and signs in with it, and cachedUser reads the user object the application keeps in
 * its file cache. Sign-out is checked through that cache, the stored token and sign-in flag, and
 * the label a new user tab shows. Account deletion is refused with a toast while signed out; once
 * confirmed, a server login for the deleted account must answer code 101. Other tests check that
 * cache clearing, the switches and night mode are written to the "inti" preferences, and that each
 * entry starts the screen or intent it should.
 */
package com.velberex.shangjie.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.AboutUsActivity;
import com.velberex.shangjie.ui.SettingActivity;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import prefs.PrefsHelper;
import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings from the user tab: sign out, delete the account, switches, cache, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        Members.agreePrivacy();
    }

    /**
     * Sign-up runs before sign-in for the same number, and the returned KSJSignIn is used later
     * for its mobile.
     */
    private static KSJSignIn signedIn() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        return Members.signIn(mobile);
    }

    /**
     * A null result is what the sign-out and deletion tests wait for or assert.
     */
    private static Object cachedUser() {
        return ((KSJApplication) AppHost.context()).readObjectFromFile("file_cache_user");
    }

    /**
     * Expects an explicit intent, since the class name is read from its component.
     */
    private static String started(android.app.Activity from) {
        return AppHost.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void signOutFromTheUserTabsSettings() {
        signedIn();
        FragmentTab tab = UserTabTest.userTab();
        Members.click(tab.findViewById(R.id.ll_setting));
        SettingActivity settings = (SettingActivity) AppHost.follow(tab);
        // contentEquals compares the TextView's CharSequence directly; the wait ends once the
        // screen has filled in the phone number.
        AppHost.waitFor(() -> "010-88886666".contentEquals(((TextView) settings.findViewById(R.id.phone_tx)).getText()));
        assertEquals("400-800-1234", ((TextView) settings.findViewById(R.id.mobile_phone_tx)).getText().toString());

        Members.click(settings.findViewById(R.id.msignout));
        assertEquals(FragmentTab.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
        assertNull(cachedUser());
        // The default here is null, so passing means the key holds an empty string rather than
        // having been removed.
        assertEquals("", PrefsHelper.getPreferences(AppHost.context()).getString("key_token", null));
        // The default is true, so reading false proves the flag was written as false.
        assertFalse(PrefsHelper.getPreferences(AppHost.context()).getBoolean("account_is_sign_in", true));
        // A newly started user tab must read the signed-out state and show its signed-out label.
        assertEquals("登录/注册", UserTabTest.text(UserTabTest.userTab(), R.id.user_name));
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServer() {
        SettingActivity settings = AppHost.start(SettingActivity.class);
        // With no one signed in, the delete entry shows a toast instead of a confirmation dialog.
        Members.click(settings.findViewById(R.id.msignoutri));
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        KSJSignIn user = signedIn();
        settings = AppHost.start(SettingActivity.class);
        Members.click(settings.findViewById(R.id.msignoutri));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the AppCompat dialog confirms the deletion.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing of the cached user is the sign that the deletion has finished on the app's
        // side.
        AppHost.waitFor(() -> cachedUser() == null);
        // Logging in with the deleted account's number must now answer code 101.
        assertEquals(101, Accounts.call("/User/Login", null, "username", user.mobile, "password", "123456").get("code").getAsInt());
    }

    @Test
    public void switchesAndCacheAreKept() throws Exception {
        File cache = new File(AppHost.context().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        File image = new File(cache, "image");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // 2048 zero bytes make 2048 / 1024 = 2, which the screen is expected to show as "2KB".
            out.write(new byte[2048]);
        }
        SettingActivity settings = AppHost.start(SettingActivity.class);
        TextView size = settings.findViewById(R.id.mCacheSizeShow);
        AppHost.waitFor(() -> "2KB".contentEquals(size.getText()));
        Members.click(settings.findViewById(R.id.mclear_cachell));
        // After clearing, the size reads "0KB" and the file itself is gone.
        AppHost.waitFor(() -> "0KB".contentEquals(size.getText()));
        assertFalse(image.exists());

        ((SwitchCompat) settings.findViewById(R.id.notify)).setChecked(false);
        ((SwitchCompat) settings.findViewById(R.id.goodSwitch)).setChecked(false);
        // Both switch defaults are true, so reading false proves the unchecked switches were
        // written.
        android.content.SharedPreferences inti = AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE);
        assertFalse(inti.getBoolean("notifyenable", true));
        assertFalse(inti.getBoolean("goodenable", true));
        // Default night mode is static, process-wide AppCompat state; the finally block resets it
        // so later tests do not start in night mode.
        try {
            ((SwitchCompat) settings.findViewById(R.id.nightmode)).setChecked(true);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, inti.getInt("key_night_mode_save", 0));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void pagesAndActionsOfTheSettings() {
        SettingActivity settings = AppHost.start(SettingActivity.class);
        Members.click(settings.findViewById(R.id.user_agreement));
        Intent agreement = AppHost.nextStarted(settings);
        assertEquals(ADActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens ADActivity with the page address in its "url" extra.
        assertTrue(agreement.getStringExtra("url").endsWith("/public/agreement/"));

        Members.click(settings.findViewById(R.id.mbout_ksjll));
        AboutUsActivity about = (AboutUsActivity) AppHost.follow(settings);
        assertEquals("版本 5.0.3", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        Members.click(settings.findViewById(R.id.mcomment_ksjll));
        // Rating goes to an intent whose data is a market details link.
        assertTrue(AppHost.nextStarted(settings).getDataString().startsWith("market://details?id="));

        Members.click(settings.findViewById(R.id.mphonell));
        // The phone entry shows the phone panel; the number is filled in asynchronously, hence the
        // wait.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.userfragment_phone).getVisibility());
        AppHost.waitFor(() -> "010-88886666".contentEquals(((TextView) settings.findViewById(R.id.phone_tx)).getText()));
        Members.click(settings.findViewById(R.id.phone_tx));
        Intent dial = AppHost.nextStarted(settings);
        // Tapping the number starts a dial intent, not a call, with the number as a tel: Uri.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-88886666", dial.getDataString());
        Members.click(settings.findViewById(R.id.phone_cancletx));
        // Cancel hides the panel with GONE, not INVISIBLE.
        assertEquals(View.GONE, settings.findViewById(R.id.userfragment_phone).getVisibility());

        Members.click(settings.findViewById(R.id.llShare));
        // Share opens a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
