/*
 * Binds ConnectionFragment's views by id into its fields, casting each to the field's declared
 * type, and routes six of them to onViewClicked through debounced click listeners. The constructor
 * finds every view once and keeps the clickable ones in this object's own fields so unbind can
 * remove their listeners. unbind nulls all twelve fragment view fields and these six references,
 * and a second unbind throws. ConnectionFragment calls unbind from onDestroyView, so code that
 * runs later must expect the fragment's view fields to be null.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class ConnectionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the bindings as already released.
   */
  private ConnectionFragment target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor.
   */
  private View myfriendView;
  private View newView;
  private View clubView;
  private View storyView;
  private View interestRefreshView;
  private View searchView;

  /**
   * Each required lookup throws an exception naming the field if the id is missing from source, so
   * the layout must contain all twelve ids.
   */
  public ConnectionFragment_ViewBinding(final ConnectionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.connectionfragment_myfriendtx, "field 'connectionfragmentMyfriendtx' and method 'onViewClicked'");
    target.connectionfragmentMyfriendtx = Utils.castView(view, R.id.connectionfragment_myfriendtx, "field 'connectionfragmentMyfriendtx'", TextView.class);
    myfriendView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been reset on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectionfragment_newtx, "field 'connectionfragmentNewtx' and method 'onViewClicked'");
    target.connectionfragmentNewtx = Utils.castView(view, R.id.connectionfragment_newtx, "field 'connectionfragmentNewtx'", TextView.class);
    newView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectionfragment_clubtx, "field 'connectionfragmentClubtx' and method 'onViewClicked'");
    target.connectionfragmentClubtx = Utils.castView(view, R.id.connectionfragment_clubtx, "field 'connectionfragmentClubtx'", TextView.class);
    clubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.connectionfragment_storytx, "field 'connectionfragmentStorytx' and method 'onViewClicked'");
    target.connectionfragmentStorytx = Utils.castView(view, R.id.connectionfragment_storytx, "field 'connectionfragmentStorytx'", TextView.class);
    storyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one step and need no stored
    // reference here.
    target.activilistview = Utils.findRequiredViewAsType(source, R.id.activilistview, "field 'activilistview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.interest_refresh, "field 'interestRefresh' and method 'onViewClicked'");
    target.interestRefresh = Utils.castView(view, R.id.interest_refresh, "field 'interestRefresh'", LinearLayout.class);
    interestRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.interestll = Utils.findRequiredViewAsType(source, R.id.interestll, "field 'interestll'", LinearLayout.class);
    target.horlistView = Utils.findRequiredViewAsType(source, R.id.horlistView, "field 'horlistView'", RecyclerView.class);
    target.connectionfragmentActicletxs = Utils.findRequiredViewAsType(source, R.id.connectionfragment_actcletxs, "field 'connectionfragmentActicletxs'", TextView.class);
    target.articlelistview = Utils.findRequiredViewAsType(source, R.id.articlelistview, "field 'articlelistview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.connectionfragment_searchTx, "field 'connectionfragmentSearchtx' and method 'onViewClicked'");
    target.connectionfragmentSearchtx = Utils.castView(view, R.id.connectionfragment_searchTx, "field 'connectionfragmentSearchtx'", AppCompatTextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iconRmRefresh = Utils.findRequiredViewAsType(source, R.id.icon_rm_refresh, "field 'iconRmRefresh'", ImageView.class);
  }

  @Override
  public void unbind() {
    ConnectionFragment target = this.target;
    // Guards against a double unbind: the first call clears target, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The null checks in the fragment's network callbacks rely on these fields being cleared here.
    target.connectionfragmentMyfriendtx = null;
    target.connectionfragmentNewtx = null;
    target.connectionfragmentClubtx = null;
    target.connectionfragmentStorytx = null;
    target.activilistview = null;
    target.interestRefresh = null;
    target.interestll = null;
    target.horlistView = null;
    target.connectionfragmentActicletxs = null;
    target.articlelistview = null;
    target.connectionfragmentSearchtx = null;
    target.iconRmRefresh = null;

    // Removing the listeners stops a late click from reaching the fragment after its view is
    // destroyed.
    myfriendView.setOnClickListener(null);
    myfriendView = null;
    newView.setOnClickListener(null);
    newView = null;
    clubView.setOnClickListener(null);
    clubView = null;
    storyView.setOnClickListener(null);
    storyView = null;
    interestRefreshView.setOnClickListener(null);
    interestRefreshView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
