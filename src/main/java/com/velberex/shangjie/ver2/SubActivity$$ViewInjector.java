/*
 * Binds SubActivity's view fields to views found in a layout source and wires up click forwarding.
 * inject looks up each id through the supplied ButterKnife.Finder and throws IllegalStateException
 * when a required view is absent. Otherwise it casts the view to the field's widget type and
 * stores it on the target. The views for the one-issue, half-year, year and submit choices also
 * get a listener that passes the click to SubActivity.onClick. reset nulls the same thirteen
 * fields, and inject has to run before any code reads them.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class SubActivity$$ViewInjector {
  /**
   * Runs the lookups in a fixed order and stops at the first missing view, so fields before it are
   * already set and later ones keep their previous values. source is whatever the finder searches,
   * such as the activity itself when SubActivity calls ButterKnife.inject(this).
   */
  public static void inject(final ButterKnife.Finder finder, final SubActivity target, Object source) {
    View view;
    // A null result means the searched hierarchy lacks this id; the exception message names both
    // the id and the field, so the mismatch between layout and field can be traced.
    view = finder.findById(source, R.id.magazine_count);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362147" + "' for field '" + "magazine_count"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked against the layout, so a view of another widget type under this id
    // raises ClassCastException instead of the IllegalStateException above.
    target.magazine_count = (TextView) view;
    view = finder.findById(source, R.id.magazine_year);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362151" + "' for field '" + "magazine_year"
          + "' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_year = (TextView) view;
    // The listener captures target and forwards the clicked view, so SubActivity.onClick can tell
    // the four buttons apart by view id; magazine_half, magazine_each and submit_tv get the same
    // forwarding below.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.magazine_month_select1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362152" + "' for field '" + "magazine_month_select1"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_month_select1 = (ImageView) view;
    view = finder.findById(source, R.id.submit_tv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362157" + "' for field '" + "submit_tv"
          + "' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.submit_tv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.magazine_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362156" + "' for field '" + "magazine_des"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_des = (TextView) view;
    view = finder.findById(source, R.id.magazine_month_select6);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362153" + "' for field '" + "magazine_month_select6"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_month_select6 = (ImageView) view;
    view = finder.findById(source, R.id.magazine_month_select12);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362154" + "' for field '" + "magazine_month_select12"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_month_select12 = (ImageView) view;
    view = finder.findById(source, R.id.magazine_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362143" + "' for field '" + "magazine_img"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_img = (ImageView) view;
    view = finder.findById(source, R.id.magazine_half);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362150" + "' for field '" + "magazine_half"
          + "' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_half = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.magazine_sub_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362155" + "' for field '" + "magazine_sub_time"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_sub_time = (TextView) view;
    view = finder.findById(source, R.id.magazine_ratingBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362146" + "' for field '" + "magazine_ratingBar"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The rating bar is bound here so that SubActivity.onCreate can animate its rating from zero.
    target.magazine_ratingBar = (RatingBar) view;
    view = finder.findById(source, R.id.magazine_each);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362149" + "' for field '" + "magazine_each"
          + "' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_each = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findById(source, R.id.magazine_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362144" + "' for field '" + "magazine_name"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.magazine_name = (TextView) view;
  }

  /**
   * Undoes inject by clearing each field it set, one assignment per field; the click listeners
   * already attached to the views are left on them.
   */
  public static void reset(SubActivity target) {
    target.magazine_count = null;
    target.magazine_year = null;
    target.magazine_month_select1 = null;
    target.submit_tv = null;
    target.magazine_des = null;
    target.magazine_month_select6 = null;
    target.magazine_month_select12 = null;
    target.magazine_img = null;
    target.magazine_half = null;
    target.magazine_sub_time = null;
    target.magazine_ratingBar = null;
    target.magazine_each = null;
    target.magazine_name = null;
  }
}
