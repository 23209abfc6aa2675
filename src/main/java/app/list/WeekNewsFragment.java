/*
 * Loads a paged list from loadSpecialList for a slug passed through newInstance, and shows it with
 * WeekListAdapter wrapped in LoadMoreAdapter, where PagingScrollListener calls onLoadMore.
 * onViewCreated and onRefresh both fetch page 1 and rebuild the whole adapter chain. onLoadMore
 * appends the next page to the shared weeks list. The inherited loading flag prevents overlapping
 * page requests, and a first page with fewer than 10 entries turns paging off.
 */
package app.list;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;
import adapter.WeekListAdapter;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.BaseNewsListFragment;
import app.ui.PagingScrollListener;

import com.velberex.shangjie.api.KSJWeek;

import java.util.ArrayList;
import java.util.List;

public class WeekNewsFragment extends BaseNewsListFragment {

    /**
     * Backing list shared with weekAdapter: page-1 loads replace its contents and onLoadMore
     * appends to it.
     */
    private List<KSJWeek.Week> weeks = new ArrayList<>();
    private WeekListAdapter weekAdapter;
    /**
     * Sent with every request. It stays null when the fragment has no arguments.
     */
    private String slug;

    public static WeekNewsFragment newInstance(String slug) {
        WeekNewsFragment weekNewsFragment = new WeekNewsFragment();
        Bundle bundle = new Bundle();
        // Stored under "slug"; onViewCreated reads it back from getArguments().
        bundle.putString("slug",slug);
        weekNewsFragment.setArguments(bundle);
        return weekNewsFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        // If getArguments() is null, slug stays null and is sent as is.
        if(getArguments()!= null) {
            slug = getArguments().getString("slug");
        }

        ApiClient.getInstance(getActivity()).loadSpecialList(1, slug, new KsjCallback<KSJWeek>() {
            @Override
            protected void handleData(int code, KSJWeek paging) {
                if(getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // An empty first page sets up no adapter, scroll listener or refresh listener
                // here.
                if(paging.content != null && paging.content.size() > 0) {
                    weeks.clear();
                    weeks.addAll(paging.content);
                    weekAdapter = new WeekListAdapter(weeks,getActivity());
                    adapter = new LoadMoreAdapter(weekAdapter);
                    presenter = new PagingScrollListener(recyclerView,adapter);
                    swipeRefresh.setOnRefreshListener(WeekNewsFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(WeekNewsFragment.this);
                    // With fewer than 10 entries, paging is turned off at once. Otherwise the
                    // first scroll to the end fetches page 2.
                    if(weeks.size() < 10) {
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
            }

            @Override
            protected void handleError(int code, String msg) {
                if(getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showToast(msg);
                recyclerView.setAdapter(new MoreHeaderAdapter(getActivity()));
            }
        });
    }

    @Override
    public void onLoadMore() {
        if(loading) {
            // Cleared before the request, so further scroll callbacks are ignored until a response
            // re-arms it.
            loading = false;
            page += 1;
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(getActivity()).loadSpecialList(page, slug, new KsjCallback<KSJWeek>() {
                @Override
                protected void handleData(int code, KSJWeek paging) {
                    if(getActivity() == null) {
                        return;
                    }
                    // Any non-empty page re-enables loading, whatever its size. An empty page
                    // turns load-more off.
                    if(paging.content != null && paging.content.size() > 0) {
                        weeks.addAll(paging.content);
                        // Notifies the outer LoadMoreAdapter, which wraps weekAdapter.
                        adapter.notifyDataSetChanged();
                        if (paging.content.size()>0) {
                            loading = true;
                        } else {
                            loading = false;
                            presenter.setLoadMoreEnabled(false);
                        }
                        presenter.resetLoading();
                    } else {
                        presenter.setLoadMoreEnabled(false);
                    }
                    swipeRefresh.setEnabled(true);
                }

                @Override
                protected void handleError(int code, String msg) {
                    if(getActivity() == null) {
                        return;
                    }
                    swipeRefresh.setEnabled(true);
                    // loading stays false, so paging stops until onRefresh resets it.
                    presenter.setLoadMoreEnabled(false);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Only page and loading are reset. Load-more is disabled so no page-2 request runs during
        // the refresh.
        page = 1;
        loading = false;
        if(presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }

        ApiClient.getInstance(getActivity()).loadSpecialList(1, slug, new KsjCallback<KSJWeek>() {
            @Override
            protected void handleData(int code, KSJWeek paging) {

                if(getActivity() == null) {
                    return;
                }
                // Empty content keeps the list already shown.
                if(paging.content != null && paging.content.size() > 0) {
                    weeks.clear();
                    weeks.addAll(paging.content);
                    weekAdapter = new WeekListAdapter(weeks,getActivity());
                    adapter = new LoadMoreAdapter(weekAdapter);
                    presenter = new PagingScrollListener(recyclerView,adapter);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(WeekNewsFragment.this);
                    swipeRefresh.setOnRefreshListener(WeekNewsFragment.this);

                    // Load-more is enabled and reset for the new listener, then disabled again
                    // below if the page is short.
                    presenter.setLoadMoreEnabled(true);
                    presenter.resetLoading();
                    if(weeks.size() < 10) {
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
                // Every successful response ends the refresh spinner, including one with no
                // content.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleError(int code, String msg) {
                if(getActivity() == null) {
                    return;
                }
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
