/*
 * Shows a paged list of clubs for one slug, fetched through ApiClient.loadClubList and rendered by
 * a ClubAdapter wrapped in a LoadMoreAdapter. loadData fetches page 1 at first, onRefresh fetches
 * page 1 again from a swipe, and onLoadMore appends the next page when the PagingScrollListener
 * asks for it. All three share the clubs list and the inherited page, loading, adapter and
 * presenter fields. The loading flag lets only one next-page request run at a time, and it stays
 * false until a first page of at least ten clubs arrives. Each callback returns early once the
 * fragment has no activity.
 */
package app.list;

import android.os.Bundle;
import android.view.View;

import com.velberex.shangjie.api.KSJClub;

import java.util.ArrayList;
import java.util.List;

import adapter.ClubAdapter;
import adapter.LoadMoreAdapter;
import adapter.MoreHeaderAdapter;
import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.BaseNewsListFragment;
import app.ui.PagingScrollListener;

public class ClubListFragment extends BaseNewsListFragment {
    String slug;
    ClubAdapter adapter8;
    List<KSJClub.Club> clubs = new ArrayList<>();
    public static ClubListFragment newInstance(String id) {
        ClubListFragment fragment = new ClubListFragment();
        Bundle args = new Bundle();
        // The id is stored under the "slug" key so that loadData can read it back from the
        // arguments.
        args.putString("slug", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            // Without arguments the slug stays null and is passed to loadClubList as is.
            slug = getArguments().getString("slug");
        }
        ApiClient.getInstance(getActivity()).loadClubList(slug, 1, 0, new KsjCallback<KSJClub>() {
            @Override
            protected void handleError(int errorCode, String message) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                showToast(message);
                // On failure no presenter is built, which is why onRefresh checks presenter for
                // null before using it.
                recyclerView.setAdapter(new MoreHeaderAdapter(getActivity()));
            }

            @Override
            protected void handleData(int errorCode, KSJClub clubResponse) {
                if (getActivity() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                // A missing or empty content list hides the progress bar but sets no adapter, so
                // the list keeps whatever it showed before.
                if (clubResponse.content != null && clubResponse.content.size() > 0) {
                    clubs.clear();
                    clubs.addAll(clubResponse.content);
                    // onLoadMore later appends to this same clubs list and calls
                    // notifyDataSetChanged on the wrapper instead of rebuilding these objects.
                    adapter8 = new ClubAdapter(clubs, clubResponse.top, getActivity());
                    adapter = new LoadMoreAdapter(adapter8);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(ClubListFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(ClubListFragment.this);// 为presenter设置LoadMoreListener
                    // Ten clubs count as a full page. For example, a first response of 7 disables
                    // load-more and leaves loading false, while 10 or more sets loading true so
                    // onLoadMore will run.
                    if (clubs.size() < 10) {//网络数据不够一页，显示没有更多
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }

                }

            }

        });
    }

    @Override
    public void onLoadMore() {
        // loading doubles as a lock: it is cleared before the request and set again only when a
        // non-empty page arrives, so repeated scroll callbacks during a request do nothing.
        if (loading) {
            loading = false;
            page += 1;
            // Swipe refresh is disabled while a page is in flight, and both callbacks turn it back
            // on unless the fragment has lost its activity.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(getActivity()).loadClubList(slug, page, 0, new KsjCallback<KSJClub>() {
                @Override
                protected void handleError(int errorCode, String message) {
                    if (getActivity() == null)
                        return;
                    swipeRefresh.setEnabled(true);
                    // A failed page turns load-more off without restoring loading or page, so no
                    // more pages are requested until onRefresh rebuilds the list.
                    presenter.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int errorCode, KSJClub clubResponse) {
                    if (getActivity() == null)
                        return;
                    // An empty or missing page ends paging by disabling load-more while loading
                    // stays false.
                    if (clubResponse.content != null && clubResponse.content.size() > 0) {
                        clubs.addAll(clubResponse.content);
                        adapter.notifyDataSetChanged();
                        if (clubResponse.content.size() > 0) {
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
        // Clearing loading first blocks new onLoadMore calls while the refresh request is in
        // flight.
        page = 1;
        loading = false;
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(getActivity()).loadClubList(slug, 1, 0, new KsjCallback<KSJClub>() {
            @Override
            protected void handleError(int errorCode, String message) {
                if (getActivity() == null)
                    return;
                // On failure the old list and presenter stay, and load-more remains off because it
                // was disabled above.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int errorCode, KSJClub clubResponse) {
                if (getActivity() == null)
                    return;

                if (clubResponse.content != null && clubResponse.content.size() > 0) {//返回数据不为空时更新数据
                    clubs.clear();
                    clubs.addAll(clubResponse.content);
                    adapter8 = new ClubAdapter(clubs, clubResponse.top, getActivity());

                    adapter = new LoadMoreAdapter(adapter8);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    swipeRefresh.setOnRefreshListener(ClubListFragment.this);
                    recyclerView.setAdapter(adapter);
                    presenter.setLoadMoreListener(ClubListFragment.this);// 为presenter设置LoadMoreListener
                    // Load-more is switched on and then off again for a short first page. For
                    // example, 12 clubs leave it on with loading true, while 6 turn it off.
                    presenter.setLoadMoreEnabled(true);// 请求成功后，打开加载更多功能
                    presenter.resetLoading();
                    if (clubs.size() < 10) {//网络数据不够一页，显示没有更多
                        loading = false;
                        presenter.setLoadMoreEnabled(false);
                    } else {
                        loading = true;
                    }
                }
                // The refresh spinner stops on both the data path and the empty-content path.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);

            }
        });

    }
}
