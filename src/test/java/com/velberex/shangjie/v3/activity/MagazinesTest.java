/*
 * Tests magazines in the shop tab, their issues and articles, the free preview and subscribing.
 * One local server is started for the class. Before each test, privacy is accepted, ShopFragment's
 * static page is reset to 0 and the cached KSJRestClient2 is dropped. Most tests open the shop tab
 * through shopTab, which waits until a magazine name is drawn. They then follow taps from the list
 * to the subscribe, issue, article-list and article screens and check the extras of each intent.
 * Server state is read back with ApiClient calls wrapped in Members.call, for orders,
 * subscriptions and likes. Readers supplies sign-in with or without a phone and a search for views
 * by type.
 */
package com.velberex.shangjie.v3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMagazine;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.ArticlePayActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.ver2.fragment.ShopFragment;
import com.velberex.shangjie.wxapi.ZFBActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.ApiClient;
import app.api.KsjCallback;
import testing.LocalServer;
import testing.Members;
import testing.NewsScreens;
import testing.Reader;

/** Magazines in the shop tab, their issues and articles, the free preview, buying a subscription. */
@RunWith(RobolectricTestRunner.class)
public class MagazinesTest {

    /**
     * Runs once before every test of the class, so all tests share one local server.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Runs before each test, so every test starts with these three states reset.
     */
    @Before
    public void consent() {
        Members.agreePrivacy();
        // selectedPage is static and is not reset by a new activity; setting it here makes each
        // test's shop tab open on page 0.
        ShopFragment.selectedPage = 0;
        // the older client keeps the context it was first made with: each test has its own app
        KSJRestClient2.mKSJRestClient = null;
    }

    /** The shop tab on its magazines page, once the server's list is on screen. */
    private static FragmentTab shopTab() {
        // custom_url_tab_pos 3 opens the main screen on the shop tab.
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 3));
        View root = tab.getWindow().getDecorView();
        // A magazine name on screen means the server's list has arrived.
        AppHost.waitFor(() -> Members.withText(root, "商界评论") != null);
        return tab;
    }

    @Test
    public void browseThenSubscribeLeavesAnUnpaidOrder() {
        // signIn(true) signs in a fresh member who has a phone, which ordering requires.
        Readers.signIn(true);
        FragmentTab tab = shopTab();
        View root = tab.getWindow().getDecorView();
        assertNotNull(Members.withText(root, "198元/年"));
        Members.tap(root, "商界评论");
        Activity sub = AppHost.follow(tab);
        assertTrue(sub instanceof SubActivityv4);
        String page = AppHost.describe(sub);
        // describe returns the page's text; it doubles as the failure message, so a failing run
        // shows what the page held.
        assertTrue(page, page.contains("1200人订阅") && page.contains("订阅: ¥198/年"));

        View subRoot = sub.getWindow().getDecorView();
        // The confirm button does not exist until a period has been tapped.
        assertNull(Members.withText(subRoot, "确认订阅"));
        Members.tap(subRoot, "订阅: ¥198/年");
        Members.tap(subRoot, "确认订阅");
        // The order is created on the server first, so the payment screen is started only after
        // that reply.
        AppHost.waitFor(() -> shadowOf(sub).peekNextStartedActivity() != null);
        Intent pay = AppHost.nextStarted(sub);
        assertEquals(PayVipActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("198", pay.getStringExtra("price"));
        // trade_sn identifies the new order; it is used later to find that order among the
        // member's orders.
        String tradeSn = pay.getStringExtra("trade_sn");

        Activity checkout = AppHost.start(pay);
        assertTrue(AppHost.describe(checkout).contains(tradeSn));
        // vip_pay starts the payment; in this test environment it ends on ZFBActivity with state
        // "fail".
        checkout.findViewById(R.id.vip_pay).performClick();
        AppHost.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent result = AppHost.nextStarted(checkout);
        assertEquals(ZFBActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("fail", result.getStringExtra("state"));

        KSJMyOrder order = null;
        // Scans every order and keeps the last one whose trade_sn matches; if none matches, order
        // stays null and the next assert fails.
        for (KSJMyOrder o : Members.call((KsjCallback<List<KSJMyOrder>> cb) -> ApiClient.getInstance(AppHost.context()).loadPaymentOrders(cb))) {
            if (tradeSn.equals(o.trade_sn)) order = o;
        }
        assertNotNull(order);
        assertEquals("unpay", order.status);
        for (KSJMagazine m : Members.call((KsjCallback<List<KSJMagazine>> cb) -> ApiClient.getInstance(AppHost.context()).loadMagazinesByRank(cb))) {
            // Magazine 801 still reports sub "0", so an unpaid order does not count as a
            // subscription.
            if (m.magid.equals("801")) assertEquals("0", m.sub);
        }
    }

    @Test
    public void readsASubscribedMagazineIssueByIssueAndLikesAnArticle() {
        Readers.signIn(true);
        FragmentTab tab = shopTab();
        View root = tab.getWindow().getDecorView();
        RecyclerView magazines = Readers.find(root, RecyclerView.class);
        // The RecyclerView builds views only for visible positions, so the third magazine's label
        // and title can be found only after this scroll and the idle.
        magazines.scrollToPosition(2);
        AppHost.idle(10);
        assertNotNull(Members.withText(root, "已订阅"));
        Members.tap(root, "创业公开课");

        Activity issues = AppHost.follow(tab);
        assertTrue(issues instanceof MaglistActivity);
        View issuesRoot = issues.getWindow().getDecorView();
        // Issues arrive asynchronously; their cells are drawn only once the reply is in.
        AppHost.waitFor(() -> Members.withText(issuesRoot, "第1期") != null);
        String years = AppHost.describe(issues);
        assertTrue(years, years.contains("2024年创业公开课期刊") && years.contains("2023年创业公开课期刊")
                && years.indexOf("2024年") < years.indexOf("2023年"));
        // The issue label's grandparent is the GridView of issue cells; clicking position 0 opens
        // the first issue. This depends on how the cell's layout is nested.
        GridView grid = (GridView) Members.withText(issuesRoot, "第1期").getParent().getParent();
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Activity articles = AppHost.follow(issues);
        assertTrue(articles instanceof SubreadActivity);
        View articlesRoot = articles.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(articlesRoot, "公开课：读懂财报") != null);
        // An article from another issue is absent, so the list holds only the chosen issue.
        assertNull(Members.withText(articlesRoot, "公开课：现金流管理"));

        View like = articlesRoot.findViewById(R.id.layout_like);
        like.performClick();
        AppHost.waitFor(like::isSelected);
        // A second tap on an already selected like must not add another; the idle gives any
        // request it sends time to finish.
        like.performClick();
        AppHost.idle(300);
        assertEquals("1", ((android.widget.TextView) articlesRoot.findViewById(R.id.like)).getText().toString());
        // Reads the issue's articles from the server, so the like is checked in stored data as
        // well as on screen.
        KSJNews2 liked = Members.call((KsjCallback<List<KSJNews2>> cb) -> ApiClient.getInstance(AppHost.context()).loadMagazineList(1, "8031", cb)).get(0);
        assertEquals(1, liked.is_dz);
        assertEquals("1", liked.like);

        Members.tapRow(Readers.find(articlesRoot, ListView.class), "公开课：读懂财报");
        Intent read = AppHost.nextStarted(articles);
        assertEquals(ArticlePayActivity.class.getName(), read.getComponent().getClassName());
        // ispay "1" because this member is subscribed to the magazine.
        assertEquals("1", read.getStringExtra("ispay"));
        assertEquals("https://m.app.example/mag/article/706.html", read.getStringExtra("url"));
    }

    @Test
    public void tryReadingOpensOnlyTheFreeArticlesBehindThePaywall() {
        Readers.signIn(true);
        FragmentTab tab = shopTab();
        Members.tap(tab.getWindow().getDecorView(), "商界评论");
        Activity sub = AppHost.follow(tab);
        // The free-preview button opens the article list limited to the free articles.
        Members.tap(sub.getWindow().getDecorView(), "试读");

        Activity preview = AppHost.follow(sub);
        assertTrue(preview instanceof SubreadActivity);
        View root = preview.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(root, "封面故事：新消费的十个信号") != null);
        String titles = AppHost.describe(preview);
        assertTrue(titles, titles.contains("封面故事：制造业的利润在哪里"));
        // A paid article of the same issue must not appear in the preview.
        assertFalse(titles, titles.contains("对话：一家老字号的数字化"));

        Members.tapRow(Readers.find(root, ListView.class), "封面故事：新消费的十个信号");
        Intent read = AppHost.nextStarted(preview);
        assertEquals("https://m.app.example/mag/article/701.html", read.getStringExtra("url"));
        // ispay "0" for a reader who has not paid; magid carries the magazine's id, 801.
        assertEquals("0", read.getStringExtra("ispay"));
        assertEquals("801", read.getStringExtra("magid"));
        Activity article = AppHost.start(read);
        // Because the article is unpaid, its pay bar is shown.
        assertEquals(View.VISIBLE, article.findViewById(R.id.pay_bottom_ll).getVisibility());
        // the paywall's subscribe offers the magazine's latest issue
        article.findViewById(R.id.sub).performClick();
        AppHost.waitFor(() -> shadowOf(article).peekNextStartedActivity() != null);
        Intent buy = AppHost.nextStarted(article);
        assertEquals(SubActivityv4.class.getName(), buy.getComponent().getClassName());
        // The offer is for the issue, with magid 8011 and price 20, not for the magazine's yearly
        // price of 198.
        assertEquals("8011", buy.getStringExtra("magid"));
        assertEquals("20", buy.getStringExtra("price"));
    }

    @Test
    public void aBoughtMagazineWithoutIssueListOpensItsArticles() {
        Members.signIn("13800000001");   // the seed's reader, with a paid yearly order for the magazine 802
        FragmentTab tab = shopTab();
        View root = tab.getWindow().getDecorView();
        assertNotNull(Members.withText(root, "198元/年"));
        assertNotNull(Members.withText(root, "已订阅"));
        Members.tap(root, "商业观察");

        Intent open = AppHost.nextStarted(tab);
        // A bought magazine with no issue list goes straight to SubreadActivity, marked with from
        // "myread".
        assertEquals(SubreadActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("myread", open.getStringExtra("from"));
        Activity articles = AppHost.start(open);
        View list = articles.getWindow().getDecorView();
        AppHost.waitFor(() -> Members.withText(list, "深度：供应链金融的边界") != null);
    }

    @Test
    public void subscribingAsksForSignInThenForAPhone() {
        // The subscribe screen is started directly with its extras, skipping the shop list.
        Intent intent = new Intent(AppHost.context(), SubActivityv4.class).putExtra("name", "商界评论")
                .putExtra("magid", "801").putExtra("count", "1200").putExtra("price", "198");
        Activity sub = AppHost.start(intent);
        View root = sub.getWindow().getDecorView();
        Members.tap(root, "订阅: ¥198/年");
        Members.tap(root, "确认订阅");
        // With no one signed in, confirming starts the sign-in screen.
        assertEquals(SignInActivity.class.getName(), AppHost.nextStarted(sub).getComponent().getClassName());

        // signIn(false) signs in a member with no phone; the same screen is reused, so the second
        // confirm sees the new state.
        Readers.signIn(false);
        Members.tap(root, "确认订阅");
        // A signed-in member without a phone is sent to BindPhoneActivity instead of payment.
        assertEquals(BindPhoneActivity.class.getName(), AppHost.nextStarted(sub).getComponent().getClassName());
    }

    @Test
    public void shopButtonOpensTheGoodsPageOfTheShopTab() {
        Intent intent = new Intent(AppHost.context(), SubActivityv4.class).putExtra("name", "商界评论").putExtra("magid", "801");
        Activity sub = AppHost.start(intent);
        Members.tap(sub.getWindow().getDecorView(), "商城");
        // The shop button finishes the subscribe screen as it opens the tab.
        assertTrue(sub.isFinishing());

        Activity tab = AppHost.follow(sub);
        assertTrue(tab instanceof FragmentTab);
        // homeTabFlag is static and set to 3, the shop tab; the ViewPager's item 1 is the goods
        // page.
        assertEquals(3, FragmentTab.homeTabFlag);
        ViewPager pages = Readers.find(tab.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void subscriptionsTabOrdersTheChosenPeriod() {
        Readers.signIn(true);
        // custom_url_tab_pos 2 opens the main screen on the subscriptions tab.
        FragmentTab tab = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 2));
        View root = tab.getWindow().getDecorView();
        Members.tap(root, "推荐");
        Members.tapStored(root, "6个月");
        Activity sub = AppHost.follow(tab);
        // The chosen half-year period arrives selected on the subscribe screen.
        assertTrue(sub.findViewById(R.id.magazine_half).isSelected());
        Members.tap(sub.getWindow().getDecorView(), "提交");
        AppHost.waitFor(() -> shadowOf(sub).peekNextStartedActivity() != null);
        Intent pay = AppHost.nextStarted(sub);
        assertEquals(PayVipActivity.class.getName(), pay.getComponent().getClassName());
        // des joins the magazine's name and the period.
        assertEquals("商界评论6个月", pay.getStringExtra("des"));
        KSJMyOrder order = null;
        for (KSJMyOrder o : Members.call((KsjCallback<List<KSJMyOrder>> cb) -> ApiClient.getInstance(AppHost.context()).loadPaymentOrders(cb))) {
            if (o.trade_sn.equals(pay.getStringExtra("trade_sn"))) order = o;
        }
        // If no order matched trade_sn, order is null here and this line throws instead of failing
        // an assert.
        assertEquals("6", order.month);
        // A half-year order records 6 months and 99 in money, and stays unpaid.
        assertEquals("99", order.money);
        assertEquals("unpay", order.status);
    }

    /** The 财经 slide's magazine cover opens that issue's page as the shop's issues show it: title, price, pay bar. */
    @Test
    public void financeSlideCoverOpensTheIssueWithItsPriceAndPayBar() {
        Readers.signIn(true);
        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.financeSlide(main);
        // the slide's items run sideways: its last one is the magazine issue
        View slide = Members.withText(page, "区域经济：长三角一体化新进展");
        while (!(slide instanceof RecyclerView)) slide = (View) slide.getParent();
        ((RecyclerView) slide).scrollToPosition(4);
        // Scrolling to position 4 lets the list lay out that item, so the text search below can
        // find it.
        AppHost.idle(100);
        // withText finds the title's view; the loop below climbs to the item's root, the first
        // ancestor holding R.id.item_img.
        View item = Members.withText(slide, "商界评论 2024年5月刊");
        while (item.findViewById(R.id.item_img) == null) item = (View) item.getParent();
        Members.click(item.findViewById(R.id.item_img));

        ArticlePayActivity issue = (ArticlePayActivity) AppHost.follow(main);
        // The issue screen receives the issue's id, 8011, not the magazine's.
        assertEquals("8011", issue.getIntent().getStringExtra("magid"));
        // The price is filled in once the issue request answers.
        AppHost.waitFor(() -> Reader.text(issue, R.id.pay_price).equals("¥20"));
        assertEquals("2024年5月刊", Reader.text(issue, R.id.title));
        assertEquals(View.VISIBLE, issue.findViewById(R.id.pay_bottom_ll).getVisibility());
    }
}
