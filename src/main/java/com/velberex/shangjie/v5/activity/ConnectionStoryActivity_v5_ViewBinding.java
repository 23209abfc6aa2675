/*
 * Looks up the activity's RecyclerView and SjSwipefresh by id in the given root view and assigns
 * them to the target's fields. It fails at once if either is missing or of the wrong type. unbind
 * clears both fields and can only run once.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class ConnectionStoryActivity_v5_ViewBinding implements Unbinder {
  /**
   * Holds the activity while it is bound, and is set to null by unbind so a second call can be
   * detected.
   */
  private ConnectionStoryActivity_v5 target;

  public ConnectionStoryActivity_v5_ViewBinding(ConnectionStoryActivity_v5 target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.swiprefresh = Utils.findRequiredViewAsType(source, R.id.swiprefresh, "field 'swiprefresh'", SjSwipefresh.class);
  }

  @Override
  public void unbind() {
    ConnectionStoryActivity_v5 target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.swiprefresh = null;
  }
}
