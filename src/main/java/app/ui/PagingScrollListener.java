/*
 * Drives "load more" paging for a RecyclerView. The constructor registers the listener and tells
 * the adapter whether the list is a grid (mode 2, plus span count) or linear (mode 1). When
 * scrolling stops with the adapter's last item in view, it marks itself loading, informs the
 * adapter and calls the LoadMoreListener. No further load starts until resetLoading() is called.
 * setLoadMoreEnabled turns the whole mechanism off and passes the change to the adapter.
 */
package app.ui;

import android.view.View;

import adapter.LoadMoreAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagingScrollListener extends RecyclerView.OnScrollListener {

    private boolean loading = false;
    private boolean loadMoreEnabled = true;

    private RecyclerView.LayoutManager layoutManager;
    private LoadMoreAdapter callback;

    private LoadMoreListener loadMoreListener;

    public PagingScrollListener(RecyclerView view, LoadMoreAdapter callback) {
        this.layoutManager = view.getLayoutManager();
        this.callback = callback;
        // GridLayoutManager extends LinearLayoutManager, so the grid test must come first or grids
        // would be reported as linear.
        if (layoutManager instanceof GridLayoutManager) {
            callback.setSpanMode(2);
            callback.setSpanCount(((GridLayoutManager) layoutManager).getSpanCount());
        } else if (layoutManager instanceof LinearLayoutManager) {
            callback.setSpanMode(1);
        }

        view.addOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (!loadMoreEnabled) {
            return;
        }

        // The checks run only once the list is at rest and no load is pending, so one fling
        // triggers at most one load.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
            if (layoutManager instanceof GridLayoutManager) {//处理表格最末行loading不居中的情况
                GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
                // While load-more is on, the last position (the adapter's loading item) spans the
                // full row. For example, with span count 3 and 10 items, position 9 gets 3 and
                // every other position gets 1.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return loadMoreEnabled && position == layoutManager.getItemCount() - 1 ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }

            // Also true for grids, since GridLayoutManager is a subclass.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // The second-to-last item is the last one visible, so the final loading item is
                // not yet on screen.
                if (lastVisiblePosition == layoutManager.getItemCount() - 2) {//处理最末项未完整显示的情况
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    View view = linearLayoutManager.findViewByPosition(lastVisiblePosition);
                    if (view == null) {
                        return;
                    }

                    //最后一条消息显示不全，所以要往上移动
                    int space = recyclerView.getBottom() - recyclerView.getPaddingBottom() - view.getBottom();
                    if (space > 0 && firstVisiblePosition != 0) {
                        recyclerView.smoothScrollBy(0, -space);
                    }
                } else if (lastVisiblePosition == layoutManager.getItemCount() - 1) {
                    // Stays true until resetLoading(), which blocks repeated loads while the list
                    // sits at the end.
                    loading = true;
                    callback.setLoading(loading);

                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Must be called once the requested page is handled, or no later scroll will load again.
     */
    public void resetLoading() {
        loading = false;
        callback.setLoading(loading);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Only real changes are passed on to the adapter.
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            callback.setLoadMoreEnabled(loadMoreEnabled);
        }
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
