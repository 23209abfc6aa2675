/*
 * Fills VideoListActivity's tablayout and videoPager fields from an inflated view tree and clears
 * them again on unbind.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.google.android.material.tabs.TabLayout;

import butterknife.internal.Utils;

public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  /**
   * A missing id, or a view of the wrong type under either id, makes the constructor throw.
   */
  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    this.target = target;

    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    target.videoPager = Utils.findRequiredViewAsType(source, R.id.video_pager, "field 'videoPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.videoPager = null;
  }
}
