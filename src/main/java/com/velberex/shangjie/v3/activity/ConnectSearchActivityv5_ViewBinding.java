/*
 * Binds the search screen's views from a root view into fields of ConnectSearchActivityv5 and
 * wires three of them to its onViewClicked handler, using Butter Knife helpers. The constructor
 * does all lookups and listener setup at once, and unbind undoes it by clearing the activity's
 * fields and detaching the listeners from views kept for that purpose. Unbind may run only once
 * per binding.
 */
package com.velberex.shangjie.v3.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.google.android.flexbox.FlexboxLayout;

public class ConnectSearchActivityv5_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private ConnectSearchActivityv5 target;

  /**
   * The clickable views are also kept here, so unbind can still remove their listeners after the
   * activity's own fields have been nulled.
   */
  private View viewSearchDelete;

  private View viewSearchCancle;

  private View viewSearchCleanLl;

  public ConnectSearchActivityv5_ViewBinding(final ConnectSearchActivityv5 target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchView'", AutoCompleteTextView.class);
    // findRequiredView throws with the description string if the ID is absent from source, so a
    // layout missing any of these views fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.search_delete, "field 'searchDelete' and method 'onViewClicked'");
    target.searchDelete = Utils.castView(view, R.id.search_delete, "field 'searchDelete'", LinearLayout.class);
    viewSearchDelete = view;
    // The debouncing listener drops rapid repeat clicks. All three views forward to the same
    // onViewClicked, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancle, "field 'searchCancle' and method 'onViewClicked'");
    target.searchCancle = Utils.castView(view, R.id.search_cancle, "field 'searchCancle'", TextView.class);
    viewSearchCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'pullToRefreshListView'", RecyclerView.class);
    target.searchHistoryList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'searchHistoryList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.search_clean_tag_ll, "field 'searchCleanLl' and method 'onViewClicked'");
    target.searchCleanLl = Utils.castView(view, R.id.search_clean_tag_ll, "field 'searchCleanLl'", LinearLayout.class);
    viewSearchCleanLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flexbox = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexbox'", FlexboxLayout.class);
    target.searchScroll = Utils.findRequiredViewAsType(source, R.id.history_lin, "field 'searchScroll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConnectSearchActivityv5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeated call hits the check above and throws.
    this.target = null;

    target.searchView = null;
    target.searchDelete = null;
    target.searchCancle = null;
    target.pullToRefreshListView = null;
    target.searchHistoryList = null;
    target.searchCleanLl = null;
    target.flexbox = null;
    target.searchScroll = null;

    viewSearchDelete.setOnClickListener(null);
    viewSearchDelete = null;
    viewSearchCancle.setOnClickListener(null);
    viewSearchCancle = null;
    viewSearchCleanLl.setOnClickListener(null);
    viewSearchCleanLl = null;
  }
}
