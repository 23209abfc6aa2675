/*
 * Connects Infor_topfragment's fields to views in source and routes clicks on the card frame to
 * onViewClicked. The card view is also kept in cardframeView, so unbind can remove its listener
 * after the fragment's fields are nulled.
 */
package com.velberex.shangjie.v3.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.imageview.ShapeableImageView;

public class Infor_topfragment_ViewBinding implements Unbinder {
  private Infor_topfragment target;

  private View cardframeView;

  public Infor_topfragment_ViewBinding(final Infor_topfragment target, View source) {
    this.target = target;

    target.itemImg = Utils.findRequiredViewAsType(source, com.velberex.shangjie.R.id.item_img, "field 'itemImg'", ShapeableImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.velberex.shangjie.R.id.cardframe, "field 'cardframe' and method 'onViewClicked'");
    target.cardframe = Utils.castView(view, com.velberex.shangjie.R.id.cardframe, "field 'cardframe'", FrameLayout.class);
    cardframeView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself,
    // which keeps a quick double tap from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    Infor_topfragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.itemImg = null;
    target.title = null;
    target.cardframe = null;

    // Removing the listener drops its reference to the final target captured in the constructor.
    cardframeView.setOnClickListener(null);
    cardframeView = null;
  }
}
