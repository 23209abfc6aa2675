/*
 * Shows a paged list of week entries for one topic, loaded from ApiClient.loadSpecialList, with
 * pull-to-refresh and scroll-triggered paging. onCreate fetches page 1 and builds the chain of a
 * WeekListAdapter wrapped in a LoadMoreAdapter, with a PagingScrollListener that calls back into
 * onLoadMore. onLoadMore appends each later page to the shared weeks list, and onRefresh rebuilds
 * everything from page 1. The inherited loadingMore flag and page counter tie the three paths
 * together.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import com.velberex.shangjie.api.KSJWeek;

import adapter.LoadMoreAdapter;
import adapter.WeekListAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SpecialListActivity extends PagedListActivity {

    /**
     * Inner adapter over weeks; only the LoadMoreAdapter wrapping it is set on the RecyclerView.
     */
    private WeekListAdapter adapter5;
    /**
     * Single backing list handed to every WeekListAdapter: onLoadMore appends to it in place,
     * while onCreate and onRefresh clear and refill it.
     */
    private List<KSJWeek.Week> weeks = new ArrayList<>();
    String topicId;

    @Override
    public void onLoadMore() {
        // loadingMore doubles as an in-flight guard: clearing it before the request makes repeated
        // scroll callbacks do nothing until a non-empty page sets it back to true.
        if (loadingMore) {
            loadingMore = false;
            page++;
            // Pull-to-refresh is blocked while a page is loading, so page and weeks are not reset
            // mid-append; both callbacks turn it back on.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(this).loadSpecialList(page, topicId, new KsjCallback<KSJWeek>() {

                @Override
                protected void handleError(int code, String msg) {
                    swipeRefresh.setEnabled(true);
                    // After an error loadingMore stays false, so paging stays off until onRefresh
                    // restores it.
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, KSJWeek weekList) {
                    if (weekList.content != null && weekList.content.size() > 0) {
                        weeks.addAll(weekList.content);
                        // Items are appended, so the existing adapter is only notified rather than
                        // rebuilt.
                        adapter.notifyDataSetChanged();

                        if (weekList.content.size() > 0) {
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("专题");
        ApiClient.getInstance(this).loadSpecialList(1, topicId, new KsjCallback<KSJWeek>() {
            @Override
            protected void handleError(int code, String msg) {
                // On failure no adapter is built; only the refresh listener is attached, so
                // pulling down retries the first page.
                swipeRefresh.setOnRefreshListener(SpecialListActivity.this);
            }

            @Override
            protected void handleData(int code, KSJWeek weekList) {

                List<KSJWeek.Week> weeks2 = weekList.content;

                if (weeks2 != null && weeks2.size() > 0) {
                    weeks.clear();
                    weeks.addAll(weekList.content);
                    adapter5 = new WeekListAdapter(weeks, SpecialListActivity.this);
                    adapter = new LoadMoreAdapter(adapter5);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(SpecialListActivity.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(SpecialListActivity.this);

                    // Fewer than a full page means there is nothing more to load
                    if(weeks.size()<10){
                        loadingMore=false;
                        presenter.setLoadMoreEnabled(false);
                        return;
                    }
                    // A full first page of 10 or more items allows onLoadMore to fetch page 2.
                    loadingMore = true;
                }


            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Paging is switched off while page 1 reloads, so no append can mix with the new list.
        loadingMore = false;
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }

        ApiClient.getInstance(this).loadSpecialList(1, topicId, new KsjCallback<KSJWeek>() {

            @Override
            protected void handleError(int code, String msg) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, KSJWeek weekList) {


                if (weekList.content != null && weekList.content.size() > 0) {

                    weeks.clear();
                    weeks.addAll(weekList.content);
                    // A fresh adapter chain and scroll listener replace the old ones, which also
                    // clears any stale loading state.
                    adapter5 = new WeekListAdapter(weeks, SpecialListActivity.this);
                    adapter = new LoadMoreAdapter(adapter5);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(SpecialListActivity.this);
                    swipeRefresh.setOnRefreshListener(SpecialListActivity.this);
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();
                    // Fewer than a full page means there is nothing more to load
                    if(weeks.size()<10){
                        loadingMore=false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loadingMore = true;
                    }
                }


                // The spinner is stopped whether or not any content came back.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);

            }
        });


    }
}
