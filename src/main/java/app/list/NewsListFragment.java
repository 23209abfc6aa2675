/*
 * Shows a paged news list for one slug, fetched through ApiClient.loadCategoryNews and rendered by
 * a NewsAdapter wrapped in a LoadMoreAdapter. loadData and onRefresh fetch page 1 with ten items
 * per page, and onLoadMore fetches the next page when the PagingScrollListener asks for it. Later
 * pages also send the inherited idList string, which onRefresh empties. The news list and the
 * inherited page, loading, adapter and presenter fields are shared by all three methods. loading
 * lets one next-page request run at a time and stays false until a page of at least ten items
 * arrives. Callbacks return early once the fragment has no activity.
 */
package app.list;

import android.os.Bundle;
import android.view.View;

import com.velberex.shangjie.api.KSJNews;

import java.util.ArrayList;
import java.util.List;

import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;
import adapter.NewsAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.BaseNewsListFragment;
import app.ui.PagingScrollListener;

public class NewsListFragment extends BaseNewsListFragment {

    String slug;
    NewsAdapter adapter9;
    List<KSJNews.News> news = new ArrayList<>();

    public static NewsListFragment newInstance(String id) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        // The id is stored under the "slug" key so that loadData can read it back.
        args.putString("slug", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            slug = getArguments().getString("slug");
        }
        progressBar.setVisibility(View.VISIBLE);
        // The first page is requested with 10 per page, a fourth argument of 1 and an empty id
        // string, whereas onLoadMore passes 0 and idList.
        ApiClient.getInstance(getActivity()).loadCategoryNews(slug, 1, 10, 1, "", new KsjCallback<KSJNews>() {
            @Override
            protected void handleError(int errorCode, String message) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                showToast(message);
                // On failure no presenter is built, which is why onRefresh checks presenter for
                // null.
                recyclerView.setAdapter(new MoreHeaderAdapter(getActivity()));
            }

            @Override
            protected void handleData(int errorCode, KSJNews newsResponse) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);

                // Top items go to collectNewsIds apart from content, and top is handed to the
                // adapter separately from the news list.
                if (newsResponse.top != null && newsResponse.top.size() > 0) {
                    collectNewsIds(newsResponse.top);
                }
                // Unlike the club and project lists, the news list is cleared and an adapter built
                // even when content is null or empty, so an empty response shows an empty list
                // with load-more off.
                news.clear();
                if (newsResponse.content != null) {
                    collectOriginNewsIds(newsResponse.content);// 只收集content里的数据在下次请求时传给服务器
                    news.addAll(newsResponse.content);
                }
                adapter9 = new NewsAdapter(news, newsResponse.top, getActivity());
                adapter = new LoadMoreAdapter(adapter9);
                presenter = new PagingScrollListener(recyclerView, adapter);
                swipeRefresh.setOnRefreshListener(NewsListFragment.this);
                recyclerView.setAdapter(adapter);
                presenter.setLoadMoreListener(NewsListFragment.this);// 为presenter设置LoadMoreListener
                // For example, 9 items disable load-more, while 10 set loading true so that
                // onLoadMore will run.
                if(news.size()<10){//网络数据不够一页，显示没有更多
                    loading = false;
                    presenter.setLoadMoreEnabled(false);
                }else{
                    loading = true;
                }
            }

        });
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            // loading acts as a lock: it is cleared before the request and set again only when a
            // non-empty page arrives, so scroll callbacks during a request do nothing.
            loading = false;
            page += 1;
            // Swipe refresh stays disabled while a page is in flight, and each callback turns it
            // back on unless the activity is gone.
            swipeRefresh.setEnabled(false);
            // page was just incremented, so after a refresh has set it to 1 the first load-more
            // asks for page 2.
            ApiClient.getInstance(getActivity()).loadCategoryNews(slug, page, 10, 0, idList, new KsjCallback<KSJNews>() {
                @Override
                protected void handleError(int errorCode, String message) {
                    if (getActivity() == null)
                        return;
                    swipeRefresh.setEnabled(true);
                    // A failed page leaves loading false and page incremented, so paging stops
                    // until the next refresh.
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int errorCode, KSJNews newsResponse) {
                    if (getActivity() == null)
                        return;
                    // New items are appended to the list the adapter was built with. An empty page
                    // disables load-more instead.
                    if (newsResponse.content != null && newsResponse.content.size() > 0) {
                        news.addAll(newsResponse.content);
                        adapter.notifyDataSetChanged();
                        if (newsResponse.content.size() > 0) {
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
            });
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loading = false;
        // Emptying idList along with page means later load-more requests do not carry the previous
        // pages' idList.
        idList = "";
        if (presenter != null) {
            // Load-more stays off until this refresh succeeds, so a failed refresh leaves it
            // disabled.
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(getActivity()).loadCategoryNews(slug, 1, 10, 1, "", new KsjCallback<KSJNews>() {
            @Override
            protected void handleError(int errorCode, String message) {
                if (getActivity() == null)
                    return;
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int errorCode, KSJNews newsResponse) {
                if (getActivity() == null)
                    return;

                // Top ids are collected even when content is empty, and in that case the old list
                // and adapter stay on screen.
                if (newsResponse.top != null && newsResponse.top.size() > 0) {
                    collectNewsIds(newsResponse.top);
                }
                if (newsResponse.content != null && newsResponse.content.size() > 0) {//返回数据不为空时更新数据
                    collectOriginNewsIds(newsResponse.content);// 每次更新数据后，记录原始id
                    news.clear();
                    news.addAll(newsResponse.content);
                    adapter9 = new NewsAdapter(news, newsResponse.top, getActivity());
                    adapter = new LoadMoreAdapter(adapter9);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(NewsListFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(NewsListFragment.this);// 为presenter设置LoadMoreListener
                    // Load-more is enabled, then disabled again when fewer than ten items came
                    // back. For example, 15 items leave it on with loading true.
                    presenter.setLoadMoreEnabled(true);// 请求成功后，打开加载更多功能
                    presenter.resetLoading();
                    if(news.size()<10){//网络数据不够一页，显示没有更多
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    }else{
                        loading = true;
                    }
                }
                // The spinner stops whether or not content arrived.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);

            }
        });

    }

}
