/*
 * Binds the five row views of a YouXueActivity.ViewHolder (two ImageViews and three TextViews) to
 * views found by numeric id in source, and clears them again. The ViewHolder constructor reaches
 * this through ButterKnife.inject, passing the row view as source.
 */
package com.velberex.shangjie.ver2;

import android.view.View;

import butterknife.ButterKnife;

public class YouXueActivity$ViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order and stop with IllegalStateException at the first missing view,
   * leaving earlier fields set. photo and zhuangtai are cast to ImageView and the others to
   * TextView.
   */
  public static void inject(ButterKnife.Finder finder, final com.velberex.shangjie.ver2.YouXueActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, 2131362684);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362684' for field 'count' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.count = (android.widget.TextView) view;
    view = finder.findById(source, 2131362674);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362674' for field 'photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photo = (android.widget.ImageView) view;
    view = finder.findById(source, 2131362681);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362681' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (android.widget.TextView) view;
    view = finder.findById(source, 2131362676);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362676' for field 'zhuangtai' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.zhuangtai = (android.widget.ImageView) view;
    view = finder.findById(source, 2131362675);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362675' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (android.widget.TextView) view;
  }

  /**
   * Nulls the same five fields that inject sets, without touching the views themselves.
   */
  public static void reset(com.velberex.shangjie.ver2.YouXueActivity.ViewHolder target) {
    target.count = null;
    target.photo = null;
    target.time = null;
    target.zhuangtai = null;
    target.name = null;
  }
}
