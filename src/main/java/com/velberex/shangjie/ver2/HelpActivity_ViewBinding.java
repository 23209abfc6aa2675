/*
 * Binds HelpActivity's reload layout and WebView fields, and routes clicks on reload_btn and back
 * to HelpActivity.OnClick through debouncing listeners. It keeps both clickable views so unbind
 * can detach their listeners. unbind clears the fields and listeners and can run only once; a
 * second call throws IllegalStateException.
 */
package com.velberex.shangjie.ver2;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    private View reloadView;

    private View backView;

    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.reload_btn, "field 'mReloadLayout' and method 'OnClick'");
        // The same view is both the field and a click source, so it is found once and then checked
        // to be a LinearLayout.
        target.mReloadLayout = Utils.castView(view, R.id.reload_btn, "field 'mReloadLayout'", LinearLayout.class);
        reloadView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
        // reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        // The back view has no field in HelpActivity; it is kept only so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'OnClick'");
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
        HelpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.mReloadLayout = null;
        target.mWebView = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity.
        reloadView.setOnClickListener(null);
        reloadView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
