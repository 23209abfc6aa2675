/*
 * Shows magazines from loadMagazinesByRank in the RecyclerView inherited from
 * BaseNewsListFragment. loadData and onRefresh send the same request. A non-empty result is
 * wrapped as MagazineListAdapter inside LoadMoreAdapter with a fresh PagingScrollListener whose
 * load-more is switched off, so only the single returned list is shown. An empty result or an
 * error installs a MoreHeaderAdapter instead. onRefresh also re-enables swipeRefresh and stops its
 * spinner whenever the activity is still attached.
 */
package app.news.list;

import android.os.Bundle;
import android.view.View;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.order.BaseNewsListFragment;
import app.ui.PagingScrollListener;

import com.velberex.shangjie.api.KSJMagazine;

import java.util.List;

import adapter.LoadMoreAdapter;
import adapter.MagazineListAdapter;
import adapter.MoreHeaderAdapter;

public class MagazineListFragment extends BaseNewsListFragment {

    /**
     * Inner adapter, rebuilt on every successful load; the inherited adapter field holds its
     * LoadMoreAdapter wrapper.
     */
    MagazineListAdapter adapter6;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void loadData() {
        ApiClient.getInstance(getActivity()).loadMagazinesByRank(new KsjCallback<List<KSJMagazine>>() {
            @Override
            protected void handleError(int code, String errorMessage) {
                // Both callbacks return at once when getActivity() is null, so no view is touched then.
                if (getActivity() == null) return;

                MoreHeaderAdapter adapter = new MoreHeaderAdapter(getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            protected void handleData(int code, List<KSJMagazine> magazines) {
                if (getActivity() == null) return;

                // A null list and an empty list both fall through to the same MoreHeaderAdapter
                // used for errors.
                if (magazines != null && magazines.size() > 0) {
                    adapter6 = new MagazineListAdapter(magazines, getActivity());
                    adapter = new LoadMoreAdapter(adapter6);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    recyclerView.setAdapter(adapter);

                    // This class registers itself as the refresh listener only after data has
                    // arrived.
                    swipeRefresh.setOnRefreshListener(MagazineListFragment.this);

                    // disable the load more event
                    presenter.setLoadMoreEnabled(false);
                } else {
                    MoreHeaderAdapter adapter = new MoreHeaderAdapter(getActivity());
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Repeats loadData's request and adapter setup, and adds the swipeRefresh reset in both
        // callbacks.
        ApiClient.getInstance(getActivity()).loadMagazinesByRank(new KsjCallback<List<KSJMagazine>>() {
            @Override
            protected void handleError(int code, String errorMessage) {
                if (getActivity() == null) return;

                MoreHeaderAdapter adapter = new MoreHeaderAdapter(getActivity());
                recyclerView.setAdapter(adapter);

                // The spinner is stopped on errors too, so a failed pull does not leave it
                // running.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, List<KSJMagazine> magazines) {
                if (getActivity() == null) return;

                if (magazines != null && magazines.size() > 0) {
                    adapter6 = new MagazineListAdapter(magazines, getActivity());
                    adapter = new LoadMoreAdapter(adapter6);
                    presenter = new PagingScrollListener(recyclerView, adapter);
                    recyclerView.setAdapter(adapter);

                    swipeRefresh.setOnRefreshListener(MagazineListFragment.this);

                    // disable the load more event
                    presenter.setLoadMoreEnabled(false);
                } else {
                    MoreHeaderAdapter adapter = new MoreHeaderAdapter(getActivity());
                    recyclerView.setAdapter(adapter);
                }

                // Runs for both the filled and the empty result.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
