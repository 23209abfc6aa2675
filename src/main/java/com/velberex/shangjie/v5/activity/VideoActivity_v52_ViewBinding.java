/*
 * Wires a VideoActivity_v52 to its inflated layout and later releases it. The constructor looks up
 * each id under source, checks and casts it to the declared type and stores it in the matching
 * activity field. For fourteen of those views it also installs a debouncing click listener that
 * forwards to the activity's single onViewClicked method, and it keeps the uncast view in a
 * private field. unbind may be called at most once after construction: it nulls all twenty-eight
 * activity fields, then removes each listener through those private fields.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v4widget.Sjvideo;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoActivity_v52_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here marks the bindings as already
   * released.
   */
  private VideoActivity_v52 target;

  /**
   * This and the following View fields keep the clickable views as found, so unbind can still
   * reach them to remove listeners after the activity's own fields are nulled.
   */
  private View dialogVideoImaCloseView;

  private View dialogVideoImaScView;

  private View dialogVideoImaShareView;

  private View backCover2View;

  private View commentReplyLlView;

  private View commentCopyLlView;

  private View allCoverView;

  private View commentCancelTxView;

  private View commentTxView;

  private View dialogCommentLlView;

  private View replyImgView;

  private View articleFavoriteView;

  private View articleShareView;

  private View dialogVideoImaListenView;

  /**
   * The description strings passed to Utils only name the activity field, plus onViewClicked
   * where a click is wired. The layout behind source has to contain every id looked up here, with
   * a view of the type it is cast to.
   */
  public VideoActivity_v52_ViewBinding(VideoActivity_v52 target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup throw with the description string
    // in its message, so construction fails instead of leaving a field null.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", Sjvideo.class);
    // One local is reused for every clickable view; each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_video_ima_close, "field 'dialogVideoImaClose' and method 'onViewClicked'");
    target.dialogVideoImaClose = Utils.castView(view, R.id.dialog_video_ima_close, "field 'dialogVideoImaClose'", LinearLayout.class);
    dialogVideoImaCloseView = view;
    // The anonymous listener captures the constructor parameter target, not the field, so it would
    // keep calling the activity even after unbind clears this.target; that is why unbind also
    // detaches every listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // DebouncingOnClickListener routes clicks through doClick and drops a click that comes too
      // soon after another, so a rapid double tap reaches onViewClicked once.
      @Override
      public void doClick(View v) {
        // Every bound click goes to this one method, so it has to tell the views apart from v, for
        // example by its id.
        target.onViewClicked(v);
      }
    });
    // dialogVideoImaSc and dialogVideoImaShare are cast to ImageView, the close view above to
    // LinearLayout; each cast fixes the view type the layout must use under that id.
    view = Utils.findRequiredView(source, R.id.dialog_video_ima_sc, "field 'dialogVideoImaSc' and method 'onViewClicked'");
    target.dialogVideoImaSc = Utils.castView(view, R.id.dialog_video_ima_sc, "field 'dialogVideoImaSc'", ImageView.class);
    dialogVideoImaScView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_video_ima_share, "field 'dialogVideoImaShare' and method 'onViewClicked'");
    target.dialogVideoImaShare = Utils.castView(view, R.id.dialog_video_ima_share, "field 'dialogVideoImaShare'", ImageView.class);
    dialogVideoImaShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookups: these views get no listener, so no private field is kept for them and unbind
    // only nulls the activity field.
    target.videoActivityFramelayout = Utils.findRequiredViewAsType(source, R.id.video_activity_framelayout, "field 'videoActivityFramelayout'", FrameLayout.class);
    target.videoactivityTitle = Utils.findRequiredViewAsType(source, R.id.videoactivity_title, "field 'videoactivityTitle'", TextView.class);
    target.videoactivityTxDes = Utils.findRequiredViewAsType(source, R.id.videoactivity_tx_des, "field 'videoactivityTxDes'", TextView.class);
    target.livefragmentTxTime = Utils.findRequiredViewAsType(source, R.id.livefragment_tx_time, "field 'livefragmentTxTime'", TextView.class);
    target.livefragmentTxNum = Utils.findRequiredViewAsType(source, R.id.livefragment_tx_num, "field 'livefragmentTxNum'", TextView.class);
    // horlistView and dialogCommentList only pass the check if their views are RecyclerView or a
    // subclass of it.
    target.horlistView = Utils.findRequiredViewAsType(source, R.id.horlist_view, "field 'horlistView'", RecyclerView.class);
    target.dialogCommentList = Utils.findRequiredViewAsType(source, R.id.dialog_comment_list, "field 'dialogCommentList'", RecyclerView.class);
    target.videoActivityScrollview = Utils.findRequiredViewAsType(source, R.id.videoactivity_scrollview, "field 'videoActivityScrollview'", NestedScrollView.class);
    // back_cover2 is stored as a plain View without castView, so any view type under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.back_cover2, "field 'back_cover2' and method 'onViewClicked'");
    target.back_cover2 = view;
    backCover2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_reply_ll, "field 'commentReplyLl' and method 'onViewClicked'");
    target.commentReplyLl = Utils.castView(view, R.id.comment_reply_ll, "field 'commentReplyLl'", LinearLayout.class);
    commentReplyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_copy_ll, "field 'commentCopyLl' and method 'onViewClicked'");
    target.commentCopyLl = Utils.castView(view, R.id.comment_copy_ll, "field 'commentCopyLl'", LinearLayout.class);
    commentCopyLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    // Like back_cover2, all_cover skips castView and accepts any view type.
    view = Utils.findRequiredView(source, R.id.all_cover, "field 'all_cover' and method 'onViewClicked'");
    target.all_cover = view;
    allCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_canceltx, "field 'commentCanceltx' and method 'onViewClicked'");
    target.commentCanceltx = Utils.castView(view, R.id.comment_canceltx, "field 'commentCanceltx'", TextView.class);
    commentCancelTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_tx, "field 'commentTx' and method 'onViewClicked'");
    target.commentTx = Utils.castView(view, R.id.comment_tx, "field 'commentTx'", TextView.class);
    commentTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ed_comment is only looked up and cast to EditText; no listener is attached here.
    target.ed_comment = Utils.findRequiredViewAsType(source, R.id.ed_comment, "field 'ed_comment'", EditText.class);
    target.ll_cover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'll_cover'", LinearLayout.class);
    target.webviewFrame = Utils.findRequiredViewAsType(source, R.id.webview_frame, "field 'webviewFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_comment_ll, "field 'dialogCommentLl' and method 'onViewClicked'");
    // The view under dialog_comment_ll has to be a TextView or a subclass; castView rejects any
    // other type.
    target.dialogCommentLl = Utils.castView(view, R.id.dialog_comment_ll, "field 'dialogCommentLl'", TextView.class);
    dialogCommentLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_img, "field 'replyImg' and method 'onViewClicked'");
    // replyImg is cast to LinearLayout, so the view under reply_img must be a LinearLayout or a
    // subclass.
    target.replyImg = Utils.castView(view, R.id.reply_img, "field 'replyImg'", LinearLayout.class);
    replyImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_favorite, "field 'articleFavorite' and method 'onViewClicked'");
    target.articleFavorite = Utils.castView(view, R.id.article_favorite, "field 'articleFavorite'", LinearLayout.class);
    articleFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_share, "field 'articleShare' and method 'onViewClicked'");
    target.articleShare = Utils.castView(view, R.id.article_share, "field 'articleShare'", LinearLayout.class);
    articleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_video_ima_listen, "field 'dialogVideoImaListen' and method 'onViewClicked'");
    target.dialogVideoImaListen = Utils.castView(view, R.id.dialog_video_ima_listen, "field 'dialogVideoImaListen'", LinearLayout.class);
    dialogVideoImaListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup: once it succeeds, every field that unbind clears has been assigned.
    target.articleBottomComment = Utils.findRequiredViewAsType(source, R.id.article_bottom_comment, "field 'articleBottomComment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoActivity_v52 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the view tree be released while the activity object lives on; activity
    // code that reads them afterwards gets null.
    target.videoPlayer = null;
    target.dialogVideoImaClose = null;
    target.dialogVideoImaSc = null;
    target.dialogVideoImaShare = null;
    target.videoActivityFramelayout = null;
    target.videoactivityTitle = null;
    target.videoactivityTxDes = null;
    target.livefragmentTxTime = null;
    target.livefragmentTxNum = null;
    target.horlistView = null;
    target.dialogCommentList = null;
    target.videoActivityScrollview = null;
    target.back_cover2 = null;
    target.commentReplyLl = null;
    target.commentCopyLl = null;
    target.ll_comment = null;
    target.all_cover = null;
    target.commentCanceltx = null;
    target.commentTx = null;
    target.ed_comment = null;
    target.ll_cover = null;
    target.webviewFrame = null;
    target.dialogCommentLl = null;
    target.replyImg = null;
    target.articleFavorite = null;
    target.articleShare = null;
    target.dialogVideoImaListen = null;
    target.articleBottomComment = null;

    // Each private View field was set in the constructor, or the constructor threw, so none is
    // null here; detaching the listener stops the view from calling back into the activity.
    dialogVideoImaCloseView.setOnClickListener(null);
    dialogVideoImaCloseView = null;
    dialogVideoImaScView.setOnClickListener(null);
    dialogVideoImaScView = null;
    dialogVideoImaShareView.setOnClickListener(null);
    dialogVideoImaShareView = null;
    backCover2View.setOnClickListener(null);
    backCover2View = null;
    commentReplyLlView.setOnClickListener(null);
    commentReplyLlView = null;
    commentCopyLlView.setOnClickListener(null);
    commentCopyLlView = null;
    allCoverView.setOnClickListener(null);
    allCoverView = null;
    commentCancelTxView.setOnClickListener(null);
    commentCancelTxView = null;
    commentTxView.setOnClickListener(null);
    commentTxView = null;
    dialogCommentLlView.setOnClickListener(null);
    dialogCommentLlView = null;
    replyImgView.setOnClickListener(null);
    replyImgView = null;
    articleFavoriteView.setOnClickListener(null);
    articleFavoriteView = null;
    articleShareView.setOnClickListener(null);
    articleShareView = null;
    dialogVideoImaListenView.setOnClickListener(null);
    dialogVideoImaListenView = null;
  }
}
