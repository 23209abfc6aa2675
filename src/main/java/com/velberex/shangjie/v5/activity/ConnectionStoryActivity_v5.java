/*
 * Shows a council's story list with pull-to-refresh and paging. Startup and refresh both load the
 * council info first and then page 1 of the list, because CouncilAdapter is built from both. The
 * adapter is wrapped in a LoadMoreAdapter whose PagingScrollListener calls onLoadMore near the end
 * of the list. onLoadMore appends the next page to the shared stories list. The page, hasMore and
 * stories fields are shared by all three paths, and the swipe gesture is disabled while a page
 * loads.
 */
package com.velberex.shangjie.v5.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.CouncilAdapter;
import adapter.LoadMoreAdapter;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.ui.PagingScrollListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJCouncilInfo;
import com.velberex.shangjie.api.KSJlshList;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConnectionStoryActivity_v5 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PagingScrollListener.LoadMoreListener {
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.swiprefresh)
  SjSwipefresh swiprefresh;

  /**
   * Null until the first page arrives, which is why onRefresh checks it before use.
   */
  PagingScrollListener loadMoreHelper;
  LoadMoreAdapter wrapperAdapter;
  /**
   * Acts as a gate: it is cleared before each page request so repeated scroll callbacks cannot
   * start a second request, and it is set again only when a page returns data.
   */
  boolean hasMore=false;
  /**
   * Pages are 1-based; page 1 is loaded by onCreate and onRefresh, and later pages are loaded
   * here.
   */
  int page=1;
  List<KSJlshList> stories=new ArrayList<>();
  CouncilAdapter storyAdapter;

  @Override
  protected boolean hasTitleBar() {
    return false;
  }

  @Override
  protected boolean hasFooter() {
    return true;
  }

  @Override
  public void onLoadMore() {
    if (hasMore){
        hasMore=false;
        page++;
        // Pull-to-refresh is blocked while a page is appended, so a refresh cannot clear stories
        // in the middle of a load.
        swiprefresh.setEnabled(false);
          ApiClient.getInstance(this).loadCouncilList(page,new KsjCallback<List<KSJlshList>>() {
            @Override
            protected void handleError(int error_code, String error_msg) {
              swiprefresh.setEnabled(true);
              // After a failure, paging stays off until a refresh turns it back on.
              loadMoreHelper.setLoadMoreEnabled(false);
            }
            @Override
            protected void handleData(int total, List<KSJlshList> response) {
              if (response!=null&&response.size()>0){
                stories.addAll(response);
                storyAdapter.notifyDataSetChanged();
                if (response.size()>0){
                  hasMore=true;
                }else{
                  hasMore=false;
                  loadMoreHelper.setLoadMoreEnabled(false);
                }
                // Clears the helper's in-progress flag so that it can fire onLoadMore again for
                // the next page.
                loadMoreHelper.resetLoading();
              }else{
                // An empty or null page is treated as the end of the list.
                loadMoreHelper.setLoadMoreEnabled(false);
              }
              swiprefresh.setEnabled(true);
            }
          });

      }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_connectionstory);
    ButterKnife.bind(this);
    setTitle("理事会");
    LinearLayoutManager layoutManager=new LinearLayoutManager(this);
    recyclerview.setLayoutManager(layoutManager);
    // Scrolling is handled by the RecyclerView alone, so the PagingScrollListener sees every
    // scroll event.
    recyclerview.setNestedScrollingEnabled(false);
    ApiClient.getInstance(this).loadCouncilInfo(new KsjCallback<KSJCouncilInfo>() {
      @Override
      protected void handleError(int error_code, String error_msg) {

      }

      @Override
      protected void handleData(int total, KSJCouncilInfo response) {
        // The list is requested only after the council info succeeds; if the info fails, nothing
        // is shown.
        ApiClient.getInstance(ConnectionStoryActivity_v5.this).loadCouncilList(1,new KsjCallback<List<KSJlshList>>() {
          @Override
          protected void handleError(int error_code, String error_msg) {

          }

          @Override
          protected void handleData(int total, List<KSJlshList> response1) {
            if (response1!=null&&response1.size()>0){
              stories.clear();
              stories.addAll(response1);
              storyAdapter=new CouncilAdapter(stories,response,ConnectionStoryActivity_v5.this);
              wrapperAdapter=new LoadMoreAdapter(storyAdapter);
              loadMoreHelper=new PagingScrollListener(recyclerview,wrapperAdapter);
              loadMoreHelper.setLoadMoreListener(ConnectionStoryActivity_v5.this);
              // The refresh listener is attached only here, so pulling to refresh does nothing
              // until the first page has loaded.
              swiprefresh.setOnRefreshListener(ConnectionStoryActivity_v5.this);
              recyclerview.setAdapter(wrapperAdapter);
              // Ten is taken as a full page. For example, 7 items set hasMore to false and switch
              // paging off, while 10 items leave paging on for page 2.
              if (response1.size()<10) {
                hasMore=false;
                loadMoreHelper.setLoadMoreEnabled(false);
              }else {
                hasMore=true;
              }
            }
          }
        });
      }
    });
  }

  @Override
  public void onRefresh() {
    // Resets paging and turns the helper off before the request, so a scroll during the refresh
    // cannot load a page of the old list.
    page=1;
    hasMore=false;
    if(loadMoreHelper!=null){
      loadMoreHelper.setLoadMoreEnabled(false);
    }
    ApiClient.getInstance(this).loadCouncilInfo(new KsjCallback<KSJCouncilInfo>() {
      @Override
      protected void handleError(int error_code, String error_msg) {
        swiprefresh.setEnabled(true);
        swiprefresh.setRefreshing(false);
      }

      @Override
      protected void handleData(int total, KSJCouncilInfo response) {
        ApiClient.getInstance(ConnectionStoryActivity_v5.this).loadCouncilList(1,new KsjCallback<List<KSJlshList>>() {
          @Override
          protected void handleError(int error_code, String error_msg) {
            swiprefresh.setEnabled(true);
            swiprefresh.setRefreshing(false);
          }

          @Override
          protected void handleData(int total, List<KSJlshList> response1) {
            if (response1!=null&&response1.size()>0){
              stories.clear();
              stories.addAll(response1);
              // The adapter, wrapper and helper are all rebuilt, which replaces the previous
              // scroll helper along with its state.
              storyAdapter=new CouncilAdapter(stories,response,ConnectionStoryActivity_v5.this);
              wrapperAdapter=new LoadMoreAdapter(storyAdapter);
              loadMoreHelper=new PagingScrollListener(recyclerview,wrapperAdapter);
              loadMoreHelper.setLoadMoreListener(ConnectionStoryActivity_v5.this);
              swiprefresh.setOnRefreshListener(ConnectionStoryActivity_v5.this);
              recyclerview.setAdapter(wrapperAdapter);
              // Turns paging back on and clears any stuck loading flag, and the next check
              // switches it off again if the new first page is short.
              loadMoreHelper.setLoadMoreEnabled(true);
              loadMoreHelper.resetLoading();
              if (stories.size()<10) {
                hasMore=false;
                loadMoreHelper.setLoadMoreEnabled(false);
              }else {
                hasMore=true;
              }
            }
            // Runs whether or not data came back, so the spinner always stops once the list
            // request succeeds.
            swiprefresh.setEnabled(true);
            swiprefresh.setRefreshing(false);
          }
        });
      }
    });
  }
}
