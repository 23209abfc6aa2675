/*
 * Binds InformationFragment_v5's view fields from the inflated layout and forwards debounced
 * clicks on the search bar to onViewClicked. ButterKnife.bind in onCreateView creates it. unbind,
 * called from onDestroyView, nulls the fields and detaches the click listener.
 */
package com.velberex.shangjie.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v5.activity.SjSwipefresh;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InformationFragment_v5_ViewBinding implements Unbinder {
  private InformationFragment_v5 target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View searchView;

  @UiThread
  public InformationFragment_v5_ViewBinding(final InformationFragment_v5 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the view, so a layout without search_infortop
    // cannot be bound.
    view = Utils.findRequiredView(source, R.id.search_infortop, "field 'searchInfortop' and method 'onViewClicked'");
    target.searchInfortop = Utils.castView(view, R.id.search_infortop, "field 'searchInfortop'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.pindaoInfortop = Utils.findRequiredViewAsType(source, R.id.pindao_infortop, "field 'pindaoInfortop'", LinearLayout.class);
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", SjSwipefresh.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment_v5 target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInfortop = null;
    target.pindaoInfortop = null;
    target.swiprefresh = null;
    target.progress = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
