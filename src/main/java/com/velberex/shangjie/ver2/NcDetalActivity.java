/*
 * Shows a web page whose address comes from the launching intent with the account token appended,
 * and sends stored cookie, token and device headers on the first load. A WebViewClient switches
 * among three sibling views: the empty layout while a page loads, the reload layout after an
 * error, and the WebView 600 ms after a page finishes without error. isLoadError is set by
 * onReceivedError and cleared by the reload click, and it decides which view onPageFinished shows.
 * A clean finish saves the page's cookie to default shared preferences for the next visit. The
 * back key and the left action bar button step back through web history before leaving.
 */
package com.velberex.shangjie.ver2;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.util.AppUtils;
import app.util.InstallationId;
import com.velberex.shangjie.util.UIUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告
 * 
 */
public class NcDetalActivity extends BaseActivity {

    public String mAdId;
    /**
     * Built once in onCreate and reused by the reload click and by the cookie lookup in
     * onPageFinished.
     */
    public String mAdUrl;
    private String mAdTitle;

    @InjectView(R.id.webview)
    WebView mWebView;
    @InjectView(android.R.id.empty)
    FrameLayout mEmptyLayout;
    @InjectView(R.id.reload)
    LinearLayout mReloadLayout;
    /**
     * Stays true from onReceivedError until the reload click resets it; onPageStarted does not
     * clear it.
     */
    private boolean isLoadError = false;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.inject(this);
        mAdUrl = new StringBuilder(String.valueOf(getIntent().getStringExtra("url"))) //
                .append("&").append(getAccountToken()).toString();
        setTitle(getIntent().getStringExtra("title"));
        mEmptyLayout.setBackgroundColor(getResources().getColor(R.color.webview_background_color));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        // Uses the external cache directory when AppUtils reports external storage and the
        // internal one otherwise, with an "ads" subfolder; the mkdirs result is not checked.
        String appCachePath = new StringBuilder().append(
                AppUtils.hasExternalStorage() ? getExternalCacheDir().getPath() : getCacheDir().getPath())
                .append("/ads").toString();
        File file = new File(appCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        // Cached copies are used even when stale, and only cache misses go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);// 隐藏缩放控件
        // setDisplayZoomControls exists only from API level 11, hence the version check.
        if (UIUtils.hasHoneycomb()) {
            webSettings.setDisplayZoomControls(false);
        }
        Map<String, String> extraHeaders = new HashMap<String, String>();
        final SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
        // This cookie is the one onPageFinished stored after an earlier successful load.
        String cookie = spf.getString("key_cookie", null);
        if (!TextUtils.isEmpty(cookie)) {
            extraHeaders.put("Cookie", cookie);
        }
        // X-Token-Val is always sent, with an empty value when no token is stored.
        String token = spf.getString("key_token", null);
        if (!TextUtils.isEmpty(token)) {
            extraHeaders.put("X-Token-Val", token);
        } else {
            extraHeaders.put("X-Token-Val", "");
        }
        extraHeaders.put("X-Device-Udid", InstallationId.getInstallationId(this));
        final CookieManager cm = CookieManager.getInstance();
        StringBuilder sb = new StringBuilder();
        // Builds "Android <release>; <manufacturer>; <brand>; <model>; <display>" from the Build
        // fields.
        sb.append("Android").append(" ").append(Build.VERSION.RELEASE).append("; ") //
                .append(Build.MANUFACTURER).append("; ").append(Build.BRAND).append("; ") //
                .append(Build.MODEL).append("; ").append(Build.DISPLAY);
        extraHeaders.put("X-Device-Name", sb.toString());
        extraHeaders.put("X-APP-CHANNEL", "360");
        // The extra headers go only with this first load; the reload click calls loadUrl without
        // them.
        mWebView.loadUrl(mAdUrl, extraHeaders);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                    WebStorage.QuotaUpdater quotaUpdater) {
                // When the app cache quota is reached, the whole cache, disk files included, is
                // cleared and quotaUpdater is not called.
                mWebView.clearCache(true);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Loading state: only the empty layout is visible.
                mEmptyLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
                mReloadLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Records the failure so that onPageFinished for the same load shows the reload
                // view instead of the page.
                isLoadError = true;
                mReloadLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isLoadError) {
                    // The cookie is looked up by mAdUrl and saved under key_cookie, where the next
                    // onCreate reads it back for the Cookie header.
                    String cookie = cm.getCookie(mAdUrl);
                    if (!TextUtils.isEmpty(cookie)) {
                        spf.edit().putString("key_cookie", cookie).commit();
                    }
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mReloadLayout.setVisibility(View.INVISIBLE);
                            mEmptyLayout.setVisibility(View.INVISIBLE);
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }, 600);
                } else {
                    mReloadLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.reload)
    void OnClick(View view) {
        switch (view.getId()) {
        case R.id.reload:
            isLoadError = false;
            mReloadLayout.setVisibility(View.INVISIBLE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mWebView.loadUrl(mAdUrl);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by web history first, and falls through to the activity only when the
        // WebView has no history to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onBackPressed();
        }
    }

}
