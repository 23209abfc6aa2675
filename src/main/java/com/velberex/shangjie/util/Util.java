package com.velberex.shangjie.util;

import android.app.Activity;

import com.velberex.shangjie.R;
import com.umeng.socialize.controller.listener.SocializeListeners;

import app.ui.ShareDialog;

/**
 * Helpers of the club screens: status bar height and sharing.
 */
public class Util {

	/**
	 * Height of the system status bar in pixels, or 0 where the platform does not define it.
	 */
	public static int getStatusHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Opens the app's share panel for a web page. The panel hands the page to the chosen platform
	 * and reports success through its own share broadcast, so the listener is not called.
	 */
	public static void umshare(Activity activity, String title, String content, String imageUrl, String url,
			SocializeListeners.SnsPostListener listener) {
		new ShareDialog(activity).init(R.style.CommonDialogStyle, title, content, url, imageUrl, null, 1).show();
	}
}
