/*
 * Shows the user's favorites in three swipeable tabs (articles, lectures, audio/video) and lets
 * them select and delete items in bulk. The title-bar edit button switches the visible tab's
 * fragment into marking mode and shows the bottom delete bar. A broadcast receiver registered in
 * onResume collects the ids that the fragments add or remove. The delete button's label shows the
 * count, and a text watcher on that label sets both the bar's look and the hasSelection flag.
 * Tapping the enabled bar sends the ids as one comma-joined string to the API client, then reloads
 * the current tab and leaves edit mode; switching tabs also leaves edit mode.
 */
package com.velberex.shangjie.ver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;
import app.news.list.ArticleListFragment;
import app.news.list.VideoListFragment;
import app.news.list.VideoListFragment2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks on back, edit and the bottom bar. The view fields are bound in onCreate,
 * while the three fragment fields are filled in by the pager adapter.
 */
public class FavoriteArticleActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout backButton;
    TextView editButton;

    @Override
    protected boolean hasTitleBar() {
        // The layout has its own title-bar views (back, tab strip, edit), which onCreate binds
        // directly.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui20_titlebar_back:
                finish();
                break;
            case R.id.ui20_titlebar_edit:
                // The edit label itself is the mode flag: "编辑" means not editing, and any other
                // text, such as "取消", takes the cancel branch.
                if (editButton.getText().toString().trim().equals("编辑")) {
                    bottomBar.setVisibility(View.VISIBLE);
                    // Only the fragment on screen enters marking mode; cases 0, 1 and 2 match the
                    // adapter's getItem positions.
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            articleFragment.markAllDeleted();
                            break;
                        case 1:
                            lectureFragment.markAllDeleted();
                            break;
                        case 2:
                            audioFragment.selectAllForDelete();
                            break;
                    }
                    editButton.setText("取消");
                } else {
                    bottomBar.setVisibility(View.GONE);
                    // Setting the label back to exactly "删 除" fires the watcher's else branch,
                    // which greys the bar and clears hasSelection.
                    deleteButton.setText("删 除");
                    editButton.setText("编辑");
                    selectedIds.clear();
                    switch (viewPager.getCurrentItem()) {
                        case 0:
                            articleFragment.clearDeleteFlags();
                            break;
                        case 1:
                            lectureFragment.clearDeleteFlags();
                            break;
                        case 2:
                            audioFragment.clearDeleteMarks();
                            break;
                    }
                }
                break;
            case R.id.bottombar:
                // hasSelection is true only while the delete label differs from plain "删 除", so
                // taps on the grey bar do nothing.
                if (hasSelection) {
                    StringBuffer buffer = new StringBuffer();
                    // Joins the ids with commas and adds no trailing comma: ["a","b","c"] becomes
                    // "a,b,c", and a single id becomes just "a".
                    for (int i = 0; i < selectedIds.size(); i++) {
                        buffer.append(i == selectedIds.size() - 1 ? selectedIds.get(i) : selectedIds.get(i) + ",");
                    }
                    ApiClient.getInstance(FavoriteArticleActivity.this).deleteFavorites(buffer.toString(), new KsjSimpleCallback() {
                        @Override
                        protected void onFailure(int arg1, String msg) {
                            // On failure, the selection, edit label and bar stay unchanged, so the
                            // user can tap delete again.
                            showTextToast(msg);
                        }

                        @Override
                        protected void onSuccess(int arg1, KSJ arg2) {
                            showTextToast("删除成功");
                            // Reloads only the tab currently shown, after the server has removed
                            // the items.
                            switch (viewPager.getCurrentItem()) {
                                case 0:
                                    articleFragment.refreshArticles();
                                    break;
                                case 1:
                                    lectureFragment.refreshVideos();
                                    break;
                                case 2:
                                    audioFragment.reloadFirstPage();
                                    break;
                            }
                            editButton.setText("编辑");
                            selectedIds.clear();
                            bottomBar.setVisibility(View.GONE);
                            // setText already triggers the watcher, which greys the bar; the next
                            // three lines set that same state directly.
                            deleteButton.setText("删 除");
                            hasSelection = false;
                            deleteButton.setTextColor(0xff808080);
                            bottomBar.setBackgroundColor(0xffcccccc);
                        }
                    });
                }
                break;
        }
    }

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Titles are indexed by page position, so the array needs one entry for each of the getCount
     * pages.
     */
    String[] titles = new String[]{"文章", "讲堂", "视听"};
    ArticleListFragment articleFragment;
    VideoListFragment lectureFragment;
    VideoListFragment2 audioFragment;
    LinearLayout bottomBar;
    TextView deleteButton;
    /**
     * Ids marked for deletion, maintained by the receiver. An id added twice is stored and counted
     * twice, and a remove drops only one occurrence.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * Mirrors the delete label: true when the text is anything other than plain "删 除".
     */
    boolean hasSelection = false;
    private BroadcastReceiver receiver;
    /**
     * Set when the receiver is registered; onResume checks it so it does not build a second
     * receiver.
     */
    boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_articles);
        tabLayout = (TabLayout) findViewById(R.id.ui20_titlebar_tab);
        viewPager = (ViewPager) findViewById(R.id.ui20_favorite_container);
        backButton = (LinearLayout) findViewById(R.id.ui20_titlebar_back);
        bottomBar = (LinearLayout) findViewById(R.id.bottombar);
        backButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.ui20_titlebar_edit);
        deleteButton = (TextView) findViewById(R.id.delete);
        // Linking before the adapter is set is fine, because TabLayout follows adapter changes and
        // builds the tabs once the adapter arrives.
        tabLayout.setupWithViewPager(viewPager);
        // Posting defers the resizing until the tab strip has been laid out, so the tab views and
        // their text already exist; 45 dp is the gap after each tab.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabIndicator(tabLayout, 45);
            }
        });
        editButton.setOnClickListener(this);
        viewPager.setAdapter(new FavoritePagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Turns the label text into selection state: any text other than "删 除", such as "删 除(2)",
        // makes the bar red with white text and sets hasSelection; plain "删 除" greys it.
        deleteButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("删 除")) {
                    deleteButton.setTextColor(0xffffffff);
                    bottomBar.setBackgroundColor(0xffe74c3c);
                    hasSelection = true;
                } else {
                    hasSelection = false;
                    deleteButton.setTextColor(0xff808080);
                    bottomBar.setBackgroundColor(0xffcccccc);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab switch leaves edit mode: it hides the bar, resets the label (which
                // clears hasSelection through the watcher), empties the ids and clears the marks
                // on the page now shown.
                bottomBar.setVisibility(View.GONE);
                deleteButton.setText("删 除");
                switch (position) {
                    case 0:
                        // These fields are only set once the adapter instantiates the
                        // fragment, so they can still be null here.
                        if (articleFragment != null) {
                            articleFragment.clearDeleteFlags();
                        }
                        editButton.setText("编辑");
                        selectedIds.clear();
                        break;
                    case 1:
                        editButton.setText("编辑");
                        selectedIds.clear();
                        if (lectureFragment != null) {
                            lectureFragment.clearDeleteFlags();
                        }
                        break;
                    case 2:
                        editButton.setText("编辑");
                        selectedIds.clear();
                        if (audioFragment != null) {
                            audioFragment.clearDeleteMarks();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            receiverRegistered = false;
            unregisterLocalReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // keep the receiver that is already registered so it can be unregistered later
        if (receiverRegistered) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Expected extras: "action" is "add" or "refresh"; any other value, or a missing
                // one, removes the "id" extra from the list.
                String action = intent.getStringExtra("action");
                if ("add".equals(action)) {
                    selectedIds.add(intent.getStringExtra("id"));
                } else if ("refresh".equals(action)) {
                    selectedIds.clear();
                    editButton.setText("编辑");
                    bottomBar.setVisibility(View.GONE);
                } else {
                    selectedIds.remove(intent.getStringExtra("id"));
                }
                // The label carries the count; two ids give "删 除(2)", which enables the bar
                // through the watcher, while an empty list restores the plain grey state.
                if (selectedIds != null && selectedIds.size() > 0) {
                    deleteButton.setText("删 除(" + selectedIds.size() + ")");
                } else {
                    deleteButton.setText("删 除");
                    hasSelection = false;
                    deleteButton.setTextColor(0xff808080);
                    bottomBar.setBackgroundColor(0xffcccccc);
                }
            }
        };
        if (!receiverRegistered) {
            receiverRegistered = true;
            // Only broadcasts with this action reach the receiver, and RECEIVER_NOT_EXPORTED keeps
            // other apps from delivering to it.
            IntentFilter filter = new IntentFilter("com.velberex.shangjie.favdelete");
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * FragmentPagerAdapter keeps its fragments in the FragmentManager and calls getItem only when
     * none exists for a position; instantiateItem keeps the fields current.
     */
    class FavoritePagerAdapter extends FragmentPagerAdapter {

        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the length of titles and the 0 to 2 cases in the switches above.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 all fall to the last branch, which builds the third
            // tab.
            if (position == 0) {
                articleFragment = ArticleListFragment.newInstance(FavoriteArticleActivity.this, 1);
                return articleFragment;
            } else if (position == 1) {
                lectureFragment = VideoListFragment.newInstance(FavoriteArticleActivity.this, 29);
                return lectureFragment;
            } else {
                audioFragment = VideoListFragment2.newInstance(FavoriteArticleActivity.this, 11);
                return audioFragment;
            }
        }

        /**
         * Fragments that the framework restores (after rotation or a restart) come back here
         * without getItem, so the fields are set from them too.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super either returns the fragment the manager already holds for this position or
            // calls getItem to create one.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                articleFragment = (ArticleListFragment) fragment;
            } else if (position == 1) {
                lectureFragment = (VideoListFragment) fragment;
            } else {
                audioFragment = (VideoListFragment2) fragment;
            }
            return fragment;
        }
    }

    /**
     * Reaches TabLayout's private tab strip and each tab's text view by reflection, then sizes
     * each tab to its text and puts `right` dp after it. If a field name is not found, the loop
     * stops at that point and the remaining tabs keep the library's own layout.
     */
    public void adjustTabIndicator(final TabLayout tabLayout, int right) {
        try {
            Class tabLayoutClass = tabLayout.getClass();
            // 由于 slidingTabIndicator 为 tablayout 的私有属性,所以想要调整它的属性,我们需要先拿到它
            Field slidingTabIndicator = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            slidingTabIndicator.setAccessible(true);
            LinearLayout indicator = (LinearLayout) slidingTabIndicator.get(tabLayout);

            // Converts the dp gap to pixels for the right margin.
            int endMargin = ViewUtils.dpToPx(FavoriteArticleActivity.this, right); // 右边空余
            //遍历 indicator,各控制每一个 item 的 TextView 宽度即可
            for (int i = 0; i < indicator.getChildCount(); i++) {
                // 取到 TabView
                View tabView = indicator.getChildAt(i);
                // 利用反射取到 TextView
                Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                mTextViewField.setAccessible(true);
                final TextView mTextView = (TextView)
                        mTextViewField.get(tabView);
                mTextView.setMaxLines(1);
                // The 15 dp text size is set before the width is read below.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                tabView.setPadding(0, 0, 0, 0);

                // 宽度尚未计算时先测量
                int width = mTextView.getWidth();
                if (width == 0) {
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, which gives the text's
                    // natural width when the view has not yet been laid out.
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }

                //设置tab左右间距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        tabView.getLayoutParams();
                // Each tab becomes exactly as wide as its text, with no left margin; with right =
                // 45, a 45 dp gap follows every tab, including the last one.
                params.width = width;
                params.leftMargin = 0;
                params.rightMargin = endMargin;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            // Reflection failures are only logged, and the tabs keep their current sizing.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
