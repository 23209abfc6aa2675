/*
 * Base screen for a vertical list inside a pull-to-refresh container: onCreate sets the layout,
 * finds the RecyclerView and the SjSwipefresh, gives the list a LinearLayoutManager and tunes the
 * refresh spinner, while onLoadMore and onRefresh are left empty.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.LoadMoreAdapter;

import app.ui.PagingScrollListener;

import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;

public class PagedListActivity extends BaseActivity implements PagingScrollListener.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected LoadMoreAdapter adapter;
    protected SjSwipefresh swipeRefresh;
    protected PagingScrollListener presenter;
    protected int page = 1;
    protected boolean loadingMore = false;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null and
        // the casts and calls that follow fail.
        setContentView(2131558740);

        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        swipeRefresh = (SjSwipefresh) this.findViewById(R.id.swipe_refresh);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not pass its scroll deltas to nested-scrolling
        // parents.
        recyclerView.setNestedScrollingEnabled(false);
        // The spinner runs from offset 0 to 100 dp, converted to pixels for this screen; false
        // means it does not scale while it appears.
        swipeRefresh.setProgressViewOffset(false, 0, ViewUtils.dpToPx(this, 100.0F));
        swipeRefresh.setTouchSlop(ViewUtils.dpToPx(this, 80.0F));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
