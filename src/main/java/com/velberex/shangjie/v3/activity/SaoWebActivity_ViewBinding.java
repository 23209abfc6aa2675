/*
 * Connects SaoWebActivity's two view fields to the views with ids reload and web_view, and sends
 * clicks on the reload view to the activity's OnClick through a debouncing listener.
 */
package com.velberex.shangjie.v3.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.v4widget.X5WebView;

public class SaoWebActivity_ViewBinding implements Unbinder {
    private SaoWebActivity target;
    private View            reloadView;

    public SaoWebActivity_ViewBinding(final SaoWebActivity target, View source) {
        this.target = target;
        View view;
        // Both lookups are required lookups: a missing view or one of the wrong type fails with
        // the quoted field description.
        view = Utils.findRequiredView(source, R.id.reload, "field 'mReloadLayout' and method 'OnClick'");
        target.mReloadLayout = Utils.castView(view, R.id.reload, "field 'mReloadLayout'", LinearLayout.class);
        reloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws because the first one sets target to null; removing the click
        // listener stops the reload view from referring to the activity.
        SaoWebActivity unbinder = this.target;
        if (unbinder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            unbinder.mReloadLayout = null;
            unbinder.mWebView = null;
            this.reloadView.setOnClickListener(null);
            this.reloadView = null;
        }
    }
}
