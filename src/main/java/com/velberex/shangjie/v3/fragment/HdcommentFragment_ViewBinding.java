/*
 * Binds HdcommentFragment's view fields to views in an inflated layout and clears them again. The
 * constructor looks up each id in source and throws if a required view is missing or has the wrong
 * type. unbind nulls the same fields and may run only once per binding object.
 */
package com.velberex.shangjie.v3.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class HdcommentFragment_ViewBinding implements Unbinder {
  private HdcommentFragment target;

  public HdcommentFragment_ViewBinding(HdcommentFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.commentAllCover = Utils.findRequiredView(source, R.id.comment_all_cover, "field 'commentAllCover'");
    target.commentReplyLl = Utils.findRequiredViewAsType(source, R.id.comment_reply_ll, "field 'commentReplyLl'", LinearLayout.class);
    target.commentCopyLl = Utils.findRequiredViewAsType(source, R.id.comment_copy_ll, "field 'commentCopyLl'", LinearLayout.class);
    target.commentItemLl = Utils.findRequiredViewAsType(source, R.id.comment_item_ll, "field 'commentItemLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target before clearing the fields makes a second unbind call throw instead of
    // passing silently.
    HdcommentFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerview = null;
    target.commentAllCover = null;
    target.commentReplyLl = null;
    target.commentCopyLl = null;
    target.commentItemLl = null;
  }
}
