/*
 * Binds LockSceenActivity's views. The constructor looks up each view by id in source, casts it
 * and stores it in the matching field of target. The four clickable views get debouncing listeners
 * that forward to onViewClicked, and those views are kept so unbind can detach their listeners.
 * unbind nulls every bound field and listener and allows only one call.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import com.google.android.material.imageview.ShapeableImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LockSceenActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private LockSceenActivity target;

    /**
     * These click views are held only so unbind can remove their listeners.
     */
    private View view2131362762;
    private View view2131362758;
    private View view2131362676;
    private View view2131362029;

    public LockSceenActivity_ViewBinding(final LockSceenActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view has another type. The
        // string describes the field in that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.currentTime = Utils.findRequiredViewAsType(source, 2131362098, "field 'currentTime'", TextView.class);
        target.seekbar = Utils.findRequiredViewAsType(source, 2131362902, "field 'seekbar'", SeekBar.class);
        target.endTime = Utils.findRequiredViewAsType(source, 2131362189, "field 'endTime'", TextView.class);
        // For clickable views, the lookup and the cast are separate steps because the same View
        // serves as the field value and as the listener target.
        view = Utils.findRequiredView(source, 2131362762, "field 'preListen' and method 'onViewClicked'");
        target.preListen = Utils.castView(view, 2131362762, "field 'preListen'", ImageView.class);
        view2131362762 = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one already
        // handled, then calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362758, "field 'playListen' and method 'onViewClicked'");
        target.playListen = Utils.castView(view, 2131362758, "field 'playListen'", ImageView.class);
        view2131362758 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362676, "field 'nextListen' and method 'onViewClicked'");
        target.nextListen = Utils.castView(view, 2131362676, "field 'nextListen'", ImageView.class);
        view2131362676 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
        // itemImg takes no listener, so it needs no stored view.
        target.itemImg = Utils.findRequiredViewAsType(source, 2131362461, "field 'itemImg'", ShapeableImageView.class);
        view = Utils.findRequiredView(source, 2131362029, "field 'closeLock' and method 'onViewClicked'");
        target.closeLock = Utils.castView(view, 2131362029, "field 'closeLock'", TextView.class);
        view2131362029 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
            ) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LockSceenActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.title = null;
        target.currentTime = null;
        target.seekbar = null;
        target.endTime = null;
        target.preListen = null;
        target.playListen = null;
        target.nextListen = null;
        target.itemImg = null;
        target.closeLock = null;

        // Detaching the listeners also removes the views' reference to target through the
        // anonymous listeners.
        view2131362762.setOnClickListener(null);
        view2131362762 = null;
        view2131362758.setOnClickListener(null);
        view2131362758 = null;
        view2131362676.setOnClickListener(null);
        view2131362676 = null;
        view2131362029.setOnClickListener(null);
        view2131362029 = null;
    }
}
