/*
 * Binds the seven views of a search result row into a SearchNewActivity.ViewHolder, and reset
 * clears them again. The holder's constructor calls ButterKnife.inject(this, view), which reaches
 * inject here. Each view is looked up by id and cast to the field's type, and a null lookup throws
 * IllegalStateException naming the field. Every row layout must therefore contain all seven ids,
 * including the three photo views and photoLl, even though bindItemView hides photoLl.
 */
package com.velberex.shangjie.ver2;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class SearchNewActivity$ViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order, and the first missing id stops the binding, leaving the later
   * fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.velberex.shangjie.ver2.SearchNewActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, com.velberex.shangjie.R.id.item_photo3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362819' for field 'item_photo3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_photo3 = (android.widget.ImageView) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362788' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (android.widget.TextView) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.item_photo2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362818' for field 'item_photo2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_photo2 = (android.widget.ImageView) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.item_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362789' for field 'itemDes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDes = (android.widget.TextView) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.item_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362787' for field 'itemImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemImage = (android.widget.ImageView) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.item_photo1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362817' for field 'item_photo1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_photo1 = (android.widget.ImageView) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.photoLl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362816' for field 'photoLl' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast fails with ClassCastException unless photoLl is a LinearLayout in the row layout.
    target.photoLl = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, so the holder no longer refers to the row's views.
   */
  public static void reset(com.velberex.shangjie.ver2.SearchNewActivity.ViewHolder target) {
    target.item_photo3 = null;
    target.itemTitle = null;
    target.item_photo2 = null;
    target.itemDes = null;
    target.itemImage = null;
    target.item_photo1 = null;
    target.photoLl = null;
  }
}
