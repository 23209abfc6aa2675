/*
 * Shows the user's browsing history as a paged list of day entries, each holding a list of items,
 * with a header button that clears the history on the server. The first page is fetched on create,
 * and its reply builds the adapter chain and the scroll listener. Pull-to-refresh reloads page
 * one, and scrolling near the end fetches the next page. The loadingMore flag gates onLoadMore:
 * each reply sets it true only when the total item count across all loaded days reaches 10.
 */
package com.velberex.shangjie.v3.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.ui.PagingScrollListener;

import adapter.HistoryDayAdapter;
import adapter.LoadMoreAdapter;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KsjHistory;
import com.velberex.shangjie.v5.activity.PagedListActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends PagedListActivity {
  /**
   * Backing list shared with the day adapter; it is cleared and refilled in place, so the adapter
   * keeps the same reference.
   */
  private List<KsjHistory> histories = new ArrayList<>();
  HistoryDayAdapter adapter2;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setTitle("浏览历史");
    rightText.setText("清空");
    rightText.setVisibility(View.VISIBLE);
    rightText.setTextColor(getResources().getColor(R.color.sj_c_409));
    rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    loadHistories();
    rightText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // On success the local list is emptied and the wrapping adapter notified; adapter is null
        // until the first load reply arrives, hence the check. A failed clear leaves the list as
        // it was.
        ApiClient.getInstance(HistoryActivity.this).clearHistory(new KsjSimpleCallback() {
          @Override
          protected void onSuccess(int code, KSJ ksj) {
            showTextToast("清空成功");
            histories.clear();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          }

          @Override
          protected void onFailure(int code, String message) {

          }
        });
      }
    });
  }
  private void loadHistories() {
    // An error reply is routed into handleData with an empty list, so the adapters and scroll
    // listener are still built and, with a count of 0, paging is turned off.
    ApiClient.getInstance(this).loadHistory(1, new KsjCallback<List<KsjHistory>>() {
      @Override
      protected void handleError(int code, String message) {
        showTextToast(message);
        handleData(code, new ArrayList<KsjHistory>());
      }

      @Override
      protected void handleData(int code, List<KsjHistory> data) {
        histories.clear();
        histories.addAll(data);
        // The day adapter is wrapped in a load-more adapter, and the scroll listener watches the
        // wrapper; onRefresh and onLoadMore later rely on adapter2, adapter and presenter being
        // set here.
        adapter2 = new HistoryDayAdapter(histories, HistoryActivity.this);
        adapter = new LoadMoreAdapter(adapter2);
        presenter = new PagingScrollListener(recyclerView, adapter);
        swipeRefresh.setOnRefreshListener(HistoryActivity.this);
        recyclerView.setAdapter(adapter);
        presenter.setLoadMoreListener(HistoryActivity.this);
        // Fewer than 10 items in total means there is nothing more to load
        int count = 0;
        // Days with a null or empty item list add nothing; for example, days holding 4, 3 and 2
        // items give 9, below 10, so load-more is switched off.
        for (int i=0; i<histories.size(); i++){
          if(histories.get(i).item != null && histories.get(i).item.size()>0){
            count = count + histories.get(i).item.size();
          }
        }
        if(count<10){
          loadingMore = false;
          presenter.setLoadMoreEnabled(false);
        }else{
          loadingMore = true;
        }
      }
    });
  }

  protected boolean isBottomBarShown() {
    return false;
  }

  protected boolean isSwipeRefreshEnabled() {
    return true;
  }

  @Override
  public void onRefresh() {
    page = 1;
    // loadingMore stays false while the refresh is in flight, so onLoadMore returns early until the
    // reply sets it again.
    loadingMore = false;
    presenter.setLoadMoreEnabled(true);
    // A null or empty reply leaves the old list on screen and skips presenter.resetLoading; either
    // way the spinner stops and refresh is re-enabled.
    ApiClient.getInstance(this).loadHistory(1, new KsjCallback<List<KsjHistory>>() {
      @Override
      protected void handleError(int code, String message) {
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
      }

      @Override
      protected void handleData(int code, List<KsjHistory> data) {
        if( data != null && data.size() > 0){
          histories.clear();
          histories.addAll(data);
          adapter2.notifyDataSetChanged();
          adapter.notifyDataSetChanged();
          int count = 0;
          for (int i=0; i<histories.size(); i++){
            if(histories.get(i).item != null && histories.get(i).item.size()>0){
              count = count + histories.get(i).item.size();
            }
          }
          if(count<10){
            loadingMore = false;
            presenter.setLoadMoreEnabled(false);
          }else{
            loadingMore = true;
          }
          presenter.resetLoading();
        }
        swipeRefresh.setEnabled(true);
        swipeRefresh.setRefreshing(false);
      }
    });
  }

  @Override
  public void onLoadMore() {
    if(!loadingMore){
      return;
    }
    loadingMore = false;
    ++page;
    // Pull-to-refresh is disabled while a page loads so a refresh cannot reset page
    // mid-request. It is re-enabled on both success and error.
    swipeRefresh.setEnabled(false);
    ApiClient.getInstance(this).loadHistory(page, new KsjCallback<List<KsjHistory>>() {
      @Override
      protected void handleError(int code, String message) {
        // The page counter is rolled back and loadingMore restored, so the next scroll asks for
        // the same page again.
        --page;
        loadingMore = true;
        presenter.resetLoading();
        swipeRefresh.setEnabled(true);
      }

      @Override
      protected void handleData(int code, List<KsjHistory> data) {
        if (data != null && data.size() > 0) {
            // New day entries are appended after the existing ones; the count below covers every
            // loaded day, not just this page, so once 10 items have been loaded it stays at 10 or
            // more.
            histories.addAll(data);
            adapter.notifyDataSetChanged();
          int count = 0;
          for (int i=0; i<histories.size(); i++){
            if(histories.get(i).item != null && histories.get(i).item.size()>0){
              count = count + histories.get(i).item.size();
            }
          }
          if(count<10){
            loadingMore = false;
            presenter.setLoadMoreEnabled(false);
          }else{
            loadingMore = true;
          }
        }
        // After an empty reply loadingMore stays false, so no further pages are requested.
        presenter.resetLoading();
        swipeRefresh.setEnabled(true);
      }
    });
  }
}
