/*
 * Binds the three views of one list row to the fields of a ClubBusinessFragment.ViewHolder by
 * resource id. reset clears those fields back to null. ButterKnife.inject on a ViewHolder reaches
 * inject here.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class ClubBusinessFragment$ViewHolder$$ViewInjector {
  /**
   * Looks up the views in the order time, itemName, photo. The first one that is missing throws
   * IllegalStateException naming its field, and any fields already assigned stay set.
   */
  public static void inject(ButterKnife.Finder finder, final ClubBusinessFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.club_zixun_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296649" + "' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.zixun_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296648" + "' for field 'itemName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemName = (TextView) view;
    view = finder.findById(source, R.id.zixun_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296647" + "' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
  }

  /**
   * Nulls all three fields so the holder stops referencing the row's views.
   */
  public static void reset(ClubBusinessFragment.ViewHolder target) {
    target.time = null;
    target.itemName = null;
    target.photo = null;
  }
}
