/*
 * Fills ListenActivity_v5's view fields from a root view, looking up each view by id and requiring
 * the named type, and unbind sets those same fields back to null. The constructor must run before
 * the activity reads any of these fields.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;

import com.google.android.material.imageview.ShapeableImageView;

import butterknife.internal.Utils;

public class ListenActivity_v5_ViewBinding implements Unbinder {
  private ListenActivity_v5 target;

  public ListenActivity_v5_ViewBinding(ListenActivity_v5 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when no view has this id or it has another type; the quoted
    // field name is used in that error message.
    target.itemImg = Utils.findRequiredViewAsType(source, 2131362461, "field 'itemImg'", ShapeableImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, 2131362118, "field 'des'", TextView.class);
    target.currentTime = Utils.findRequiredViewAsType(source, 2131362098, "field 'currentTime'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, 2131362902, "field 'seekbar'", SeekBar.class);
    target.endTime = Utils.findRequiredViewAsType(source, 2131362189, "field 'endTime'", TextView.class);
    target.preListen = Utils.findRequiredViewAsType(source, 2131362762, "field 'preListen'", ImageView.class);
    target.playListen = Utils.findRequiredViewAsType(source, 2131362758, "field 'playListen'", ImageView.class);
    target.nextListen = Utils.findRequiredViewAsType(source, 2131362676, "field 'nextListen'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, 2131362832, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListenActivity_v5 target = this.target;
    // A second unbind throws; the target is cleared first so the binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImg = null;
    target.title = null;
    target.des = null;
    target.currentTime = null;
    target.seekbar = null;
    target.endTime = null;
    target.preListen = null;
    target.playListen = null;
    target.nextListen = null;
    target.recyclerview = null;
  }
}
