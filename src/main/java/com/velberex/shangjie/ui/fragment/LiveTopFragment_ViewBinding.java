/*
 * Binds LiveTopFragment's four display fields and its card container from the inflated layout, and
 * routes debounced card clicks to onViewClicked. ButterKnife.bind in onCreateView creates it.
 * onDestroyView calls unbind, which clears the fields and removes the listener.
 */
package com.velberex.shangjie.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.imageview.ShapeableImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LiveTopFragment_ViewBinding implements Unbinder {
  private LiveTopFragment target;

  /**
   * Held so unbind can remove the click listener from the card.
   */
  private View parentView;

  @UiThread
  public LiveTopFragment_ViewBinding(final LiveTopFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, and the message names the
    // field.
    target.itemImg = Utils.findRequiredViewAsType(source, com.velberex.shangjie.R.id.item_img, "field 'itemImg'", ShapeableImageView.class);
    target.time = Utils.findRequiredViewAsType(source, com.velberex.shangjie.R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, com.velberex.shangjie.R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, com.velberex.shangjie.R.id.des, "field 'des'", TextView.class);
    view = Utils.findRequiredView(source, com.velberex.shangjie.R.id.parent_ll, "field 'parentLl' and method 'onViewClicked'");
    target.parentLl = Utils.castView(view, com.velberex.shangjie.R.id.parent_ll, "field 'parentLl'", LinearLayout.class);
    parentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveTopFragment target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImg = null;
    target.time = null;
    target.title = null;
    target.des = null;
    target.parentLl = null;

    parentView.setOnClickListener(null);
    parentView = null;
  }
}
