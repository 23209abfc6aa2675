/*
 * Checks that the points page and the help page both load their route with the signed-in account's
 * token in the X-Token-Val header. A fresh mobile is signed up and signed in before the user tab
 * opens, so the token compared is that account's. Tapping the points row opens a web screen on
 * /User/HelpPoint. Its back row then opens a second web screen on the same route with help=1,
 * which sends the same token on first load and again on reload.
 */
package com.velberex.shangjie.account;

import android.webkit.WebView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.HelpActivity;
import com.velberex.shangjie.ver2.ScoreActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points page from the user tab and the help page it links to, both asked for as the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    /**
     * Runs once before any test, so the sign-up calls in the test reach the server before any
     * screen is opened.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Before
    public void setUp() {
        Members.agreePrivacy();
    }

    @Test
    public void pointsPageThenHelpPage() {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        // The token returned here is the value both web views must send in their headers.
        KSJSignIn user = Members.signIn(mobile);
        FragmentTab tab = UserTabTest.userTab();
        Members.click(tab.findViewById(R.id.user_point_ll));
        // follow starts the screen the tab asked for; the cast fails the test if a different
        // screen was started.
        ScoreActivity score = (ScoreActivity) AppHost.follow(tab);
        ShadowWebView page = shadowOf((WebView) score.findViewById(R.id.webView));
        // Only the route's end is compared, so the check does not depend on the host and port the
        // local server uses.
        assertTrue(page.getLastLoadedUrl().endsWith("/User/HelpPoint"));
        assertEquals(user.token, page.getLastAdditionalHttpHeaders().get("X-Token-Val"));

        Members.click(score.findViewById(R.id.LinearLayout_back));
        HelpActivity help = (HelpActivity) AppHost.follow(score);
        ShadowWebView helpPage = shadowOf((WebView) help.findViewById(R.id.webView));
        assertTrue(helpPage.getLastLoadedUrl().endsWith("/User/HelpPoint?help=1"));
        assertEquals(user.token, helpPage.getLastAdditionalHttpHeaders().get("X-Token-Val"));
        // a reload after a failed load asks as the same user
        Members.click(help.findViewById(R.id.reload_btn));
        // The same shadow is read after the reload tap, so this checks the headers of the latest
        // load.
        assertEquals(user.token, helpPage.getLastAdditionalHttpHeaders().get("X-Token-Val"));
        Members.click(help.findViewById(R.id.back));
        // The help screen's back button must finish the screen itself rather than open another.
        assertTrue(help.isFinishing());
    }
}
