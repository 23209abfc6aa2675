/*
 * Shows a paged list of projects with pull-to-refresh and load-on-scroll, using the shared paging
 * state of PagedListActivity (page, loadingMore, adapter, presenter). onCreate and onRefresh fetch
 * page 1 and rebuild the adapter chain: a ProjectAdapter wrapped in a LoadMoreAdapter, with a new
 * PagingScrollListener. onLoadMore fetches the next page and appends it to the same projects list.
 * loadingMore gates paging: it is cleared before each next-page request and set again only when
 * the results suggest more pages, so overlapping scroll callbacks cannot request the same page
 * twice.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import com.velberex.shangjie.api.KSJProject;

import app.ui.PagingScrollListener;

import app.api.ApiClient;
import app.api.KsjCallback;

import adapter.LoadMoreAdapter;
import adapter.ProjectAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodProjectActivity extends PagedListActivity {
    /**
     * Every adapter built here reads this same list, so appending in onLoadMore only needs
     * notifyDataSetChanged.
     */
    private List<KSJProject.Project> projects = new ArrayList<>();

    private ProjectAdapter adapter3;

    String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("好项目");

        ApiClient.getInstance(GoodProjectActivity.this).loadProjects(this.categoryId, 1, 0, new KsjCallback<KSJProject>() {
            @Override
            protected void handleError(int code, String message) {
                showTextToast(message);
                // Attaching the refresh listener even on failure lets the user retry by pulling
                // down.
                swipeRefresh.setOnRefreshListener(GoodProjectActivity.this);
            }

            @Override
            protected void handleData(int code, KSJProject data) {
                if (data.content != null && data.content.size() > 0) {
                    projects.clear();
                    projects.addAll(data.content);
                    // The first load passes an empty top list; only onRefresh passes data.top.
                    adapter3 = new ProjectAdapter(projects, new ArrayList<>(), GoodProjectActivity.this);
                    adapter = new LoadMoreAdapter(adapter3);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(GoodProjectActivity.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(GoodProjectActivity.this);

                    // Ten is the page-size threshold. Fewer than ten rows means there is no
                    // further page, so load-more is turned off.
                    if (projects.size() < 10) {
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

        // Paging is turned off before the request, so a scroll during the refresh cannot fetch a
        // next page from stale state.
        page = 1;
        loadingMore = false;
        if(null != presenter) {
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(GoodProjectActivity.this).loadProjects(this.categoryId, 1, 0, new KsjCallback<KSJProject>() {
            @Override
            protected void handleError(int code, String message) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, KSJProject data) {
                if (data.content != null && data.content.size() > 0) {
                    projects.clear();
                    projects.addAll(data.content);
                    adapter3 = new ProjectAdapter(projects, data.top, GoodProjectActivity.this);
                    adapter = new LoadMoreAdapter(adapter3);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(GoodProjectActivity.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(GoodProjectActivity.this);

                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();
                    if (projects.size() < 10) {
                        loadingMore = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loadingMore = true;
                    }
                } else {
                    // An empty refresh clears the rows and, if an adapter exists, redraws it
                    // empty.
                    projects.clear();
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // The refresh spinner is stopped and swiping is re-enabled after success; the
                // error path does the same.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMore() {

        if(loadingMore){
            loadingMore = false;
            page ++;
            // Swipe refresh is disabled while a page loads, so a refresh and a load-more never
            // overlap. Both callbacks enable it again.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(GoodProjectActivity.this).loadProjects(this.categoryId, page, 0, new KsjCallback<KSJProject>() {
                @Override
                protected void handleError(int code, String message) {
                    swipeRefresh.setEnabled(true);
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, KSJProject data) {


                    if (data.content != null && data.content.size() > 0) {

                        projects.addAll(data.content);

                        adapter.notifyDataSetChanged();

                        // This tests the accumulated list, so once the first page held ten or more
                        // rows the check stays false. Paging then ends only when a page returns
                        // empty or the request fails. For example, 10 rows followed by 3 more
                        // gives 13, and the next page is still requested.
                        if (projects.size() < 10) {
                            loadingMore = false;
                            presenter.setLoadMoreEnabled(false);
                        } else {
                            loadingMore = true;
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
}
