/*
 * Drives the news tab's 专题 page and the full list of specials. The test waits for a named special
 * to load and climbs from its title to the enclosing view that holds the cover. It clicks the
 * cover and checks the article intent. It then follows the 专题 link on the finance slide to
 * SpecialListActivity and counts its rows. NewsScreens supplies the screens, Members finds views
 * by text, and AppHost starts activities and reads the intents they start.
 */
package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Members;
import testing.NewsScreens;

/** The specials page of the news tab and the whole list of specials. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {

    @Test
    public void specialsPageOpensASpecialAndMoreListsThemAll() {
        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.category(main, "专题");
        // The page fills in asynchronously, so the title must be present before it is looked up
        // again on the next line.
        AppHost.waitFor(() -> Members.withText(page, "专题：民营经济三十年") != null);
        View row = Members.withText(page, "专题：民营经济三十年");
        // The title view itself has no cover, so the loop walks up the parents until it reaches a
        // view that contains the cover image; it relies on some ancestor holding one.
        while (row.findViewById(R.id.image_caption_image_view) == null) {
            row = (View) row.getParent();
        }
        // the cover opens the special
        row.findViewById(R.id.image_caption_image_view).performClick();
        Intent special = AppHost.nextStarted(main);
        assertEquals(ArticleDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("https://m.app.example/special/601.html", special.getStringExtra("key:article:url"));
        // The special's intent carries is_comment as the string "0", not a boolean extra.
        assertEquals("0", special.getStringExtra("is_comment"));

        View finance = NewsScreens.financeSlide(main);
        Members.tap(finance, "专题");
        Intent more = AppHost.nextStarted(main);
        assertEquals(SpecialListActivity.class.getName(), more.getComponent().getClassName());
        SpecialListActivity all = AppHost.start(more);
        RecyclerView specials = all.findViewById(R.id.recyclerview);
        // The adapter is set only after the list loads; waiting for it first keeps the count on
        // the next line from reading a null adapter.
        AppHost.waitFor(() -> specials.getAdapter() != null);
        // The full list reports exactly three specials, and its visible text includes the one
        // opened from the news page.
        assertEquals(3, ((RecyclerView.Adapter<?>) specials.getAdapter()).getItemCount());
        assertTrue(AppHost.describe(all).contains("专题：民营经济三十年"));
    }
}
