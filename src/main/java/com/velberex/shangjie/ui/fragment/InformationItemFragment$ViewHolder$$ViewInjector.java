/*
 * Binds the eleven row widgets of a news list item into the fields of
 * InformationItemFragment.ViewHolder, and clears them again. inject looks up each id in the source
 * through the given ButterKnife finder, checks it, casts it and stores it in the matching field.
 * reset sets the same eleven fields back to null. The ViewHolder constructor calls
 * ButterKnife.inject, and that call resolves to this class by its name.
 */
package com.velberex.shangjie.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class InformationItemFragment$ViewHolder$$ViewInjector {
  /**
   * Every id is required. The first one that cannot be found aborts with IllegalStateException,
   * which leaves the fields bound so far set and the later ones untouched. Each cast follows the
   * field's type, so an id that points at a view of another class fails with ClassCastException.
   * Ids and field names differ in two places: item_tuiguang2 fills item_tuiguang_bigad and
   * item_tuiguang1 fills item_tuiguang_soft.
   */
  public static void inject(ButterKnife.Finder finder, final InformationItemFragment.ViewHolder target, Object source) {
    View view;
    // One reused local holds each lookup result and is tested for null before the cast, so the
    // error message can name the missing field.
    view = finder.findById(source, R.id.photoLl);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362816' for field 'photoLl' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoLl = (LinearLayout) view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362788' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.item_photo2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362818' for field 'item_photo2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_photo2 = (ImageView) view;
    view = finder.findById(source, R.id.item_tuiguang2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362821' for field 'item_tuiguang_bigad' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_tuiguang_bigad = (ImageView) view;
    view = finder.findById(source, R.id.item_photo1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362817' for field 'item_photo1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_photo1 = (ImageView) view;
    view = finder.findById(source, R.id.item_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362787' for field 'itemImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemImage = (ImageView) view;
    view = finder.findById(source, R.id.item_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362789' for field 'itemDes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemDes = (TextView) view;
    view = finder.findById(source, R.id.item_tuiguang1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362815' for field 'item_tuiguang_soft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_tuiguang_soft = (ImageView) view;
    view = finder.findById(source, R.id.item_bigdes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362820' for field 'item_bigdes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_bigdes = (TextView) view;
    view = finder.findById(source, R.id.item_tuiguang);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362814' for field 'item_tuiguang' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_tuiguang = (ImageView) view;
    view = finder.findById(source, R.id.item_photo3);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362819' for field 'item_photo3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.item_photo3 = (ImageView) view;
  }

  /**
   * Only drops the holder's references to the eleven widgets and leaves the views themselves
   * alone. A holder cleared this way needs inject again before any of its fields are read.
   */
  public static void reset(InformationItemFragment.ViewHolder target) {
    target.photoLl = null;
    target.itemTitle = null;
    target.item_photo2 = null;
    target.item_tuiguang_bigad = null;
    target.item_photo1 = null;
    target.itemImage = null;
    target.itemDes = null;
    target.item_tuiguang_soft = null;
    target.item_bigdes = null;
    target.item_tuiguang = null;
    target.item_photo3 = null;
  }
}
