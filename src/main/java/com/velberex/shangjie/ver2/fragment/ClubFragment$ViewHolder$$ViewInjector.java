/*
 * Binds the three ClubFragment.ViewHolder fields to views found by id in a list item, and clears
 * them again. inject looks up each id through the finder and fails fast when one is missing; reset
 * nulls all three fields.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class ClubFragment$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order. The first id that is not found throws IllegalStateException, so
   * the fields after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final ClubFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_title + "' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.top_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.top_back + "' for field 'itemImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemImage = (ImageView) view;
    view = finder.findById(source, R.id.item_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item_des + "' for field 'itemDes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDes = (TextView) view;
  }

  /**
   * Drops the holder's references to the item's views.
   */
  public static void reset(ClubFragment.ViewHolder target) {
    target.itemTitle = null;
    target.itemImage = null;
    target.itemDes = null;
  }
}
