/*
 * Connects the views of an ArticleDetailActivity_project layout to that activity through
 * ButterKnife. The constructor looks up five views by id under source, writes two of them into the
 * activity's mReloadLayout and mzixun fields, and sends taps on all five to the activity's single
 * OnClick method. unbind undoes this and may run only once per binding.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ArticleDetailActivity_project_ViewBinding implements Unbinder {
    private ArticleDetailActivity_project target;

    /**
     * Each View field keeps one clickable view so unbind can remove its listener later; three of
     * them have no matching field in the activity.
     */
    private View view2131362833;

    private View view2131362477;

    private View view2131361930;

    private View view2131361915;

    private View view2131362506;

    /**
     * findRequiredView throws IllegalStateException naming the field or method when an id is
     * missing under source, and castView throws the same when the view has another type, so a
     * layout mismatch fails here rather than at first use.
     */
    public ArticleDetailActivity_project_ViewBinding(final ArticleDetailActivity_project target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131362833, "field 'mReloadLayout' and method 'OnClick'");
        target.mReloadLayout = Utils.castView(view, 2131362833, "field 'mReloadLayout'", LinearLayout.class);
        view2131362833 = view;
        // Every DebouncingOnClickListener shares one enabled flag. After any tap, all bound views
        // ignore taps until the main thread runs the reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362477, "field 'mzixun' and method 'OnClick'");
        target.mzixun = Utils.castView(view, 2131362477, "field 'mzixun'", Button.class);
        view2131362477 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Bound for taps only: no activity field receives this view, so the View field below is
        // the binding's only reference to it.
        view = Utils.findRequiredView(source, 2131361930, "method 'OnClick'");
        view2131361930 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131361915, "method 'OnClick'");
        view2131361915 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131362506, "method 'OnClick'");
        view2131362506 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ArticleDetailActivity_project target = this.target;
        // The first call sets target to null before clearing anything, so a second unbind finds
        // null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReloadLayout = null;
        target.mzixun = null;

        // Removing each listener drops the anonymous listener and the target it captured, so the
        // views stop holding the activity once unbind returns.
        view2131362833.setOnClickListener(null);
        view2131362833 = null;
        view2131362477.setOnClickListener(null);
        view2131362477 = null;
        view2131361930.setOnClickListener(null);
        view2131361930 = null;
        view2131361915.setOnClickListener(null);
        view2131361915 = null;
        view2131362506.setOnClickListener(null);
        view2131362506 = null;
    }
}
