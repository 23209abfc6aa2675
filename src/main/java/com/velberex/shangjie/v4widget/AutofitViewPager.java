/*
 * A ViewPager whose height follows the current page instead of filling the space it is offered.
 * After the normal measure pass, onMeasure measures the child at the current item index again.
 * resolveHeight then picks the final height from the spec's mode and that child's measured height.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutofitViewPager extends ViewPager {
    public AutofitViewPager(Context context) {
        this(context, null);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EXACTLY keeps the given size. AT_MOST takes the smaller of the child's height and the limit,
     * so a 300px child under a 500px limit gives 300. UNSPECIFIED takes the child's height, and
     * with no child the result is 0.
     */
    private int resolveHeight(int heightMeasureSpec, View firstChild) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mode != View.MeasureSpec.EXACTLY) {
            int h = 0;
            if (firstChild != null) {
                h = firstChild.getMeasuredHeight();
            }
            if (mode == View.MeasureSpec.AT_MOST) {
                height = Math.min(h, height);
            } else {
                height = h;
            }
        }
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d("AutofitViewPager", "onMeasure");
        // The current item index is used directly as a child index.
        View firstChild = getChildAt(getCurrentItem());
        if (firstChild != null) {
            firstChild.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(getMeasuredWidth(), resolveHeight(heightMeasureSpec, firstChild));
    }

}
