/*
 * Connects MyDownloadActivity's annotated view fields and its click handler to the views of its
 * layout, and undoes that on unbind. The constructor looks up each view by id in the given root
 * and casts it into the matching field. Clicks on start, selectall and delete are routed to
 * onViewClicked through a debouncing listener. Those three views are kept so that unbind can
 * detach their listeners.
 */
package com.velberex.shangjie.v5.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velberex.shangjie.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyDownloadActivity_ViewBinding implements Unbinder {
    private MyDownloadActivity target;

    private View startView;
    private View selectAllView;
    private View deleteView;

    /**
     * Each required lookup throws if the id is missing from source or the view has the wrong type,
     * so a layout change breaks binding at once rather than leaving a null field.
     */
    public MyDownloadActivity_ViewBinding(MyDownloadActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onViewClicked'");
        target.start = Utils.castView(view, R.id.start, "field 'start'", ImageView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectall, "field 'selectall' and method 'onViewClicked'");
        target.selectall = Utils.castView(view, R.id.selectall, "field 'selectall'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    }

    /**
     * Clears the activity's view fields and the three click listeners. A second call finds target
     * already null and throws.
     */
    @Override
    public void unbind() {
        final MyDownloadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.start = null;
        target.selectall = null;
        target.delete = null;
        target.bottomLl = null;

        startView.setOnClickListener(null);
        startView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
