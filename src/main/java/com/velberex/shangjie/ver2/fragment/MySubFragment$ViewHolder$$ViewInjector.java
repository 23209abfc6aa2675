/*
 * Binds the six views of one subscription list row to the matching fields of
 * MySubFragment.ViewHolder, and clears them again. inject looks up each id through the given
 * finder in a fixed order and stops at the first missing view with an IllegalStateException; reset
 * nulls the same six fields.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class MySubFragment$ViewHolder$$ViewInjector {
  /**
   * Each lookup is checked before its cast and assignment. The first missing id throws, so fields
   * bound before it stay set and fields after it stay untouched. Each cast assumes the layout's
   * view has the field's type; any other type throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final MySubFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.magazine_sub_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362946' for field 'itemSub_des' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemSub_des = (TextView) view;
    view = finder.findById(source, R.id.magazineitem_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362942' for field 'itemImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemImage = (ImageView) view;
    view = finder.findById(source, R.id.magazineitem_ratingBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362944' for field 'itemRatingBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemRatingBar = (RatingBar) view;
    view = finder.findById(source, R.id.magazineitem_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362943' for field 'itemName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemName = (TextView) view;
    view = finder.findById(source, R.id.magazineitem_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362846' for field 'itemCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemCount = (TextView) view;
    view = finder.findById(source, R.id.magazineitem_bt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362945' for field 'itemBt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemBt = (Button) view;
  }

  /**
   * Nulls exactly the six fields that inject assigns, so the holder stops referring to the row's
   * views.
   */
  public static void reset(MySubFragment.ViewHolder target) {
    target.itemSub_des = null;
    target.itemImage = null;
    target.itemRatingBar = null;
    target.itemName = null;
    target.itemCount = null;
    target.itemBt = null;
  }
}
