/*
 * Shows one article page inside a custom WebView and surrounds it with native controls: top bars
 * that cross-fade on scroll, font-size choice by sheet or pinch, favoriting, commenting, sharing
 * and short reward pop-ups. onCreate reads the "url" extra into articleUrl and starts server
 * requests for favorite state, share metadata and brokerage share data. It then calls
 * loadWebContent, which loads the page with custom headers and installs a WebViewClient that turns
 * special link schemes into native screens and share calls. Fields filled by those async callbacks
 * (articleId, catId, articleTitle, the share fields, shareBitmap) are read later by click handlers
 * and link triggers, so they are empty or null until the responses arrive. A completed QQ share
 * sends a "com.velberex.shangjie.share" broadcast, which the receiver registered in onResume turns
 * into a share-reward request.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.news.list.TabFragment;
import app.ui.PinchZoomListener;
import app.util.AppLog;
import app.util.AppUtils;
import app.util.InstallationId;
import app.util.KeyboardHeightObserver;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJMagazine;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;
import com.velberex.shangjie.v3.activity.SubActivityv4;
import com.velberex.shangjie.v4widget.SjWebview;
import com.velberex.shangjie.ver2.FragmentTab;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import prefs.PrefsHelper;

import config.AppInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Relies on inherited helpers it calls unqualified: prefs, isLoggedIn, showTextToast,
 * showLoadingWithMessage, dismissLoading, toggleKeyboard, hideKeyboard and openActivity.
 */
public class ArticlePayActivity extends BaseActivity {
    @BindView(2131361915)
    LinearLayout articleShare;
    /**
     * Set only by the loadBrokerageShare callback and read only by the "brokerageShare" link
     * trigger, together with paidShareContent and paidShareImage.
     */
    private String paidShareUrl;
    private String paidShareContent;
    private String catId;
    /**
     * Set to "" each time the comment bar is opened and sent as the reply id in submitComment;
     * nothing else here assigns it.
     */
    private String replyId;
    /**
     * Filled from share_content by the loadShareByUrl callback and passed to the Qzone, QQ,
     * WeChat-scene and Weibo share calls.
     */
    private String shareContent;
    @BindView(2131362137)
    ImageView mCollect;
    /**
     * Looked up in onCreate with the same id that commentAllCover is bound to, so both fields
     * refer to one view.
     */
    private View scoreContainer;
    /**
     * Looked up with the same id that listenLlCover is bound to; shown when commenting starts and
     * hidden on cancel or successful submit.
     */
    private View commentContainer;
    @BindView(2131362503)
    EditText listenEdComment;
    @BindView(2131362050)
    View commentAllCover;
    @BindView(2131362051)
    TextView commentCanceltx;
    @BindView(2131362057)
    TextView commentTx;
    @BindView(2131362834)
    LinearLayout mCommentTotalView;
    @BindView(2131361918)
    TextView mCommentTxView;
    @BindView(2131363228)
    FrameLayout mWebframe;
    /**
     * Not bound by ButterKnife: assigned with findViewById in onCreate and set to null in
     * onDestroy after it is destroyed.
     */
    SjWebview webView;
    @BindView(2131362833)
    LinearLayout mReloadLayout;
    @BindView(2131362507)
    LinearLayout listenLlCover;
    @BindView(2131363103)
    LinearLayout topLl;
    @BindView(2131363098)
    LinearLayout topBll;
    @BindView(2131361953)
    LinearLayout bfonttop;
    @BindView(2131362289)
    LinearLayout fonttop;
    @BindView(2131361936)
    LinearLayout backtop;
    @BindView(2131361975)
    LinearLayout bsharemoneytop;
    @BindView(2131362931)
    LinearLayout sharemoneytop;
    @BindView(2131361949)
    LinearLayout bbacktop;
    /**
     * Created and registered in onResume while receiverPending is true, and unregistered in
     * onDestroy.
     */
    BroadcastReceiver shareReceiver;
    /**
     * Stays null until ViewUtils.loadBitmapFromUrl calls back, so a share started before then
     * passes a null bitmap.
     */
    Bitmap shareBitmap;
    @BindView(2131362771)
    TextView price;
    @BindView(2131361909)
    LinearLayout mfavLayout;
    Dialog fontSizeDialog;
    @BindView(2131362728)
    LinearLayout payBottomLl;
    @BindView(com.velberex.shangjie.R.id.title)
    TextView title;
    @BindView(2131362996)
    TextView sub;
    private String articleId;
    private String paidShareImage;
    /**
     * Starts as "" rather than null, so shares and favorites made before the share metadata
     * arrives send an empty title.
     */
    private String articleTitle = "";
    public String articleUrl = "";
    public String shareLink;
    public String shareImage;
    /**
     * Set by onReceivedError and cleared only by the reload click; while it is true,
     * onPageFinished keeps the error layout up instead of showing the page.
     */
    private boolean pageLoadFailed = false;
    /**
     * True means a share receiver still has to be registered on the next onResume; registration
     * clears it and onDestroy sets it back.
     */
    private boolean receiverPending = true;
    /**
     * The code here writes only 16, 18 or 20; it drives the Font-Size header, the font-sheet
     * highlight, the pinch steps and the doNewsContentLabel page call, and is saved under
     * "font_sizef".
     */
    private float fontSize;
    private EditText commentInput;
    /**
     * Holds the WebView's default user agent captured in onCreate; every load builds on this saved
     * value, so reloading does not append the suffix a second time.
     */
    String userAgent;
    /**
     * Created lazily by showRewardToast and reused; each reward callback dismisses it 1000 ms
     * after showing it.
     */
    private Dialog rewardDialog;
    View rewardView;
    View fontSizeView;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * Builds the request headers, sets the user agent, loads articleUrl and installs the
     * WebViewClient; runs once from onCreate and again from the reload button.
     */
    private void loadWebContent() {
        HashMap extraHeaders = new HashMap();
        SharedPreferences prefs = PrefsHelper.getPreferences(this);
        String cookie = prefs.getString("key_cookie", null);
        // The Cookie header comes from the value saved by onPageFinished on the previous load, so
        // the first load ever sends none.
        if (!TextUtils.isEmpty(cookie)) {
            extraHeaders.put("Cookie", cookie);
        }
        String userToken = prefs.getString("key_token", null);
        // X-Token-Val is sent on every load: the saved token when present, otherwise an empty
        // value.
        if (!TextUtils.isEmpty(userToken)) {
            extraHeaders.put("X-Token-Val", userToken);
        } else {
            extraHeaders.put("X-Token-Val", "");
        }
        extraHeaders.put("X-Device-Udid", InstallationId.getInstallationId(this));
        final CookieManager cookieManager = CookieManager.getInstance();
        StringBuilder deviceName = new StringBuilder();
        deviceName.append("Android ");
        deviceName.append(Build.VERSION.RELEASE);
        deviceName.append("; ");
        deviceName.append(Build.MANUFACTURER);
        deviceName.append("; ");
        deviceName.append(Build.BRAND);
        deviceName.append("; ");
        deviceName.append(Build.MODEL);
        deviceName.append("; ");
        deviceName.append(Build.DISPLAY);
        extraHeaders.put("X-Device-Name", deviceName.toString());
        // The stored night-mode flag is inverted: a stored 1 (also the default when the key is
        // missing) sends "0", and any other stored value sends "1".
        extraHeaders.put("night-mode", getSharedPreferences("inti",MODE_PRIVATE).getInt("key_night_mode_save",1) == 1 ? "0":"1");
        extraHeaders.put("X-APP-CHANNEL", "alipp");
        // String concatenation of the float gives values such as "18.0" for the default size.
        extraHeaders.put("Font-Size", "" + fontSize);
        String netType = "unknow";
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Any active network other than Wi-Fi is reported as "4G"; with no active network
                // the value stays "unknow".
                netType = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : "4G";
            }
        }
        StringBuilder userAgentBuilder = new StringBuilder();
        userAgentBuilder.append(userAgent);
        userAgentBuilder.append(" ShangJie/" + AppInfo.versionName + " NetType/" + netType + " Language/zh_CN");
        // replace changes every "Android" in the string, e.g. "Mozilla/5.0 (Linux; Android 13; X)"
        // becomes "Mozilla/5.0 (Linux; HFWSH_USER Android 13; X) … ShangJie/<version> NetType/WiFi
        // Language/zh_CN".
        webView.getSettings().setUserAgentString(userAgentBuilder.toString().replace("Android", "HFWSH_USER Android"));
        webView.loadUrl(articleUrl, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading back on once a page has finished, in case it was
                // off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (!pageLoadFailed) {
                    // Restores a saved scroll offset only when the "webid" stored in the inherited
                    // prefs equals this articleId; articleId is still null if the share metadata
                    // has not arrived yet, so no scroll happens then.
                    if (StringUtils.isNotBlank(articleId) && articleId.equals(ArticlePayActivity.this.prefs.getString("webid", "0"))) {
                        view.scrollTo(0, ArticlePayActivity.this.prefs.getInt("webposition", 0));
                    }

                    mReloadLayout.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);

                    // Copies the WebView cookie for articleUrl back into "key_cookie" of the
                    // PrefsHelper store, the same store loadWebContent reads its Cookie header
                    // from.
                    if (cookieManager != null) {
                        String cookie = cookieManager.getCookie(articleUrl);
                        if (!TextUtils.isEmpty(cookie)) {
                            prefs.edit().putString("key_cookie", cookie).commit();
                        }

                    }
                } else {
                    // 加载出错界面
                    mReloadLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Hides the error layout at the start of each load; the WebView itself is only
                // made visible again in onPageFinished.
                mReloadLayout.setVisibility(View.INVISIBLE);
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Setting the flag here matters because onPageFinished still runs after an error
                // and checks it to decide which layout to show.
                pageLoadFailed = true;
                if (StringUtils.isNotBlank(description)) {
                    showTextToast(description);
                }
                mReloadLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the request, so the page does not load over that
                // connection.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                ShareUtils shareUtils;
                if (url.startsWith("open:/")) {
                    AppUtils.handleViewTrigger(ArticlePayActivity.this,url);
                    return true;

                }
                if (url.startsWith("tel:")){
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (url.startsWith("trigger:")) {
                    // Each tab-switch trigger sets static selection fields before starting
                    // FragmentTab with a "custom_url_tab_pos" extra and then finishes this screen.
                    if (url.contains("clubList")){
                        Intent intent;
                        intent = new Intent(ArticlePayActivity.this, FragmentTab.class);
                        intent.putExtra("custom_url_tab_pos",1);
                        NewsFragment.selectedTabIndex = 4;
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    if (url.contains("zhiboList")){
                        Intent intent;
                        intent = new Intent(ArticlePayActivity.this, FragmentTab.class);
                        BaseActivity.NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 0;
                        intent.putExtra("custom_url_tab_pos",4);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    // Same target as "zhiboList" (tab position 4 and NIGHT_MODE_NO 4) but with
                    // TabFragment.selectedTab set to 1 instead of 0.
                    if (url.contains("connection")){
                        Intent intent;
                        intent = new Intent(ArticlePayActivity.this, FragmentTab.class);
                        intent.putExtra("custom_url_tab_pos",4);
                        BaseActivity.NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 1;
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    if (url.contains("magazineAll")){
                        Intent intent;
                        intent = new Intent(ArticlePayActivity.this, FragmentTab.class);
                        BaseActivity.NIGHT_MODE_NO = 3;
                        intent.putExtra("custom_url_tab_pos",3);
                        startActivity(intent);
                        finish();
                        return true;
                    }

                    if (url.contains("magazine")){
                        if(isLoggedIn()) {
                            // The "magid" extra of this activity's intent picks the category; only
                            // the first magazine in the response is opened, and an empty list or
                            // an error leaves the user on the page.
                            ApiClient.getInstance(ArticlePayActivity.this).loadMagazinesByCategory(getIntent().getStringExtra("magid"), new KsjCallback<List<KSJMagazine>>() {

                                @Override
                                protected void handleError(int statusCode, String errorMessage) {

                                }

                                @Override
                                protected void handleData(int statusCode, List<KSJMagazine> magazines) {
                                    if (magazines != null && magazines.size() > 0) {
                                        Intent intent = new Intent(ArticlePayActivity.this, SubActivityv4.class);
                                        intent.putExtra("name", magazines.get(0).name);
                                        intent.putExtra("magid", magazines.get(0).magid);
                                        intent.putExtra("des", magazines.get(0).meta_description);
                                        intent.putExtra("count", magazines.get(0).subcount);
                                        intent.putExtra("price", magazines.get(0).price);
                                        intent.putExtra("ima", magazines.get(0).image);
                                        intent.putExtra("sharepic", magazines.get(0).sharepic);
                                        intent.putExtra("shareurl", magazines.get(0).shareurl);
                                        intent.putExtra("share_content", magazines.get(0).share_content);
                                        startActivity(intent);
                                    }


                                }
                            });
                        }else {
                            // Logged-out users are sent to sign-in, and the trigger is still
                            // consumed.
                            openActivity(SignInActivity.class);
                        }
                        return true;
                    }
                    if (url.contains("brokerageShare")){

                        shareUtils = new ShareUtils();

                        // Uses the brokerage share fields, which are null until loadBrokerageShare
                        // has responded.
                        shareUtils.shareToQzone(ArticlePayActivity.this, articleTitle, paidShareContent, paidShareImage, paidShareUrl, shareBitmap, 1);
                        return true;
                    }

                    if (url.contains("share_qq")){
                        shareUtils = new ShareUtils();

                        shareUtils.shareToQQ(ArticlePayActivity.this, articleTitle, shareContent, shareImage, shareLink, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                // A completed QQ share broadcasts the share action, which the
                                // receiver registered in onResume turns into loadShareReward.
                                Intent intent = new Intent();
                                intent.setAction("com.velberex.shangjie.share");
                                sendBroadcast(intent);
                            }

                            @Override
                            public void onError(UiError shareError) {

                            }

                            @Override
                            public void onWarning(int code) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                        return true;
                    }

                    if (url.contains("share_wx")){
                        shareUtils = new ShareUtils();

                        // share_wx and share_pyq differ only in the fourth argument, 0 here and 1
                        // for the other.
                        shareUtils.shareWebpageToWeChat(ArticlePayActivity.this, articleTitle, shareContent, shareLink, 0, shareBitmap);
                        return true;
                    }

                    if (url.contains("share_pyq")){
                        shareUtils = new ShareUtils();

                        shareUtils.shareWebpageToWeChat(ArticlePayActivity.this, articleTitle, shareContent, shareLink, 1, shareBitmap);
                        return true;
                    }

                    if (url.contains("share_wb")){
                        // Weibo sharing runs only when ShareUtils.isAvailable() returns true;
                        // otherwise a toast is shown and nothing is shared.
                        if (ShareUtils.isAvailable()){
                            shareUtils = new ShareUtils();

                            shareUtils.shareToWeibo(ArticlePayActivity.this, articleTitle, shareContent, shareImage, shareLink, null);
                        }else{
                            showTextToast("安卓系统版本低于5.0");
                        }
                        return true;
                    }

                    // Any other "trigger:" URL goes to AppUtils.handleArticleTrigger.
                    AppUtils.handleArticleTrigger(ArticlePayActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

        });
    }

    @OnClick({2131361909, 2131361915, 2131361918, 2131361930, 2131362506, 2131362050, 2131362051, 2131362057, 2131362833, 2131362834})
    void OnClick(View view) {
        Intent favorite = null;
        switch (view.getId()) {
            case 2131361909:
                // When the star is not yet selected, addFavorite is sent and the star is selected
                // only on success; a selected star stays selected and no request is made.
                if (isLoggedIn()) {
                    if (!mCollect.isSelected()) {
                        mCollect.setSelected(false);
                        ApiClient.getInstance(this).addFavorite(articleTitle, articleId, catId, articleUrl, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int statusCode, String errorMessage) {
                                // The failure toast joins message and status code with no
                                // separator, e.g. "failed" and 500 show "failed500".
                                showTextToast(errorMessage+statusCode);
                                mCollect.setSelected(false);
                            }

                            @Override
                            protected void onSuccess(int statusCode, KSJ data) {
                                mCollect.setSelected(true);
                                // After a successful favorite, the favorite-task reward is
                                // requested and shown in the reward pop-up for one second.
                                ApiClient.getInstance(ArticlePayActivity.this).submitFavoriteTask(new KsjCallback<KSJJf>() {
                                    @Override
                                    protected void handleError(int statusCode, String errorMessage) {
                                    }

                                    @Override
                                    protected void handleData(int statusCode, KSJJf data) {
                                        showRewardToast(data.taskname + "  " + data.each_reward);
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                if (rewardDialog != null && rewardDialog.isShowing()) {
                                                    rewardDialog.dismiss();
                                                }
                                            }
                                        }, 1000);
                                    }
                                });
                            }
                        });
                    } else {
                        mCollect.setSelected(true);
                    }
                } else {
                    favorite = new Intent(ArticlePayActivity.this, SignInActivity.class);
                }
                break;

            case 2131361915:
                // Uses the regular share fields, not the brokerage ones used by the
                // "brokerageShare" trigger.
                new ShareUtils().shareToQzone(this, articleTitle, shareContent, shareImage, shareLink, shareBitmap, 1);
                break;

            case 2131361918:
                // Clearing replyId makes the next submission go out with an empty reply id.
                replyId = "";
                commentContainer.setVisibility(View.VISIBLE);
                scoreContainer.setVisibility(View.VISIBLE);

                // The input is focused before the keyboard is toggled, so the keyboard opens for
                // this field.
                commentInput.requestFocus();
                toggleKeyboard();
                break;

            // Falls through, so both ids finish the activity.
            case 2131361930:

            case 2131362506:
                finish();
                break;

            case 2131362050:
                // Tapping the cover hides the bar but keeps the typed text; the cancel case below
                // also clears it.
                scoreContainer.setVisibility(View.GONE);
                hideKeyboard(commentInput);
                commentContainer.setVisibility(View.GONE);
                break;

            case 2131362051:
                commentInput.setText("");
                commentContainer.setVisibility(View.GONE);
                scoreContainer.setVisibility(View.GONE);
                hideKeyboard(commentInput);
                break;

            case 2131362057:
                submitComment();
                break;

            case 2131362833:
                // The flag must be cleared before reloading, or onPageFinished would show the
                // error layout again even after a good load.
                pageLoadFailed = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                loadWebContent();
                break;

            case 2131362834:
                // Opens the comment list for this article using articleId and catId, which are
                // null until the share metadata has loaded.
                favorite = new Intent(ArticlePayActivity.this, ListenCommentActivity.class);
                favorite.putExtra("id", articleId);
                favorite.putExtra("catid", catId);

                break;

            default:
                return;
        }
        if (favorite != null) {
            startActivity(favorite);
        }
    }

    /**
     * Rejects text that is empty or shorter than three characters after trimming, e.g. "ab "
     * becomes "ab" with length 2 and is refused. Logged-out users go to sign-in instead.
     */
    public void submitComment() {
        if (isLoggedIn()) {
            String contentText = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(contentText)) {
                showTextToast("评论不能为空");
                return;
            } else if (contentText.length() < 3) {
                showTextToast("评论不得少于3字");
                return;
            } else {
                showLoadingWithMessage("正在发表...");
                ApiClient.getInstance(this).submitComment(articleId, catId, replyId, contentText, new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int statusCode, String errorMessage) {
                        dismissLoading();
                        showTextToast(errorMessage);
                    }

                    @Override
                    protected void onSuccess(int statusCode, KSJ ksj) {
                        dismissLoading();

                        commentContainer.setVisibility(View.GONE);
                        scoreContainer.setVisibility(View.GONE);

                        // On success the page's commentLoad function reloads its comment list, the
                        // input is cleared, and the comment-task reward is requested.
                        webView.loadUrl("javascript:commentLoad()");
                        commentInput.setText("");

                        ApiClient.getInstance(ArticlePayActivity.this).submitCommentTask(new KsjCallback<KSJJf>() {
                            @Override
                            protected void handleError(int statusCode, String errorMessage) {

                            }

                            @Override
                            protected void handleData(int statusCode, KSJJf data) {
                                showRewardToast(data.taskname + "  " + data.each_reward);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (rewardDialog != null && rewardDialog.isShowing()) {
                                            rewardDialog.dismiss();
                                        }
                                    }
                                }, 1000);
                            }
                        });
                    }
                });
            }
        } else {
            Intent intent = new Intent(ArticlePayActivity.this, SignInActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Does nothing while the activity is finishing. The dialog and its view are created once and
     * reused; the window spans the full width (-1 is MATCH_PARENT), wraps its height (-2 is
     * WRAP_CONTENT) and sits at the bottom (80 is Gravity.BOTTOM).
     */
    public void showFontSizeDialog() {
        if (!this.isFinishing()) {
            if (this.fontSizeDialog == null) {
                this.fontSizeDialog = new Dialog(this, 2132083885);
                this.fontSizeView = this.getLayoutInflater().inflate(2131558586, (ViewGroup) null);
                Window window = this.fontSizeDialog.getWindow();
                window.setWindowAnimations(2132082690);
                window.getDecorView().setPadding(0, 0, 0, 0);
                android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = -1;
                layoutParams.height = -2;
                layoutParams.gravity = 80;
                window.setAttributes(layoutParams);
                this.fontSizeDialog.setContentView(this.fontSizeView);
            }

            // Listeners and the highlight are set again on every call, so the sheet always
            // reflects the current fontSize.
            TextView mSmallSizeText = fontSizeView.findViewById(2131361910);
            TextView mMediumSizeText = fontSizeView.findViewById(2131361911);
            TextView mBigSizeText = fontSizeView.findViewById(2131361912);
            TextView mMostBigSizeText = fontSizeView.findViewById(2131361913);
            TextView mCancelText = fontSizeView.findViewById(2131361914);

            // Highlights the option that matches fontSize; the checks are exact float comparisons
            // against 16, 18 and 20.
            if (fontSize == 16.0f) {
                mSmallSizeText.setSelected(true);
                mMediumSizeText.setSelected(false);
                mBigSizeText.setSelected(false);
                mMostBigSizeText.setSelected(false);
            }
            if (fontSize == 18.0f) {
                mSmallSizeText.setSelected(false);
                mMediumSizeText.setSelected(true);
                mBigSizeText.setSelected(false);
                mMostBigSizeText.setSelected(false);
            }
            if (fontSize == 20.0f) {
                mSmallSizeText.setSelected(false);
                mMediumSizeText.setSelected(false);
                mBigSizeText.setSelected(true);
                mMostBigSizeText.setSelected(false);
            }
            mSmallSizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the option that is already selected does nothing.
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        mMediumSizeText.setSelected(false);
                        mBigSizeText.setSelected(false);
                        mMostBigSizeText.setSelected(false);
                        // Each choice is saved to "font_sizef" and pushed to the page, e.g. 16.0f
                        // builds "javascript:doNewsContentLabel('16.0')".
                        fontSize = 16.0f;
                        PrefsHelper.getPreferences(ArticlePayActivity.this).edit().putFloat("font_sizef", fontSize).commit();
                        webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                    }
                }
            });

            mMediumSizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        mSmallSizeText.setSelected(false);
                        mBigSizeText.setSelected(false);
                        mMostBigSizeText.setSelected(false);
                        fontSize = 18.0f;
                        PrefsHelper.getPreferences(ArticlePayActivity.this).edit().putFloat("font_sizef", fontSize).commit();
                        webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                    }
                }
            });

            mBigSizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!view.isSelected()) {
                        view.setSelected(true);
                        mMediumSizeText.setSelected(false);
                        mSmallSizeText.setSelected(false);
                        mMostBigSizeText.setSelected(false);
                        fontSize = 20.0f;
                        PrefsHelper.getPreferences(ArticlePayActivity.this).edit().putFloat("font_sizef", fontSize).commit();
                        webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                    }
                }
            });
            mCancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fontSizeDialog.dismiss();
                }
            });
            this.fontSizeDialog.show();
        }

    }

    /**
     * Called by the share broadcast receiver; requests the news-share task reward only when logged
     * in and shows it in the reward pop-up for one second.
     */
    public void loadShareReward() {
        if (isLoggedIn()) {
            ApiClient.getInstance(this).submitNewsShareTask(new KsjCallback<KSJJf>() {
                @Override
                protected void handleError(int statusCode, String errorMessage) {

                }

                @Override
                protected void handleData(int statusCode, KSJJf data) {
                    showRewardToast(data.taskname + "  " + data.each_reward);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (rewardDialog != null && rewardDialog.isShowing()) {
                                rewardDialog.dismiss();
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Skipped while finishing. Callers pass taskname and each_reward joined by two spaces, e.g.
     * "A" and "5" give "A  5"; an empty string leaves the text from the previous call in place.
     */
    public void showRewardToast(String reward) {
        if (!this.isFinishing()) {
            if (rewardDialog == null) {
                rewardDialog = new Dialog(this, 2132083883);
                rewardView = getLayoutInflater().inflate(2131558591, (ViewGroup) null);
                rewardDialog.setCancelable(true);
                rewardDialog.setContentView(rewardView);
            }

            TextView tv = rewardView.findViewById(2131363144);
            if (!TextUtils.isEmpty(reward)) {
                tv.setText(reward);
            }
            rewardDialog.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Tencent.onActivityResultData(requestCode,resultCode,intent,new IUiListener() {
            @Override
            public void onComplete(Object o) {
                AppLog.error("tuisong","qqsuccess");
                Intent intent = new Intent();
                intent.setAction("com.velberex.shangjie.share");
                sendBroadcast(intent);
            }

            @Override
            public void onError(UiError shareError) {
                AppLog.error("tuisong","qqerror");
            }

            @Override
            public void onWarning(int code) {

            }

            @Override
            public void onCancel() {
                AppLog.error("tuisong","qqcancel");
            }
        });
    }

    /**
     * LIFECYCLE.
     */

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Layout inflation and ButterKnife.bind must come before any bound field is used below.
        setContentView(2131558434);
        ButterKnife.bind(this);
        webView = (SjWebview) findViewById(2131361919);
        // An "ispay" extra of "1" hides the pay bar at the bottom; either way both share-money
        // views are hidden.
        if(getIntent().getStringExtra("ispay").equals("1")){
            bsharemoneytop.setVisibility(View.GONE);
            sharemoneytop.setVisibility(View.GONE);
            payBottomLl.setVisibility(View.GONE);
        }else{
            bsharemoneytop.setVisibility(View.GONE);
            sharemoneytop.setVisibility(View.GONE);
            payBottomLl.setVisibility(View.VISIBLE);
        }

        KeyboardHeightObserver.attach(this);
        // Near the top the header bar shows fully; in the middle range the two bars cross-fade
        // over the first 150 dp of scroll, and past that only topBll stays visible.
        webView.setOnScrollChangeListener(new SjWebview.OnScrollChangeListener() {
            @Override
            public void onScrollTop(int x, int y, int oldx, int oldy) {
                //头部显示出来
                topLl.setVisibility(View.VISIBLE);
                topLl.setAlpha(1.0f);
                //而顶部显示关闭
                topBll.setVisibility(View.GONE);
                topBll.setAlpha(0.0f);

            }

            @Override
            public void onScrollBottom(int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onScrollMiddle(int x, int y, int oldx, int oldy) {
                if (y < ViewUtils.dpToPx(ArticlePayActivity.this, 150.0f)) {
                    //而顶部显示出来
                    topBll.setVisibility(View.VISIBLE);
                    topLl.setVisibility(View.VISIBLE);
                    // The ratio from ViewUtils.divide2 sets topBll's alpha, and topLl gets one
                    // minus it, so one bar fades in as the other fades out.
                    float scale =ViewUtils.divide2(y,ViewUtils.dpToPx(ArticlePayActivity.this,150.0f),2);
                    topBll.setAlpha(scale);
                    topLl.setAlpha(1.0f-scale);
                } else {
                    topBll.setVisibility(View.VISIBLE);
                    topBll.setAlpha(1.0f);
                    topLl.setVisibility(View.GONE);
                    topLl.setAlpha(0.0f);
                }
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        webView.setOnTouchListener(new PinchZoomListener() {
            // Flag 0 steps the size up and any other flag steps it down, one step per call. The
            // checks run from the current middle outward, so 16 becomes 18 and stops there:
            // testing 16 first would move it to 18 and then the 18 test would push it to 20. At 20
            // zooming in, or 16 zooming out, the size stays the same but is still saved and sent
            // to the page.
            @Override
            public void onZoom(int flag) {
                if (webView != null) {


                    if (flag == 0) {
                        if (fontSize == 18.0f)
                            fontSize = 20.0f;
                        if (fontSize == 16.0f)
                            fontSize = 18.0f;

                    }
                    //To small
                    else {
                        if (fontSize == 18.0f)
                            fontSize = 16.0f;
                        if (fontSize == 20.0f)
                            fontSize = 18.0f;

                    }
                    PrefsHelper.getPreferences(ArticlePayActivity.this).edit().putFloat("font_sizef", fontSize).commit();
                    webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                }
            }
        });
        scoreContainer = findViewById(2131362050);
        commentContainer = findViewById(2131362507);
        // The comment cover starts hidden until the comment-count view opens it.
        scoreContainer.setVisibility(View.GONE);
        mCommentTotalView.setVisibility(View.VISIBLE);
        mCommentTxView.setVisibility(View.VISIBLE);
        commentInput = (EditText) findViewById(2131362503);
        // Captured before loadWebContent changes the user agent, so this is the WebView default.
        userAgent = webView.getSettings().getUserAgentString();
        final Intent intent = getIntent();

        articleUrl = intent.getStringExtra("url");

        // checkFavorite and loadShareByUrl's is_favorite both set the star; whichever response
        // arrives last decides its state.
        ApiClient.getInstance(this).checkFavorite(articleUrl, new KsjSimpleCallback() {
            @Override
            protected void onFailure(int statusCode, String errorMessage) {
                mCollect.setSelected(false);
            }

            @Override
            protected void onSuccess(int statusCode, KSJ data) {
                mCollect.setSelected(true);
            }
        });

        // Read before loadWebContent so the first request already carries the saved size in its
        // Font-Size header; 18 is used when nothing is saved.
        fontSize = PrefsHelper.getPreferences(this).getFloat("font_sizef", 18.0f);

        ApiClient.getInstance(this).loadShareByUrl(articleUrl, new KsjCallback<KSJShareByUrl>() {
            @Override
            protected void handleError(int statusCode, String errorMessage) {

            }

            @Override
            protected void handleData(int statusCode, KSJShareByUrl ksjShareByUrl) {

                shareImage = ksjShareByUrl.sharepic;
                shareLink = ksjShareByUrl.shareurl;
                shareContent = ksjShareByUrl.share_content;

                articleId = ksjShareByUrl.id;
                catId = ksjShareByUrl.catid;
                articleTitle = ksjShareByUrl.title;
                title.setText(articleTitle);
                // Only an is_favorite of exactly "1" selects the star.
                mCollect.setSelected(ksjShareByUrl.is_favorite.equals("1") ? true : false);


                ViewUtils.loadBitmapFromUrl(shareImage, ArticlePayActivity.this, new ViewUtils.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap t) {
                        shareBitmap = t;
                    }
                });


                // Nested inside the first callback because it needs the articleId and catId that
                // the first response provides.
                ApiClient.getInstance(ArticlePayActivity.this).loadBrokerageShare(articleId, catId, new KsjCallback<KSJShareByUrl>() {
                    @Override
                    protected void handleError(int statusCode, String errorMessage) {

                    }

                    @Override
                    protected void handleData(int statusCode, KSJShareByUrl ksjShareByUrl) {

                        paidShareImage = ksjShareByUrl.sharepic;
                        paidShareUrl = ksjShareByUrl.shareurl;
                        paidShareContent = ksjShareByUrl.share_content;
                        // Shows the price with a "¥" prefix, e.g. "9.9" is shown as "¥9.9".
                        price.setText("¥" + ksjShareByUrl.price);


                    }
                });
            }
        });

        // Loads last, after articleUrl, userAgent and fontSize have been set above.
        loadWebContent();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and setting receiverPending back keeps registration paired with the
        // registration made in onResume.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            receiverPending = true;
        }
        super.onDestroy();
        if (this.webView != null) {
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.setVisibility(View.GONE);
            // The WebView is detached from its parent before destroy() and the field is then
            // cleared, so later code sees null.
            ViewGroup viewGroup = (ViewGroup) this.webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.webView);
            }
            this.webView.destroy();
            this.webView = null;
        }
        webViewPaused = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    boolean webViewPaused;

    /**
     * WebView.onPause is looked up and called by reflection, and webViewPaused records that it
     * succeeded so onResume resumes only a paused view; the page's player.pauseVideo is then
     * called.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // WebView.onPause is called reflectively
            if (this.webView != null) {
                this.webView.getClass().getMethod("onPause").invoke(this.webView);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:player.pauseVideo()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the page's comment list each time the screen returns to the foreground.
        webView.loadUrl("javascript:commentLoad()");
        // receiverPending ensures a single receiver is registered, no matter how often onResume
        // runs.
        if (receiverPending) {
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadShareReward();
                }
            };
            receiverPending = false;
            IntentFilter intentFilterF = new IntentFilter("com.velberex.shangjie.share");
            registerReceiver(shareReceiver, intentFilterF);
        }
        try {
            // Resumes the WebView only if the reflective pause succeeded, and clears the flag so
            // it is resumed once.
            if (this.webViewPaused) {
                SjWebview webview = this.webView;
                if (webview != null) {
                    webview.getClass().getMethod("onResume").invoke(this.webView);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({2131361936, 2131361949, 2131361953, 2131362289, 2131362996})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131361936:
            case 2131361949:
                finish();
                break;
            case 2131361953:
            case 2131362289:
                showFontSizeDialog();
                break;
            case 2131362996:
                if (isLoggedIn()) {
                    ApiClient.getInstance(this).loadMagazinesByCategory(getIntent().getStringExtra("magid"), new KsjCallback<List<KSJMagazine>>() {

                        @Override
                        protected void handleError(int statusCode, String errorMessage) {

                        }

                        @Override
                        protected void handleData(int statusCode, List<KSJMagazine> magazines) {
                            if (magazines != null && magazines.size() > 0) {
                                Intent intent = new Intent(ArticlePayActivity.this, SubActivityv4.class);
                                intent.putExtra("name", magazines.get(0).name);
                                intent.putExtra("magid", magazines.get(0).magid);
                                intent.putExtra("des", magazines.get(0).meta_description);
                                intent.putExtra("count", magazines.get(0).subcount);
                                intent.putExtra("price", magazines.get(0).price);
                                intent.putExtra("ima", magazines.get(0).image);
                                intent.putExtra("sharepic", magazines.get(0).sharepic);
                                intent.putExtra("shareurl", magazines.get(0).shareurl);
                                intent.putExtra("share_content", magazines.get(0).share_content);
                                startActivity(intent);
                            }


                        }
                    });
                } else {
                    openActivity(SignInActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
