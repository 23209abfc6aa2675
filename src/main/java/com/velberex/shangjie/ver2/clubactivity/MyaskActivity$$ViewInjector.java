/*
 * Binds MyaskActivity's views from a source object through ButterKnife's Finder. Each id is looked
 * up, and a required view that is absent raises IllegalStateException. Two views are stored in the
 * activity's fields, and three get click listeners that all forward to the activity's OnClick.
 * reset clears the two stored fields.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.view.View;

import butterknife.ButterKnife;

public class MyaskActivity$$ViewInjector {
  /**
   * Lookups run in order and throw on the first missing view, so a failure can leave earlier
   * fields already assigned.
   */
  public static void inject(ButterKnife.Finder finder, final com.velberex.shangjie.ver2.clubactivity.MyaskActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131361908);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361908' for field 'mCommentHint' and method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This view is both stored and made clickable, the only one bound for a field and a method at
    // once.
    target.mCommentHint = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findById(source, 2131361906);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361906' for field 'mCommentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view found is not an EditText.
    target.mCommentText = (android.widget.EditText) view;
    view = finder.findById(source, 2131361907);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361907' for method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findById(source, 2131361905);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361905' for method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners set by inject stay on the views.
   */
  public static void reset(com.velberex.shangjie.ver2.clubactivity.MyaskActivity target) {
    target.mCommentHint = null;
    target.mCommentText = null;
  }
}
