package com.velberex.shangjie.network;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import app.util.InstallationId;
import retrofit.RequestInterceptor;

/**
 * Adds the sign-in token and the device headers to each request of KSJRestClient2.
 */
public class KSJRequestInterceptor implements RequestInterceptor {
	private final Context context;

	public KSJRequestInterceptor(Context context) {
		this.context = context;
	}

	@Override
	public void intercept(RequestFacade request) {
		request.addHeader("X-Token-Val", PreferenceManager.getDefaultSharedPreferences(context).getString("key_token", ""));
		request.addHeader("X-Device-Udid", InstallationId.getInstallationId(context));
		// Header values must be printable ASCII, so any other character becomes "?".
		request.addHeader("X-Device-Name", ("Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "; "
				+ Build.BRAND + "; " + Build.MODEL + "; " + Build.DISPLAY).replaceAll("[^\\x20-\\x7E]", "?"));
	}
}
