/*
 * Binds the swipe_refresh view into the activity's sjswipefresh field on construction and clears
 * it in unbind; a second unbind throws IllegalStateException because the target is already null.
 */
package com.velberex.shangjie.v3.activity;

import android.view.View;

import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v5.activity.SjSwipefresh;

import butterknife.internal.Utils;

public class HotNewsActivity_ViewBinding implements Unbinder {
  private HotNewsActivity target;

  public HotNewsActivity_ViewBinding(HotNewsActivity activity, View view) {
    this.target = activity;
    // Throws if the view is absent or of another type.
    activity.sjswipefresh = Utils.findRequiredViewAsType(view, R.id.swipe_refresh, "field 'sjswipefresh'", SjSwipefresh.class);
  }

  @Override
  public void unbind() {
    HotNewsActivity hotnewsactivity = this.target;
    if (hotnewsactivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      hotnewsactivity.sjswipefresh = null;
    }
  }
}
