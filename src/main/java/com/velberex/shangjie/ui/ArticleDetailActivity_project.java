/*
 * Shows an article page in an SjWebview, loading the url from the launching intent with request
 * headers built from the stored cookie and token, the installation id, a device description and
 * the network type. A WebViewClient switches between the page and a reload layout when loading
 * fails, saves page cookies after a good load, and turns special links into app triggers, dialing
 * or sharing. A finished QQ share, whether reported through the listener or through
 * onActivityResult, is broadcast with the action "com.velberex.shangjie.share". The receiver
 * registered in onResume turns that broadcast into a reward request, whose result appears in a
 * dialog for one second. onCreate reads the intent extras and captures the default user agent
 * before calling initWebView, which depends on both.
 */
package com.velberex.shangjie.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.InstallationId;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.v4widget.SjWebview;

import config.AppInfo;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import prefs.PrefsHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity_project extends BaseActivity {
    private String articleId;

    public String shareUrl;
    BroadcastReceiver shareReceiver;
    private String shareDesc;
    private String title = "";
    public String url = "";
    boolean paused;
    /**
     * True means onResume still has to create and register the share receiver. onResume sets it to
     * false after registering, and onDestroy sets it back to true after unregistering.
     */
    private boolean receiverRegistered = true;
    /**
     * Set by onReceivedError and cleared only by the reload click. While it is true,
     * onPageFinished shows the reload layout instead of saving cookies.
     */
    private boolean loadFailed = false;
    private Dialog loadingDialog2;
    View dialogView;
    /**
     * The WebView's default user agent, captured once in onCreate. Each initWebView call builds on
     * this value, so a reload does not append the suffix a second time.
     */
    String userAgent;
    @BindView(R.id.m_reload_layout)
    LinearLayout mReloadLayout;
    @BindView(R.id.mzixun)
    Button mzixun;
    String sharePic;
    /**
     * Filled in later by the bitmap callback started in onCreate. Until then it is null: the
     * article_share click does nothing, and WeChat shares receive null.
     */
    Bitmap shareBitmap;
    SjWebview webView;
    /**
     * Called from onCreate and again from the reload click. Each call rebuilds the header map and
     * user agent, starts the load and then installs a new WebViewClient.
     */
    private void initWebView() {
        final Map<String, String> maps = new HashMap<String, String>();
        final SharedPreferences sharePref = PrefsHelper.getPreferences(this);
        String cookies = sharePref.getString("key_cookie", null);
        // The Cookie header is sent only when a cookie was saved earlier. X-Token-Val is always
        // sent, and its value is "" when no token is stored.
        if (!TextUtils.isEmpty(cookies)) {
            maps.put("Cookie", cookies);
        }
        String token = sharePref.getString("key_token", null);
        maps.put("X-Token-Val", TextUtils.isEmpty(token) ? "" : token);
        maps.put("X-Device-Udid",
                InstallationId.getInstallationId(this));

        final CookieManager cookieManager = CookieManager.getInstance();
        // For example, release 13 gives "Android 13; " followed by the manufacturer, brand, model
        // and display build strings, each separated by "; ".
        maps.put("X-Device-Name", String.format("Android %s; %s; %s; %s; %s",
                android.os.Build.VERSION.RELEASE,
                android.os.Build.MANUFACTURER,
                android.os.Build.BRAND,
                android.os.Build.MODEL,
                android.os.Build.DISPLAY));

        maps.put("X-APP-CHANNEL", "alipp");

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays "unknow" when there is no connectivity service or no active network. Any active
        // type other than TYPE_WIFI is reported as "4G".
        String netWorkName = "unknow";
        if (conMgr != null) {
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                boolean wifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                netWorkName = wifi ? "WiFi" : "4G";
            }
        }
        // If the default agent contains "Linux; Android 13", the result ends with "
        // ShangJie/<versionName> NetType/WiFi Language/zh_CN". replace then turns every "Android"
        // into "HFWSH_USER Android".
        String orgUserAgent = userAgent + " ShangJie/" + AppInfo.versionName + " NetType/" + netWorkName + " Language/zh_CN";
        webView.getSettings().setUserAgentString(orgUserAgent.replace("Android", "HFWSH_USER Android"));
        webView.loadUrl(url, maps);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // The cookie is read for the activity's starting url, not for the page that just
                // finished, because the parameter url shadows the field. commit writes it
                // synchronously.
                if (!loadFailed) {
                    String cookie = cookieManager.getCookie(ArticleDetailActivity_project.this.url);
                    if (!TextUtils.isEmpty(cookie)) {
                        sharePref.edit().putString("key_cookie", cookie).commit();
                    }
                } else {
                    mReloadLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page start shows the web view again. If the load then fails,
                // onReceivedError and onPageFinished hide it once more.
                webView.setVisibility(View.VISIBLE);
                mReloadLayout.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                loadFailed = true;
                mReloadLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The order of these checks matters. The open:/ prefix and tel: are tested first,
                // then the substrings; a url containing both share_qq and share_wx goes to QQ.
                // Every matched branch returns true, so the WebView does not navigate, and only
                // unmatched urls reach super.
                if (url.startsWith("open:/")) {
                    AppUtils.handleViewTrigger(ArticleDetailActivity_project.this, url);
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.contains("share_qq")) {
                    // On success the share broadcast is sent, and the receiver from onResume turns
                    // it into requestTaskReward. Errors, warnings and cancels are ignored.
                    new ShareUtils().shareToQQ(ArticleDetailActivity_project.this, title, shareDesc, sharePic, shareUrl, new IUiListener() {
                        @Override
                        public void onComplete(Object result) {
                            Intent intent = new Intent();
                            intent.setAction("com.velberex.shangjie.share");
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onError(UiError shareError) {

                        }

                        @Override
                        public void onWarning(int shareType) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (url.contains("share_wx")) {
                    ShareUtils shareUtils = new ShareUtils();
                    // share_wx passes scene 0 and share_pyq passes scene 1 to the same method.
                    // Neither sends the share broadcast here.
                    shareUtils.shareWebpageToWeChat(ArticleDetailActivity_project.this, title, shareDesc, shareUrl, 0, shareBitmap);
                } else if (url.contains("share_pyq")) {
                    new ShareUtils().shareWebpageToWeChat(ArticleDetailActivity_project.this, title, shareDesc, shareUrl, 1, shareBitmap);
                } else if (url.contains("share_wb")) {
                    // If isAvailable() is false, a toast is shown instead and no share is
                    // attempted.
                    if (ShareUtils.isAvailable()) {
                        new ShareUtils().shareToWeibo(ArticleDetailActivity_project.this, title, shareDesc, sharePic, shareUrl, null);
                    } else {
                        showTextToast("安卓系统版本低于5.0");
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    @OnClick
    void OnClick(View v) {
        // Two of the numeric-id cases act the same way: they step back in web history unless the
        // current page is the starting url, and otherwise close the activity.
        switch (v.getId()) {
            case 2131361930:
                if (webView.canGoBack() && !webView.getUrl().equals(url)) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.m_reload_layout:
                // The flag is cleared before initWebView so that the next onPageFinished saves
                // cookies instead of showing the reload layout again.
                loadFailed = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                initWebView();
                break;
            case 2131362506:
                if (webView.canGoBack() && !webView.getUrl().equals(url)) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case 2131362477:
                // Builds a new inquiry dialog on every click. When the user is logged in, the
                // saved nickname and mobile number are filled in.
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // 去掉标题栏
                LayoutInflater f = LayoutInflater.from(this);
                View view = f.inflate(R.layout.dialog_inquiry, null);
                TextView done = (TextView) view.findViewById(R.id.enter);
                final EditText nicknameEdit = (EditText) view.findViewById(R.id.dx_nickname);
                final EditText mobileEdit = (EditText) view.findViewById(R.id.dx_phone);
                final EditText codeEdit = (EditText) view.findViewById(R.id.dx_msg);
                if (isLoggedIn()) {
                    KSJSignIn signInData = loadSignIn();
                    nicknameEdit.setText(signInData.nickname);
                    mobileEdit.setText(signInData.mobile);
                }
                done.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // All three fields must be non-blank before anything is submitted.
                        // Otherwise a toast appears and the dialog stays open. Once the server
                        // answers, the dialog is dismissed whether the call succeeded or failed.
                        if (StringUtils.isNotBlank(nicknameEdit.getText()
                                .toString())
                                && StringUtils
                                .isNotBlank(mobileEdit.getText().toString())
                                && StringUtils.isNotBlank(codeEdit.getText().toString())) {
                            ApiClient.getInstance(ArticleDetailActivity_project.this).submitGuestbook(articleId,
                                    nicknameEdit.getText().toString(), mobileEdit.getText().toString(), codeEdit.getText().toString(), new KsjSimpleCallback() {
                                        @Override
                                        protected void onFailure(int code, String error) {
                                            showTextToast(error);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        protected void onSuccess(int code, KSJ result) {
                                            Toast.makeText(ArticleDetailActivity_project.this, "咨询成功", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            Toast.makeText(ArticleDetailActivity_project.this, "请先完善信息", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                dialog.setContentView(view);
                dialog.show();
                break;
            case R.id.article_share:
                // Acts only after the share bitmap has loaded, passing 1 as the last argument to
                // shareToQzone.
                if(shareBitmap!=null){
                    ShareUtils shareUtils = new ShareUtils();
                    shareUtils.shareToQzone(ArticleDetailActivity_project.this, title, shareDesc, sharePic, shareUrl, shareBitmap, 1);
                }
                break;
        }
    }
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ result is passed to Tencent.onActivityResultData so it reaches this listener.
        // onComplete broadcasts the same share action as the WebViewClient's QQ branch.
        Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onComplete(Object result) {
                AppLog.error("tuisong", "qqsuccess");
                Intent intent = new Intent();
                intent.setAction("com.velberex.shangjie.share");
                sendBroadcast(intent);
            }

            @Override
            public void onError(UiError shareError) {
                AppLog.error("tuisong", "qqerror");
            }

            @Override
            public void onWarning(int shareType) {

            }

            @Override
            public void onCancel() {
                AppLog.error("tuisong", "qqcancel");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_m_new);
        ButterKnife.bind(this);
        // The web view has no @BindView field, so it is looked up directly after ButterKnife.bind.
        webView = (SjWebview) findViewById(R.id.m_detail_web);
        WebSettings webSettings = webView.getSettings();
        // This is read before initWebView changes the agent, so the field keeps the unmodified
        // default.
        userAgent = webSettings.getUserAgentString();
        webSettings.setLoadsImagesAutomatically(true);
        articleId = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("shareurl");
        sharePic = getIntent().getStringExtra("sharepic");
        shareDesc = getIntent().getStringExtra("des");
        // Runs only after url and the share extras are read, because the load and the share links
        // use them.
        initWebView();
        // The bitmap arrives asynchronously, so shareBitmap may still be null right after
        // onCreate.
        ViewUtils.loadBitmapFromUrl(getIntent().getStringExtra("sharepic"), this, new ViewUtils.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                shareBitmap = bitmap;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A receiver exists only if onResume created one. Resetting the flag makes it be
        // registered again if onResume runs later.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            receiverRegistered = true;
        }
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        super.onDestroy();
        // The web view is removed from its parent before destroy is called. The field is then
        // nulled, so later code sees no web view.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        paused = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back clicks in OnClick, the back key has no starting-url check and goes back
        // whenever history allows.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                // WebView.onPause is called through reflection. paused becomes true only when that
                // call succeeds, so onResume resumes only a web view that was actually paused.
                Method m = webView.getClass().getMethod("onPause");
                m.invoke(webView, (Object[]) null);
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:player.pauseVideo()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers one receiver per registration cycle. Repeated resumes skip this block until
        // onDestroy resets the flag.
        if (receiverRegistered) {
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    requestTaskReward();
                }
            };
            receiverRegistered = false;
            IntentFilter shareIntent = new IntentFilter("com.velberex.shangjie.share");
            registerReceiver(shareReceiver, shareIntent);
        }
        try {
            // paused is cleared even when webView is null, so a pause is never resumed twice.
            if (paused) {
                if (webView != null) {
                    Method m = webView.getClass().getMethod("onResume");
                    m.invoke(webView, (Object[]) null);
                }
                paused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when logged out, and server errors are ignored. On success the dialog text is
     * the task name and the reward joined by two spaces, for example "Share  10".
     */
    public void requestTaskReward() {
        if (isLoggedIn()) {
            ApiClient.getInstance(this).submitNewsShareTask(new KsjCallback<KSJJf>() {
                @Override
                protected void handleError(int errorNo, String errorMsg) {
                }

                @Override
                protected void handleData(int status, KSJJf result) {
                    showRewardDialog(result.taskname + "  " + result.each_reward);
                    // A Handler built without a looper uses the calling thread's looper. Its
                    // runnable closes the reward dialog 1000 ms later, if the dialog is still
                    // showing.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                                loadingDialog2.dismiss();
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * The dialog and its view are created once and reused on later calls. Nothing is shown while
     * the activity is finishing, and an empty reward leaves the previous text in place.
     */
    public void showRewardDialog(String reward) {
        if (!isFinishing()) {
            if (loadingDialog2 == null) {
                loadingDialog2 = new Dialog(this, R.style.LoadingDialog_translucent);
                dialogView = getLayoutInflater().inflate(R.layout.taks_loading_dialog, null);
                loadingDialog2.setCancelable(true);
                loadingDialog2.setContentView(dialogView);
            }
            TextView textView = (TextView) dialogView.findViewById(R.id.apt_in);
            if (!TextUtils.isEmpty(reward)) {
                textView.setText(reward);
            }
            loadingDialog2.show();
        }
    }
}
