/*
 * Callback for MyScrollView scroll changes with new and old offsets.
 */
package com.velberex.shangjie.widget;

/**
 * 监听是否滑动
 */
public interface ScrollViewListener {

	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);

}
