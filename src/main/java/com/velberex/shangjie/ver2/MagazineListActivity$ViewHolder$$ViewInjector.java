/*
 * Binds the six widgets of a MagazineListActivity.ViewHolder to views found by id in an
 * installment list row, and clears them again. inject is reached through ButterKnife.inject in the
 * holder's constructor and uses the supplied Finder for each lookup; reset undoes it.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class MagazineListActivity$ViewHolder$$ViewInjector {
  /**
   * Looks the ids up in a fixed order and casts each view to the field's widget type. The first
   * missing view aborts with an IllegalStateException and leaves the later fields unset, so the
   * row layout must contain all six ids.
   */
  public static void inject(ButterKnife.Finder finder, final MagazineListActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.item_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362788' for field 'itemTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemTitle = (TextView) view;
    view = finder.findById(source, R.id.item_price);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362804' for field 'itemPrice' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemPrice = (TextView) view;
    view = finder.findById(source, R.id.item_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362787' for field 'itemImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemImage = (ImageView) view;
    view = finder.findById(source, R.id.item_new);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362802' for field 'itemNew' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemNew = (ImageView) view;
    view = finder.findById(source, R.id.item_all);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362803' for field 'itemAll' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemAll = (TextView) view;
    view = finder.findById(source, R.id.item_add);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362805' for field 'itemAdd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemAdd = (ImageView) view;
  }

  /**
   * Nulls all six fields, dropping the holder's references to the row views.
   */
  public static void reset(MagazineListActivity.ViewHolder target) {
    target.itemTitle = null;
    target.itemPrice = null;
    target.itemImage = null;
    target.itemNew = null;
    target.itemAll = null;
    target.itemAdd = null;
  }
}
