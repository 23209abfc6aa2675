/*
 * Shows the news tab: after ButterKnife binds the views, it applies theme-dependent images and
 * layout, asks ApiClient for categories, and fills a ViewPager whose pages NewsPagerAdapter builds
 * by category type, with the TabLayout linked to that pager. The static selectedTabIndex is
 * written by the page-change listener and read when categories arrive and on resume, so the chosen
 * page comes back. Because it is static, every instance shares it. Permission results are passed
 * on to the child fragments, and a tap on the search area opens the search activity.
 */
package com.velberex.shangjie.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.api.ApiClient;
import app.api.KsjCallback;
import manager.AppManager;
import app.list.ClubListFragment;
import app.list.LocalNewsFragment;
import app.list.NewsListFragment;
import app.list.ProjectListFragment;
import app.list.WeekNewsFragment;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.news.list.VideoCategoryFragment;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJCategory;
import com.velberex.shangjie.v3.activity.SearchNewActivityv3;
import com.velberex.shangjie.ver2.fragment.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab新闻
 */

public class NewsFragment extends BaseFragment {

    @BindView(R.id.ts_title)
    ImageView tsTitle;
    @BindView(R.id.ts_tablayout)
    TabLayout tsTablayout;
    @BindView(R.id.top_nestll)
    LinearLayoutCompat topNestll;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Unbinder binding;
    @BindView(R.id.search_infor)
    LinearLayout searchInfor;

    @BindView(R.id.search_ima)
    ImageView searchIma;
    /**
     * Static, so the last selected page outlives this fragment's views and instances; it starts at
     * the first page.
     */
    public static int selectedTabIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ts_news, null);
        // The Unbinder is kept so onDestroyView can clear the bound fields; between that unbind
        // and the next bind the view fields are null.
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, viewpager is null, which is what the category callback checks to tell that
        // the views are gone.
        binding.unbind();
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        if (isVisibleToUser) {
            AppManager.onPageVisible();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward permission results to the child fragments of the pager
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list!=null) {
            for (Fragment fragment : list) {
                if (fragment!=null) {
                    // Every child gets the same request code, so each child must pick out its own
                    // requests.
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getChildCount counts the page views attached to the pager, not the adapter's pages. With
        // 3 attached page views, an index of 3 is skipped even if more pages exist.
        if (viewpager!=null && selectedTabIndex < viewpager.getChildCount()) {
            viewpager.setCurrentItem(selectedTabIndex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Theme 1 swaps the icons, repositions the logo, may push the pager down and recolours the
        // tabs; other themes only swap the icons.
        if (getAppTheme() == 1) {
            searchIma.setImageResource(R.mipmap.back2);
            tsTitle.setImageResource(R.mipmap.tslogo4);
            // Wrap-content size with a 14dp left and 15dp top margin; these params replace the
            // logo's previous ones.
            LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ViewUtils.dpToPx(getActivity(), 14), ViewUtils.dpToPx(getActivity(), 15), 0, 0);
            tsTitle.setLayoutParams(layoutParams);
            int h = ViewUtils.dpToPx(getActivity(), 65);
            // Example: on a 1080 px wide screen at density 3, h is 195 px and 1080*95/375 is 273
            // by integer division, so the pager gets a 78 px top margin.
            if (h < activity.getScreenWidth() * 95 / 375) {
                h = activity.getScreenWidth() * 95 / 375 - h;
                // These params replace the pager's params entirely, so the BELOW rule on topNestll
                // has to be added again here.
                ViewGroup.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((RelativeLayout.LayoutParams) lp1).setMargins(0, h, 0, 0);
                ((RelativeLayout.LayoutParams) lp1).addRule(RelativeLayout.BELOW, topNestll.getId());
                viewpager.setLayoutParams(lp1);
            }
            // The normal and selected text colours are the same, so only the indicator marks the
            // selected tab.
            tsTablayout.setTabTextColors(getResources().getColor(R.color.app_tmui_color), getResources().getColor(R.color.app_tmui_color));
            tsTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.app_tmui_color));
        } else {
            searchIma.setImageResource(R.mipmap.back);
            tsTitle.setImageResource(R.mipmap.ts_logo);
        }
        ApiClient.getInstance(getActivity()).loadCategories(new KsjCallback<List<KSJCategory>>() {
            @Override
            protected void handleError(int errorCode, String errorMsg) {
                // A response that arrives after the fragment is detached shows no toast.
                if (NewsFragment.this.getActivity() == null) {
                    return;
                }
                showToast(errorMsg);
            }

            @Override
            protected void handleData(int status, List<KSJCategory> data) {
                // Skip when getActivity() returns null or the views are unbound, so a late response makes no view changes.
                if (NewsFragment.this.getActivity() == null || viewpager == null) {
                    return;
                }
                // A null or empty list leaves the pager and tabs as they were.
                if (data != null && data.size() > 0) {
                    List<String> titles = new ArrayList<>();
                    List<KSJCategory> shown = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Categories with a blank type are dropped and later ones move up. For
                        // example, A, blank B, C gives two pages, with C at position 1.
                        if (StringUtils.isNotBlank(data.get(i).type)) {
                            titles.add(data.get(i).catname);
                            shown.add(data.get(i));
                        }
                    }
                    // Page count comes from titles, and getArguments() reads categories by the same position,
                    // so a page's position indexes both lists.
                    viewpager.setAdapter(new NewsPagerAdapter(NewsFragment.this.getChildFragmentManager(), titles, shown));
                    // If there are fewer pages than the stored index, the pager stays on the page
                    // that setAdapter left it on.
                    if (selectedTabIndex < titles.size()) {
                        viewpager.setCurrentItem(selectedTabIndex);
                    }
                    // This is called after setAdapter, so the tabs are built from getPageTitle.
                    tsTablayout.setupWithViewPager(viewpager);
                    // Posted so that adjustTabs runs after the tab views made by
                    // setupWithViewPager have been attached and laid out.
                    tsTablayout.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.adjustTabs(NewsFragment.this.getActivity(), tsTablayout, 18, 0, 20, 0);
                        }
                    });
                }
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectedTabIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Static nested, so it holds no reference to the fragment. The two lists are used as given and
     * must match in length and order.
     */
    static class NewsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The empty list is replaced in the constructor.
         */
        List<String> titles = new ArrayList<>();
        List<KSJCategory> categories;

        public NewsPagerAdapter(FragmentManager fm, List<String> titles, List<KSJCategory> categories) {
            super(fm);
            this.titles = titles;
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // type is non-blank here because handleData drops blank types. Any type not matched
            // below falls back to a plain news list keyed by catdir.
            if (categories.get(position).type.equals("recommendNews")) {
                return InformationFragment_v5.newInstance();
            } else if (categories.get(position).type.equals("local")) {
                return LocalNewsFragment.newInstance();
            } else if (categories.get(position).type.equals("special")) {
                return WeekNewsFragment.newInstance(categories.get(position).catdir);
            } else if (categories.get(position).type.equals("club")) {
                return ClubListFragment.newInstance(categories.get(position).catdir);
            } else if (categories.get(position).type.equals("video")) {
                return VideoCategoryFragment.newInstance("", categories.get(position).catdir);
            } else if (categories.get(position).type.equals("project")) {
                return ProjectListFragment.newInstance(categories.get(position).catdir);
            } else {
                return NewsListFragment.newInstance(categories.get(position).catdir);
            }
        }
    }

    @OnClick(R.id.search_infor)
    public void onViewClicked(View view) {
        // Only search_infor is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.search_infor:
                startActivity(new Intent(getActivity(), SearchNewActivityv3.class));
                break;
        }
    }

}
