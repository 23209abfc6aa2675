/*
 * Drives the author pages in Robolectric against a local server. An article's web view fires an
 * authorSubscribe link, the app opens the author page with that author id, and the follow button's
 * selected state is checked against the server's own subscription check. The server is started
 * once for the class, and consent is given before each test. The helpers authorPage and subscribed
 * wait for the page's loaded content and ask the server directly, so each assertion is made
 * against both the screen and the server.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.ArticlePayActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LocalServer;
import testing.Members;

/** Subscribing to an author from an article's link, and the user tab's list of subscribed authors. */
@RunWith(RobolectricTestRunner.class)
public class AuthorsTest {

    @BeforeClass
    public static void server() {
        // Runs in a @BeforeClass, so one start serves every test in the class rather than one per
        // test.
        LocalServer.start();
    }

    @Before
    public void consent() {
        Members.agreePrivacy();
    }

    /** The author page, once the server's profile and news are on it. */
    private static ArtileSubactivity authorPage(Intent intent) {
        ArtileSubactivity page = AppHost.start(intent);
        View root = page.getWindow().getDecorView();
        // Both the author's name and one news title must be on screen before returning; waiting
        // for only one would let a caller act on a page whose other half has not loaded.
        AppHost.waitFor(() -> Members.withText(root, "陈思远") != null
                && Members.withText(root, "一季度经济数据发布：消费回暖明显") != null);
        return page;
    }

    /** Whether the server counts the signed-in reader as subscribed to the author. */
    private static boolean subscribed(String authorId) {
        // The server's check reports a number through the callback that Members.send waits for;
        // only 1 counts as subscribed, and any other value counts as not.
        return Members.send(cb -> Members.api().checkSubscription(authorId, cb)) == 1;
    }

    @Test
    public void subscribeFromAnArticleThenUnsubscribeInMyAuthors() {
        Readers.signIn(true);
        // a magazine article, opened as the magazine's article list opens it
        String url = "https://m.app.example/mag/article/706.html";
        // The same url goes under both "key:article:url" and "url", with the "ispay" flag and the
        // magazine id, so the page gets every extra the magazine list gives it.
        Activity article = AppHost.start(new Intent(AppHost.context(), ArticlePayActivity.class)
                .putExtra("key:article:url", url).putExtra("url", url).putExtra("ispay", "1").putExtra("magid", "8031"));
        WebView web = Readers.find(article.getWindow().getDecorView(), WebView.class);
        // The client is called directly with the trigger link as if the page had navigated to it;
        // the id=901 in its query must come back as the "authorid" extra checked below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "trigger:/authorSubscribe?id=901");

        Intent open = AppHost.nextStarted(article);
        assertEquals("901", open.getStringExtra("authorid"));
        ArtileSubactivity page = authorPage(open);
        View follow = page.findViewById(R.id.follow_button);
        // The reader is signed in but has not subscribed yet, so the button starts unselected.
        assertFalse(follow.isSelected());
        follow.performClick();
        // The click's request completes asynchronously, so the test waits for the button's
        // selected state before asking the server.
        AppHost.waitFor(follow::isSelected);
        assertTrue(subscribed("901"));

        // Tab position 5 opens the user tab, whose ll_usersub entry must lead to
        // MySubAuthorActivity.
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        tab.findViewById(R.id.ll_usersub).performClick();
        Activity mine = AppHost.follow(tab);
        assertTrue(mine instanceof MySubAuthorActivity);
        View root = mine.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "陈思远") != null);

        SwipeMenuListView list = Readers.find(root, SwipeMenuListView.class);
        // Clicking row 0 must reopen the author page, and because the reader subscribed above, its
        // follow button comes up selected.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ArtileSubactivity again = authorPage(AppHost.nextStarted(mine));
        AppHost.waitFor(() -> again.findViewById(R.id.follow_button).isSelected());

        // Opens the swipe menu on row 0 and idles briefly so the menu's "删除" item exists before it
        // is tapped.
        list.openMenu(0);
        AppHost.idle(10);
        Members.tap(root, "删除");
        // The name leaving the list shows that the screen removed the row, and the server is then
        // asked directly to confirm the unsubscription.
        AppHost.waitFor(() -> Members.withText(root, "陈思远") == null);
        assertFalse(subscribed("901"));
    }

    @Test
    public void followNeedsSignInAndTapsAgainToUnsubscribe() {
        // No sign-in comes before this page opens, so the first tap meets a signed-out reader.
        Intent intent = new Intent(AppHost.context(), ArtileSubactivity.class).putExtra("authorid", "901");
        ArtileSubactivity page = authorPage(intent);
        View follow = page.findViewById(R.id.follow_button);
        follow.performClick();
        // Signed out, the click only starts SignInActivity and leaves the button unselected.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(page).getComponent().getClassName());
        assertFalse(follow.isSelected());

        Readers.signIn(true);
        // The same view is reused after sign-in, and each further click toggles the subscription:
        // selected, then unselected.
        follow.performClick();
        AppHost.waitFor(follow::isSelected);
        follow.performClick();
        AppHost.waitFor(() -> !follow.isSelected());
        assertFalse(subscribed("901"));
        // None of the toggles after sign-in may start another activity.
        assertNull(AppHost.nextStarted(page));
    }
}
