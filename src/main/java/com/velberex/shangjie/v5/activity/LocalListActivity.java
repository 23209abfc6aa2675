/*
 * Shows a paged list of local news for one directory, taken from intent extras or from the "inti"
 * preferences, and reloads it when a city-change broadcast arrives. onCreate, onRefresh and the
 * broadcast receiver each fetch page 1 with ten items and rebuild the adapter and scroll
 * presenter. onLoadMore appends later pages. All of these share newsList, idList and the inherited
 * page and loadingMore fields. idList collects ids of news items already shown and is sent with
 * every load-more request. loadingMore works as a gate: it is cleared while a request is in flight
 * and set again only after a full page of ten arrives.
 */
package com.velberex.shangjie.v5.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;
import app.util.StringUtils;

import adapter.LoadMoreAdapter;
import adapter.NewsAdapter;

import com.velberex.shangjie.api.KSJNews;

import java.util.ArrayList;
import java.util.List;

public class LocalListActivity extends PagedListActivity {
    /**
     * Backing list handed to NewsAdapter. First-page loads clear and refill it; load-more appends
     * to it before notifying the adapter.
     */
    List<KSJNews.News> newsList = new ArrayList<>();
    NewsAdapter itemProvider;

    String localDir;
    /**
     * Comma-separated ids, each followed by a comma. After ids 12 and 15 it reads "12,15,". It is
     * reset to "" on refresh and on a city change, and is passed to every load-more request.
     */
    String idList = "";

    private ArrayList<String> pendingIds = new ArrayList<>();
    private ArrayList<String> pendingTitles = new ArrayList<>();
    private String pageLabel = "";
    private String defaultLocalDir = "quyujingji";

    private BroadcastReceiver cityReceiver;
    /**
     * Set when the city receiver is created in onResume and cleared only in onDestroy. The
     * receiver is therefore built and registered once per instance, however often the activity
     * resumes.
     */
    private boolean receiverRegistered = false;

    /**
     * Appends the id of each item whose type is "news" and whose is_origin is "2" or "3". It
     * returns the whole accumulated idList, not only the new part. A null or empty list leaves it
     * unchanged. Example: items (news, 7, "2"), (news, 8, "1") append "7,". Because equals is
     * called on type and is_origin, both must be non-null.
     */
    public String appendOriginIds(List<KSJNews.News> newList) {
        if (newList != null && newList.size() != 0) {
            for (int i = 0; i < newList.size(); i++) {
                if (newList.get(i).type.equals("news")) {
                    if (newList.get(i).is_origin.equals("2") || newList.get(i).is_origin.equals("3")) {
                        idList = idList + newList.get(i).id + ",";
                    }
                }
            }
            return idList;
        } else {
            return idList;
        }
    }

    /**
     * Same as appendOriginIds but without the is_origin filter, so every "news" item counts. The
     * first-page handlers use it for the top items.
     */
    public String appendNewsIds(List<KSJNews.News> newList) {
        if (newList != null && newList.size() != 0) {
            for (int i = 0; i < newList.size(); i++) {
                if (newList.get(i).type.equals("news")) {
                    idList = idList + newList.get(i).id + ",";
                }
            }
            return idList;
        } else {
            return idList;
        }
    }

    @Override
    public void onLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            page = page + 1;
            // Pull-to-refresh is disabled while the page loads and re-enabled on both the error
            // and the data path.
            swipeRefresh.setEnabled(false);
            // Unlike first-page loads, which send an empty string and 1 in the fourth argument,
            // this call sends the accumulated idList and 0.
            ApiClient.getInstance(LocalListActivity.this).loadCategoryNewsLocal(
                    localDir, page, 10,
                    0, 1, idList, new KsjCallback<KSJNews>() {
                        @Override
                        protected void handleError(int error, String msg) {
                            swipeRefresh.setEnabled(true);
                            // On error, load-more is turned off and loadingMore stays false, so
                            // scrolling triggers no further pages.
                            presenter.setLoadMoreEnabled(false);
                        }

                        @Override
                        protected void handleData(int dataCount, KSJNews data) {
                            if (data.content != null && data.content.size() > 0) {
                                newsList.addAll(data.content);
                                // Extends idList from this page so the next request carries these
                                // ids as well.
                                appendOriginIds(data.content);
                                adapter.notifyDataSetChanged();
                                // A short page marks the end. Seven items, for example, switch
                                // load-more off for good until the next refresh.
                                if (data.content.size() < 10) {
                                    loadingMore = false;
                                    presenter.setLoadMoreEnabled(false);
                                } else {
                                    loadingMore = true;
                                }
                                // Clears the presenter's in-progress state so the next scroll to
                                // the bottom can call onLoadMore again.
                                presenter.resetLoading();
                            } else {
                                // An empty page also ends paging.
                                presenter.setLoadMoreEnabled(false);
                            }
                            swipeRefresh.setEnabled(true);
                        }
                    }
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("区域经济");
        // Turns the inherited right-hand text into a city selector.
        rightText.setTextColor(getResources().getColor(2131100533));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LocalListActivity.this, CityChangeActivity.class);
                // "localcity" is the same tag the city receiver in onResume checks before
                // reloading.
                intent.putExtra("from", "localcity");
                startActivity(intent);
            }
        });
        Drawable rightDrawable = getResources().getDrawable(2131231158);
        rightText.setCompoundDrawablesWithIntrinsicBounds(
                rightDrawable, null, null, null);
        // When opened with from = "infor", the label and directory come from the "catname" and
        // "slug" extras. Otherwise they come from the "inti" preferences, with "quyujingji" as the
        // default directory.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("from")) && getIntent().getStringExtra("from").equals("infor")) {
            rightText.setText(getIntent().getStringExtra("catname"));
            localDir = getIntent().getStringExtra("slug");
        } else {
            SharedPreferences sharePref_introduce = getSharedPreferences("inti", Context.MODE_PRIVATE);
            rightText.setText(sharePref_introduce.getString("localname", "区域经济"));
            localDir = sharePref_introduce.getString("localdir", "quyujingji");
        }
        // First page: page 1, ten items, empty id list.
        ApiClient.getInstance(LocalListActivity.this).loadCategoryNewsLocal(
                localDir, 1, 10,
                1, 1, "", new KsjCallback<KSJNews>() {
                    @Override
                    protected void handleError(int error, String msg) {
                        // Even on error the refresh listener is attached, so a pull gesture can
                        // retry.
                        swipeRefresh.setOnRefreshListener(LocalListActivity.this);
                    }

                    @Override
                    protected void handleData(int dataCount, KSJNews data) {
                        if (data.top != null && data.top.size() > 0) {
                            // Top items are added to idList before the content ids.
                            appendNewsIds(data.top);
                        }
                        if (data.content != null && data.content.size() > 0) {
                            newsList.clear();
                            newsList.addAll(data.content);
                            appendOriginIds(data.content);
                            // The adapter and presenter are created only when content is
                            // non-empty, so they can still be null afterwards. onRefresh checks
                            // presenter for this reason.
                            itemProvider = new NewsAdapter(newsList, data.top, LocalListActivity.this);
                            adapter = new LoadMoreAdapter(itemProvider);
                            presenter = new PagingScrollListener(recyclerView, adapter);
                            swipeRefresh.setOnRefreshListener(LocalListActivity.this);
                            recyclerView.setAdapter(adapter);
                            presenter.setLoadMoreListener(LocalListActivity.this);
                            // Fewer than ten items on the first page means there is nothing more
                            // to page.
                            if (newsList.size() < 10) {
                                loadingMore = false;
                                presenter.setLoadMoreEnabled(false);
                            } else {
                                loadingMore = true;
                            }
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver created in onResume and clears the flag along with it.
        if (cityReceiver != null) {
            receiverRegistered = false;
            unregisterLocalReceiver(cityReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            // Reloads the list after another city has been chosen
            cityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent localintent) {
                    // Broadcasts whose "from" is not "localcity" are ignored. The broadcast must
                    // carry a "from" extra, because equals is called on it.
                    if (!localintent.getStringExtra("from").equals("localcity")) {
                        return;
                    } else {
                        // idList and page are reset, and the new label and directory are read from
                        // the same preferences as in onCreate. The reload then starts from page 1
                        // for the new city.
                        idList = "";
                        SharedPreferences sharePref_introduce = getSharedPreferences("inti", Context.MODE_PRIVATE);
                        rightText.setText(sharePref_introduce.getString("localname", "区域经济"));
                        localDir = sharePref_introduce.getString("localdir", "quyujingji");
                        page = 1;
                        ApiClient.getInstance(LocalListActivity.this).loadCategoryNewsLocal(
                                localDir, page, 10,
                                1, 1, "", new KsjCallback<KSJNews>() {
                                    // Errors are ignored, so the current list stays on screen.
                                    @Override
                                    protected void handleError(int error, String msg) {

                                    }

                                    @Override
                                    protected void handleData(int dataCount, KSJNews data) {
                                        if (data.top != null && data.top.size() > 0) {
                                            appendNewsIds(data.top);
                                        }
                                        // Rebuilds the list exactly as onCreate does. An empty
                                        // response leaves the previous city's items in place.
                                        if (data.content != null && data.content.size() > 0) {
                                            newsList.clear();
                                            newsList.addAll(data.content);
                                            appendOriginIds(data.content);
                                            itemProvider = new NewsAdapter(newsList, data.top, LocalListActivity.this);
                                            adapter = new LoadMoreAdapter(itemProvider);
                                            presenter = new PagingScrollListener(recyclerView, adapter);
                                            swipeRefresh.setOnRefreshListener(LocalListActivity.this);
                                            recyclerView.setAdapter(adapter);
                                            presenter.setLoadMoreListener(LocalListActivity.this);
                                            if (newsList.size() < 10) {
                                                loadingMore = false;
                                                presenter.setLoadMoreEnabled(false);
                                            } else {
                                                loadingMore = true;
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
            };
            receiverRegistered = true;
            // Only broadcasts with this action reach the receiver.
            IntentFilter filter = new IntentFilter("com.velberex.shangjie.city");
            registerReceiver(cityReceiver, filter);
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and idList and disables load-more before the request, so a scroll cannot
        // trigger a next page from the old list's state.
        page = 1;
        loadingMore = false;
        idList = "";
        if (presenter != null) {
            presenter.setLoadMoreEnabled(false);
        }
        ApiClient.getInstance(LocalListActivity.this).loadCategoryNewsLocal(
                localDir, 1, 10,
                1, 1, "", new KsjCallback<KSJNews>() {
                    @Override
                    protected void handleError(int error, String msg) {
                        // Both paths stop the refresh spinner and re-enable the gesture.
                        swipeRefresh.setEnabled(true);
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    protected void handleData(int dataCount, KSJNews data) {
                        if (data.top != null && data.top.size() > 0) {
                            appendNewsIds(data.top);
                        }
                        if (data.content != null && data.content.size() > 0) {
                            // The order relative to clearing newsList does not matter, because
                            // idList is built from data.content, not from newsList.
                            appendOriginIds(data.content);
                            newsList.clear();
                            newsList.addAll(data.content);
                            itemProvider = new NewsAdapter(newsList, data.top, LocalListActivity.this);
                            adapter = new LoadMoreAdapter(itemProvider);
                            presenter = new PagingScrollListener(recyclerView, adapter);
                            swipeRefresh.setOnRefreshListener(LocalListActivity.this);
                            recyclerView.setAdapter(adapter);
                            presenter.setLoadMoreListener(LocalListActivity.this);
                            // Enabling load-more and resetting the presenter first lets the size
                            // check below switch it off again when fewer than ten items arrived.
                            presenter.setLoadMoreEnabled(true);
                            presenter.resetLoading();
                            if (newsList.size() < 10) {
                                loadingMore = false;
                                presenter.setLoadMoreEnabled(false);
                            } else {
                                loadingMore = true;
                            }
                        }
                        // With empty content the old list stays, but the spinner still stops.
                        swipeRefresh.setEnabled(true);
                        swipeRefresh.setRefreshing(false);
                    }
                }
        );
    }
}
