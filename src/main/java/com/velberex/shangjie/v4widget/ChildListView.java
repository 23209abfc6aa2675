/*
 * A ListView whose height is measured to fit all its rows rather than the space its parent offers.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ChildListView extends ListView {

    public ChildListView(Context context) {
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The incoming height spec is replaced by a large AT_MOST bound. In that mode ListView
        // adds up the heights of its rows, so the measured height is the full content height.
        int height = View.MeasureSpec.makeMeasureSpec(536870911, 

                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, height);

    }
}
