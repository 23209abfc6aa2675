package com.velberex.shangjie.util;

import android.content.Context;
import android.os.Build;
import android.widget.ListView;

import app.util.ViewUtils;

/**
 * Sizes and platform checks for the older screens; the sizing work is done by {@link ViewUtils}.
 */
public class UIUtils {

	public static int dip2px(Context context, float dp) {
		return ViewUtils.dpToPx(context, dp);
	}

	/**
	 * Makes a list inside a scroll view as tall as all its rows.
	 */
	public static void setListViewHeight(ListView listView) {
		ViewUtils.setListViewHeightBasedOnChildren(listView);
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
