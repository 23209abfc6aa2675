/*
 * Shows one news category as a paged list with pull-to-refresh and load-more. onCreate and
 * onRefresh fetch page 1 and rebuild the NewsAdapter, wrapped in a LoadMoreAdapter with a new
 * PagingScrollListener; onLoadMore fetches later pages and appends them. The loadingMore flag
 * gates requests: it is cleared before each fetch and set again only when a fetched page can be
 * followed by more. The ids of certain page-1 items are joined into topIdsText, which requests
 * after page 1 send back.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import adapter.LoadMoreAdapter;
import adapter.NewsAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;

import com.velberex.shangjie.api.KSJNews;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends PagedListActivity {

    List<KSJNews.News> newsItems = new ArrayList<>();
    NewsAdapter newsAdapter;
    /**
     * Category key from the launching intent's 'slug' extra, sent with every request.
     */
    String slug;
    /**
     * Comma-terminated ids collected from page 1, e.g. ids 5 and 9 give "5,9,"; emptied on
     * refresh.
     */
    String topIdsText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slug = getIntent().getStringExtra("slug");
        setTitle(getIntent().getStringExtra("title"));
        // Page 1, size 10, with the flag 1 and an empty id string; later pages pass 0 and
        // topIdsText instead.
        ApiClient.getInstance(NewsListActivity.this).loadCategoryNews(slug, 1, 10, 1, "", new KsjCallback<KSJNews>() {
            @Override
            protected void handleError(int code, String msg) {
                // On failure only the refresh listener is attached, so a pull can retry the first
                // load.
                swipeRefresh.setOnRefreshListener(NewsListActivity.this);
            }

            @Override
            protected void handleData(int code, KSJNews data) {
                if (data.top != null && data.top.size() > 0) {
                    collectTopIds(data.top);
                }
                collectIds(data.content);
                newsItems.clear();
                newsItems.addAll(data.content);
                newsAdapter = new NewsAdapter(newsItems, data.top, NewsListActivity.this);
                adapter = new LoadMoreAdapter(newsAdapter);
                presenter = new PagingScrollListener(recyclerView, adapter);
                swipeRefresh.setOnRefreshListener(NewsListActivity.this);

                recyclerView.setAdapter(adapter);
                presenter.setLoadMoreListener(NewsListActivity.this);
                // Fewer than 10 items means the first page was the last, so load-more is switched
                // off; e.g. 7 items disable it, while 10 keep it on.
                if (newsItems.size() < 10) {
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
        // Clearing loadingMore before the request keeps further scroll events from sending a
        // second request for the same page; refresh is disabled meanwhile.
        if (loadingMore) {
            loadingMore = false;
            page++;
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(NewsListActivity.this).loadCategoryNews(slug, page, 10, 0, topIdsText, new KsjCallback<KSJNews>() {
                @Override
                protected void handleError(int code, String msg) {
                    swipeRefresh.setEnabled(true);
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, KSJNews data) {
                    // A null or empty page ends paging. A non-empty one is appended, re-arms
                    // loadingMore and resets the listener's loading state.
                    if (data.content != null && data.content.size() > 0) {
                        newsItems.addAll(data.content);
                        adapter.notifyDataSetChanged();
                        if (data.content.size() > 0) {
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
        // Resets paging and the id string before refetching page 1, and pauses load-more until the
        // new first page is in.
        page = 1;
        loadingMore = false;
        topIdsText = "";
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(NewsListActivity.this).loadCategoryNews(slug, 1, 10, 1, "", new KsjCallback<KSJNews>() {
            @Override
            protected void handleError(int code, String msg) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, KSJNews data) {
                if (data.top != null && data.top.size() > 0) {
                    collectTopIds(data.top);
                }
                // An empty first page keeps the old items and adapter and only stops the refresh
                // spinner.
                if (data.content != null && data.content.size() > 0) {
                    collectIds(data.content);
                    newsItems.clear();
                    newsItems.addAll(data.content);
                    newsAdapter = new NewsAdapter(newsItems, data.top, NewsListActivity.this);
                    adapter = new LoadMoreAdapter(newsAdapter);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(NewsListActivity.this);

                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(NewsListActivity.this);
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();
                    if (newsItems.size() < 10) {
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

    /**
     * Appends the id of each top item whose type is news to topIdsText and returns the whole
     * string. Items of other types are skipped, and each call adds to the existing text.
     */
    public String collectTopIds(List<KSJNews.News> topNews) {
        if (topNews == null || topNews.size() == 0) {
            return topIdsText;
        }
        for (int i = 0; i < topNews.size(); i++) {
            if (topNews.get(i).type.equals("news")) {
                topIdsText += topNews.get(i).id + "" + ",";
            }
        }
        return topIdsText;
    }

    /**
     * Appends the ids of news-type items whose is_origin is "2" or "3"; e.g. an item with id 12
     * and is_origin "2" adds "12,". The parameter hides the field of the same name.
     */
    public String collectIds(List<KSJNews.News> newsItems) {
        if (newsItems == null || newsItems.size() == 0) {
            return topIdsText;
        }
        for (int i = 0; i < newsItems.size(); i++) {
            if (newsItems.get(i).type.equals("news") && (newsItems.get(i).is_origin.equals("2") || newsItems.get(i).is_origin.equals("3"))) {
                topIdsText += newsItems.get(i).id + "" + ",";
            }
        }
        return topIdsText;
    }
}
