/*
 * Tests the browsing-history screen reached from the user tab, using server data that each test
 * creates first. Every test signs in a fresh member and records reads in one of two ways: by
 * opening an article's comments through ListenCommentActivityTest.comments, or by calling the
 * share-info endpoint with the member's token. It then opens history through history(), which
 * blocks until adapter2 exists. One test checks the grouping under today's date and that each row
 * starts the right screen with the right extras; the other checks that clearing empties both the
 * adapter and the server's list.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import testing.Members;
import testing.Reader;

import static testing.Members.click;
import static testing.Reader.row;
import static testing.Reader.text;

/** What the reader has opened, by day, from the user tab; a row opens it again; clearing. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Opens the screen by clicking R.id.user_history_ll through Reader.fromUserTab; the cast holds
     * only if that click leads to a HistoryActivity.
     */
    static HistoryActivity history() {
        HistoryActivity h = (HistoryActivity) Reader.fromUserTab(R.id.user_history_ll);
        // adapter2 is set only after the history request answers, so callers that read it
        // directly, as both tests do, would otherwise see null.
        AppHost.waitFor(() -> h.adapter2 != null);
        return h;
    }

    @Test
    public void openedItemsShowByDayAndOpenAgain() {
        KSJSignIn user = Members.fresh();
        // Opening an article's comments records it as read; the returned activity is not needed
        // here.
        ListenCommentActivityTest.comments("https://m.app.example/news/102.html");
        // Records the video URL as a second read, so history now holds two items: the article
        // above and this video.
        Reader.call("/News/ShareInfo?url=https://m.app.example/video/211.html&token=" + user.token);

        HistoryActivity h = history();
        assertEquals("浏览历史", ((TextView) h.findViewById(R.id.title)).getText().toString());
        RecyclerView days = h.findViewById(R.id.recyclerview);
        View day = row(days, 0);
        // The group header must equal today's date as yyyy-MM-dd, which puts both reads in this
        // single group.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(day, R.id.ll_vip));
        RecyclerView items = day.findViewById(R.id.listview);
        assertEquals(2, items.getAdapter().getItemCount());

        // Row 0 is the video, which was read second, so the later read is listed first.
        View audio = row(items, 0);
        assertEquals("音频", text(audio, R.id.news_item_count_text));
        audio.findViewById(R.id.parent_ll).performClick();
        Intent listen = AppHost.nextStarted(h);
        assertEquals(ListenActivity_v5.class.getName(), listen.getComponent().getClassName());
        // The id extra is the numeric part of the video URL, 211 from .../video/211.html.
        assertEquals("211", listen.getStringExtra("id"));

        View news = row(items, 1);
        assertEquals("央行：保持流动性合理充裕", text(news, R.id.title));
        // Article rows hide the type label that the video row shows as "音频".
        assertEquals(View.GONE, news.findViewById(R.id.news_item_count_text).getVisibility());
        news.findViewById(R.id.parent_ll).performClick();
        Intent article = AppHost.nextStarted(h);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://m.app.example/news/102.html", article.getStringExtra("key:article:url"));
        // The article is reopened with is_comment "1", the same extra the comments helper starts
        // it with.
        assertEquals("1", article.getStringExtra("is_comment"));
    }

    @Test
    public void clearingEmptiesTheHistory() {
        KSJSignIn user = Members.fresh();
        Reader.call("/News/ShareInfo?url=https://m.app.example/news/101.html&token=" + user.token);
        HistoryActivity h = history();
        // One read gives one day group in adapter2.
        assertEquals(1, h.adapter2.getItemCount());
        TextView clear = h.findViewById(R.id.rightText);
        assertEquals("清空", clear.getText().toString());
        click(clear);
        // Clearing is asynchronous; the success toast marks the point where the server has
        // answered and the adapter has been emptied.
        AppHost.waitFor(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, h.adapter2.getItemCount());
        // Reads the history from the server with the same token, so the check fails if clearing
        // only emptied the screen.
        assertEquals(0, Reader.call("/User/History?token=" + user.token).getAsJsonArray("data").size());
    }
}
