/*
 * Looks up five TextViews by resource id on a source object and stores them in fields of
 * ZiXunZFDetilActivity, stopping with an exception when one is absent. reset clears the same
 * fields to null, so the activity no longer holds those views.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class ZiXunZFDetilActivity$$ViewInjector {
  /**
   * Every lookup goes through the finder, so the source may be any object the finder can search. A
   * missing id throws at that field: fields bound before it stay set, and later ones are left
   * untouched.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  static public void inject(ButterKnife.Finder finder, com.velberex.shangjie.ver2.clubactivity.ZiXunZFDetilActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.detal_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362263" + "' for field 'des' was not found. If this view is optional add '@Optional'"
              + " annotation.");
    }
    // The cast assumes the view found at this id is a TextView. Any other view type fails here
    // with ClassCastException.
    target.des = (TextView) view;
    view = finder.findById(source, R.id.detal_chengguo_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362266" + "' for field 'chengguodes' was not found. If this view is optional"
              + " add '@Optional' annotation.");
    }
    target.chengguodes = (TextView) view;
    view = finder.findById(source, R.id.detal_tuwei_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362265" + "' for field 'tuwei_des' was not found. If this view is optional add"
              + " '@Optional' annotation.");
    }
    target.tuwei_des = (TextView) view;
    view = finder.findById(source, R.id.detal_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131361888" + "' for field 'title' was not found. If this view is optional add '@Optional'"
              + " annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.detal_tiaozhan_des);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362264" + "' for field 'tiaozhan_des' was not found. If this view is optional"
              + " add '@Optional' annotation.");
    }
    target.tiaozhan_des = (TextView) view;
  }

  /**
   * Only the five target fields change. The views themselves and the source are not touched.
   */
  static public void reset(com.velberex.shangjie.ver2.clubactivity.ZiXunZFDetilActivity target) {
    target.des = null;
    target.chengguodes = null;
    target.tuwei_des = null;
    target.title = null;
    target.tiaozhan_des = null;
  }
}
