/*
 * Tests the daily check-in from the user tab (position 5, button user_qd) and from the shop tab
 * (position 3 with ShopFragment.selectedPage 1, button help_iv). freshUser registers and signs in
 * a new mobile, so that day's check-in is still unused. tab agrees to privacy and starts
 * FragmentTab at a position, and text reads a TextView. The first test checks the 10-point reward,
 * its dialog, and the points page's URL, token header and back link. The second opens the shop
 * before checking in on the user tab. It then shows that the stale shop button is refused by the
 * server, while a newly opened shop shows the check-in as done.
 */
package com.velberex.shangjie.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.fragment.ShopFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.Members;

/** The daily check-in on the user tab and in the points shop, points from the server, the points page. */
@RunWith(RobolectricTestRunner.class)
public class SignTaskTest {

    /**
     * A new mobile each time gives a user with no points and no check-in yet.
     */
    private static KSJSignIn freshUser() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        return Members.signIn(mobile);
    }

    private static FragmentTab tab(int pos) {
        Members.agreePrivacy();
        return AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", pos));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checkInOnTheUserTabEarnsPointsShownOnThePointsPage() {
        KSJSignIn user = freshUser();
        FragmentTab tab = tab(5);
        AppHost.waitFor(() -> tab.findViewById(R.id.user_qd).isShown());
        Members.click(tab.findViewById(R.id.user_qd));
        // Points go from 0 to 10 once the server accepts the check-in; the reward dialog and
        // selected button are checked after that.
        AppHost.waitFor(() -> "10".equals(text(tab, R.id.user_point_tx)));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("每日签到  10", ((TextView) reward.findViewById(R.id.tv_show_reward)).getText().toString());
        assertTrue(tab.findViewById(R.id.user_qd).isSelected());

        Members.click(tab.findViewById(R.id.user_point_ll));
        ScoreActivity points = (ScoreActivity) AppHost.follow(tab);
        assertTrue(shadowOf(points.mWebView).getLastLoadedUrl().endsWith("/User/HelpPoint"));
        // The token travels as the X-Token-Val request header, not in the URL.
        assertEquals(user.token, shadowOf(points.mWebView).getLastAdditionalHttpHeaders().get("X-Token-Val"));
        Members.click(points.findViewById(R.id.LinearLayout_back));
        // Back on the points page starts HelpActivity instead of returning to the tab.
        assertEquals(HelpActivity.class.getName(), AppHost.nextStarted(points).getComponent().getClassName());
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefusedWhereverItIsTapped() {
        freshUser();
        // The static page choice is set before each shop start, and again below, so the shop opens
        // on the page holding help_iv.
        ShopFragment.selectedPage = 1;
        FragmentTab shop = tab(3);
        // For the new user the shop's username view reads "0".
        AppHost.waitFor(() -> shop.findViewById(R.id.help_iv) != null && "0".equals(text(shop, R.id.username)));
        assertFalse(shop.findViewById(R.id.help_iv).isSelected());

        FragmentTab user = tab(5);
        AppHost.waitFor(() -> user.findViewById(R.id.user_qd).isShown());
        Members.click(user.findViewById(R.id.user_qd));
        AppHost.waitFor(() -> "10".equals(text(user, R.id.user_point_tx)));

        // the shop page was opened before: its button still offers the check-in, the server refuses it
        shop.findViewById(R.id.help_iv).performClick();
        AppHost.waitFor(() -> "今日每日签到积分已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shop.findViewById(R.id.help_iv).isSelected());
        // The refused check-in leaves the stale shop's button unselected and its value at "0".
        assertEquals("0", text(shop, R.id.username));

        ShopFragment.selectedPage = 1;
        FragmentTab again = tab(3);
        // A shop opened after the check-in reads the state from the server and shows the button
        // selected.
        AppHost.waitFor(() -> again.findViewById(R.id.help_iv) != null && again.findViewById(R.id.help_iv).isSelected());
    }
}
