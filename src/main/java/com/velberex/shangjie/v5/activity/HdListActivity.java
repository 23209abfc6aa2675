/*
 * Shows a paged list of activity clubs with pull-to-refresh and load-on-scroll, using
 * PagedListActivity's shared page, loadingMore, adapter and presenter. onCreate and onRefresh
 * fetch page 1. Each builds a ClubAdapter over clubs, wrapped in a LoadMoreAdapter with a new
 * PagingScrollListener. onLoadMore appends later pages to the same list. loadingMore is cleared
 * before each next-page request and set again only after a full page, so repeated scroll callbacks
 * cannot send duplicate requests.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import com.velberex.shangjie.api.KSJClub;

import app.ui.PagingScrollListener;

import app.api.ApiClient;
import app.api.KsjCallback;

import adapter.ClubAdapter;
import adapter.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class HdListActivity extends PagedListActivity {
    /**
     * Every ClubAdapter built here reads this one list, so clearing or appending to it and then
     * calling notifyDataSetChanged updates the screen.
     */
    List<KSJClub.Club> clubs = new ArrayList<>();
    ClubAdapter adapter4;

    String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("活动");

        ApiClient.getInstance(HdListActivity.this).loadClubList(this.categoryId, 1, 0, new KsjCallback<KSJClub>() {
            @Override
            protected void handleError(int code, String message) {
                // A failed first load still attaches the refresh listener, so pulling down can
                // retry. No message is shown.
                swipeRefresh.setOnRefreshListener(HdListActivity.this);
            }

            @Override
            protected void handleData(int code, KSJClub data) {
                if (data.content != null && data.content.size() > 0) {
                    clubs.clear();
                    clubs.addAll(data.content);

                    adapter4 = new ClubAdapter(clubs, data.top, HdListActivity.this);
                    adapter = new LoadMoreAdapter(adapter4);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(HdListActivity.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(HdListActivity.this);

                    // Fewer than ten rows on page 1 means there is no further page, so load-more
                    // stays off.
                    if (clubs.size() < 10) {
                        loadingMore = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loadingMore = true;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadingMore = false;

        // presenter stays null until the first non-empty load. Once it exists, paging is disabled
        // while page 1 reloads.
        if(null != presenter) {
            presenter.setLoadMoreEnabled(false);
        }

        ApiClient.getInstance(HdListActivity.this).loadClubList(this.categoryId, 1, 0, new KsjCallback<KSJClub>() {
            @Override
            protected void handleError(int code, String message) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, KSJClub data) {
                if (data.content != null && data.content.size() > 0) {
                    clubs.clear();
                    clubs.addAll(data.content);

                    adapter4 = new ClubAdapter(clubs, data.top, HdListActivity.this);
                    adapter = new LoadMoreAdapter(adapter4);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(HdListActivity.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(HdListActivity.this);

                    // Load-more is enabled and reset on the new listener first; the size check
                    // below may turn it off again.
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();

                    if (clubs.size() < 10) {
                        loadingMore = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loadingMore = true;
                    }
                } else {
                    clubs.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        if(loadingMore){
            // Cleared before the request, so any further scroll callback is ignored until this
            // page returns.
            loadingMore = false;
            page ++;
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(HdListActivity.this).loadClubList(this.categoryId, page, 0, new KsjCallback<KSJClub>() {
                @Override
                protected void handleError(int code, String message) {
                    swipeRefresh.setEnabled(true);

                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, KSJClub data) {
                    if (data.content != null && data.content.size() > 0) {

                        clubs.addAll(data.content);

                        adapter.notifyDataSetChanged();

                        // Unlike the refresh path, this checks only the new page. A page of 10
                        // rows keeps paging on, while 7 rows marks the end.
                        if (data.content.size() < 10) {
                            loadingMore = false;
                            presenter.setLoadMoreEnabled(false);
                        } else {
                            loadingMore = true;
                        }
                        presenter.resetLoading();
                    } else {
                        presenter.setLoadMoreEnabled(false);
                    }

                    // Re-enabled after both empty and non-empty pages; the error path does the
                    // same.
                    swipeRefresh.setEnabled(true);
                }
            });
        }
    }
}
