/*
 * Fills MyPayActivity1's tablayout and pager fields from the source view hierarchy, failing if
 * either id is missing or has the wrong type, and unbind clears both fields again.
 */
package com.velberex.shangjie.ver2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velberex.shangjie.R;
import com.google.android.material.tabs.TabLayout;

public class MyPayActivity1_ViewBinding implements Unbinder {
    private MyPayActivity1 target;

    public MyPayActivity1_ViewBinding(MyPayActivity1 target, View source) {
        this.target = target;

        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyPayActivity1 target = this.target;
        // A second unbind call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablayout = null;
        target.pager = null;
    }
}
