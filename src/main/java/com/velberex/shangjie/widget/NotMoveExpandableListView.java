package com.velberex.shangjie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that does not scroll by itself: it is as tall as all its open rows, for
 * use inside a scrolling page.
 */
public class NotMoveExpandableListView extends ExpandableListView {

	public NotMoveExpandableListView(Context context) {
		super(context);
	}

	public NotMoveExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotMoveExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
