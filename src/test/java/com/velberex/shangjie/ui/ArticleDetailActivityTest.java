package com.velberex.shangjie.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Reader;

/** J4 and J8 on the article screen: reading an article and keeping it as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    static final String URL = "https://m.app.example/news/101.html";

    /** Taps the view and lets the main looper run (the bindings' click debouncing re-arms there). */
    static void click(android.view.View v) {
        assertTrue(v.performClick());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static ArticleDetailActivity open(String url) {
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity.class);
        intent.putExtra("key:article:url", url);
        intent.putExtra("is_comment", "1");
        ArticleDetailActivity a = AppHost.start(intent);
        AppHost.waitFor(() -> ((TextView) a.findViewById(R.id.title)).getText().length() > 0);
        return a;
    }

    @Test
    public void readsArticleAndKeepsItAsFavourite() {
        KSJSignIn user = Reader.signIn();
        ArticleDetailActivity a = open(URL);
        assertEquals("一季度经济数据发布：消费回暖明显", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(URL, a.articleUrl);
        assertFalse(a.findViewById(R.id.m_collect).isSelected());

        click(a.findViewById(R.id.m_fav_layout));
        AppHost.waitFor(() -> a.findViewById(R.id.m_collect).isSelected());
        // the points task for a favourite answers with its reward
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("收藏文章  1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        assertEquals(1, Reader.call("/Favorite/Check?url=" + URL + "&token=" + user.token).get("code").getAsInt());

        // opened again, the article shows as a favourite
        ArticleDetailActivity again = open(URL);
        AppHost.waitFor(() -> again.findViewById(R.id.m_collect).isSelected());
    }

    @Test
    public void favouriteWithoutSignInOpensSignIn() {
        ArticleDetailActivity a = open(URL);
        click(a.findViewById(R.id.m_fav_layout));
        Intent next = AppHost.nextStarted(a);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(a.findViewById(R.id.m_collect).isSelected());
    }

    @Test
    public void fontSizeChosenInDialogIsKeptAndSentToThePage() {
        ArticleDetailActivity a = open(URL);
        click(a.findViewById(R.id.fonttop));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.size_medium).isSelected());
        click(dialog.findViewById(R.id.size_large));
        assertEquals(20f, prefs.PrefsHelper.getPreferences(a).getFloat("font_sizef", 0), 0);
        assertEquals("javascript:doNewsContentLabel('20.0')", shadowOf(a.webView).getLastLoadedUrl());
        click(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());

        // the next article asks its page for the chosen size
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity.class);
        intent.putExtra("key:article:url", URL);
        ArticleDetailActivity next = org.robolectric.Robolectric.buildActivity(ArticleDetailActivity.class, intent).create().get();
        assertEquals(URL, shadowOf(next.webView).getLastLoadedUrl());
        assertEquals("20.0", shadowOf(next.webView).getLastAdditionalHttpHeaders().get("Font-Size"));
    }
}
