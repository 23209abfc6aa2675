/*
 * Adds two comments on the server, one on video 201 (cateid 12) and one on article 101 (cateid 8).
 * The test then opens MyCommentActivity from the user tab and reads rows built through its
 * adapter, offset past the headers. Row 0 is the article comment, with its text, a 原文 line naming
 * the article, and the time 刚刚. Clicking an article row starts ArticleDetailActivity with the
 * article URL. Clicking a video row starts VideoActivity_v52 with the video's id and catid.
 */
package com.velberex.shangjie.ver2;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Members;
import testing.Reader;

/** The reader's own comments, opened from the user tab; a row opens what it is on. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void listsOwnCommentsAndOpensWhatTheyAreOn() {
        KSJSignIn user = Members.fresh();
        // The Chinese content is URL-encoded so it can travel as a query value.
        Reader.call("/Comment/Add?id=201&cateid=12&content=" + java.net.URLEncoder.encode("转型的细节很真实") + "&token=" + user.token);
        Reader.call("/Comment/Add?id=101&cateid=8&content=" + java.net.URLEncoder.encode("消费数据很亮眼") + "&token=" + user.token);
        MyCommentActivity mine = (MyCommentActivity) Reader.fromUserTab(R.id.user_comment_ll);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview)).getRefreshableView();
        // The adapter is set once the comments arrive; after that it holds exactly the two added
        // here.
        AppHost.waitFor(() -> mine.adapter != null);
        assertEquals(2, mine.adapter.getCount());
        // Row 0 is the comment on article 101, the second one added.
        View row = row(list, 0);
        assertEquals("消费数据很亮眼", ((TextView) row.findViewById(R.id.list_item_1)).getText().toString());
        assertEquals("原文:  一季度经济数据发布：消费回暖明显", ((TextView) row.findViewById(R.id.list_item_2)).getText().toString());
        // A comment posted moments ago shows its time as 刚刚.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.list_item_0)).getText().toString());

        row.findViewById(R.id.my_comment_item).performClick();
        Intent next = AppHost.nextStarted(mine);
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.app.example/news/101.html", next.getStringExtra("key:article:url"));

        // a comment on a video opens that video
        row(list, 1).findViewById(R.id.my_comment_item).performClick();
        // The video comment passes id and catid as string extras, the same form the video tests
        // use to open the screen.
        Intent video = AppHost.nextStarted(mine);
        assertEquals(VideoActivity_v52.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("id"));
        assertEquals("12", video.getStringExtra("catid"));
    }
}
