/*
 * Tests the hot-news list and the favourite and like toggles on each of its rows. The screen is
 * opened from the hot strip of the "推荐" category in the feed. firstRow waits until the
 * RecyclerView has laid out a child and returns it, so every step that needs a row calls it again
 * on each new screen. The first test follows a signed-out tap to sign-in, then signs in and marks
 * a favourite. It then checks the points dialog and confirms that a newly started screen shows the
 * mark from the server. The second test rebinds a marked row to another position and checks that
 * bind clears the selection.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Members;
import testing.NewsScreens;

/** The most read news of the day, opened from the feed's hot strip, kept as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class HotNewsTest {

    /** The first row of the hot list once it has arrived. */
    private static View firstRow(HotNewsActivity screen) {
        // The list comes from the server, so there is nothing to read until it has been filled.
        RecyclerView list = screen.findViewById(R.id.hotnews_list);
        // getChildCount counts laid-out children, so a count above zero means row 0 is bound.
        AppHost.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void hotNewsFromTheFeedAndItsFavourite() {
        FragmentTab main = NewsScreens.newsTab();
        // Tapping the strip's text starts HotNewsActivity; the intent is captured and the activity
        // started by hand, since Robolectric does not start it by itself.
        Members.tap(NewsScreens.category(main, "推荐"), "24小时热闻");
        Intent opened = AppHost.nextStarted(main);
        assertEquals(HotNewsActivity.class.getName(), opened.getComponent().getClassName());
        HotNewsActivity hot = AppHost.start(opened);
        View row = firstRow(hot);
        // the most read first
        assertTrue(Members.withText(row, "大模型落地制造业的五个案例") != null);

        // container_c is the favourite area; with no one signed in, tapping it starts
        // SignInActivity.
        row.findViewById(R.id.container_c).performClick();
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(hot).getComponent().getClassName());

        // The member is signed in after the first screen; a new screen is started so that it reads
        // the signed-in state.
        Members.fresh();
        HotNewsActivity signedIn = AppHost.start(HotNewsActivity.class);
        // Holds the icon view; the wait below polls this same view, which stays valid as long as
        // row 0 is not rebound in between.
        View favourite = firstRow(signedIn).findViewById(R.id.icon_a);
        assertFalse(favourite.isSelected());
        firstRow(signedIn).findViewById(R.id.container_c).performClick();
        AppHost.waitFor(favourite::isSelected);
        // the points task for a favourite is shown
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reward = ShadowDialog.getLatestDialog();
        // The dialog's text shows the task and its count, 1 after the first favourite, separated
        // by two spaces.
        assertTrue(Members.withText(reward.getWindow().getDecorView(), "收藏文章  1") != null);

        // the server keeps it
        HotNewsActivity again = AppHost.start(HotNewsActivity.class);
        // A newly started screen fetches the list again, so the selected icon here comes from the
        // server, not from local state.
        assertTrue(firstRow(again).findViewById(R.id.icon_a).isSelected());
    }
    /** A row kept and liked, then used again for another item (as a scroll does), shows that item unmarked. */
    @Test
    public void reusedRowShowsItsNewItemUnmarked() {
        Members.fresh();
        HotNewsActivity hot = AppHost.start(HotNewsActivity.class);
        View row = firstRow(hot);
        View favourite = row.findViewById(R.id.icon_a);
        View like = row.findViewById(R.id.icon_b);
        row.findViewById(R.id.container_c).performClick();
        AppHost.waitFor(favourite::isSelected);
        row.findViewById(R.id.container_b).performClick();
        AppHost.waitFor(like::isSelected);
        // Lets pending callbacks finish, so a late reply cannot select the icons again after the
        // rebind below.
        Members.settle();

        RecyclerView list = hot.findViewById(R.id.hotnews_list);
        // Rebinding row 0's holder to position 1 imitates recycling during a scroll; the item at
        // position 1 was never kept or liked.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        // Both icons must be cleared on bind; a bind that only ever sets selected to true would
        // leave them marked.
        assertFalse(favourite.isSelected());
        assertFalse(like.isSelected());
    }
}
