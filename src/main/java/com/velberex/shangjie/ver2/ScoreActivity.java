/*
 * Shows a web page in the X5WebView, loaded with extra request headers: the stored cookie, the
 * token (empty if none), the installation id, a device description and a channel tag. A
 * WebViewClient toggles between the web view and a reload layout, using loadFailed, which
 * onReceivedError sets and onPageFinished reads. Tapping reload clears the flag and loads the same
 * URL with the same headers. After a successful load, the page's cookie is saved back to
 * preferences so that later visits send it.
 */
package com.velberex.shangjie.ver2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.util.AppLog;
import app.util.InstallationId;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v4widget.X5WebView;

import prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class ScoreActivity extends BaseActivity {
    /**
     * Used for the first load, for reloads and as the key when reading the page's cookie.
     */
    String helpUrl = "https://api.app.example/v_5.0.3//User/HelpPoint";
    private static final String TAG = AppLog.tag("ScoreActivity");
    @BindView(R.id.reloadLayout)
    LinearLayout mReloadLayout;
    @BindView(R.id.webView)
    X5WebView mWebView;
    /**
     * Set by onReceivedError and reset only by a reload tap; it decides what onPageFinished shows.
     */
    private boolean loadFailed = false;
    /**
     * Built once in onCreate and reused unchanged by every reload.
     */
    private Map<String, String> extraHeaders;

    @OnClick({R.id.LinearLayout_back, R.id.reloadLayout})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_back: {
                openActivity(HelpActivity.class);
            }
            break;
            case R.id.reloadLayout: {
                loadFailed = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                mWebView.loadUrl(helpUrl, extraHeaders);
            }
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        setTitle("我的积分");
        ButterKnife.bind(this);
        rightText.setText("帮助");
        rightText.setVisibility(View.VISIBLE);
        mWebView.getSettings();
        extraHeaders = new HashMap<>();
        SharedPreferences prefs = PrefsHelper.getPreferences(this);
        String cookie = prefs.getString("key_cookie", null);
        // A Cookie header is sent only when a non-empty cookie was saved earlier.
        if (!TextUtils.isEmpty(cookie))
            extraHeaders.put("Cookie", cookie);
        String token = prefs.getString("key_token", null);
        // X-Token-Val is always sent, as an empty string when no token is stored.
        String data = TextUtils.isEmpty(token) ? "" : token;
        extraHeaders.put("X-Token-Val", data);
        extraHeaders.put("X-Device-Udid", InstallationId.getInstallationId(ScoreActivity.this));

        final CookieManager cookieManager = CookieManager.getInstance();
        // Produces "Android <release>; <manufacturer>; <brand>; <model>; <display>".
        String deviceType = "Android " + android.os.Build.VERSION.RELEASE + "; " +
                android.os.Build.MANUFACTURER + "; " +
                android.os.Build.BRAND + "; " +
                android.os.Build.MODEL + "; " +
                android.os.Build.DISPLAY;
        extraHeaders.put("X-Device-Name", deviceType);
        extraHeaders.put("X-APP-CHANNEL", "alipp");
        mWebView.loadUrl(helpUrl, extraHeaders);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mReloadLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On success, the cookie for helpUrl is saved with commit, which writes
                // synchronously, and the web view is shown after a 600 ms delay.
                if (!loadFailed) {
                    String cookie = cookieManager.getCookie(helpUrl);
                    if (!TextUtils.isEmpty(cookie))
                        prefs.edit().putString("key_cookie", cookie).commit();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mReloadLayout.setVisibility(View.INVISIBLE);
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    }, 600);

                } else {
                    mReloadLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                mReloadLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
