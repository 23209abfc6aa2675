/*
 * Tests FavoriteArticleActivity, reached from the user tab, with favourites added on the server
 * first through Reader.call. The helpers build on each other: list unwraps a
 * PullToRefreshListView, count turns its adapter into a row count, articles waits on that count
 * for the article page, and row builds a row through the adapter. The first test covers the tab
 * contents, opening a row, and deleting in edit mode, and confirms the delete on the server. The
 * second covers a bar tap with nothing chosen and leaving edit mode. It also covers a recreated
 * screen, whose restored page still enters edit mode.
 */
package com.velberex.shangjie.ver2;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.Members;
import testing.Reader;

import static testing.Members.click;

/** The reader's favourites in three tabs, opened from the user tab; editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteArticleActivityTest {

    static void favourite(KSJSignIn user, String id, String catid) {
        // The server answers code 1 for a successful add; any other code fails the test before the
        // screen is opened.
        assertEquals(1, Reader.call("/Favorite/Add?id=" + id + "&catid=" + catid + "&token=" + user.token).get("code").getAsInt());
    }

    static ListView list(View page, int id) {
        return ((PullToRefreshListView) page.findViewById(id)).getRefreshableView();
    }

    /** The rows the list shows (headers and footers aside), or -1 before its first answer. */
    static int count(ListView list) {
        // The result excludes header and footer views: with 4 adapter items, one header and one
        // footer it gives 2. A null adapter gives -1, so a wait for a count of at least 0 means
        // the first answer has arrived.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static ListView articles(FavoriteArticleActivity fav) {
        // The wait covers three stages that arrive in turn: the fragment exists, its view is
        // created, and its list has an adapter.
        AppHost.waitFor(() -> fav.articleFragment != null && fav.articleFragment.getView() != null
                && count(list(fav.articleFragment.getView(), R.id.articles_list)) >= 0);
        return list(fav.articleFragment.getView(), R.id.articles_list);
    }

    static View row(ListView list, int position) {
        // Passing no view to reuse makes the adapter build a new row from its current state,
        // offset past the headers, rather than reading a child on screen.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void listsFavouritesByTabAndDeletesTheChosen() {
        KSJSignIn user = Members.fresh();
        // Two catid-8 items go to the article page; the other three split into one lecture and two
        // audio-visual items, as the counts at the end check.
        favourite(user, "101", "8");
        favourite(user, "102", "8");
        favourite(user, "201", "12");
        favourite(user, "211", "11");
        favourite(user, "301", "29");
        FavoriteArticleActivity fav = (FavoriteArticleActivity) Reader.fromUserTab(R.id.user_collect_ll);
        ListView articles = articles(fav);
        assertEquals(2, count(articles));
        // Row 0 is item 102, the second one added, as the URL checked below confirms.
        assertEquals("央行：保持流动性合理充裕", ((TextView) row(articles, 0).findViewById(R.id.article_item_title)).getText().toString());

        // a row opens its article
        articles.performItemClick(row(articles, 0), 1, 0);
        Intent open = AppHost.nextStarted(fav);
        assertEquals(ArticleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.app.example/news/102.html", open.getStringExtra("key:article:url"));

        // edit: every row offers its box; the chosen one is deleted
        click(fav.findViewById(R.id.ui20_titlebar_edit));
        assertEquals("取消", ((TextView) fav.findViewById(R.id.ui20_titlebar_edit)).getText().toString());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.bottombar).getVisibility());
        View first = row(articles, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.delete_container).getVisibility());
        click(first.findViewById(R.id.delete_container));
        TextView delete = fav.findViewById(R.id.delete);
        // The delete label counts the chosen rows, here 1.
        assertEquals("删 除(1)", delete.getText().toString());
        click(fav.findViewById(R.id.bottombar));
        AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        AppHost.waitFor(() -> count(list(fav.articleFragment.getView(), R.id.articles_list)) == 1);
        assertEquals("编辑", ((TextView) fav.findViewById(R.id.ui20_titlebar_edit)).getText().toString());
        assertEquals(View.GONE, fav.findViewById(R.id.bottombar).getVisibility());
        // The check call no longer answers 1 for item 102, so the delete reached the server and
        // did not just change the list.
        assertNotEquals(1, Reader.call("/Favorite/Check?url=https://m.app.example/news/102.html&token=" + user.token)
                .get("code").getAsInt());

        // the lecture tab holds the live lecture, the audio-visual tab the video and the audio
        ((ViewPager) fav.findViewById(R.id.ui20_favorite_container)).setCurrentItem(1);
        // Idling the main looper runs the page change, so the newly selected fragment can be
        // created before the wait polls it.
        ShadowLooper.idleMainLooper();
        AppHost.waitFor(() -> fav.lectureFragment != null && fav.lectureFragment.getView() != null
                && count(list(fav.lectureFragment.getView(), R.id.articles_list)) == 1);
        ((ViewPager) fav.findViewById(R.id.ui20_favorite_container)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AppHost.waitFor(() -> fav.audioFragment != null && fav.audioFragment.getView() != null
                && count(list(fav.audioFragment.getView(), R.id.category_list)) == 2);
    }

    @Test
    public void deleteBarDoesNothingUntilARowIsChosen() {
        KSJSignIn user = Members.fresh();
        favourite(user, "101", "8");
        FavoriteArticleActivity fav = (FavoriteArticleActivity) Reader.fromUserTab(R.id.user_collect_ll);
        articles(fav);
        click(fav.findViewById(R.id.ui20_titlebar_edit));
        // With no row chosen, the bar is tapped while still in edit mode.
        click(fav.findViewById(R.id.bottombar));
        // No toast was shown earlier in this test, so a null latest toast means the tap did
        // nothing.
        assertNull(ShadowToast.getTextOfLatestToast());
        // leaving edit mode hides the boxes again
        click(fav.findViewById(R.id.ui20_titlebar_edit));
        View first = row(list(fav.articleFragment.getView(), R.id.articles_list), 0);
        assertEquals(View.GONE, first.findViewById(R.id.delete_container).getVisibility());
        // Item 101 is still a favourite on the server.
        assertEquals(1, Reader.call("/Favorite/Check?url=https://m.app.example/news/101.html&token=" + user.token)
                .get("code").getAsInt());

        // turned, the screen edits the page that the framework restored
        ActivityController<FavoriteArticleActivity> turned = AppHost.controller(new Intent(AppHost.context(), FavoriteArticleActivity.class));
        // recreate rebuilds the activity from its saved state, so the article fragment is the one
        // the framework restored; articles then waits on the new instance.
        turned.recreate();
        FavoriteArticleActivity again = turned.get();
        ListView restored = articles(again);
        click(again.findViewById(R.id.ui20_titlebar_edit));
        // Edit mode reaches the rows of the restored fragment.
        assertEquals(View.VISIBLE, row(restored, 0).findViewById(R.id.delete_container).getVisibility());
    }
}
