/*
 * Hosts a three-page ViewPager (shop, recommendations, my subscriptions) with three tab labels and
 * a sliding indicator image. Tab clicks and page swipes both go through clickTv, which keeps the
 * selected label and the indicator position in step. The pager adapter keeps references to the
 * recommendation and subscription pages. onResume uses them to pass on sign-in changes and, when
 * isOrder is set, to refresh both pages and jump to the subscription page.
 */
package com.velberex.shangjie.ver2.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJMagazineOrder;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.LogUtils;

public class SubFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LogUtils.makeLogTag("SubFragment");
    MshopFragment1 mshopFragment1;
    SubRecommendFragment subRecommendFragment;
    MySubFragment mySubFragment;
    private ViewPager mFragmentPager;
    private TextView mRecommend;
    private TextView mSub_my;
    KSJMagazineOrder kSJMagazineOrder;
    private View rootView;
    private TextView mshop;
    private ImageView iv_sub;
    //屏幕宽度
    private int mScreenWidth;
    //一个Item宽度
    private int mItemWidth;
    /**
     * Sign-in state seen at the last onResume. A mismatch with the current state triggers a
     * refresh of both list pages.
     */
    boolean isLogin;
    /**
     * Static, so it is shared by every instance. onResume reads it and clears it once; while it is
     * true, both lists refresh as signed in and the pager moves to page 2.
     */
    public static boolean isOrder = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ver2_sub, null);
        return rootView;
    }

    @Override
    public void onResume() {
        // A signed-out user is always moved back to the shop page. Example: isLogin false and
        // signedIn now true makes both pages call refreshData(true). With no change, neither page
        // is refreshed.
        boolean signedIn = mContext.isSignIn();
        if (!signedIn) {
            mFragmentPager.setCurrentItem(0);
        }
        if (signedIn != isLogin) {
            if (mySubFragment != null) {
                mySubFragment.refreshData(signedIn);
            }
            if (subRecommendFragment != null) {
                subRecommendFragment.refreshData(signedIn);
            }
        }
        isLogin = signedIn;

        // Refreshes with true whatever the actual sign-in state is.
        if (isOrder) {
            isOrder = false;
            if (mySubFragment != null) {
                mySubFragment.refreshData(true);
            }
            if (subRecommendFragment != null) {
                subRecommendFragment.refreshData(true);
            }
            // isLogin was already updated above, so when this page change fires onPageSelected(2),
            // its sign-in redirect checks the current state.
            mFragmentPager.setCurrentItem(2);
        }
        super.onResume();
    }

    /**
     * Needs rootView from onCreateView; onViewCreated calls this before super.
     */
    private void initView() {
        mFragmentPager = (ViewPager) rootView.findViewById(R.id.sub_viewpager);
        mRecommend = (TextView) rootView.findViewById(R.id.sub_recommend);
        mSub_my = (TextView) rootView.findViewById(R.id.sub_my);
        mshop = (TextView) rootView.findViewById(R.id.sub_market);

        iv_sub = (ImageView) rootView.findViewById(R.id.iv_sub);
        mRecommend.setOnClickListener(this);
        // Marks the shop tab selected to match page 0, the pager's first page.
        mshop.setSelected(true);
        mSub_my.setOnClickListener(this);
        mshop.setOnClickListener(this);
        mFragmentPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        mFragmentPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Selecting page 2 while signed out opens SignInActivity. If the user
                        // comes back still signed out, onResume returns the pager to page 0.
                        if (i == 2) {
                            clickTv(mSub_my);
                            if (!isLogin) {
                                startActivity(new Intent(mContext, SignInActivity.class));
                            }
                        } else if (i == 0) {
                            clickTv(mshop);
                        } else {
                            clickTv(mRecommend);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

        // 获取屏幕宽度
        mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 一个Item宽度为屏幕的1/5
        mItemWidth = mScreenWidth / 5;

        LinearLayout.LayoutParams para;
        para = new LinearLayout.LayoutParams(mItemWidth, 5);

        // 这里除以15，意思是该横线与其他区域的距离
        para.setMargins(mScreenWidth / 15, 20, 0, 0);
        iv_sub.setLayoutParams(para);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_market:
                clickTv(mshop);
                mFragmentPager.setCurrentItem(0);
                break;
            case R.id.sub_recommend:
                clickTv(mRecommend);
                mFragmentPager.setCurrentItem(1);
                break;
            case R.id.sub_my:
                clickTv(mSub_my);
                mFragmentPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Label views are compared by equals; any view other than mshop and mRecommend falls to the
     * last branch. Indicator offsets use integer division: with a width of 1080 they are 0, 360
     * and 720.
     */
    private void clickTv(TextView tv) {
        if (tv.equals(mshop)) {
            mRecommend.setSelected(false);
            mSub_my.setSelected(false);
            mshop.setSelected(true);
            iv_sub.setTranslationX(0);
        } else if (tv.equals(mRecommend)) {
            mshop.setSelected(false);
            mRecommend.setSelected(true);
            mSub_my.setSelected(false);

            iv_sub.setTranslationX(mScreenWidth / 3);
        } else {
            mRecommend.setSelected(false);
            mSub_my.setSelected(true);
            mshop.setSelected(false);
            iv_sub.setTranslationX((mScreenWidth) * 2 / 3);
        }
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        String[] titles = {"商城", "推荐", "我的订阅"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // FragmentPagerAdapter calls getItem only when it has no stored fragment for that
            // page. instantiateItem below also records restored fragments; pages not created yet
            // leave these fields null, which is why onResume checks them.
            if (i == 2) {
                // The isLogin value at creation is passed in; later changes reach the page only
                // through refreshData from onResume.
                mySubFragment = MySubFragment.newFragment(kSJMagazineOrder,
                        166, isLogin);

                return mySubFragment;
            } else if (i == 0) {
                mshopFragment1 = new MshopFragment1();
                return mshopFragment1;
            } else {
                subRecommendFragment = SubRecommendFragment
                        .newFragment(kSJMagazineOrder,
                                165, isLogin);

                return subRecommendFragment;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds when one exists, so the
            // fields are set even when getItem is skipped. MshopFragment1 is not recorded because
            // nothing here calls it after creation.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            if (f instanceof MySubFragment) {
                mySubFragment = (MySubFragment) f;
            } else if (f instanceof SubRecommendFragment) {
                subRecommendFragment = (SubRecommendFragment) f;
            }
            return f;
        }

        @Override
        public int getCount() {
            // Three pages, whose indices 0, 1 and 2 match the tab switch in onClick and the checks
            // in onPageSelected.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
