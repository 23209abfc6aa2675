/*
 * Shows, in an X5WebView titled 资讯, the web page named by the intent's "url" extra. onCreate
 * builds a header map from the stored cookie and token, an installation id, a device description
 * and a channel tag. It extends the user agent with the app version, the network type and the
 * language, and sends the headers only when the address's host is portal.example or one of its
 * subdomains. The WebViewClient switches between the page and a reload layout according to
 * loadFailed. After a good load on a portal host, it writes the WebView's cookie back to
 * preferences so the next launch sends it.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v4widget.X5WebView;
import com.velberex.shangjie.ver2.FragmentTab;

import app.util.InstallationId;
import config.AppInfo;
import prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SaoWebActivity extends BaseActivity {

    public String url;
    @BindView(2131362833)
    LinearLayout mReloadLayout;
    @BindView(2131363227)
    X5WebView    mWebView;

    /**
     * Bound to the reload layout: a click clears loadFailed and repeats the load of url with the
     * same stored header map.
     */
    @OnClick(2131362833)
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.reload:
                loadFailed = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                mWebView.loadUrl(url, extraHeaders);
                break;
            case R.id.titlebar_left_iv:
                openActivity(FragmentTab.class);
                break;
            default:
                break;
        }
    }

    /**
     * Set by onReceivedError and cleared only by the reload click; onPageFinished reads it to
     * choose between showing the page and showing the reload layout.
     */
    private boolean loadFailed = false;
    /** The token, cookie and device headers of the first load, sent again by the reload button. */
    private Map<String, String> extraHeaders;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_union_web);
        getWindow().setSoftInputMode(WindowManager
                .LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        isLoggedIn();
        url = getIntent().getStringExtra("url");
        setTitle("资讯");

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        extraHeaders = new HashMap<String, String>();
        final SharedPreferences sp = PrefsHelper.getPreferences(this);
        String cookie = sp.getString("key_cookie", null);
        if (!TextUtils.isEmpty(cookie)) {
            extraHeaders.put("Cookie", cookie);
        }
        String token = sp.getString("key_token", null);

        // The token header is always sent, as an empty string when no token is stored, whereas
        // Cookie is added only when a non-empty one is stored.
        extraHeaders.put("X-Token-Val", TextUtils.isEmpty(token) ? "" : token);
        extraHeaders.put("X-Device-Udid", InstallationId.getInstallationId(this));

        final CookieManager cookieManager = CookieManager.getInstance();
        // Fields joined with "; " in this order: OS release, manufacturer, brand, model and build
        // display id.
        extraHeaders.put("X-Device-Name", "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER
                + "; " + Build.BRAND + "; " + Build.MODEL +
                "; " + Build.DISPLAY);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network other than Wi-Fi is reported as "4G"; with no connectivity service or
        // no active network the value stays "unknow".
        String netType = "unknow";
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                boolean wifiConnected = ni.getType() == ConnectivityManager.TYPE_WIFI;
                if (wifiConnected) {
                    netType = "WiFi";
                } else {
                    netType = "4G";
                }
            }
        }

        String user_agent = mWebView.getSettings().getUserAgentString();

        String versionName = AppInfo.versionName;
        user_agent = user_agent + " NewsReader/" + versionName + " NetType/" + netType
                + " " + "Language/zh_CN";

        // String.replace changes every occurrence, so for example "Linux; Android 10" in the stock
        // agent becomes "Linux; HFWSH_USER Android 10".
        user_agent = user_agent.replace("Android", "HFWSH_USER Android");

        mWebView.getSettings().setUserAgentString(user_agent);
        extraHeaders.put("X-APP-CHANNEL", "alipp");

        // Extra headers go only to portal hosts; any other address is loaded with a null header
        // map.
        if (isPortalUrl(url)) {
            mWebView.loadUrl(url, extraHeaders);
        } else {
            mWebView.loadUrl(url, null);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                // The cookie is read for the activity's url rather than the finished page's url
                // parameter, and is stored only for portal hosts, so a later launch puts it into
                // the Cookie header.
                if (!loadFailed) {
                    // 将 WebView 中的 Cookie 保存到本地
                    String cookie1 = cookieManager.getCookie(SaoWebActivity.this.url);
                    if (!TextUtils.isEmpty(cookie1) && isPortalUrl(SaoWebActivity.this.url)) {
                        sp.edit().putString("key_cookie", cookie1).commit();
                    }
                    // After a good load, the page is shown 600 ms after it finishes loading.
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mReloadLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                mReloadLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                // tel: links open the dialer with that number and return true so the WebView does
                // not load them; other links keep the default handling.
                if (url1.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL
                            , Uri.parse(url1));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url1);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }
        });

    }

    /**
     * Uri.parse gives a null host for addresses such as "tel:123" or a relative path, so they
     * count as non-portal. The match ignores case and needs the exact domain or a subdomain:
     * "News.Portal.Example" passes, while "evilportal.example" fails both the equals test and the
     * ".portal.example" suffix test.
     */
    private static boolean isPortalUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("portal.example") || host.endsWith(".portal.example");
    }

    @Override
    public void onLeftClick(View view) {
        // Opens FragmentTab before the base class handles the left title bar click.
        startActivity(new Intent(this,
                FragmentTab.class));
        super.onLeftClick(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停页面中正在播放的视频
        mWebView.loadUrl("javascript:player.pauseVideo()");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
