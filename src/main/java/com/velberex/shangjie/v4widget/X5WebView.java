/*
 * A WebView subclass that, from either constructor, adds a thin horizontal progress bar across its
 * top and turns on JavaScript, DOM storage, zoom, wide viewport and always-allowed mixed content.
 * A chrome client feeds page-load progress into that bar, hiding it when a load reaches 100 and
 * showing it again when a later load reports less.
 */
package com.velberex.shangjie.v4widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class X5WebView extends WebView {
	/**
	 * Created in initView and afterwards changed only by the chrome client's progress callback.
	 */
	private ProgressBar progressBar;

	public X5WebView(Context context) {
		super(context);
		this.initView(context);
	}


	@SuppressLint("SetJavaScriptEnabled")
	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}


	/**
	 * Both constructors call this after super, so getSettings and addView act on a fully
	 * constructed view.
	 */
	private void initView(Context context){
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 10);
		layoutParams.gravity=Gravity.TOP;
		progressBar.setLayoutParams(layoutParams);
		progressBar.setProgress(0);
		progressBar.setHorizontalFadingEdgeEnabled(true);
		// A maximum of 100 matches the 0 to 100 range that onProgressChanged reports, so the value
		// can be passed straight through.
		progressBar.setMax(100);
		addView(progressBar);
		WebSettings webSetting = this.getSettings();
		webSetting.setDomStorageEnabled(true);
		webSetting.setBlockNetworkImage(false);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setAllowFileAccessFromFileURLs(true);
		webSetting.setSupportZoom(true);
		webSetting.setUseWideViewPort(true);

		webSetting.setLoadWithOverviewMode(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//支持http和https
		webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		webSetting.setLoadsImagesAutomatically(true);
		this.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// A value of 100 means the load is done, so the bar is removed from the layout
				// rather than left full.
				if (newProgress == 100) {
					progressBar.setVisibility(GONE);
				} else {
					// A new navigation after a finished load starts from the GONE state, so a
					// report of, say, 10 must make the bar visible again before setting it to 10%.
					if (progressBar.getVisibility() == GONE) progressBar.setVisibility(VISIBLE);
					progressBar.setProgress(newProgress);

				}
			}

			// Only delegates to the default behaviour; the title is not used here.
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});
	}

}
