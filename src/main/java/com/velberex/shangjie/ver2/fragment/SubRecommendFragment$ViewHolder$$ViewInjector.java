/*
 * Binds the views of one recommendation list row to the fields of a
 * SubRecommendFragment.ViewHolder. inject looks up nine ids in the source through the ButterKnife
 * finder in a fixed order and stops with an IllegalStateException at the first id not found. Where
 * the field has a narrower type, it casts the view. reset sets the same nine fields back to null.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class SubRecommendFragment$ViewHolder$$ViewInjector {
  /**
   * Lookups run one after another, so if a later id is missing, the fields assigned before it keep
   * their views and the rest stay as they were. The source is whatever object the finder knows how
   * to search.
   */
  public static void inject(ButterKnife.Finder finder, final SubRecommendFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.magazineitem_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362943' for field 'itemName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget under this id. The
    // ImageView, Button and RatingBar fields below work the same way.
    target.itemName = (TextView) view;
    view = finder.findById(source, R.id.magazineitem_year);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362949' for field 'itemYear' was not found. If this view is optional add '@Optional' annotation.");
    }
    // itemYear, itemEach, itemLl and itemHalf are declared as plain View, so any widget type is
    // accepted for them without a cast.
    target.itemYear = view;
    view = finder.findById(source, R.id.magazineitem_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362942' for field 'itemImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemImage = (ImageView) view;
    view = finder.findById(source, R.id.magazineitem_bt);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362945' for field 'itemBt' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemBt = (Button) view;
    view = finder.findById(source, R.id.magazineitem_each);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362947' for field 'itemEach' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemEach = view;
    view = finder.findById(source, R.id.magazineitem_ratingBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362944' for field 'itemRatingBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemRatingBar = (RatingBar) view;
    view = finder.findById(source, R.id.magazineitem_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362846' for field 'itemCount' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemCount = (TextView) view;
    view = finder.findById(source, R.id.ll1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362148' for field 'itemLl' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemLl = view;
    view = finder.findById(source, R.id.magazineitem_half);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362948' for field 'itemHalf' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemHalf = view;
  }

  /**
   * Drops every reference the holder keeps to row views. This includes itemLl, which inject binds
   * even though the fragment never reads it.
   */
  public static void reset(SubRecommendFragment.ViewHolder target) {
    target.itemName = null;
    target.itemYear = null;
    target.itemImage = null;
    target.itemBt = null;
    target.itemEach = null;
    target.itemRatingBar = null;
    target.itemCount = null;
    target.itemLl = null;
    target.itemHalf = null;
  }
}
