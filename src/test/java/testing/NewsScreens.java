package testing;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.ver2.FragmentTab;

/**
 * What the news tests share beside Members: the main screen on its news tab, its categories, and
 * scrolling a list.
 */
public final class NewsScreens {
    private NewsScreens() {
    }

    /** The main screen on the news tab, once the categories have arrived (privacy prompt agreed). */
    public static FragmentTab newsTab() {
        NewsFragment.selectedTabIndex = 0;
        Members.agreePrivacy();
        FragmentTab main = AppHost.start(FragmentTab.class);
        TabLayout tabs = main.findViewById(R.id.ts_tablayout);
        AppHost.waitFor(() -> tabs.getTabCount() > 0);
        return main;
    }

    /** Turns the news tab's pager to the category with this title; returns that page's view. */
    public static View category(FragmentTab main, String title) {
        TabLayout tabs = main.findViewById(R.id.ts_tablayout);
        ViewPager pager = main.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                pager.setCurrentItem(i, false);
                AppHost.idle(100);
                return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            }
        }
        throw new AssertionError("no category " + title);
    }

    /** The 财经 page, its list scrolled to the slide (the row of items from several categories). */
    public static View financeSlide(FragmentTab main) {
        View page = category(main, "财经");
        RecyclerView list = page.findViewById(R.id.recycleview);
        AppHost.waitFor(() -> list.getAdapter() != null);
        list.scrollToPosition(3);
        AppHost.idle(100);
        return page;
    }

    /** Scrolls the list to its last row and lets it settle, as a reader's fling would. */
    public static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.idle(2000);
    }
}
