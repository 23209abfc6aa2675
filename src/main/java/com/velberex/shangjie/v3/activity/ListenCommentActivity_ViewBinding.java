/*
 * Binds the web_frame FrameLayout into the activity's mWebframe field, and unbind sets it back to
 * null. A second unbind throws IllegalStateException because the target reference is cleared on
 * the first call.
 */
package com.velberex.shangjie.v3.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class ListenCommentActivity_ViewBinding implements Unbinder {
  private ListenCommentActivity target;

  public ListenCommentActivity_ViewBinding(ListenCommentActivity target, View source) {
    this.target = target;

    target.mWebframe = Utils.findRequiredViewAsType(source, R.id.web_frame, "field 'mWebframe'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ListenCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebframe = null;
  }
}
