/*
 * Shows a tab strip above a ViewPager holding one VideoCategoryFragment built from the intent's
 * "level" extra, titles the screen from the "title" extra and uses explode transitions on enter
 * and exit.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import app.news.banner.FragmentTabAdapter;
import app.news.list.VideoCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity {

    @BindView(com.velberex.shangjie.R.id.tablayout)
    TabLayout tablayout;
    /**
     * Filled once in onCreate and handed to the pager's adapter; it ends up with exactly one
     * entry, so the pager has a single page.
     */
    List<VideoCategoryFragment> fragments = new ArrayList<>();
    @BindView(com.velberex.shangjie.R.id.video_pager)
    ViewPager videoPager;
    VideoCategoryFragment currentFragment;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Ends the activity straight away instead of running the inherited back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Explode());
        getWindow().setExitTransition(new Explode());
        super.onCreate(savedInstanceState);
        setContentView(2131558490);
        // Binding after setContentView lets ButterKnife find tablayout and video_pager among the
        // inflated views.
        ButterKnife.bind(this);

        // A missing extra yields null, which is passed on as it is.
        setTitle(getIntent().getStringExtra("title"));
        rightIcon.setVisibility(View.GONE);
        rightIcon.setImageResource(2131231214);

        tablayout.setupWithViewPager(videoPager);
        currentFragment = VideoCategoryFragment.newInstance(getIntent().getStringExtra("level"), "");
        fragments.add(currentFragment);

        videoPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
    }
}
