/*
 * Binds the three views of ClubZhanlueFragment.ViewHolder for ButterKnife: inject finds each view
 * in the source by resource id, casts it and stores it in the holder, and reset clears the same
 * fields.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class ClubZhanlueFragment$ViewHolder$$ViewInjector {
  /**
   * Lookups run in the order time, photo, itemName, and the first missing view throws
   * IllegalStateException, so the fields after it are never assigned.
   */
  public static void inject(ButterKnife.Finder finder, final ClubZhanlueFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.club_zixun_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296649' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.zixun_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296647' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (ImageView) view;
    view = finder.findById(source, R.id.zixun_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296648' for field 'itemName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.itemName = (TextView) view;
  }

  public static void reset(ClubZhanlueFragment.ViewHolder target) {
    target.time = null;
    target.photo = null;
    target.itemName = null;
  }
}
