/*
 * Connects ScoreActivity's views for ButterKnife: it fills mReloadLayout and mWebView, and it
 * routes clicks on the reload layout and the back row to the activity's OnClick. Both listeners
 * are DebouncingOnClickListener instances. The two clickable views are also kept here so that
 * unbind can detach their listeners. unbind clears the activity's fields, removes both listeners
 * and drops the target, so a second call throws.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v4widget.X5WebView;

public class ScoreActivity_ViewBinding implements Unbinder {
    private ScoreActivity target;
    /**
     * Held only so that unbind can remove the click listeners; the back row has no field on the
     * activity.
     */
    private View reloadLayoutView;
    private View backView;

    public ScoreActivity_ViewBinding(final ScoreActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.reloadLayout, "field 'mReloadLayout' and method 'OnClick'");
        // castView checks that the view found for reloadLayout really is a LinearLayout before
        // assigning it.
        target.mReloadLayout = Utils.castView(view, R.id.reloadLayout, "field 'mReloadLayout'", LinearLayout.class);
        reloadLayoutView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread's next pass,
        // so a double tap does not trigger two reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", X5WebView.class);
        view = Utils.findRequiredView(source, R.id.LinearLayout_back, "method 'OnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScoreActivity target = this.target;
        // Guards against a second unbind after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReloadLayout = null;
        target.mWebView = null;

        // Detaching the listeners drops their references to the activity held through target.
        reloadLayoutView.setOnClickListener(null);
        reloadLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
