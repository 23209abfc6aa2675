/*
 * Connects FeeActivity's annotated fields to views in the inflated layout, and routes taps on the
 * back row and the withdraw icon to onViewClicked. unbind reverses all of this. Binding fails with
 * an exception as soon as a required view id is missing from the layout.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberex.shangjie.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeeActivity_ViewBinding implements Unbinder {
  private FeeActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's own field has been cleared.
   */
  private View viewBackLl;

  private View viewGetfee;

  public FeeActivity_ViewBinding(final FeeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backLl, "field 'backLl' and method 'onViewClicked'");
    target.backLl = Utils.castView(view, R.id.backLl, "field 'backLl'", LinearLayout.class);
    viewBackLl = view;
    // The debouncing listener drops a tap that follows immediately after another, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.numberfee = Utils.findRequiredViewAsType(source, R.id.numberfee, "field 'numberfee'", TextView.class);
    target.numbertime = Utils.findRequiredViewAsType(source, R.id.numbertime, "field 'numbertime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getfee, "field 'getfee' and method 'onViewClicked'");
    target.getfee = Utils.castView(view, R.id.getfee, "field 'getfee'", ImageView.class);
    viewGetfee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.topTransLl = Utils.findRequiredViewAsType(source, R.id.top_trans_ll, "field 'topTransLl'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    FeeActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLl = null;
    target.numberfee = null;
    target.numbertime = null;
    target.getfee = null;
    target.recyclerview = null;
    target.topTransLl = null;
    target.title = null;

    // Removing the listeners means the views no longer hold the listener objects that reference
    // the activity.
    viewBackLl.setOnClickListener(null);
    viewBackLl = null;
    viewGetfee.setOnClickListener(null);
    viewGetfee = null;
  }
}
