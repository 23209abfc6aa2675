/*
 * Shows a help page in a WebView, requested with extra headers built from the stored cookie,
 * token, installation id and a device description. A WebViewClient switches between the WebView
 * and a reload layout. When a load starts, both are hidden. An error sets loadFailed and shows the
 * reload layout. A finished load without failure saves the cookies to preferences and reveals the
 * WebView after 600 ms. The reload button clears the flag and reloads with the same headers, and
 * the back button closes the screen.
 */
package com.velberex.shangjie.ver2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import prefs.PrefsHelper;
import app.util.InstallationId;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.reload_btn)
    LinearLayout mReloadLayout;

    String url = "https://api.kanshangjie.com/v_5.0.3//User/HelpPoint?help=1";
    /**
     * Set by onReceivedError, read by onPageFinished, and cleared only by the reload button. Once
     * a load fails, later finished loads keep showing the error layout until reload is tapped.
     */
    private boolean loadFailed = false;
    /** The token, cookie and device headers of the first load, sent again by the reload button. */
    private Map<String, String> extraHeaders;

    /**
     * Bound to both ids through HelpActivity_ViewBinding, which wraps each in a debouncing
     * listener.
     */
    @OnClick({R.id.reload_btn,R.id.back})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.reload_btn:
                // Must be reset before loadUrl, or the coming onPageFinished would still see the
                // old failure and show the error layout again.
                loadFailed=false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                mWebView.loadUrl(url, extraHeaders);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        setTitle("帮助");
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);//设置可以访问文件
        // A cached copy is shown even if stale; the network is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);          //支持缩放
        settings.setUseWideViewPort(true);      //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true);//支持js功能
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        extraHeaders = new HashMap<String, String>();

        final SharedPreferences prefs = PrefsHelper.getPreferences(this);
        // Cookie string that onPageFinished saved on an earlier visit, sent back as a Cookie
        // header.
        String cookie = prefs.getString("key_cookie", null);
        if (!TextUtils.isEmpty(cookie)) {
            extraHeaders.put("Cookie", cookie);
        }
        String val = prefs.getString("key_token", null);

        // The token header is always sent, with an empty value when no token is stored.
        if (TextUtils.isEmpty(val))
            val="";
        extraHeaders.put("X-Token-Val", val);
        extraHeaders.put("X-Device-Udid", InstallationId.getInstallationId(this));
        final CookieManager cookieManager=CookieManager.getInstance();
        // Produces "Android <release>; <manufacturer>; <brand>; <model>; <display>", with each
        // field from android.os.Build.
        StringBuilder sb = new StringBuilder();
        sb.append("Android ").append(Build.VERSION.RELEASE);
        sb.append("; ").append(Build.MANUFACTURER);
        sb.append("; ").append(Build.BRAND);
        sb.append("; ").append(Build.MODEL);
        sb.append("; ").append(Build.DISPLAY);
        extraHeaders.put("X-Device-Name", sb.toString());
        extraHeaders.put("X-APP-CHANNEL", "alipp");

        mWebView.loadUrl(url,extraHeaders);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(!loadFailed){
                    //save cookie
                    String cookies=cookieManager.getCookie(HelpActivity.this.url);
                    if(!TextUtils.isEmpty(cookies)){
                        prefs.edit().putString("key_cookie", cookies).commit();
                    }
                    //delay 600ms show webView
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mReloadLayout.setVisibility(View.INVISIBLE);
                            mWebView.setVisibility(View.VISIBLE);
                        }
                    },600);

                }else{
                    //load failed ,show error page and hide webview
                    mReloadLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //hide error layout and hide webview
                mWebView.setVisibility(View.INVISIBLE);
                mReloadLayout.setVisibility(View.INVISIBLE);

            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Setting the flag makes the onPageFinished that follows keep the error layout
                // instead of revealing the page.
                loadFailed=true;
                //set load failed , show error page ,hide wev view
                mReloadLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }
        });
    }
}
