/*
 * Hosts a two-page ViewPager with tabs, the live list at page 0 and ConnectionFragment at page 1,
 * and keeps the static selectedTab in step with it. Swiping writes the new page into selectedTab,
 * and resuming or being shown again reads it back and moves the pager there. That is how another
 * screen picks the page by setting the field before this tab appears. The nested LiveListPage
 * loads the live shows from ApiClient into two lists that a LiveAdapter displays.
 */
package app.news.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import adapter.LiveAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;

import com.google.android.material.tabs.TabLayout;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJZhibo;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.velberex.shangjie.ver2.fragment.ConnectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main tab 4: the live list (page 0) and the connections page (page 1). Screens that open this tab
 * set selectedTab first.
 */
public class TabFragment extends BaseFragment {

    /**
     * The page to show, kept across instances like the other tabs' selected pages.
     */
    public static int selectedTab = 0;

    /**
     * The array length sets the page count, and index i is both the tab title and page i.
     */
    private static final String[] TITLES = {"直播", "人脉"};

    private ViewPager viewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewpager = view.findViewById(R.id.tab_viewpager);
        TabLayout tablayout = view.findViewById(R.id.tab_tablayout);
        // The pages live in this fragment's child manager. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed state.
        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets ConnectionFragment; getCount limits positions
                // to 0 and 1.
                return position == 0 ? new LiveListPage() : new ConnectionFragment();
            }
        });
        // The tab labels come from getPageTitle, and tapping a tab moves the pager.
        tablayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored so that the next resume or show returns to this page.
                selectedTab = position;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewpager is still null before onViewCreated, and a selectedTab of 2 or more is ignored
        // rather than passed to the pager.
        if (viewpager != null && selectedTab < TITLES.length) {
            viewpager.setCurrentItem(selectedTab);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onResume again, so the stored page is applied
        // here as well.
        if (!hidden && viewpager != null && selectedTab < TITLES.length) {
            viewpager.setCurrentItem(selectedTab);
        }
    }

    /**
     * The live shows: the top ones as a banner, the rest as rows; each opens its live screen.
     */
    public static class LiveListPage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
        private SwipeRefreshLayout refreshLayout;
        /**
         * This list and bannerList are handed to the adapter once. Refresh clears and refills
         * these same instances, so the adapter keeps seeing the current data.
         */
        private final List<KSJZhibo.Zhibo> liveList = new ArrayList<>();
        private final List<KSJZhibo.Zhibo> bannerList = new ArrayList<>();
        private LiveAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_live_list, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            refreshLayout = view.findViewById(R.id.live_refresh);
            RecyclerView recyclerView = view.findViewById(R.id.live_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new LiveAdapter(liveList, bannerList, getActivity());
            adapter.setFragmentManager(getChildFragmentManager());
            recyclerView.setAdapter(adapter);
            refreshLayout.setOnRefreshListener(this);
            // Loads the list once when the view is made, without waiting for a pull.
            onRefresh();
        }

        @Override
        public void onRefresh() {
            ApiClient.getInstance(getActivity()).loadZhiboList(new KsjCallback<KSJZhibo>() {
                @Override
                protected void handleError(int errCode, String errMsg) {
                    // The spinner is stopped in both the error and data paths; otherwise it would
                    // keep turning.
                    refreshLayout.setRefreshing(false);
                    showToast(errMsg);
                }

                @Override
                protected void handleData(int code, KSJZhibo data) {
                    refreshLayout.setRefreshing(false);
                    // Both lists are emptied before the null checks, so a null answer or null part
                    // clears the rows instead of leaving the old ones.
                    liveList.clear();
                    bannerList.clear();
                    if (data != null) {
                        if (data.content != null) {
                            liveList.addAll(data.content);
                        }
                        if (data.top != null) {
                            bannerList.addAll(data.top);
                        }
                    }
                    // Called only after both lists are refilled, so the rows and banner redraw
                    // together.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
