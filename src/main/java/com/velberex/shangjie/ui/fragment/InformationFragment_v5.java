/*
 * Shows a paged, pull-to-refresh news feed in a RecyclerView. The first load and each retry fetch
 * the daily hot list and then the first page of recommended news, whether or not the hot request
 * succeeds. A pull to refresh runs the same order through loadNewsAfterHot, after resetting the
 * page counter and the id string. Every recommend request sends idsString, which the two collect
 * methods extend with ids taken from each first page. PagingScrollListener calls onLoadMore, which
 * appends later pages while hasMore is true.
 */
package com.velberex.shangjie.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJHotNews;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.api.KSJNews.News;
import com.velberex.shangjie.v3.activity.SearchNewActivityv3;
import com.velberex.shangjie.v5.activity.SjSwipefresh;
import com.velberex.shangjie.ver2.fragment.BaseFragment;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;
import app.util.ViewUtils;
import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;
import adapter.MultiTypeNewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for three callbacks: paging (onLoadMore), swipe refresh (onRefresh),
 * and the retry header shown after a failed first page (onAction).
 */
public class InformationFragment_v5 extends BaseFragment implements PagingScrollListener.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener, MoreHeaderAdapter.ActionListener {
    /**
     * Set in onCreateView and released in onDestroyView. After that the bound view fields are null
     * and getView() returns null, which is why the async callbacks check getView().
     */
    Unbinder unbinder;
    @BindView(2131362881)
    LinearLayout searchInfortop;
    @BindView(2131362757)
    LinearLayout pindaoInfortop;
    @BindView(2131363031)
    SjSwipefresh swiprefresh;
    @BindView(2131362772)
    ProgressBar progress;
    /**
     * Rebuilt with each new wrapAdapter. onRefresh checks it for null because a refresh can arrive
     * before any first page has loaded.
     */
    PagingScrollListener loadMoreHelper;
    RecyclerView recyclerView;                 // List View
    LinearLayoutManager layoutManager;
    /**
     * Wraps newsAdapter and is the adapter set on recyclerView while the feed is shown. loadMore
     * notifies it after appending.
     */
    LoadMoreAdapter wrapAdapter;
    MultiTypeNewsAdapter newsAdapter;           // News List: data for List View
    /**
     * Shown in place of the feed only when a first-page request fails. Its action calls onAction,
     * which restarts from loadHotNews.
     */
    MoreHeaderAdapter hotAdapter;
    /**
     * Comma-terminated id list, such as "12,40," after two matches, built by collectTopIds and
     * collectOriginIds and sent with every recommend request. It is emptied only in onRefresh.
     */
    String idsString = "";
    /**
     * Page number for loadMore, which increments it before each request. First-page loads request
     * page 1 without reading this field, and onRefresh resets it to 1.
     */
    int page = 1;
    /**
     * Passed to each new MultiTypeNewsAdapter. First-page loads clear and refill it, and loadMore
     * appends to it, so adapters show changes only after a notify.
     */
    List<News> newsList = new ArrayList<>();
    /**
     * Gate for loadMore. It is true after a first page of at least 10 items or a non-empty later
     * page. It is set false while a page request is in flight, so repeated onLoadMore calls do not
     * send duplicates.
     */
    boolean hasMore = false;

    /**
     * Replaced only on a successful hot-news response. On failure the previous contents are kept
     * and handed to the news adapter again.
     */
    List<KSJHotNews> hotNewsList = new ArrayList<>();

    public static InformationFragment_v5 newInstance() {
        return new InformationFragment_v5();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infortop, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Places the refresh spinner between 60dp and 140dp from the top. The false argument of
        // setProgressViewOffset means the spinner is not scaled.
        swiprefresh.setProgressViewOffset(false, ViewUtils.dpToPx(getActivity(), 60f), ViewUtils.dpToPx(getActivity(), 140f));
        swiprefresh.setTouchSlop(ViewUtils.dpToPx(getActivity(), 100f));
        swiprefresh.setOnRefreshListener(this);

        // Starts the initial chain: hot news first, then the first page of recommended news.
        loadHotNews();
    }

    @Override
    public void onAction() {
        loadHotNews();
    }

    /**
     * Fetches the day's hot news, then moves on to loadNewsAndRender on error as well as on data.
     * getActivity() is checked so nothing runs after the fragment is detached.
     */
    public void loadHotNews() {
        ApiClient.getInstance(getActivity()).loadHotNewsDay(new KsjCallback<List<KSJHotNews>>() {
            @Override
            protected void handleError(int code, String msg) {
                if (getActivity() != null) {
                    loadNewsAndRender();
                }
            }

            @Override
            protected void handleData(int code, List<KSJHotNews> data) {
                if (getActivity() != null) {
                    hotNewsList.clear();
                    hotNewsList.addAll(data);
                    loadNewsAndRender();
                }
            }
        });
    }

    /**
     * Refresh variant of the first-page load, with page 1, size 10, the extra argument 1 and the
     * current idsString (empty right after onRefresh). Unlike loadNewsAndRender, it reuses an
     * existing wrapAdapter and only notifies it. On failure it shows the retry header without a
     * toast.
     */
    public void loadNewsAfterHot() {
        ApiClient.getInstance(getActivity()).loadRecommendNews(1, 10, 1, idsString, new KsjCallback<KSJNews>() {

            @Override
            protected void handleError(int code, String msg) {
                if (getActivity() == null || getView() == null) return;
                swiprefresh.setEnabled(true);
                swiprefresh.setRefreshing(false);
                hotAdapter = new MoreHeaderAdapter(getActivity());
                recyclerView.setAdapter(hotAdapter);
                hotAdapter.setListener(InformationFragment_v5.this);
            }

            @Override
            protected void handleData(int code, KSJNews data) {
                if (getActivity() == null || getView() == null) return;
                newsList.clear();
                newsList.addAll(data.content);
                // Top ids are added to idsString before content ids.
                if (data.top != null && data.top.size() > 0 && getActivity() != null) {
                    collectTopIds(data.top);
                }
                collectOriginIds(data.content);
                // No adapter chain exists yet, because an earlier first-page load failed or has
                // not finished, so one is built the same way loadNewsAndRender builds it.
                if (wrapAdapter == null) {
                    if (data.top != null && data.top.size() > 0 && getActivity() != null) {
                        newsAdapter = new MultiTypeNewsAdapter(newsList, data.top, hotNewsList, getActivity(), getChildFragmentManager());
                    } else if (getActivity() != null) {
                        newsAdapter = new MultiTypeNewsAdapter(newsList, hotNewsList, getActivity());
                    }

                    if (newsAdapter != null) {
                        wrapAdapter = new LoadMoreAdapter(newsAdapter);
                        loadMoreHelper = new PagingScrollListener(recyclerView, wrapAdapter);
                        recyclerView.setAdapter(wrapAdapter);
                        loadMoreHelper.setLoadMoreListener(InformationFragment_v5.this);
                    }
                } else {
                    // The failure path may have replaced the feed with hotAdapter, so the wrapper
                    // is put back before notifying.
                    if (recyclerView.getAdapter() != wrapAdapter) {
                        recyclerView.setAdapter(wrapAdapter);
                    }
                    newsAdapter.notifyDataSetChanged();
                    wrapAdapter.notifyDataSetChanged();
                }
                // A short page means the end. With 10 requested, a response of 7 sets hasMore
                // false and stops paging, while exactly 10 keeps paging on.
                if (data.content.size() < 10) {
                    hasMore = false;
                    loadMoreHelper.setLoadMoreEnabled(false);
                } else {
                    hasMore = true;
                    loadMoreHelper.setLoadMoreEnabled(true);
                }

                loadMoreHelper.resetLoading();

                // Re-enables the pull gesture that loadMore may have disabled, and hides the
                // spinner.
                swiprefresh.setEnabled(true);
                swiprefresh.setRefreshing(false);
            }
        });
    }

    /**
     * First-page load used at startup and by the retry header. On success it builds a new
     * MultiTypeNewsAdapter, a new LoadMoreAdapter and a new PagingScrollListener, so any previous
     * chain is dropped.
     */
    public void loadNewsAndRender() {
        ApiClient.getInstance(getActivity()).loadRecommendNews(1, 10, 1, idsString, new KsjCallback<KSJNews>() {

            @Override
            protected void handleError(int code, String msg) {
                // A failed first page hides the progress bar, shows the server message and swaps
                // in the retry header.
                if (getActivity() != null && getView() != null) {
                    progress.setVisibility(View.GONE);
                    showToast(msg);
                    hotAdapter = new MoreHeaderAdapter(getActivity());
                    recyclerView.setAdapter(hotAdapter);
                    hotAdapter.setListener(InformationFragment_v5.this);
                }
            }

            @Override
            protected void handleData(int code, KSJNews data) {
                if (getActivity() == null || getView() == null) return;
                newsList.clear();
                newsList.addAll(data.content);
                // A non-empty top list selects the adapter constructor that also takes the top
                // items and the child fragment manager.
                if (data.top != null && data.top.size() > 0) {
                    newsAdapter = new MultiTypeNewsAdapter(newsList, data.top, hotNewsList, getActivity(), getChildFragmentManager());
                    collectTopIds(data.top);
                    collectOriginIds(data.content);
                } else {
                    collectOriginIds(data.content);
                    newsAdapter = new MultiTypeNewsAdapter(newsList, hotNewsList, getActivity());
                }

                if (newsAdapter != null) {
                    wrapAdapter = new LoadMoreAdapter(newsAdapter);
                    loadMoreHelper = new PagingScrollListener(recyclerView, wrapAdapter);
                    loadMoreHelper.setLoadMoreListener(InformationFragment_v5.this);
                    recyclerView.setAdapter(wrapAdapter);
                }
                if (data.content.size() < 10) {
                    hasMore = false;
                    loadMoreHelper.setLoadMoreEnabled(false);
                } else {
                    hasMore = true;
                    loadMoreHelper.setLoadMoreEnabled(true);
                }
                progress.setVisibility(View.GONE);
                loadMoreHelper.resetLoading();

                swiprefresh.setEnabled(true);
                swiprefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Appends the id of each item whose type is "news" and whose is_origin is "2" or "3", followed
     * by a comma, and returns the whole accumulated string. For example, items (news, 2, id 5),
     * (video, 2, id 6), (news, 1, id 7) and (news, 3, id 9) add "5,9,". Repeated ids are appended
     * again.
     */
    public String collectOriginIds(List<News> data) {
        if (data == null || data.size() == 0) {
            return idsString;
        } else {
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).type.equals("news") && (data.get(i).is_origin.equals("2") || data.get(i).is_origin.equals("3"))) {
                    idsString += data.get(i).id + ",";
                }
            }
        }
        return idsString;
    }

    /**
     * Same accumulation for the top list, except that any "news" item qualifies whatever its
     * is_origin. For example, top news items 3 and 8 turn "" into "3,8,".
     */
    public String collectTopIds(List<News> data) {
        if (data == null || data.size() == 0) {
            return idsString;
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type.equals("news")) {
                    idsString += data.get(i).id + ",";
                }
            }
        }
        return idsString;
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * Requests the next page with the extra argument 0 and the ids gathered so far. hasMore is
     * cleared first, so further onLoadMore calls return at once until the response arrives, and
     * the pull gesture is disabled in the meantime. A response with code 1 and at least one item
     * is appended and re-arms paging, even if fewer than 10 items came back. Any other response
     * turns paging off, and an error only re-enables the pull gesture.
     */
    public void loadMore() {
        if (!hasMore) return;
        hasMore = false;
        page++;
        swiprefresh.setEnabled(false);
        // Load infor List
        ApiClient.getInstance(getActivity()).loadRecommendNews(page, 10, 0, idsString, new KsjCallback<KSJNews>() {

            @Override
            protected void handleError(int code, String msg) {
                if (getActivity() == null || getView() == null) return;
                showToast(msg);
                swiprefresh.setEnabled(true);
            }

            @Override
            protected void handleData(int code, KSJNews data) {
                if (getActivity() == null || getView() == null) return;
                if (code != 1 || data.content == null || data.content.size() <= 0) {
                    loadMoreHelper.setLoadMoreEnabled(false);
                } else {
                    newsList.addAll(data.content);
                    if (data.content.size() > 0) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                        loadMoreHelper.setLoadMoreEnabled(false);
                    }
                    loadMoreHelper.resetLoading();
                    // newsList was appended to directly, so the wrapper must be notified for the
                    // new rows to appear.
                    wrapAdapter.notifyDataSetChanged();
                }
                swiprefresh.setEnabled(true);
            }
        });
    }

    /**
     * Only the search bar is wired to a click; it opens SearchNewActivityv3.
     */
    @OnClick({R.id.search_infortop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_infortop:
                startActivity(new Intent(getActivity(), SearchNewActivityv3.class));
                break;

        }
    }

    @Override
    public void onRefresh() {

        // Resets state before any request. Paging is switched off so a scroll cannot fire loadMore
        // against the old page count during the refresh. idsString is emptied so the refreshed
        // first page is requested with no ids.
        hasMore = false;
        progress.setVisibility(View.GONE);
        if (loadMoreHelper != null) {
            loadMoreHelper.setLoadMoreEnabled(false);
        }
        page = 1;
        idsString = "";
        // Same hot-then-news order as loadHotNews, but it ends in loadNewsAfterHot, which reuses
        // the current adapter chain.
        ApiClient.getInstance(getActivity()).loadHotNewsDay(new KsjCallback<List<KSJHotNews>>() {
            @Override
            protected void handleError(int code, String msg) {
                if (getActivity() != null) {
                    loadNewsAfterHot();
                }
            }

            @Override
            protected void handleData(int code, List<KSJHotNews> data) {
                if (getActivity() != null) {
                    hotNewsList.clear();
                    hotNewsList.addAll(data);
                    loadNewsAfterHot();
                }
            }
        });

    }
}
