package com.velberex.shangjie.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.v5.activity.ListenActivity_v5;
import com.velberex.shangjie.v5.activity.NewsListActivity;
import com.velberex.shangjie.v5.activity.VideoActivity_v52;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Members;
import testing.NewsScreens;

/** The news tab, one page per category of the server, rows that open what they show. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @Test
    public void tabsFollowCategoriesAndARowOpensItsArticle() {
        FragmentTab main = NewsScreens.newsTab();
        TabLayout tabs = main.findViewById(R.id.ts_tablayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "本地", "专题", "视频", "俱乐部", "项目", "财经", "科技"), titles);

        View feed = NewsScreens.category(main, "推荐");
        Members.tap(feed, "央行：保持流动性合理充裕");
        Intent article = AppHost.nextStarted(main);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://m.app.example/news/102.html", article.getStringExtra("key:article:url"));
        assertTrue("a read title is marked", Members.withText(feed, "央行：保持流动性合理充裕").isSelected());
        assertTrue("original news carries its tag", Members.withText(feed, "原创") != null);
    }

    /** The type of a category picks its page, and each page lists what the server has for it. */
    @Test
    public void categoryTypePicksThePage() {
        FragmentTab main = NewsScreens.newsTab();
        String[][] pages = {{"推荐", "InformationFragment_v5", "央行：保持流动性合理充裕"},
                {"本地", "LocalNewsFragment", "区域经济：西部陆海新通道建设提速"},
                {"专题", "WeekNewsFragment", "专题：民营经济三十年"},
                {"视频", "VideoCategoryFragment", "对话制造业老板：转型这一年"},
                {"俱乐部", "ClubListFragment", "企业家夏季峰会"},
                {"项目", "ProjectListFragment", "社区生鲜连锁"},
                {"科技", "NewsListFragment", "芯片设计公司融资盘点"}};
        for (String[] expected : pages) {
            View page = NewsScreens.category(main, expected[0]);
            assertEquals(expected[1], FragmentManager.findFragment(page).getClass().getSimpleName());
            AppHost.waitFor(() -> Members.withText(page, expected[2]) != null);
        }
    }

    /** Each kind of row in the home feed leads where the feed adapter sends it. */
    @Test
    @Config(qualifiers = "w360dp-h2600dp")
    public void homeFeedRowsOpenTheScreenOfTheirType() {
        FragmentTab main = NewsScreens.newsTab();
        View feed = NewsScreens.category(main, "推荐");

        Members.tap(feed, "专题：民营经济三十年");
        Intent special = AppHost.nextStarted(main);
        assertEquals(ArticleDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("0", special.getStringExtra("is_comment"));

        Members.tap(feed, "合作伙伴：企业服务平台");
        Intent ad = AppHost.nextStarted(main);
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://m.app.example/news/105.html", ad.getStringExtra("url"));

        Members.tap(feed, "视频：对话制造业老板");
        Intent video = AppHost.nextStarted(main);
        assertEquals(VideoActivity_v52.class.getName(), video.getComponent().getClassName());
        assertEquals("201", video.getStringExtra("id"));

        Members.tap(feed, "音频：每日财经早报");
        assertEquals(ListenActivity_v5.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());

        // an ad with a trigger goes to the club page of the news tab instead of a web page
        Members.tap(feed, "俱乐部活动报名进行中");
        Intent club = AppHost.nextStarted(main);
        assertEquals(FragmentTab.class.getName(), club.getComponent().getClassName());
        assertEquals(4, NewsFragment.selectedTabIndex);
    }

    /** A special row of the home feed shows its badge. */
    @Test
    @Config(qualifiers = "w360dp-h2600dp")
    public void specialRowShowsItsBadge() {
        FragmentTab main = NewsScreens.newsTab();
        View feed = NewsScreens.category(main, "推荐");
        AppHost.waitFor(() -> Members.withText(feed, "专题：民营经济三十年") != null);
        Members.settle();
        View row = Members.withText(feed, "专题：民营经济三十年");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge_image).getVisibility());
    }

    /** Refreshing the home feed keeps one banner page per pinned news, and one copy at each end. */
    @Test
    public void refreshKeepsTheBannerPages() {
        FragmentTab main = NewsScreens.newsTab();
        View feed = NewsScreens.category(main, "推荐");
        AppHost.waitFor(() -> feed.findViewById(R.id.pager_view) != null);
        ViewPager banner = feed.findViewById(R.id.pager_view);
        assertEquals(4, banner.getAdapter().getCount());

        SwipeRefreshLayout pull = feed.findViewById(R.id.swiprefresh);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) FragmentManager.findFragment(feed)).onRefresh();
        AppHost.waitFor(() -> !pull.isRefreshing());
        AppHost.idle(100);
        assertEquals(4, ((ViewPager) feed.findViewById(R.id.pager_view)).getAdapter().getCount());
    }

    /** A category lists ten rows a page and loads the next page when scrolled to its end. */
    @Test
    public void categoryLoadsTheNextPageAtTheEnd() {
        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.category(main, "财经");
        RecyclerView list = page.findViewById(R.id.recycleview);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // the pinned news as a banner, ten rows, the loading row
        assertEquals(12, list.getAdapter().getItemCount());

        NewsScreens.scrollToEnd(list);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 16);
        NewsScreens.scrollToEnd(list);
        assertTrue(AppHost.describe(main).contains("民营企业债券融资观察"));
    }

    /** The "more" link under a row of a slide opens the whole list of its category. */
    @Test
    public void moreLinkOpensTheCategoryList() {
        FragmentTab main = NewsScreens.newsTab();
        View page = NewsScreens.financeSlide(main);
        Members.tap(page, "财经");
        Intent more = AppHost.nextStarted(main);
        assertEquals("finance", more.getStringExtra("slug"));

        NewsListActivity category = AppHost.start(more);
        AppHost.waitFor(() -> AppHost.describe(category).contains("央行：保持流动性合理充裕"));
        assertTrue(AppHost.describe(category).contains("财经"));
    }
}
