/*
 * Binds the fragment's view fields to views found in an inflated layout, wires their clicks, and
 * can clear those fields again. inject looks up each view by integer resource id through the
 * supplied finder. If any lookup returns null it stops with an IllegalStateException naming the
 * field; otherwise it casts the view to the field's declared type and stores it on the target.
 * Most views also get a View.OnClickListener that forwards each click to the target's onTabClick,
 * so that single fragment method must tell the views apart by id. reset is the counterpart: it
 * drops every reference inject assigned.
 */
package com.velberex.shangjie.ver2.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserFragment$$ViewInjector {
  /**
   * UserFragment passes its inflated root view as source. The target fields are package-private,
   * which is why this class lives in the same package and can assign them directly.
   */
  public static void inject(ButterKnife.Finder finder, final UserFragment target, Object source) {
    // One local is reused for every lookup and each block overwrites it, so a view's listener must
    // be attached before the next findById replaces it.
    View view;
    view = finder.findById(source, 2131362104);
    // Every lookup here is mandatory. A null result aborts the whole injection with this
    // exception; fields assigned earlier stay set and later ones stay null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362104' for field 'vip_time' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast is not checked against the layout. If the view with this id is not a TextView, a
    // ClassCastException is thrown here instead of the IllegalStateException above.
    target.vip_time = (TextView) view;
    view = finder.findById(source, 2131361972);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131361972' for field 'mUser_name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUser_name = (TextView) view;
    view = finder.findById(source, 2131362099);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362099' for field 'mLl_comment' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mLl_comment is a TextView here, matching its declaration in UserFragment despite the prefix.
    // Changing the type on either side requires changing the other, or this cast fails at runtime.
    target.mLl_comment = (TextView) view;
    // The anonymous listener captures the final target, so clicks keep reaching the same fragment
    // instance. onTabClick receives the clicked view itself (p0) and chooses its action by that
    // view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362106);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362106' for field 'mLl_order' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This block and the others like it cast to LinearLayout; the cast succeeds for a LinearLayout
    // or any subclass of it.
    target.mLl_order = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362093);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362093' for field 'mvipup' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Besides being clickable, mvipup has its text and selected state set by the fragment's inti,
    // which needs this binding to exist before it runs.
    target.mvipup = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362113);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362113' for field 'mLl_scan' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_scan = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362101);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362101' for field 'mLl_score' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mLl_score, like mLl_comment and mLl_level, is a TextView whose compound drawable and text
    // colour the fragment's setdrawtop swaps later.
    target.mLl_score = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362095);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362095' for field 'mUser_comment' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUser_comment = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362105);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362105' for field 'mLl_msg' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_msg = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362107);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362107' for field 'mLl_club' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_club = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362100);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362100' for field 'mLl_level' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mLl_level is one of the four TextViews restyled by setdrawtop, so it must stay a TextView
    // for that method's setCompoundDrawables call.
    target.mLl_level = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362094);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362094' for field 'mUser_collect' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUser_collect = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362114);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362114' for field 'mLl_Setting' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_Setting = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362098);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362098' for field 'mTv_favorite' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mTv_favorite is also restyled by setdrawtop. Its listener is attached like the others, so
    // taps on it reach onTabClick too.
    target.mTv_favorite = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362102);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362102' for field 'mLl_vip' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_vip = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362110);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362110' for field 'mLl_share' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_share = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362112);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362112' for field 'mLl_tc' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLl_tc = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362096);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362096' for field 'mUser_grade' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUser_grade = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    // vip_is, like vip_time at the top, is bound without a click listener, so taps on it never
    // reach onTabClick.
    view = finder.findById(source, 2131362103);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362103' for field 'vip_is' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.vip_is = (TextView) view;
    // The avatar ImageView is bound last but one. The fragment both loads images into it and
    // routes its taps to the sign-in or account screens.
    view = finder.findById(source, 2131362092);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362092' for field 'mUser_img' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUser_img = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
    view = finder.findById(source, 2131362097);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131362097' for field 'mUser_point' and method 'onTabClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUser_point = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTabClick(p0);
        }
      });
  }

  /**
   * Clears every view reference that inject assigned but leaves the listeners already set on the
   * views. After this call, fragment code that reads these fields, such as a late Handler message,
   * sees null.
   */
  public static void reset(UserFragment target) {
    target.vip_time = null;
    target.mUser_name = null;
    target.mLl_comment = null;
    target.mLl_order = null;
    target.mvipup = null;
    target.mLl_scan = null;
    target.mLl_score = null;
    target.mUser_comment = null;
    target.mLl_msg = null;
    target.mLl_club = null;
    target.mLl_level = null;
    target.mUser_collect = null;
    target.mLl_Setting = null;
    target.mTv_favorite = null;
    target.mLl_vip = null;
    target.mLl_share = null;
    target.mLl_tc = null;
    target.mUser_grade = null;
    target.vip_is = null;
    target.mUser_img = null;
    target.mUser_point = null;
  }
}
