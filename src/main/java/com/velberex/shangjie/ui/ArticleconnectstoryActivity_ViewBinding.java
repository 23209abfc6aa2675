/*
 * Wires the views of an inflated layout into the fields of an ArticleconnectstoryActivity and
 * sends their clicks back to it. The constructor looks up each view by id and fails at once if a
 * view is absent or has the wrong type. It assigns each view to the activity, and for clickable
 * views it attaches a debounced listener that forwards to either onViewClicked or OnClick. Every
 * view that got a listener is also kept in a field of this binder so unbind can detach it later.
 * unbind may run only once, and it leaves the activity's bound fields null again.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleconnectstoryActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private ArticleconnectstoryActivity target;
    /**
     * This group of views is kept only so unbind can remove the click listeners attached in the
     * constructor. Within this class they are not read for anything else.
     */
    private View bbacktopView;
    private View bfonttopView;
    private View backtopView;
    private View fonttopView;
    private View articleShareView;
    private View commentAllCoverView;
    private View commentCanceltxView;
    private View commentTxView;
    private View mReloadLayoutView;
    private View mfavLayoutView;
    private View mCommentTotalViewView;
    private View mCommentTxViewView;

    /**
     * Runs once per bind. If an id is not found under view, the lookup throws with the quoted
     * description, so a layout that lacks any of these ids fails here instead of leaving a null
     * field for later code.
     */
    public ArticleconnectstoryActivity_ViewBinding(final ArticleconnectstoryActivity articleconnectstoryActivity, View view) {
        this.target = articleconnectstoryActivity;
        // Lookup and cast are separate steps so that one untyped View can be stored for listener
        // removal and also assigned, typed, to the activity.
        View bbacktop = Utils.findRequiredView(view, 2131361949, "field 'bbacktop' and method 'onViewClicked'");
        articleconnectstoryActivity.bbacktop = Utils.castView(bbacktop, 2131361949, "field 'bbacktop'", LinearLayout.class);
        this.bbacktopView = bbacktop;
        // DebouncingOnClickListener ignores further clicks on any debounced view until its reset
        // has been posted to the main thread, so a quick double tap calls onViewClicked only once.
        bbacktop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.onViewClicked(v);
            }
        });
        View bfonttop = Utils.findRequiredView(view, 2131361953, "field 'bfonttop' and method 'onViewClicked'");
        articleconnectstoryActivity.bfonttop = Utils.castView(bfonttop, 2131361953, "field 'bfonttop'", LinearLayout.class);
        this.bfonttopView = bfonttop;
        bfonttop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.onViewClicked(v);
            }
        });
        // Containers without listeners are fetched and typed in one step, and they need no entry
        // in unbind's listener clean-up.
        articleconnectstoryActivity.topBll = Utils.findRequiredViewAsType(view, 2131363098, "field 'topBll'", LinearLayout.class);
        View backtop = Utils.findRequiredView(view, 2131361936, "field 'backtop' and method 'onViewClicked'");
        articleconnectstoryActivity.backtop = Utils.castView(backtop, 2131361936, "field 'backtop'", LinearLayout.class);
        this.backtopView = backtop;
        backtop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.onViewClicked(v);
            }
        });
        View fonttop = Utils.findRequiredView(view, 2131362289, "field 'fonttop' and method 'onViewClicked'");
        articleconnectstoryActivity.fonttop = Utils.castView(fonttop, 2131362289, "field 'fonttop'", LinearLayout.class);
        this.fonttopView = fonttop;
        fonttop.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.onViewClicked(v);
            }
        });
        articleconnectstoryActivity.topLl = Utils.findRequiredViewAsType(view, 2131363103, "field 'topLl'", LinearLayout.class);
        // From here on, the clickable views go to OnClick instead of onViewClicked. The activity
        // tells them apart by the View it is passed, which is the view that was clicked.
        View articleShare = Utils.findRequiredView(view, 2131361915, "field 'articleShare' and method 'OnClick'");
        articleconnectstoryActivity.articleShare = Utils.castView(articleShare, 2131361915, "field 'articleShare'", LinearLayout.class);
        this.articleShareView = articleShare;
        articleShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        View commentAllCover = Utils.findRequiredView(view, 2131362050, "field 'commentAllCover' and method 'OnClick'");
        // Assigned without castView, so the activity field takes the view as a plain View.
        articleconnectstoryActivity.commentAllCover = commentAllCover;
        this.commentAllCoverView = commentAllCover;
        commentAllCover.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        View commentCanceltx = Utils.findRequiredView(view, 2131362051, "field 'commentCanceltx' and method 'OnClick'");
        articleconnectstoryActivity.commentCanceltx = Utils.castView(commentCanceltx, 2131362051, "field 'commentCanceltx'", TextView.class);
        this.commentCanceltxView = commentCanceltx;
        commentCanceltx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        View commentTx = Utils.findRequiredView(view, 2131362057, "field 'commentTx' and method 'OnClick'");
        articleconnectstoryActivity.commentTx = Utils.castView(commentTx, 2131362057, "field 'commentTx'", TextView.class);
        this.commentTxView = commentTx;
        commentTx.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        // The comment input and its cover layout are bound for the activity's own use, and no
        // listener is attached to them here.
        articleconnectstoryActivity.listenEdComment = Utils.findRequiredViewAsType(view, 2131362503, "field 'listenEdComment'", EditText.class);
        articleconnectstoryActivity.listenLlCover = Utils.findRequiredViewAsType(view, 2131362507, "field 'listenLlCover'", LinearLayout.class);
        // Only this lookup uses a named constant from butterknife.R; every other lookup uses a
        // literal id.
        articleconnectstoryActivity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        articleconnectstoryActivity.articleTopBright = Utils.findRequiredViewAsType(view, 2131361916, "field 'articleTopBright'", AppCompatImageView.class);
        articleconnectstoryActivity.articleTopRight = Utils.findRequiredViewAsType(view, 2131361917, "field 'articleTopRight'", AppCompatImageView.class);
        articleconnectstoryActivity.articleBottomComment = Utils.findRequiredViewAsType(view, 2131361908, "field 'articleBottomComment'", LinearLayout.class);
        // If the layout puts a view of another type at this id, the typed lookup throws instead of
        // assigning it.
        articleconnectstoryActivity.mWebframe = Utils.findRequiredViewAsType(view, 2131363228, "field 'mWebframe'", FrameLayout.class);
        View reloadLayout = Utils.findRequiredView(view, 2131362833, "field 'mReloadLayout' and method 'OnClick'");
        articleconnectstoryActivity.mReloadLayout = Utils.castView(reloadLayout, 2131362833, "field 'mReloadLayout'", LinearLayout.class);
        this.mReloadLayoutView = reloadLayout;
        reloadLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        View favLayout = Utils.findRequiredView(view, 2131361909, "field 'mfavLayout' and method 'OnClick'");
        articleconnectstoryActivity.mfavLayout = Utils.castView(favLayout, 2131361909, "field 'mfavLayout'", LinearLayout.class);
        this.mfavLayoutView = favLayout;
        favLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        View commentTotalView = Utils.findRequiredView(view, 2131362834, "field 'mCommentTotalView' and method 'OnClick'");
        articleconnectstoryActivity.mCommentTotalView = Utils.castView(commentTotalView, 2131362834, "field 'mCommentTotalView'", LinearLayout.class);
        this.mCommentTotalViewView = commentTotalView;
        commentTotalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        // The description names mCommentTxView, which is separate from the commentTx bound earlier
        // at another id; both views still go to OnClick.
        View commentTxView = Utils.findRequiredView(view, 2131361918, "field 'mCommentTxView' and method 'OnClick'");
        articleconnectstoryActivity.mCommentTxView = Utils.castView(commentTxView, 2131361918, "field 'mCommentTxView'", TextView.class);
        this.mCommentTxViewView = commentTxView;
        commentTxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                articleconnectstoryActivity.OnClick(v);
            }
        });
        // The last binding. It is stored for the activity to use, and no listener is attached.
        articleconnectstoryActivity.mCollect = Utils.findRequiredViewAsType(view, 2131362137, "field 'mCollect'", ImageView.class);
    }

    /**
     * Clears the activity's view references first, then detaches and drops each listener view, so
     * nothing the binder held keeps the activity or its anonymous listeners reachable.
     */
    @Override
    public void unbind() {
        ArticleconnectstoryActivity articleconnectstoryActivity = this.target;
        // A null target means unbind has already run, so control falls through to the throw below.
        if (articleconnectstoryActivity != null) {
            // Cleared before the other fields, so any repeated call sees the cleared state and
            // throws.
            this.target = null;
            articleconnectstoryActivity.bbacktop = null;
            articleconnectstoryActivity.bfonttop = null;
            articleconnectstoryActivity.topBll = null;
            articleconnectstoryActivity.backtop = null;
            articleconnectstoryActivity.fonttop = null;
            articleconnectstoryActivity.topLl = null;
            articleconnectstoryActivity.articleShare = null;
            articleconnectstoryActivity.commentAllCover = null;
            articleconnectstoryActivity.commentCanceltx = null;
            articleconnectstoryActivity.commentTx = null;
            articleconnectstoryActivity.listenEdComment = null;
            articleconnectstoryActivity.listenLlCover = null;
            articleconnectstoryActivity.title = null;
            articleconnectstoryActivity.articleTopBright = null;
            articleconnectstoryActivity.articleTopRight = null;
            articleconnectstoryActivity.articleBottomComment = null;
            articleconnectstoryActivity.mWebframe = null;
            articleconnectstoryActivity.mReloadLayout = null;
            articleconnectstoryActivity.mfavLayout = null;
            articleconnectstoryActivity.mCommentTotalView = null;
            articleconnectstoryActivity.mCommentTxView = null;
            articleconnectstoryActivity.mCollect = null;
            // Setting the listener to null removes the anonymous listener, which captured the
            // activity. Without this step the view would keep the activity reachable.
            this.bbacktopView.setOnClickListener(null);
            this.bbacktopView = null;
            this.bfonttopView.setOnClickListener(null);
            this.bfonttopView = null;
            this.backtopView.setOnClickListener(null);
            this.backtopView = null;
            this.fonttopView.setOnClickListener(null);
            this.fonttopView = null;
            this.articleShareView.setOnClickListener(null);
            this.articleShareView = null;
            this.commentAllCoverView.setOnClickListener(null);
            this.commentAllCoverView = null;
            this.commentCanceltxView.setOnClickListener(null);
            this.commentCanceltxView = null;
            this.commentTxView.setOnClickListener(null);
            this.commentTxView = null;
            this.mReloadLayoutView.setOnClickListener(null);
            this.mReloadLayoutView = null;
            this.mfavLayoutView.setOnClickListener(null);
            this.mfavLayoutView = null;
            this.mCommentTotalViewView.setOnClickListener(null);
            this.mCommentTotalViewView = null;
            this.mCommentTxViewView.setOnClickListener(null);
            this.mCommentTxViewView = null;
            return;
        }
        // Reached only when target is already null, which means unbind was called before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
