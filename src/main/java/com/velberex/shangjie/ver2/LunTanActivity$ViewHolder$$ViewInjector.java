/*
 * Binds the six widgets of a LunTanActivity.ViewHolder to views found by resource id inside a
 * forum list row, and clears them again. inject is reached through ButterKnife.inject in the
 * holder's constructor and does each lookup through the supplied Finder; reset undoes it on the
 * same six fields.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class LunTanActivity$ViewHolder$$ViewInjector {
  /**
   * Looks up each id in source in a fixed order and casts the view to the field's widget type. The
   * first id that is absent stops binding with an IllegalStateException, and the fields after it
   * stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final LunTanActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.luntan_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362684' for field 'count' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.count = (TextView) view;
    view = finder.findById(source, R.id.luntan_zhuangtai);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362676' for field 'zhuangtai' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.zhuangtai = (ImageView) view;
    view = finder.findById(source, R.id.luntan_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362675' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
    view = finder.findById(source, R.id.luntan_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362674' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
    view = finder.findById(source, R.id.luntan_diqu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362679' for field 'diqu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.diqu = (TextView) view;
    view = finder.findById(source, R.id.luntan_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362681' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
  }

  /**
   * Sets all six fields back to null so the holder no longer refers to the row's views. The fields
   * must be injected again before they are used.
   */
  public static void reset(LunTanActivity.ViewHolder target) {
    target.count = null;
    target.zhuangtai = null;
    target.name = null;
    target.photo = null;
    target.diqu = null;
    target.time = null;
  }
}
