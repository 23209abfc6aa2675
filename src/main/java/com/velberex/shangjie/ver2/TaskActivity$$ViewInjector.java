/*
 * Binds six TextView fields of a TaskActivity to views found by numeric id through a ButterKnife
 * finder, and clears them again. inject needs the views to already exist in source, and reset
 * nulls the same six fields so the activity stops holding them.
 */
package com.velberex.shangjie.ver2;

import android.view.View;

import butterknife.ButterKnife;

public class TaskActivity$$ViewInjector {
  /**
   * Each lookup follows one pattern: find the view, throw IllegalStateException if it is missing,
   * then cast and assign. The method stops at the first missing view, so fields assigned before it
   * stay set. A view of another class fails the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.velberex.shangjie.ver2.TaskActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131362180);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362180' for field 'task4' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.task4 = (android.widget.TextView) view;
    view = finder.findById(source, 2131362182);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362182' for field 'task6' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.task6 = (android.widget.TextView) view;
    view = finder.findById(source, 2131362177);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362177' for field 'task1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.task1 = (android.widget.TextView) view;
    view = finder.findById(source, 2131362178);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362178' for field 'task2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.task2 = (android.widget.TextView) view;
    view = finder.findById(source, 2131362181);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362181' for field 'task5' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.task5 = (android.widget.TextView) view;
    view = finder.findById(source, 2131362179);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362179' for field 'task3' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.task3 = (android.widget.TextView) view;
  }

  /**
   * Sets every field that inject assigns back to null. It makes no lookups, so it works whether or
   * not inject completed.
   */
  public static void reset(com.velberex.shangjie.ver2.TaskActivity target) {
    target.task4 = null;
    target.task6 = null;
    target.task1 = null;
    target.task2 = null;
    target.task5 = null;
    target.task3 = null;
  }
}
