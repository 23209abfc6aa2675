/*
 * Connects the views of an ArticlePayActivity layout to that activity. The constructor looks up
 * views by id under source, stores twenty-four of them in the activity's fields and attaches click
 * listeners to fifteen. Seven of those listeners forward to onViewClicked and eight to OnClick,
 * and each handler gets the tapped view as its argument. unbind nulls every field, then detaches
 * every listener, and throws if called again.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticlePayActivity_ViewBinding implements Unbinder {
    private ArticlePayActivity target;

    /**
     * Each View field keeps one clickable view so unbind can detach its listener; views bound only
     * into activity fields get no listener and so have no entry here.
     */
    private View view2131361949;

    private View view2131361953;

    private View view2131361936;

    private View view2131362289;

    private View view2131361915;

    private View view2131362050;

    private View view2131362051;

    private View view2131362057;

    private View view2131361975;

    private View view2131362931;

    private View view2131362996;

    private View view2131362833;

    private View view2131361909;

    private View view2131362834;

    private View view2131361918;

    /**
     * Lookups run in the order written, and each throws IllegalStateException from ButterKnife's
     * Utils when the id is missing or the view has the wrong type. A layout lacking any of these
     * twenty-four ids therefore fails during construction, and target is captured by every
     * listener made here.
     */
    public ArticlePayActivity_ViewBinding(final ArticlePayActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the method; it is the text that appears
        // in the exception message if this lookup or cast fails.
        view = Utils.findRequiredView(source, 2131361949, "field 'bbacktop' and method 'onViewClicked'");
        target.bbacktop = Utils.castView(view, 2131361949, "field 'bbacktop'", LinearLayout.class);
        view2131361949 = view;
        // Every DebouncingOnClickListener shares one enabled flag. A tap on any bound view blocks
        // taps on all of them until the main thread posts the reset, so two quick taps on
        // different buttons run only the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131361953, "field 'bfonttop' and method 'onViewClicked'");
        target.bfonttop = Utils.castView(view, 2131361953, "field 'bfonttop'", LinearLayout.class);
        view2131361953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call for views that need only
        // a field; topBll gets no listener and no View field.
        target.topBll = Utils.findRequiredViewAsType(source, 2131363098, "field 'topBll'", LinearLayout.class);
        view = Utils.findRequiredView(source, 2131361936, "field 'backtop' and method 'onViewClicked'");
        target.backtop = Utils.castView(view, 2131361936, "field 'backtop'", LinearLayout.class);
        view2131361936 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362289, "field 'fonttop' and method 'onViewClicked'");
        target.fonttop = Utils.castView(view, 2131362289, "field 'fonttop'", LinearLayout.class);
        view2131362289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.topLl = Utils.findRequiredViewAsType(source, 2131363103, "field 'topLl'", LinearLayout.class);
        // From here some views forward to OnClick rather than onViewClicked; which of the two
        // handlers a tap reaches is fixed per view here, not by the view's type.
        view = Utils.findRequiredView(source, 2131361915, "field 'articleShare' and method 'OnClick'");
        target.articleShare = Utils.castView(view, 2131361915, "field 'articleShare'", LinearLayout.class);
        view2131361915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362050, "field 'commentAllCover' and method 'OnClick'");
        // commentAllCover is stored as the plain View with no castView call, so no type check
        // happens for it.
        target.commentAllCover = view;
        view2131362050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362051, "field 'commentCanceltx' and method 'OnClick'");
        target.commentCanceltx = Utils.castView(view, 2131362051, "field 'commentCanceltx'", TextView.class);
        view2131362051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362057, "field 'commentTx' and method 'OnClick'");
        target.commentTx = Utils.castView(view, 2131362057, "field 'commentTx'", TextView.class);
        view2131362057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.listenEdComment = Utils.findRequiredViewAsType(source, 2131362503, "field 'listenEdComment'", EditText.class);
        target.listenLlCover = Utils.findRequiredViewAsType(source, 2131362507, "field 'listenLlCover'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, 2131361975, "field 'bsharemoneytop' and method 'onViewClicked'");
        target.bsharemoneytop = Utils.castView(view, 2131361975, "field 'bsharemoneytop'", LinearLayout.class);
        view2131361975 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362931, "field 'sharemoneytop' and method 'onViewClicked'");
        target.sharemoneytop = Utils.castView(view, 2131362931, "field 'sharemoneytop'", LinearLayout.class);
        view2131362931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.price = Utils.findRequiredViewAsType(source, 2131362771, "field 'price'", TextView.class);
        // sub is a TextView yet shares onViewClicked with the LinearLayout top bars; the handler
        // receives the tapped view as p0, which is how one method serves all seven.
        view = Utils.findRequiredView(source, 2131362996, "field 'sub' and method 'onViewClicked'");
        target.sub = Utils.castView(view, 2131362996, "field 'sub'", TextView.class);
        view2131362996 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.payBottomLl = Utils.findRequiredViewAsType(source, 2131362728, "field 'payBottomLl'", LinearLayout.class);
        target.mWebframe = Utils.findRequiredViewAsType(source, 2131363228, "field 'mWebframe'", FrameLayout.class);
        // The same id and field name bind mReloadLayout in
        // ArticleDetailActivity_project_ViewBinding, and 2131361915 also appears there, bound
        // without a field.
        view = Utils.findRequiredView(source, 2131362833, "field 'mReloadLayout' and method 'OnClick'");
        target.mReloadLayout = Utils.castView(view, 2131362833, "field 'mReloadLayout'", LinearLayout.class);
        view2131362833 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131361909, "field 'mfavLayout' and method 'OnClick'");
        target.mfavLayout = Utils.castView(view, 2131361909, "field 'mfavLayout'", LinearLayout.class);
        view2131361909 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362834, "field 'mCommentTotalView' and method 'OnClick'");
        target.mCommentTotalView = Utils.castView(view, 2131362834, "field 'mCommentTotalView'", LinearLayout.class);
        view2131362834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131361918, "field 'mCommentTxView' and method 'OnClick'");
        target.mCommentTxView = Utils.castView(view, 2131361918, "field 'mCommentTxView'", TextView.class);
        view2131361918 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // mCollect is the last lookup and gets neither a listener nor a View field; unbind only
        // nulls it.
        target.mCollect = Utils.findRequiredViewAsType(source, 2131362137, "field 'mCollect'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArticlePayActivity target = this.target;
        // target is nulled before anything is cleared, so a repeated unbind throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Activity fields are cleared first; after this block any activity code that reads them
        // sees null, so it must not run after unbind.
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
        target.bsharemoneytop = null;
        target.sharemoneytop = null;
        target.price = null;
        target.sub = null;
        target.payBottomLl = null;
        target.mWebframe = null;
        target.mReloadLayout = null;
        target.mfavLayout = null;
        target.mCommentTotalView = null;
        target.mCommentTxView = null;
        target.mCollect = null;

        // Each setOnClickListener(null) drops the anonymous listener that captured target, so the
        // views no longer keep the activity reachable; nulling the View field then leaves the
        // binding holding no view.
        view2131361949.setOnClickListener(null);
        view2131361949 = null;
        view2131361953.setOnClickListener(null);
        view2131361953 = null;
        view2131361936.setOnClickListener(null);
        view2131361936 = null;
        view2131362289.setOnClickListener(null);
        view2131362289 = null;
        view2131361915.setOnClickListener(null);
        view2131361915 = null;
        view2131362050.setOnClickListener(null);
        view2131362050 = null;
        view2131362051.setOnClickListener(null);
        view2131362051 = null;
        view2131362057.setOnClickListener(null);
        view2131362057 = null;
        view2131361975.setOnClickListener(null);
        view2131361975 = null;
        view2131362931.setOnClickListener(null);
        view2131362931 = null;
        view2131362996.setOnClickListener(null);
        view2131362996 = null;
        view2131362833.setOnClickListener(null);
        view2131362833 = null;
        view2131361909.setOnClickListener(null);
        view2131361909 = null;
        view2131362834.setOnClickListener(null);
        view2131362834 = null;
        view2131361918.setOnClickListener(null);
        view2131361918 = null;
    }
}
