/*
 * Robolectric tests of topics (labels): a feed row's label opens that topic's news, a member's
 * followed topics list with their news, and topics are given up in edit mode. The news tab helpers
 * from NewsScreens give the feed, and FoucsActivity shows the followed topics in an
 * ExpandableListView whose adapter the tests poll. The third test signs in and reads the server
 * directly with the member's token, to line up two taps against the server's state.
 */
package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v3.activity.FoucsActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Members;
import testing.NewsScreens;

/** The news of a topic (label) from a row's label, and the topics a reader follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowedTopicsTest {

    @Test
    public void aRowsLabelOpensTheNewsOfItsTopic() {
        FragmentTab main = NewsScreens.newsTab();
        View feed = NewsScreens.category(main, "推荐");
        AppHost.waitFor(() -> Members.withText(feed, "央行：保持流动性合理充裕") != null);
        View row = Members.withText(feed, "央行：保持流动性合理充裕");
        // Climbs from the title view to the row that holds the time view, the one carrying the
        // label.
        while (row.findViewById(R.id.time) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.time).performClick();
        // The intent is caught before any activity starts, so its target and label_id can be
        // checked first.
        Intent opened = AppHost.nextStarted(main);
        assertEquals(NewsfollowListActivity.class.getName(), opened.getComponent().getClassName());
        // Label 1 is the topic of this row's news.
        assertEquals("1", opened.getStringExtra("label_id"));

        NewsfollowListActivity topic = AppHost.start(opened);
        View screen = topic.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(screen, "一季度经济数据发布：消费回暖明显") != null);
        assertTrue(Members.withText(screen, "央行：保持流动性合理充裕") != null);
        // The message describes what the null check means if it fails.
        assertNull("news of other topics stay out", Members.withText(screen, "跨境电商的新机会"));
    }

    /** The reader's topics with their news; a topic is given up in edit mode, on the server too. */
    @Test
    public void followedTopicsAreListedAndOneIsGivenUp() {
        // This member follows 宏观经济 and 人工智能, as the reload at the end shows.
        Members.signIn("13800000001");
        FoucsActivity follows = AppHost.start(FoucsActivity.class);
        View screen = follows.getWindow().getDecorView();
        ExpandableListView groups = follows.findViewById(R.id.focus_list_view);
        AppHost.waitFor(() -> Members.withText(screen, "人工智能") != null);
        ExpandableListAdapter topics = groups.getExpandableListAdapter();
        // a topic whose news has not arrived counts none
        AppHost.waitFor(() -> topics.getChildrenCount(0) == 2);
        groups.expandGroup(0);
        Members.tap(screen, "央行：保持流动性合理充裕");
        Intent article = AppHost.nextStarted(follows);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The child row opens the article page for news 102.
        assertEquals("https://m.app.example/news/102.html", article.getStringExtra("key:article:url"));

        Members.tap(screen, "编辑");
        assertTrue(Members.withText(screen, "完成") != null);
        // The first 取消关注 on screen gives up 宏观经济; the reload below shows the server kept only
        // 人工智能.
        Members.tap(screen, "取消关注");
        AppHost.waitFor(() -> topics.getGroupCount() == 1);

        FoucsActivity again = AppHost.start(FoucsActivity.class);
        View after = again.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(after, "人工智能") != null);
        assertNull(Members.withText(after, "宏观经济"));
    }

    /** Two topics given up one right after the other both go, each the one tapped. */
    @Test
    public void twoTopicsGivenUpAtOnceBothGo() throws InterruptedException {
        // The token lets the test ask the server for the label list itself.
        String token = Members.signIn("13800000003").token;
        FoucsActivity follows = AppHost.start(FoucsActivity.class);
        ExpandableListView groups = follows.findViewById(R.id.focus_list_view);
        AppHost.waitFor(() -> Members.withText(groups, "宏观经济") != null && Members.withText(groups, "人工智能") != null);
        Members.tap(follows.getWindow().getDecorView(), "编辑");
        // Both child_container views are taken before any tap, since the first unfollow changes
        // the list.
        View first = groups.getChildAt(0).findViewById(R.id.child_container);
        View second = groups.getChildAt(1).findViewById(R.id.child_container);
        first.performClick();
        // the second tap comes while the first answer waits on the main looper
        for (int i = 0; i < 1000 && Accounts.call("/Label/MyList", token).getAsJsonArray("data").size() != 1; i++) Thread.sleep(10);
        second.performClick();
        // Zero groups means both taps removed the topic they were made on.
        AppHost.waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 0);
    }
}
