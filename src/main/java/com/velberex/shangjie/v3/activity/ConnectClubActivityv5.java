/*
 * Shows a paged list of friend entries from loadFriendBranch, optionally narrowed to one club by
 * the id held in clubId. The list view, swipe refresh, paging listener, page counter and
 * loadingMore flag come from PagedListActivity and are shared by all the callbacks here. onCreate
 * loads page 1 with no filter, a broadcast received after onResume sets clubId and reloads page 1,
 * onLoadMore appends the next page, and onRefresh reloads page 1 for the current clubId. A page
 * with fewer than 10 rows is taken as the last one.
 */
package com.velberex.shangjie.v3.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.v5.activity.CityChangeActivity;
import com.velberex.shangjie.v5.activity.PagedListActivity;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;

import java.util.ArrayList;
import java.util.List;

import adapter.FriendListAdapter;
import adapter.LoadMoreAdapter;

public class ConnectClubActivityv5 extends PagedListActivity {

    /** 注册状态标志 */
    private boolean receiverRegistered = false;
    /**
     * Backing list handed to every FriendListAdapter built here; it is cleared and refilled in
     * place on a page-1 load and appended to when paging.
     */
    List<KSJFriend> friends = new ArrayList<KSJFriend>();
    FriendListAdapter friendAdapter;
    /**
     * Club filter sent as the third argument of loadFriendBranch; it stays empty until a club
     * broadcast arrives, so refresh and paging are unfiltered until then.
     */
    String clubId = "";
    /**
     * Created and registered in onResume and unregistered in onDestroy; receiverRegistered keeps
     * later resumes from registering another one.
     */
    private BroadcastReceiver clubReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("商界分会");
        rightText.setTextColor(getResources().getColor(R.color.item_title));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConnectClubActivityv5.this, CityChangeActivity.class);
                // The choice made in CityChangeActivity comes back through the clubcity broadcast
                // handled in onResume, not as an activity result.
                intent.putExtra("from", "club");
                startActivity(intent);
            }
        });
        // The arrow drawable sits on the left side of the label.
        rightText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.select_arrow_down), null, null, null);
        // Starts as the no-filter label and is replaced by the broadcast's "name" extra when a
        // club is picked.
        rightText.setText("不限");

        // The first load has no club filter. Adapter, presenter and refresh listener are only
        // wired up once this returns, so presenter is null until then. A failed load wires them
        // to an empty list, so that pulling down can try again.
        ApiClient.getInstance(this).loadFriendBranch("", "", "", 1, new KsjCallback<List<KSJFriend>>() {
            @Override
            protected void handleError(int code, String error) {
                // An error is handled as an empty page, so the list and listeners are still wired
                // and load-more ends up off (0 < 10).
                handleData(code, new ArrayList<KSJFriend>());
            }

            @Override
            protected void handleData(int code, List<KSJFriend> data) {
                friends.clear();
                friends.addAll(data);

                friendAdapter = new FriendListAdapter(friends, ConnectClubActivityv5.this);
                adapter = new LoadMoreAdapter(friendAdapter);
                presenter = new PagingScrollListener(recyclerView, adapter);
                swipeRefresh.setOnRefreshListener(ConnectClubActivityv5.this);
                recyclerView.setAdapter(adapter);
                presenter.setLoadMoreListener(ConnectClubActivityv5.this);

                // Ten rows count as a full page: 7 rows turns load-more off, while 10 rows leaves
                // loadingMore true so reaching the end calls onLoadMore for page 2.
                if (friends.size() < 10){
                    loadingMore = false;
                    presenter.setLoadMoreEnabled(false);
                }else {
                    loadingMore = true;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The receiver exists only once onResume has run; the flag is cleared together with
        // unregistering so a later resume can register again.
        if (clubReceiver != null) {
            receiverRegistered = false;
            unregisterLocalReceiver(clubReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            clubReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    // A new club restarts paging at page 1, and clubId is kept so later onLoadMore
                    // and onRefresh calls use the same filter.
                    page = 1;
                    clubId = intent.getStringExtra("id");
                    rightText.setText(intent.getStringExtra("name"));
                    ApiClient.getInstance(ConnectClubActivityv5.this).loadFriendBranch("", "", intent.getStringExtra("id"), 1, new KsjCallback<List<KSJFriend>>() {
                        @Override
                        protected void handleError(int code, String error) {

                        }

                        @Override
                        protected void handleData(int code, List<KSJFriend> data) {
                            friends.clear();
                            friends.addAll(data);

                            // Adapter, wrapper and paging listener are rebuilt rather than
                            // updated, so the new club's list and a fresh paging state replace the
                            // old ones.
                            friendAdapter = new FriendListAdapter(friends, ConnectClubActivityv5.this);
                            adapter = new LoadMoreAdapter(friendAdapter);
                            presenter = new PagingScrollListener(recyclerView, adapter);
                            swipeRefresh.setOnRefreshListener(ConnectClubActivityv5.this);
                            recyclerView.setAdapter(adapter);
                            presenter.setLoadMoreListener(ConnectClubActivityv5.this);

                            if (friends.size() < 10){
                                loadingMore = false;
                                presenter.setLoadMoreEnabled(false);
                            }else {
                                loadingMore = true;
                            }
                        }
                    });
                }
            };
            receiverRegistered = true;
            // Only broadcasts with this action reach the receiver, which reads the "id" and "name"
            // extras from them.
            IntentFilter filter = new IntentFilter("com.velberex.shangjie.clubcity");
            this.registerReceiver(clubReceiver, filter);
        }
    }

    @Override
    public void onLoadMore() {
        // loadingMore also acts as a guard: it is cleared before the request, so further scroll
        // events are ignored until handleData sets it again.
        if (loadingMore) {
            loadingMore = false;
            // After the first page, page is 1, so this asks for page 2 with the current clubId.
            page++;
            // Pull-to-refresh is turned off while the page loads and turned back on in both
            // callbacks.
            swipeRefresh.setEnabled(false);
            ApiClient.getInstance(this).loadFriendBranch("", "", clubId, page, new KsjCallback<List<KSJFriend>>() {
                @Override
                protected void handleError(int code, String error) {
                    presenter.setLoadMoreEnabled(false);
                    swipeRefresh.setEnabled(true);
                }

                @Override
                protected void handleData(int code, List<KSJFriend> data) {
                    // Rows are appended to the list the adapter already holds, so notifying the
                    // wrapper is enough.
                    friends.addAll(data);
                    adapter.notifyDataSetChanged();
                    // Judged by this page's size, not the total: a 3-row page 2 ends paging.
                    if (data.size() < 10){
                        loadingMore = false;
                        presenter.setLoadMoreEnabled(false);
                    }else {
                        loadingMore = true;
                    }
                    presenter.resetLoading();
                    swipeRefresh.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // page and loadingMore are reset before the request so a scroll during the refresh cannot
        // start a page-2 load; presenter is null while the first load has not returned.
        page = 1;
        loadingMore = false;
        if (presenter != null)
        presenter.setLoadMoreEnabled(false);

        ApiClient.getInstance(this).loadFriendBranch("", "", clubId, 1, new KsjCallback<List<KSJFriend>>() {
            @Override
            protected void handleError(int code, String error) {
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            protected void handleData(int code, List<KSJFriend> data) {

                friends.clear();
                friends.addAll(data);

                friendAdapter = new FriendListAdapter(friends, ConnectClubActivityv5.this);
                adapter = new LoadMoreAdapter(friendAdapter);
                recyclerView.setAdapter(adapter);
                // The paging listener built earlier is kept; only the adapters are replaced.
                presenter.setLoadMoreListener(ConnectClubActivityv5.this);
                swipeRefresh.setOnRefreshListener(ConnectClubActivityv5.this);
                // Load-more is switched on here and off again below if the refreshed page has
                // fewer than 10 rows; with 10 rows it stays on.
                presenter.setLoadMoreEnabled(true);
                presenter.resetLoading();

                if (friends.size() < 10){
                    loadingMore = false;
                    presenter.setLoadMoreEnabled(false);
                }else {
                    loadingMore = true;
                }
                // Refresh is re-enabled and its indicator stopped on both the success and error
                // paths.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            }
        });

    }

}
