/*
 * Binds the comments screen's views and click handlers and clears those bindings again. inject
 * looks up each id in a fixed order through the ButterKnife finder, throws IllegalStateException
 * as soon as a required view is missing, stores each found view in the matching field of the
 * target, and hooks four of the views to the target's single OnClick method. reset nulls the five
 * view fields but leaves the click listeners attached to the views.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velberex.shangjie.R;

public class CommentsActivity$$ViewInjector {
  /**
   * The activity calls this through ButterKnife.inject(this) right after setContentView. Lookups
   * run one after another, so a missing view stops injection and leaves every later field unset.
   */
  public static void inject(final ButterKnife.Finder finder, final CommentsActivity target, Object source) {
    // One local is reused for every lookup, and each lookup overwrites it before it is checked.
    View view;
    view = finder.findById(source, R.id.comment);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361906' for field 'mCommentText' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout uses an EditText for this id; any other view type throws
    // ClassCastException here.
    target.mCommentText = (EditText) view;
    view = finder.findById(source, android.R.id.empty);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'mEmptyLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmptyLayout = (FrameLayout) view;
    view = finder.findById(source, R.id.reload);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361850' for field 'mReloadLayout' and method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReloadLayout = (LinearLayout) view;
    // All four click listeners forward to target.OnClick, which picks its action by switching on
    // the clicked view's id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      }
    );
    view = finder.findById(source, R.id.comment_hint);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361908' for field 'mCommentHint' and method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This field is a plain View with no cast, so the layout may use any widget for this id.
    target.mCommentHint = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      }
    );
    view = finder.findById(source, R.id.webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361816' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (WebView) view;
    // This view is looked up only to attach the click listener and is not stored in a field.
    view = finder.findById(source, R.id.send);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361907' for method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      }
    );
    view = finder.findById(source, R.id.back_img);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361905' for method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      }
    );
  }

  /**
   * Drops the references to the injected views. The listeners set in inject still hold the target,
   * so views that outlive it keep it reachable.
   */
  public static void reset(CommentsActivity target) {
    target.mCommentText = null;
    target.mEmptyLayout = null;
    target.mReloadLayout = null;
    target.mCommentHint = null;
    target.mWebView = null;
  }
}
