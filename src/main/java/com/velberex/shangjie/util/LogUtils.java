package com.velberex.shangjie.util;

import android.util.Log;

import app.util.AppLog;

/**
 * Log helpers of the older screens. Tags, error and debug go through {@link AppLog}; info and
 * warn messages reach the system log as they are.
 */
public class LogUtils {

	public static String makeLogTag(String tag) {
		return AppLog.tag(tag);
	}

	public static void LOGD(String tag, String message) {
		AppLog.debug(tag, message);
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, message);
	}

	public static void LOGW(String tag, String message) {
		Log.w(tag, message);
	}

	public static void LOGE(String tag, String message) {
		AppLog.error(tag, message);
	}
}
