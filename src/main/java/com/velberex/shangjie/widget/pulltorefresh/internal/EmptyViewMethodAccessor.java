package com.velberex.shangjie.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Gives code outside PullToRefreshBase a way to reach its protected empty-view setter without
 * touching the adapter.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls PullToRefreshBase's setEmptyView() method to update the Empty View. However, this
     * method is protected inside PullToRefreshBase, so this allows you to call it indirectly.
     * 
     * @param newEmptyView - New Empty View to set.
     */
    public void setEmptyViewInternal(View newEmptyView);

    /**
     * This is mainly a hook for the {@link #setEmptyView(View)} method in AdapterView's. This
     * allows you to set the mEmptyView without getting into trouble with the Adapter's
     * implementation.
     * 
     * @param newEmptyView - New Empty View to set.
     */
    public void setEmptyView(View newEmptyView);
}
