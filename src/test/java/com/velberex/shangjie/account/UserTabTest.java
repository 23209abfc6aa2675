/*
 * Tests the fifth tab of the main screen signed out and signed in. userTab starts FragmentTab with
 * "custom_url_tab_pos" set to 5, and text reads a TextView of it; ScanTest and SettingsTest in
 * this package reuse both. Signed out, the header shows sign-in labels, the order entry leads to
 * sign-in and settings opens directly. Signed in, the header takes the server's name and points,
 * and the check-in updates the points and shows a reward dialog. An account with an incomplete
 * profile gets a prompt whose answer opens the account info screen and writes the "isfirstperfect"
 * flag.
 */
package com.velberex.shangjie.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.SettingActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user tab (5th tab of the main screen): signed out, signed in, the daily check-in and the complete-profile prompt. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        Members.agreePrivacy();
    }

    /**
     * Package-private, so other tests in the package can use it; each call starts a new
     * FragmentTab instance.
     */
    static FragmentTab userTab() {
        return AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    static String text(FragmentTab tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutTheEntriesAskForSignIn() {
        FragmentTab tab = userTab();
        assertEquals("登录/注册", text(tab, R.id.user_name));
        assertEquals("点击登录 享受更多资讯服务", text(tab, R.id.user_vipname_tx));
        // The check-in button is hidden while signed out.
        assertEquals(View.GONE, tab.findViewById(R.id.user_qd).getVisibility());

        Members.click(tab.findViewById(R.id.ll_order));
        // The order entry needs a sign-in, while settings, below, opens without one.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
        Members.click(tab.findViewById(R.id.ll_setting));
        assertEquals(SettingActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
    }

    @Test
    public void signedInTheHeaderShowsTheUserAndChecksInOnceADay() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        Members.signIn(mobile);
        FragmentTab tab = userTab();
        // the check-in button shows from the start: the header is the server's once the name is
        AppHost.waitFor(() -> mobile.equals(text(tab, R.id.user_name)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.user_qd).getVisibility());
        // A new account starts with "0" points; the check-in below must raise this to "10".
        assertEquals("0", text(tab, R.id.user_point_tx));
        assertEquals(View.GONE, tab.findViewById(R.id.ima_hasmessage).getVisibility());

        Members.click(tab.findViewById(R.id.user_qd));
        AppHost.waitFor(() -> "10".equals(text(tab, R.id.user_point_tx)));
        Dialog reward = ShadowDialog.getLatestDialog();
        // the first check-in gives the first-time reward, shown with the task
        assertEquals("每日签到  10", ((TextView) reward.findViewById(R.id.tv_show_reward)).getText().toString());
        // The selected state marks the check-in as done for the day.
        assertTrue(tab.findViewById(R.id.user_qd).isSelected());

        // the next day's check-in is the next one the server takes
        FragmentTab again = userTab();
        // A new tab gets the selected state from the server, so the wait ends only once the server
        // reports the check-in.
        AppHost.waitFor(() -> again.findViewById(R.id.user_qd).isSelected());
    }

    @Test
    public void memberWithAnIncompleteProfileIsAskedOnceToCompleteIt() {
        // This account is only signed in here, with no sign-up, so it must already exist on the
        // server.
        Members.signIn("13800000002");
        FragmentTab tab = userTab();
        AppHost.waitFor(() -> !text(tab, R.id.user_name).isEmpty());
        // The extra idle runs after the header has filled and before the latest dialog is read.
        AppHost.idle(600);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.ok).performClick();
        assertEquals(AccountInfoActivity.class.getName(), AppHost.nextStarted(tab).getComponent().getClassName());
        // Answering the prompt closes it as well as starting the account info screen.
        assertFalse(prompt.isShowing());
        // The default is true, so reading false shows the flag was written when the prompt was
        // answered.
        assertFalse(AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE).getBoolean("isfirstperfect", true));
    }
}
