/*
 * Tests the article screen. open starts it with an article address and "is_comment" set to "1",
 * then waits until the title is filled. The tests cover favourites, checked on the app and on the
 * server, and the font size dialog, which writes "font_sizef" and passes the size to the page.
 * They also cover the share sheet and page links, both routed through the WebViewClient's
 * shouldOverrideUrlLoading, along with reload after a load error and the scroll position restored
 * on reopening. share, follows and pageLoaded are small helpers over those paths.
 */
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

import testing.Members;
import testing.Reader;

import static testing.Members.click;

/** The article screen: reading an article and keeping it as a favourite. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    /**
     * The article used by most tests here.
     */
    static final String URL = "https://m.app.example/news/101.html";

    static ArticleDetailActivity open(String url) {
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity.class);
        intent.putExtra("key:article:url", url);
        intent.putExtra("is_comment", "1");
        ArticleDetailActivity a = AppHost.start(intent);
        // The wait ends only once the title TextView has text, so callers get a screen with its
        // article filled in.
        AppHost.waitFor(() -> ((TextView) a.findViewById(R.id.title)).getText().length() > 0);
        return a;
    }

    @Test
    public void readsArticleAndKeepsItAsFavourite() {
        // Members.fresh supplies a signed-in user whose token is used for the server check below.
        KSJSignIn user = Members.fresh();
        ArticleDetailActivity a = open(URL);
        assertEquals("一季度经济数据发布：消费回暖明显", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertEquals(URL, a.articleUrl);
        assertFalse(a.findViewById(R.id.m_collect).isSelected());

        click(a.findViewById(R.id.m_fav_layout));
        AppHost.waitFor(() -> a.findViewById(R.id.m_collect).isSelected());
        // the points task for a favourite answers with its reward
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        assertEquals("收藏文章  1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        // Asks the server directly whether the address is a favourite for this user's token; code
        // 1 is expected once the favourite is stored.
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
        // Without a sign-in, the tap starts SignInActivity and the favourite mark stays off.
        assertFalse(a.findViewById(R.id.m_collect).isSelected());
    }

    @Test
    public void fontSizeChosenInDialogIsKeptAndSentToThePage() {
        ArticleDetailActivity a = open(URL);
        click(a.findViewById(R.id.fonttop));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no size chosen before, the medium size starts selected.
        assertTrue(dialog.findViewById(R.id.size_medium).isSelected());
        // 小 中 大 only: the code offers no fourth size
        assertEquals("字体大小\n小\n中\n大\n完成\n", AppHost.describe(dialog.getWindow().getDecorView()));
        click(dialog.findViewById(R.id.size_large));
        // The large size is stored as 20f; the delta of 0 makes this an exact comparison.
        assertEquals(20f, prefs.PrefsHelper.getPreferences(a).getFloat("font_sizef", 0), 0);
        // The chosen size is applied to the open page at once, through a javascript: URL carrying
        // Float.toString(20f), which is "20.0".
        assertEquals("javascript:doNewsContentLabel('20.0')", shadowOf(a.webView).getLastLoadedUrl());
        click(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());

        // the next article asks its page for the chosen size
        Intent intent = new Intent(AppHost.context(), ArticleDetailActivity.class);
        intent.putExtra("key:article:url", URL);
        // The screen is only created, not started or resumed, so the load and headers checked
        // below come from creation alone.
        ArticleDetailActivity next = org.robolectric.Robolectric.buildActivity(ArticleDetailActivity.class, intent).create().get();
        assertEquals(URL, shadowOf(next.webView).getLastLoadedUrl());
        // The stored 20f reaches the page as the "Font-Size" request header with the value "20.0".
        assertEquals("20.0", shadowOf(next.webView).getLastAdditionalHttpHeaders().get("Font-Size"));
    }

    /** Opens the share sheet and taps the target; what the app started for it, if anything. */
    static Intent share(ArticleDetailActivity a, int target) {
        // The sheet must close after a target is tapped; the return value is null when nothing was
        // started.
        click(a.findViewById(R.id.article_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet.findViewById(target));
        assertFalse(sheet.isShowing());
        return AppHost.nextStarted(a);
    }

    @Test
    public void shareSheetReachesEachServiceAndASharedArticleEarnsPoints() {
        Members.fresh();
        ArticleDetailActivity a = open(URL);
        // WeChat, QQ and Weibo are not installed here: each request ends at its SDK, nothing opens
        for (int target : new int[]{R.id.share_weixin, R.id.share_friend, R.id.share_q, R.id.share_weibo}) {
            assertNull(share(a, target));
        }
        // the page's own share links go to the same services
        for (String link : new String[]{"trigger:/share_wx", "trigger:/share_pyq", "trigger:/share_qq", "trigger:/share_wb"}) {
            // true means the screen's client handled the link itself instead of letting the
            // WebView load it.
            assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, link));
            assertNull(AppHost.nextStarted(a));
        }
        // no share was reported, so no points
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.text));

        // a share reported done earns the share task's points
        a.sendBroadcast(new Intent("com.velberex.shangjie.share"));
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        assertEquals("分享文章  3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    static Intent follows(ArticleDetailActivity a, String link) {
        // Asserts that the client handled the link and returns the next started intent, or null if
        // none.
        assertTrue(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, link));
        return AppHost.nextStarted(a);
    }

    @Test
    public void pageLinksOpenTheScreensTheyName() {
        ArticleDetailActivity a = open(URL);
        assertEquals("com.velberex.shangjie.v3.activity.ArtileSubactivity",
                follows(a, "trigger:/authorSubscribe?id=901").getComponent().getClassName());
        // The percent-encoded "k" parameter reaches the search screen decoded, in its "key" extra.
        Intent search = follows(a, "trigger:/search?k=%E7%94%B5%E5%95%86");
        assertEquals("电商", search.getStringExtra("key"));
        assertEquals(SignInActivity.class.getName(), follows(a, "open:/LoginView").getComponent().getClassName());
        assertEquals(Intent.ACTION_DIAL, follows(a, "tel:01012345678").getAction());
        Intent live = follows(a, "trigger:/zhiboList");
        assertEquals(com.velberex.shangjie.ver2.FragmentTab.class.getName(), live.getComponent().getClassName());
        // The live list link opens the main screen at tab position 4, resets
        // TabFragment.selectedTab to 0 and finishes the article screen.
        assertEquals(4, live.getIntExtra("custom_url_tab_pos", 0));
        assertEquals(0, app.news.list.TabFragment.selectedTab);
        assertTrue(a.isFinishing());
        // any other link stays in the page
        ArticleDetailActivity b = open(URL);
        // This link starts nothing, yet the client still reports it handled; it loads the address
        // in the same WebView.
        assertNull(follows(b, "https://m.app.example/news/102.html"));
        assertEquals("https://m.app.example/news/102.html", shadowOf(b.webView).getLastLoadedUrl());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void failedPageOffersReload() {
        ArticleDetailActivity a = open(URL);
        android.view.View reload = a.findViewById(R.id.m_reload_layout);
        // The deprecated four-argument onReceivedError is called directly with the error's
        // description, which must also appear as the toast.
        shadowOf(a.webView).getWebViewClient().onReceivedError(a.webView, -2, "网络不可用", URL);
        assertEquals(android.view.View.VISIBLE, reload.getVisibility());
        assertEquals("网络不可用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        click(reload);
        assertEquals(URL, shadowOf(a.webView).getLastLoadedUrl());
        // After reload, the layout is hidden with INVISIBLE, not GONE, and the article address is
        // loaded again.
        assertEquals(android.view.View.INVISIBLE, reload.getVisibility());
    }

    /** The page at the article's address loads (again) and finishes. */
    static void pageLoaded(ArticleDetailActivity a) {
        // Runs the client's page-finished callbacks, loads the article address again and idles the
        // main looper, so work posted by those callbacks runs before the scroll is read.
        shadowOf(a.webView).performSuccessfulPageLoadClientCallbacks();
        a.webView.loadUrl(a.articleUrl);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void articleReopensWhereTheReaderLeftIt() {
        ArticleDetailActivity first = open(URL);
        // The position of 500 is recorded by pausing the screen; callActivityOnPause runs onPause
        // without finishing the activity.
        first.webView.scrollTo(0, 500);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(first);
        ArticleDetailActivity other = open("https://m.app.example/news/102.html");
        pageLoaded(other);
        // A different article opens at the top, so the stored position belongs to its own address.
        assertEquals(0, other.webView.getScrollY());
        ArticleDetailActivity again = open(URL);
        pageLoaded(again);
        // Reopening the first address scrolls back to 500 and leaves the WebView visible.
        assertEquals(500, again.webView.getScrollY());
        assertEquals(android.view.View.VISIBLE, again.webView.getVisibility());
    }
}
