package com.velberex.shangjie.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * The scrolling row of category tabs. A shade shows at each end behind which more tabs are
 * hidden.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView leftShade;
	private ImageView rightShade;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Gives the row of tabs and the two shades. The shades follow this view's own width, which
	 * is at most the screen width.
	 */
	public void setParam2(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade) {
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	private void updateShades() {
		if (content == null) {
			return;
		}
		int maxScroll = content.getWidth() - getWidth();
		leftShade.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		rightShade.setVisibility(getScrollX() < maxScroll ? View.VISIBLE : View.GONE);
	}
}
