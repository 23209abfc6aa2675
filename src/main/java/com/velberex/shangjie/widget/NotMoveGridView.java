package com.velberex.shangjie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that does not scroll by itself: it is as tall as all its rows, for use inside a
 * scrolling page.
 */
public class NotMoveGridView extends GridView {

	public NotMoveGridView(Context context) {
		super(context);
	}

	public NotMoveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotMoveGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
