/*
 * Hosts a two-tab pager whose first page is a MagazineListFragment and whose second is a
 * ShopFragment2, with tab titles from tabTitles. The static selectedPage records each page the
 * user picks, and onResume moves the pager back to it. Because the field is static, the choice
 * survives view rebuilds and new instances of this fragment within the same process.
 */
package com.velberex.shangjie.ver2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.google.android.material.tabs.TabLayout;

import app.news.list.MagazineListFragment;
import app.shop.ShopFragment2;

public class ShopFragment extends BaseFragment {

    /**
     * Static, so it is shared by all instances and kept across view recreation; it is written by
     * the page listener and read in onResume.
     */
    public static int selectedPage = 0;

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated has set the adapter, so the saved index, 0 or 1, is within
        // range.
        viewpager.setCurrentItem(selectedPage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tablayout.setupWithViewPager(viewpager);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        viewpager.setAdapter(new ShopPagerAdapter(getChildFragmentManager()));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    String[] tabTitles = {"订阅", "商城"};

    /**
     * getCount follows tabTitles.length, so the titles array decides how many pages exist. getItem
     * maps index 0 to the magazine list and any other index to the shop.
     */
    class ShopPagerAdapter extends FragmentPagerAdapter {

        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0){
                return new MagazineListFragment();
            } else {
                return new ShopFragment2();
            }
        }
    }
}
