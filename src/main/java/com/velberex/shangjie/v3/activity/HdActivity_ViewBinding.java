/*
 * Connects HdActivity's view fields to views found under a root view and routes clicks on thirteen
 * of those views to onViewClicked. unbind later reverses all of it. The constructor looks up each
 * id with ButterKnife's required-view helpers, which fail with an error naming the field when a
 * view is missing or has the wrong type. Each clickable view is also kept in a private field of
 * this class, so unbind can detach its listener after clearing the target's fields. Fields of the
 * activity that are not views, such as the fragments and extras, are left untouched.
 */
package com.velberex.shangjie.v3.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; setting it to null there marks the binding as cleared.
   */
  private HdActivity target;

  /**
   * One field per click-routed view, kept only so unbind can remove the listener set in the
   * constructor.
   */
  private View view2131362388;

  private View view2131362050;

  private View view2131362056;

  private View view2131362052;

  private View view2131362053;

  private View view2131362051;

  private View view2131362057;

  private View view2131362503;

  private View view2131361918;

  private View view2131362834;

  private View view2131362137;

  private View view2131361909;

  private View view2131361915;

  /**
   * source is the root the ids are searched under; every lookup below must succeed or construction
   * fails.
   */
  public HdActivity_ViewBinding(final HdActivity target, View source) {
    this.target = target;

    View view;
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", StandardGSYVideoPlayer.class);
    target.videoActivityFramelayout = Utils.findRequiredViewAsType(source, R.id.video_activity_framelayout, "field 'videoActivityFramelayout'", FrameLayout.class);
    target.topIma = Utils.findRequiredViewAsType(source, R.id.topIma, "field 'topIma'", ShapeableImageView.class);
    // Looking up and casting in separate steps keeps the plain View for the listener field while
    // the target receives the typed LinearLayout.
    view = Utils.findRequiredView(source, R.id.back_ll, "field 'backll' and method 'onViewClicked'");
    target.backll = Utils.castView(view, R.id.back_ll, "field 'backll'", LinearLayout.class);
    view2131362388 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled and reset, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topTransLl = Utils.findRequiredViewAsType(source, R.id.top_trans_ll, "field 'topTransLl'", FrameLayout.class);
    target.desTx = Utils.findRequiredViewAsType(source, R.id.des_tx, "field 'desTx'", TextView.class);
    target.desLl = Utils.findRequiredViewAsType(source, R.id.des_ll, "field 'desLl'", LinearLayout.class);
    target.hdViewpager = Utils.findRequiredViewAsType(source, R.id.hd_viewpager, "field 'hdViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.comment_all_cover, "field 'commentAllCover' and method 'onViewClicked'");
    // commentAllCover is declared as a plain View, so no cast is needed.
    target.commentAllCover = view;
    view2131362050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_reply_ll, "field 'commentReplyLl' and method 'onViewClicked'");
    target.commentReplyLl = Utils.castView(view, R.id.comment_reply_ll, "field 'commentReplyLl'", LinearLayout.class);
    view2131362056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_copy_ll, "field 'commentCopyLl' and method 'onViewClicked'");
    target.commentCopyLl = Utils.castView(view, R.id.comment_copy_ll, "field 'commentCopyLl'", LinearLayout.class);
    view2131362052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_item_ll, "field 'commentItemLl' and method 'onViewClicked'");
    target.commentItemLl = Utils.castView(view, R.id.comment_item_ll, "field 'commentItemLl'", LinearLayout.class);
    view2131362053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_canceltx, "field 'commentCanceltx' and method 'onViewClicked'");
    target.commentCanceltx = Utils.castView(view, R.id.comment_canceltx, "field 'commentCanceltx'", TextView.class);
    view2131362051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_tx, "field 'commentTx' and method 'onViewClicked'");
    target.commentTx = Utils.castView(view, R.id.comment_tx, "field 'commentTx'", TextView.class);
    view2131362057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input box itself is click-routed, though onViewClicked has no branch that acts on it.
    view = Utils.findRequiredView(source, R.id.listen_ed_comment, "field 'listenEdComment' and method 'onViewClicked'");
    target.listenEdComment = Utils.castView(view, R.id.listen_ed_comment, "field 'listenEdComment'", EditText.class);
    view2131362503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for visibility changes only; this view gets no click listener.
    target.listenLlCover = Utils.findRequiredViewAsType(source, R.id.listen_ll_cover, "field 'listenLlCover'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.article_tx_comment, "field 'articleTxComment' and method 'onViewClicked'");
    target.articleTxComment = Utils.castView(view, R.id.article_tx_comment, "field 'articleTxComment'", TextView.class);
    view2131361918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_img, "field 'replyImg' and method 'onViewClicked'");
    target.replyImg = Utils.castView(view, R.id.reply_img, "field 'replyImg'", LinearLayout.class);
    view2131362834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The favorite icon receives the same click routing as the other controls, but its selected
    // state is what HdActivity reads for favorite status.
    view = Utils.findRequiredView(source, R.id.dialog_video_ima_sc, "field 'dialogVideoImaSc' and method 'onViewClicked'");
    target.dialogVideoImaSc = Utils.castView(view, R.id.dialog_video_ima_sc, "field 'dialogVideoImaSc'", ImageView.class);
    view2131362137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_favorite, "field 'articleFavorite' and method 'onViewClicked'");
    target.articleFavorite = Utils.castView(view, R.id.article_favorite, "field 'articleFavorite'", LinearLayout.class);
    view2131361909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_share, "field 'articleShare' and method 'onViewClicked'");
    target.articleShare = Utils.castView(view, R.id.article_share, "field 'articleShare'", LinearLayout.class);
    view2131361915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last four views are bound without listeners; they are only resized or shown and hidden.
    target.articleBottomComment = Utils.findRequiredViewAsType(source, R.id.article_bottom_comment, "field 'articleBottomComment'", LinearLayout.class);
    target.mWebframe = Utils.findRequiredViewAsType(source, R.id.web_frame, "field 'mWebframe'", FrameLayout.class);
    target.hdtopll = Utils.findRequiredViewAsType(source, R.id.hd_toplayout, "field 'hdtopll'", LinearLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
  }

  /**
   * Must run at most once: the second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    HdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field set in the constructor, so the activity stops holding those views
    // after unbinding.
    target.videoplayer = null;
    target.videoActivityFramelayout = null;
    target.topIma = null;
    target.backll = null;
    target.topTransLl = null;
    target.desTx = null;
    target.desLl = null;
    target.hdViewpager = null;
    target.commentAllCover = null;
    target.commentReplyLl = null;
    target.commentCopyLl = null;
    target.commentItemLl = null;
    target.commentCanceltx = null;
    target.commentTx = null;
    target.listenEdComment = null;
    target.listenLlCover = null;
    target.articleTxComment = null;
    target.replyImg = null;
    target.dialogVideoImaSc = null;
    target.articleFavorite = null;
    target.articleShare = null;
    target.articleBottomComment = null;
    target.mWebframe = null;
    target.hdtopll = null;
    target.tablayout = null;

    // Each listener captured target, so clearing it removes the views' reference back to the
    // activity, and the field is then dropped too.
    view2131362388.setOnClickListener(null);
    view2131362388 = null;
    view2131362050.setOnClickListener(null);
    view2131362050 = null;
    view2131362056.setOnClickListener(null);
    view2131362056 = null;
    view2131362052.setOnClickListener(null);
    view2131362052 = null;
    view2131362053.setOnClickListener(null);
    view2131362053 = null;
    view2131362051.setOnClickListener(null);
    view2131362051 = null;
    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131362503.setOnClickListener(null);
    view2131362503 = null;
    view2131361918.setOnClickListener(null);
    view2131361918 = null;
    view2131362834.setOnClickListener(null);
    view2131362834 = null;
    view2131362137.setOnClickListener(null);
    view2131362137 = null;
    view2131361909.setOnClickListener(null);
    view2131361909 = null;
    view2131361915.setOnClickListener(null);
    view2131361915 = null;
  }
}
