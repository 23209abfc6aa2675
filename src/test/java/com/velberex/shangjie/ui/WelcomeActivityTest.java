/*
 * Follows the launcher through its two paths. When no version code is stored, the splash hands
 * over to the five-page guide, whose last page opens the main tabs. Once the installed version
 * code is stored, the splash opens the main tabs, either by its skip button or after its wait.
 * markInstalledVersionSeen must run before the splash starts, since the splash chooses its path
 * from that stored value.
 */
package com.velberex.shangjie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.GuidePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.PrefsHelper;

/** The launcher: splash, guide on a first run, then the main tab screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensTheMainTabs() {
        WelcomeActivity welcome = AppHost.start(WelcomeActivity.class);
        Intent next = AppHost.nextStarted(welcome);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself once it has started the guide.
        assertTrue(welcome.isFinishing());

        GuidePageActivity guide = AppHost.start(next);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps to index 4, the fifth and last page, without animation; the idle lets the pager
        // lay the page out.
        pager.setCurrentItem(4, false);
        AppHost.idle(100);
        View lastPage = null;
        // The pager keeps neighbouring pages as children too, so the loop keeps the last child
        // that has a click listener.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        assertTrue(lastPage.performClick());
        assertEquals(FragmentTab.class.getName(), AppHost.nextStarted(guide).getComponent().getClassName());
    }

    @Test
    public void laterRunSkipOpensTheNewsTab() throws Exception {
        markInstalledVersionSeen();
        WelcomeActivity welcome = AppHost.start(WelcomeActivity.class);
        assertTrue(welcome.findViewById(R.id.text_skip).performClick());

        FragmentTab main = (FragmentTab) AppHost.follow(welcome);
        assertNotNull(main);
        // The skip button selects home tab 1, the news tab, whose fragment is found under the tag
        // "news".
        assertEquals(1, FragmentTab.homeTabFlag);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("news") instanceof NewsFragment);
    }

    @Test
    public void laterRunCountsDownToTheMainTabs() throws Exception {
        markInstalledVersionSeen();
        WelcomeActivity welcome = AppHost.start(WelcomeActivity.class);
        // The splash waits for the ads, then the countdown (or the jump without an ad) opens the tabs.
        AppHost.waitFor(() -> {
            AppHost.idle(1000);
            return welcome.isFinishing();
        });
        assertEquals(FragmentTab.class.getName(), AppHost.nextStarted(welcome).getComponent().getClassName());
    }

    /**
     * Stores the installed versionCode under "sp_version_code", so the splash skips the guide.
     */
    private static void markInstalledVersionSeen() throws Exception {
        int installed = AppHost.context().getPackageManager()
                .getPackageInfo(AppHost.context().getPackageName(), 0).versionCode;
        // The commit is synchronous, so the value is written before the next activity starts.
        PrefsHelper.getPreferences(AppHost.context()).edit().putInt("sp_version_code", installed).commit();
    }
}
