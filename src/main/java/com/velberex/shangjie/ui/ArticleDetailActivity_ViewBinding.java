/*
 * Binds the views of an ArticleDetailActivity to its fields and wires their click handlers, using
 * ButterKnife's runtime helpers. The constructor looks up each view by id inside the given source
 * view, casts it to the field's type and stores it in the target. For each clickable view it also
 * keeps a private reference and installs a DebouncingOnClickListener that forwards to
 * onViewClicked or OnClick. unbind reverses this by clearing the target's fields and then
 * detaching the listeners through the kept references, so it must run after construction and only
 * once.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ArticleDetailActivity target;

  /**
   * This and the following View fields keep every view that received a listener, so unbind can
   * still detach the listeners after it has nulled the target's own fields.
   */
  private View bbacktopView;

  private View bfonttopView;

  private View backtopView;

  private View fonttopView;

  private View articleShareView;

  private View commentAllCoverView;

  private View commentCancelView;

  private View commentTxView;

  private View reloadLayoutView;

  private View favLayoutView;

  private View commentTotalLayoutView;

  private View commentTxLayoutView;

  /**
   * findRequiredView throws when an id is absent from source, and the quoted description goes into
   * that error. A failure stops construction partway, so fields assigned before it stay set on the
   * target.
   */
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once as a plain View and then cast separately, so one object serves both
    // as the typed field and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.bbacktop, "field 'bbacktop' and method 'onViewClicked'");
    target.bbacktop = Utils.castView(view, R.id.bbacktop, "field 'bbacktop'", LinearLayout.class);
    bbacktopView = view;
    // The debouncing listener drops further clicks until its reset has been posted on the main
    // thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bfonttop, "field 'bfonttop' and method 'onViewClicked'");
    target.bfonttop = Utils.castView(view, R.id.bfonttop, "field 'bfonttop'", LinearLayout.class);
    bfonttopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handler use findRequiredViewAsType, which looks up and casts in one
    // call and keeps no extra reference here.
    target.topBll = Utils.findRequiredViewAsType(source, R.id.top_bll, "field 'topBll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.backtop, "field 'backtop' and method 'onViewClicked'");
    target.backtop = Utils.castView(view, R.id.backtop, "field 'backtop'", LinearLayout.class);
    backtopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fonttop, "field 'fonttop' and method 'onViewClicked'");
    target.fonttop = Utils.castView(view, R.id.fonttop, "field 'fonttop'", LinearLayout.class);
    fonttopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
    // The four top-bar views above route clicks to onViewClicked. From here on, clicks route to
    // OnClick, which tells the views apart by their ids.
    view = Utils.findRequiredView(source, R.id.article_share, "field 'articleShare' and method 'OnClick'");
    target.articleShare = Utils.castView(view, R.id.article_share, "field 'articleShare'", LinearLayout.class);
    articleShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_all_cover, "field 'commentAllCover' and method 'OnClick'");
    // No cast happens here, so the target field receives the view exactly as found, whatever its
    // concrete class.
    target.commentAllCover = view;
    commentAllCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_canceltx, "field 'commentCanceltx' and method 'OnClick'");
    target.commentCanceltx = Utils.castView(view, R.id.comment_canceltx, "field 'commentCanceltx'", TextView.class);
    commentCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_tx, "field 'commentTx' and method 'OnClick'");
    target.commentTx = Utils.castView(view, R.id.comment_tx, "field 'commentTx'", TextView.class);
    commentTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // These four views are only stored on the target; they get no listener and no kept reference.
    target.listenEdComment = Utils.findRequiredViewAsType(source, R.id.listen_ed_comment, "field 'listenEdComment'", EditText.class);
    target.listenLlCover = Utils.findRequiredViewAsType(source, R.id.listen_ll_cover, "field 'listenLlCover'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mWebframe = Utils.findRequiredViewAsType(source, R.id.m_webframe, "field 'mWebframe'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.m_reload_layout, "field 'mReloadLayout' and method 'OnClick'");
    target.mReloadLayout = Utils.castView(view, R.id.m_reload_layout, "field 'mReloadLayout'", LinearLayout.class);
    reloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_fav_layout, "field 'mfavLayout' and method 'OnClick'");
    target.mfavLayout = Utils.castView(view, R.id.m_fav_layout, "field 'mfavLayout'", LinearLayout.class);
    favLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_comment_total_view, "field 'mCommentTotalView' and method 'OnClick'");
    target.mCommentTotalView = Utils.castView(view, R.id.m_comment_total_view, "field 'mCommentTotalView'", LinearLayout.class);
    commentTotalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_comment_tx_view, "field 'mCommentTxView' and method 'OnClick'");
    target.mCommentTxView = Utils.castView(view, R.id.m_comment_tx_view, "field 'mCommentTxView'", LinearLayout.class);
    commentTxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // mCollect is bound last, with no listener, so unbind only nulls its field.
    target.mCollect = Utils.findRequiredViewAsType(source, R.id.m_collect, "field 'mCollect'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The activity is copied to a local before the field is nulled. The rest of the method can
    // still clear the activity's fields, while any later call sees null and throws.
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, including views that
    // had no listener.
    target.bbacktop = null;
    target.bfonttop = null;
    target.topBll = null;
    target.backtop = null;
    target.fonttop = null;
    target.topLl = null;
    target.articleShare = null;
    target.commentAllCover = null;
    target.commentCanceltx = null;
    target.commentTx = null;
    target.listenEdComment = null;
    target.listenLlCover = null;
    target.title = null;
    target.mWebframe = null;
    target.mReloadLayout = null;
    target.mfavLayout = null;
    target.mCommentTotalView = null;
    target.mCommentTxView = null;
    target.mCollect = null;

    // Each listener's callback refers to the target, so clearing the listener before dropping the
    // reference stops a surviving view from calling into the activity.
    bbacktopView.setOnClickListener(null);
    bbacktopView = null;
    bfonttopView.setOnClickListener(null);
    bfonttopView = null;
    backtopView.setOnClickListener(null);
    backtopView = null;
    fonttopView.setOnClickListener(null);
    fonttopView = null;
    articleShareView.setOnClickListener(null);
    articleShareView = null;
    commentAllCoverView.setOnClickListener(null);
    commentAllCoverView = null;
    commentCancelView.setOnClickListener(null);
    commentCancelView = null;
    commentTxView.setOnClickListener(null);
    commentTxView = null;
    reloadLayoutView.setOnClickListener(null);
    reloadLayoutView = null;
    favLayoutView.setOnClickListener(null);
    favLayoutView = null;
    commentTotalLayoutView.setOnClickListener(null);
    commentTotalLayoutView = null;
    commentTxLayoutView.setOnClickListener(null);
    commentTxLayoutView = null;
  }
}
