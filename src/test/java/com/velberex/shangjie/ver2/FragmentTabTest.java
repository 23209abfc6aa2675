/*
 * Checks FragmentTab's tabs and its privacy consent. The custom_url_tab_pos extra picks the
 * starting tab and is mirrored in the static FragmentTab.homeTabFlag. Each tab is a fragment found
 * by tag, and switching hides the previous one rather than removing it. A new intent given to the
 * running screen switches to the new position. The consent dialog shows on first start and ignores
 * the back key. Agreeing stores agreeprivacy in the "inti" preferences, and a second start shows
 * no dialog.
 */
package com.velberex.shangjie.ver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import app.news.list.TabFragment;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ver2.fragment.ShopFragment;
import com.velberex.shangjie.ver2.fragment.UserFragmentv5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main tab screen: the tab a caller asks for, switching tabs, and consent before use. */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabTest {

    @Test
    public void opensTheRequestedTabAndSwitchesOnTap() {
        Intent intent = new Intent(AppHost.context(), FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 3);
        FragmentTab main = AppHost.start(intent);
        // Position 3 sets the flag to 3 and shows the fragment tagged "shop".
        assertEquals(3, FragmentTab.homeTabFlag);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("shop") instanceof ShopFragment);

        main.findViewById(R.id.tab_user).performClick();
        // Tapping the user tab sets the flag to 5 and adds the "user" fragment, while the shop
        // fragment stays in the manager, hidden.
        assertEquals(5, FragmentTab.homeTabFlag);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("user") instanceof UserFragmentv5);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("shop").isHidden());

        // Started again with another tab (a trigger link), the running screen switches to it.
        TabFragment.selectedTab = 1;
        // onNewIntent is called directly, as for a running screen; position 4 shows a TabFragment
        // tagged "live".
        main.onNewIntent(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 4));
        assertEquals(4, FragmentTab.homeTabFlag);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("live") instanceof TabFragment);
    }

    @Test
    public void asksForConsentOnceBeforeUse() {
        FragmentTab main = AppHost.start(FragmentTab.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue("the back key answers nothing", dialog.isShowing());
        dialog.findViewById(R.id.dialog_privacy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.context().getSharedPreferences("inti", Context.MODE_PRIVATE).getBoolean("agreeprivacy", false));

        // Clearing the recorded dialogs makes the null check below concern only the second start.
        ShadowDialog.reset();
        AppHost.start(FragmentTab.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
