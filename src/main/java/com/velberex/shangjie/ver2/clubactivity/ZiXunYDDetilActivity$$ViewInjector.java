/*
 * Binds five TextViews of ZiXunYDDetilActivity to their layout ids, and clears them again. inject
 * looks up each id in source through the ButterKnife finder and assigns the view to the matching
 * target field, in a fixed order. It throws IllegalStateException at the first id that finds no
 * view, so fields before that one stay assigned and later ones keep their old values. reset sets
 * all five fields back to null.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class ZiXunYDDetilActivity$$ViewInjector {
  /**
   * source must already hold the inflated layout. Each view found is cast straight to TextView, so
   * a view of another type fails with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.velberex.shangjie.ver2.clubactivity.ZiXunYDDetilActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.detal_zongjie_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362269' for field 'zongjiedes' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.zongjiedes = (TextView) view;
    view = finder.findById(source, R.id.detal_huigu_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362268' for field 'huigu_des' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.huigu_des = (TextView) view;
    view = finder.findById(source, R.id.detal_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362263' for field 'des' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.des = (TextView) view;
    view = finder.findById(source, R.id.detal_suqiu_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362267' for field 'suqiu_des' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.suqiu_des = (TextView) view;
    view = finder.findById(source, R.id.detal_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361888' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
  }

  public static void reset(com.velberex.shangjie.ver2.clubactivity.ZiXunYDDetilActivity target) {
    target.zongjiedes = null;
    target.huigu_des = null;
    target.des = null;
    target.suqiu_des = null;
    target.title = null;
  }
}
