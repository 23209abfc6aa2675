/*
 * Shows news for one followed label as a paged list with pull-to-refresh and load-more. onCreate
 * and onRefresh load page 1 with 10 items and rebuild a NewsAdapter2, which gets an empty second
 * list, inside a LoadMoreAdapter with a new PagingScrollListener. onLoadMore appends further
 * pages. loadingMore is cleared before each load-more request and set again only after a page with
 * items, so no second load-more request starts while one is pending.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import adapter.LoadMoreAdapter;
import adapter.NewsAdapter2;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;

import com.velberex.shangjie.api.KSJNews2;

import java.util.ArrayList;
import java.util.List;

public class NewsfollowListActivity extends PagedListActivity {

    List<KSJNews2> followItems = new ArrayList<>();
    NewsAdapter2 followAdapter;
    /**
     * Sent as the label key in every request; read from the 'label_id' extra.
     */
    String labelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        labelId = getIntent().getStringExtra("label_id");
        setTitle(getIntent().getStringExtra("label"));
        ApiClient.getInstance(NewsfollowListActivity.this).loadFollowingNews(labelId, 1, 10, new KsjCallback<List<KSJNews2>>() {

            @Override
            protected void handleError(int code, String msg) {
                // On failure only the refresh listener is attached, so a pull can retry.
                swipeRefresh.setOnRefreshListener(NewsfollowListActivity.this);
            }

            @Override
            protected void handleData(int code, List<KSJNews2> data) {
                followItems.clear();
                followItems.addAll(data);
                followAdapter = new NewsAdapter2(followItems, new ArrayList<>(), NewsfollowListActivity.this);
                adapter = new LoadMoreAdapter(followAdapter);
                presenter = new PagingScrollListener(recyclerView, adapter);
                swipeRefresh.setOnRefreshListener(NewsfollowListActivity.this);

                recyclerView.setAdapter(adapter);
                presenter.setLoadMoreListener(NewsfollowListActivity.this);
                // A first page of fewer than 10 items, e.g. 4, turns load-more off at once.
                if (followItems.size() < 10) {
                    loadingMore = false;
                    presenter.setLoadMoreEnabled(false);
                } else {
                    loadingMore = true;
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            page++;
            // Pull-to-refresh is disabled while a page loads and enabled again on success or
            // failure.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(NewsfollowListActivity.this).loadFollowingNews(labelId, page, 10, new KsjCallback<List<KSJNews2>>() {

                @Override
                protected void handleError(int code, String msg) {
                    swipeRefresh.setEnabled(true);
                    // A failed page switches load-more off, and loadingMore stays false, so only a
                    // refresh restarts paging.
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, List<KSJNews2> data) {
                    // A null or empty page means the end: load-more is switched off and
                    // loadingMore stays false.
                    if (data != null && data.size() > 0) {
                        followItems.addAll(data);
                        adapter.notifyDataSetChanged();
                        if (data.size() > 0) {
                            loadingMore = true;
                        } else {
                            loadingMore = false;
                            presenter.setLoadMoreEnabled(false);
                        }
                        presenter.resetLoading();
                    } else {
                        presenter.setLoadMoreEnabled(false);
                    }
                    swipeRefresh.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1, with load-more paused until the new first page arrives.
        page = 1;
        loadingMore = false;
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(NewsfollowListActivity.this).loadFollowingNews(labelId, 1, 10, new KsjCallback<List<KSJNews2>>() {

            @Override
            protected void handleError(int code, String msg) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, List<KSJNews2> data) {
                // An empty first page leaves the current items and adapter in place; either way
                // the spinner stops.
                if (data != null && data.size() > 0) {
                    followItems.clear();
                    followItems.addAll(data);
                    followAdapter = new NewsAdapter2(followItems, new ArrayList<>(), NewsfollowListActivity.this);
                    adapter = new LoadMoreAdapter(followAdapter);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(NewsfollowListActivity.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(NewsfollowListActivity.this);
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();
                    if (followItems.size() < 10) {
                        loadingMore = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loadingMore = true;
                    }
                }

                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }


}
