/*
 * Binds NewsFragment's view fields from the inflated layout and routes taps on the search area to
 * onViewClicked through a debouncing listener. unbind clears those fields and removes that
 * listener. Each lookup throws if its view id is missing or has the wrong type, and unbind may run
 * only once.
 */
package com.velberex.shangjie.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.google.android.material.tabs.TabLayout;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View searchInforView;

  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    target.tsTitle = Utils.findRequiredViewAsType(source, R.id.ts_title, "field 'tsTitle'", ImageView.class);
    target.tsTablayout = Utils.findRequiredViewAsType(source, R.id.ts_tablayout, "field 'tsTablayout'", TabLayout.class);
    target.topNestll = Utils.findRequiredViewAsType(source, R.id.top_nestll, "field 'topNestll'", LinearLayoutCompat.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    View view;
    // The search view is looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.search_infor, "field 'searchInfor' and method 'onViewClicked'");
    target.searchInfor = Utils.castView(view, R.id.search_infor, "field 'searchInfor'", LinearLayout.class);
    searchInforView = view;
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap opens the search activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchIma = Utils.findRequiredViewAsType(source, R.id.search_ima, "field 'searchIma'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tsTitle = null;
    target.tsTablayout = null;
    target.topNestll = null;
    target.viewpager = null;
    target.searchInfor = null;
    target.searchIma = null;

    // Removing the listener stops later taps from calling onViewClicked on the released fragment.
    searchInforView.setOnClickListener(null);
    searchInforView = null;
  }
}
