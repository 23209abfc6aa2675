/*
 * Fills a TCActivity.ViewHolder from one inflated list row. inject finds each of five views in
 * source through the finder and throws IllegalStateException naming the field when one is missing.
 * It then casts each view into the holder. Several fields have names that differ from their ids,
 * such as reply bound to answer_question and time to ask_time. reset clears the same five fields.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class TCActivity$ViewHolder$$ViewInjector {
  /**
   * Reached from the ViewHolder constructor with the row view as source; a failed lookup leaves
   * the earlier fields already set.
   */
  public static void inject(final ButterKnife.Finder finder, final TCActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.tc_answer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362950" + "' for field '" + "tc_answer"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    // tc_answer is the block TCActivity hides when a row has no reply, so it is bound as a
    // LinearLayout container.
    target.tc_answer = (LinearLayout) view;
    view = finder.findById(source, R.id.answer_question);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362657" + "' for field '" + "reply"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reply = (TextView) view;
    view = finder.findById(source, R.id.answer_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362658" + "' for field '" + "reply_time"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.reply_time = (TextView) view;
    view = finder.findById(source, R.id.ask_time);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362656" + "' for field '" + "time"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.time = (TextView) view;
    view = finder.findById(source, R.id.ask_question);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + "2131362655" + "' for field '" + "question"
          + "' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.question = (TextView) view;
  }

  public static void reset(TCActivity.ViewHolder target) {
    target.tc_answer = null;
    target.reply = null;
    target.reply_time = null;
    target.time = null;
    target.question = null;
  }
}
