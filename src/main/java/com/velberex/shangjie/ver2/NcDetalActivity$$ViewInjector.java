/*
 * Binds three views of NcDetalActivity from a finder source and routes clicks on the reload layout
 * to the activity's OnClick method; reset clears the same three fields. inject must run after the
 * content view exists, because any lookup that returns null throws IllegalStateException.
 */
package com.velberex.shangjie.ver2;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class NcDetalActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velberex.shangjie.ver2.NcDetalActivity target, Object source) {
    View view;
    view = finder.findById(source, 16908292);
    if (view == null) {
      throw new IllegalStateException("Required view with id '16908292' for field 'mEmptyLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the found view is not a FrameLayout, so the layout's
    // view type must match the field type.
    target.mEmptyLayout = (android.widget.FrameLayout) view;
    view = finder.findById(source, com.velberex.shangjie.R.id.reload);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361850' for field 'mReloadLayout' and method 'OnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReloadLayout = (android.widget.LinearLayout) view;
    // The anonymous listener captures target, so each click on the reload layout calls
    // target.OnClick with the clicked view as its argument.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.OnClick(p0);
        }
      });
    view = finder.findById(source, com.velberex.shangjie.R.id.webview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361816' for field 'mWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mWebView = (android.webkit.WebView) view;
  }

  /**
   * Nulls the fields so the activity stops holding the views; the click listener set by inject
   * stays attached to the reload view.
   */
  public static void reset(com.velberex.shangjie.ver2.NcDetalActivity target) {
    target.mEmptyLayout = null;
    target.mReloadLayout = null;
    target.mWebView = null;
  }
}
