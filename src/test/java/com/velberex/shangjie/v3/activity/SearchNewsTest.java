/*
 * Tests searching the news from the news tab: results, hot keywords, the saved history and the
 * server's error on an empty keyword. search() types into R.id.search and fires IME_ACTION_SEARCH,
 * as the keyboard's search key does. History is stored in the "sj_search_history" preferences
 * under "history" as keywords each followed by a comma, newest first. Tests write it before
 * starting the screen and read it back after a search.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Members;
import testing.NewsScreens;

/** Searching the news from the news tab's search bar, hot keywords and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchNewsTest {

    /**
     * Calling onEditorAction runs the field's action listener directly, so no keyboard is needed.
     */
    private static void search(SearchNewActivityv3 screen, String keyword) {
        EditText input = screen.findViewById(R.id.search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFromTheNewsTabOpensAResult() {
        FragmentTab main = NewsScreens.newsTab();
        // R.id.search_infor is the search bar on the news tab; clicking it starts the search
        // screen.
        main.findViewById(R.id.search_infor).performClick();
        Intent opened = AppHost.nextStarted(main);
        assertEquals(SearchNewActivityv3.class.getName(), opened.getComponent().getClassName());
        SearchNewActivityv3 screen = AppHost.start(opened);
        View root = screen.getWindow().getDecorView();
        // A hot keyword on screen means the hot-keyword request has answered.
        AppHost.waitFor(() -> Members.withText(root, "人工智能") != null);

        search(screen, "融资");
        Members.tap(root, "中小企业融资成本下降");
        // Tapping a result starts ArticleDetailActivity with that result's URL.
        Intent article = AppHost.nextStarted(screen);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://m.app.example/news/108.html", article.getStringExtra("key:article:url"));
        // The screen stays open on its results; the other match is still listed.
        assertTrue(Members.withText(root, "芯片设计公司融资盘点") != null);
        // The history was empty before, so after one search it holds a single entry followed by
        // its comma.
        assertEquals("融资,", screen.getSharedPreferences("sj_search_history", Context.MODE_PRIVATE).getString("history", ""));
    }

    /** Keywords searched before come back as history; a hot keyword searches at a tap; history clears. */
    @Test
    public void historyAndHotKeywords() {
        // The news tab is opened first; the history is written before the search screen starts
        // because that screen reads it when it starts.
        NewsScreens.newsTab();
        // commit writes the preferences synchronously, so the values are there when the screen
        // reads them.
        AppHost.context().getSharedPreferences("sj_search_history", Context.MODE_PRIVATE).edit()
                .putString("history", "峰会,创业,").commit();
        SearchNewActivityv3 screen = AppHost.start(SearchNewActivityv3.class);
        View root = screen.getWindow().getDecorView();
        View history = screen.findViewById(R.id.history);
        assertTrue(Members.withText(history, "峰会") != null);
        assertTrue(Members.withText(history, "创业") != null);

        // A hot keyword searches as soon as it is tapped and is added to the front of the history.
        Members.tap(screen.findViewById(R.id.hot_keywords_layout), "人工智能");
        AppHost.waitFor(() -> Members.withText(root, "大模型落地制造业的五个案例") != null);
        assertEquals("人工智能,峰会,创业,", screen.getSharedPreferences("sj_search_history", Context.MODE_PRIVATE).getString("history", ""));

        screen.findViewById(R.id.clear_history).performClick();
        // Clearing hides the history block.
        assertEquals(View.GONE, history.getVisibility());
    }

    /** A search without a keyword is refused by the server: its message shows and the list offers a retry. */
    @Test
    public void emptySearchShowsTheServersMessage() {
        NewsScreens.newsTab();
        SearchNewActivityv3 screen = AppHost.start(SearchNewActivityv3.class);
        // The empty keyword is still sent to the server.
        search(screen, "");
        // The server refuses it, and its message is shown as a toast.
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("缺少参数 k", ShadowToast.getTextOfLatestToast());
        // The failed load leaves a retry row in the news list.
        assertTrue(Members.withText(screen.findViewById(R.id.news_list), "加载失败，点击重试") != null);
    }

    /** A keyword that lies inside a stored one is still a new entry of the history. */
    @Test
    public void aKeywordInsideAStoredOneIsSaved() {
        NewsScreens.newsTab();
        // The stored entry contains "智能" as a substring, so a plain substring check on the whole
        // string would find it.
        AppHost.context().getSharedPreferences("sj_search_history", Context.MODE_PRIVATE).edit()
                .putString("history", "人工智能,").commit();
        SearchNewActivityv3 screen = AppHost.start(SearchNewActivityv3.class);
        search(screen, "智能");
        // Lets the search and the save finish before the preferences are read.
        Members.settle();
        // The new keyword is placed first, ahead of the stored entry, so whole entries are
        // compared, not substrings.
        assertEquals("智能,人工智能,", screen.getSharedPreferences("sj_search_history", Context.MODE_PRIVATE).getString("history", ""));
    }
}
