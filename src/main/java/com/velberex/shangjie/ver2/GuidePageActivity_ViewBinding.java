/*
 * Fills GuidePageActivity's viewpager field from the layout and clears it on unbind. unbind works
 * only once; a second call throws IllegalStateException.
 */
package com.velberex.shangjie.ver2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.velberex.shangjie.R;

public class GuidePageActivity_ViewBinding implements Unbinder {
    private GuidePageActivity target;

    public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
        this.target = target;

        // Fails at bind time if the layout has no R.id.viewpager or it is not a ViewPager.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GuidePageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
    }
}
