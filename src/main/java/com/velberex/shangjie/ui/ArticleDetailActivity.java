/*
 * Shows one article in an embedded web view and adds native controls around it for favorites,
 * comments, font size, share cards and reward popups. onCreate calls setupViews, which wires the
 * web view listeners, reads the stored font size, takes the article URL from the launching intent
 * and starts the favorite and share-info requests. initWebView then loads that URL with headers
 * built from the stored cookie, token, device data, night mode and font size. Network callbacks
 * fill shared fields such as articleId, categoryId, shareUrl and shareThumbnail, and later taps
 * read them. Custom URL schemes in the page drive navigation, dialing and sharing. A completed
 * share sends a broadcast, and the receiver registered in onResume turns it into a reward request.
 */
package com.velberex.shangjie.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.util.AppUtils;
import app.util.InstallationId;
import app.util.KeyboardHeightObserver;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;

import app.news.list.TabFragment;

import app.ui.PinchZoomListener;
import app.ui.QrCodeUtils;
import app.ui.ResultListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;
import com.velberex.shangjie.v4widget.SjWebview;
import com.velberex.shangjie.ver2.FragmentTab;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;

import permission.PermissionCallback;

import config.AppInfo;

import prefs.PrefsHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements WbShareCallback so that a Weibo share result, passed in through doResultIntent in
 * onActivityResult, reaches the onCancel, onComplete and onError toasts below.
 */
public class ArticleDetailActivity extends BaseActivity implements WbShareCallback {

    /**
     * Views of the share-card, font and reward dialogs; each stays null until its dialog method
     * first inflates it and then keeps that instance.
     */
    View fontSizeView;
    View rewardView;
    View shareCommentView;
    View captureView;
    TextView nameView;
    TextView sourceView;
    TextView contentView;
    ImageView backgroundView;
    ImageView avatarView;

    TextView closeButton;
    TextView shareButton;
    Dialog shareDialog;
    //用户头像
    Bitmap userAvatarBitmap;
    Bitmap defaultAvatar;
    /**
     * shareUrl, sharePicUrl and shareContent are set only by the loadShareByUrl callback in
     * setupViews, so shares started before it answers send null values.
     */
    public String shareUrl;
    public String sharePicUrl;
    //分享图
    Bitmap shareThumbnail;
    private String articleTitle = "";
    public String articleUrl = "";
    /**
     * Both stay null until the share-info response arrives; favorites, comments, the comment list
     * and the saved reading position all use them.
     */
    private String articleId, categoryId;
    @BindView(R.id.m_web_frame)
    FrameLayout mWebframe;
    /**
     * Holds the web view's default user agent, captured in setupViews before initWebView appends
     * its suffix, so a reload does not stack the suffix twice.
     */
    String userAgent;
    @BindView(R.id.share_list)
    LinearLayout articleShare;
    @BindView(R.id.mfavLayout)
    LinearLayout mfavLayout;
    //文章头部栏
    @BindView(R.id.btop_ll)
    LinearLayout topBll;
    @BindView(R.id.top_ll)
    LinearLayout topLl;
    //文章标题
    @BindView(R.id.title)
    TextView title;
    //收藏按钮
    @BindView(R.id.c)
    ImageView mCollect;
    //重新加载按钮
    @BindView(R.id.m_topubCircleButton)
    LinearLayout mReloadLayout;
    @BindView(R.id.u12)
    LinearLayout fonttop;
    @BindView(R.id.bu12)
    LinearLayout bfonttop;
    //标题上的返回按钮
    @BindView(R.id.back)
    LinearLayout bbacktop;
    //底部导航返回按钮
    @BindView(R.id.b4)
    LinearLayout backtop;
    //底部当前文章评论总数
    @BindView(R.id.u_uu6)
    LinearLayout mCommentTotalView;
    //底部评论 btn
    @BindView(R.id.u122)
    LinearLayout mCommentTxView;
    @BindView(R.id.l_ll_comment_all)
    View commentAllCover;
    @BindView(R.id.listen_ed_comment)
    EditText listenEdComment;
    @BindView(R.id.cancel_comment_click)
    TextView commentCanceltx;
    @BindView(R.id.my_comment)
    TextView commentTx;
    @BindView(R.id.listen_ll_cover)
    LinearLayout listenLlCover;
    /**
     * Looked up again in setupViews by the same id as listenEdComment; this is the field the
     * comment code reads and clears.
     */
    private EditText commentInput;
    SjWebview webView;
    /**
     * Text size sent to the page; starts from prefs key font_sizef (default 18), and the pinch and
     * dialog handlers only move it among 16, 18 and 20.
     */
    private float fontSize;
    Dialog fontSizeDialog;
    private Dialog rewardDialog;


    /**
     * Overlay and input panel of the comment box, shown together when writing and hidden together
     * on cancel or success.
     */
    private View commentCover;
    private View commentInputPanel;
    /**
     * Sent as the reply target of a submitted comment; it is null at first and set to an empty
     * string each time the comment box opens.
     */
    private String replyId;
    private IWBAPI weiboApi;

    private String shareContent;
    /**
     * receiverUnregistered is true until the first onResume registers shareReceiver and becomes
     * true again only in onDestroy, so the receiver is registered at most once per activity
     * instance.
     */
    BroadcastReceiver shareReceiver;
    private boolean receiverUnregistered = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (weiboApi != null) {
            weiboApi.doResultIntent(data, this);
        }
        // A Tencent instance is created before onActivityResultData so the SDK can parse the
        // returned data.
        Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onWarning(int status) {

            }

            @Override
            public void onComplete(Object response) {
                // A completed QQ share is reported by the same broadcast the page-triggered QQ
                // share sends; shareReceiver turns it into fetchTaskReward.
                Intent mIntent = new Intent();
                mIntent.setAction("com.velberex.shangjie.share");
                sendBroadcast(mIntent);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(com.tencent.tauth.UiError e) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);

        // Order matters: setupViews sets articleUrl, userAgent and fontSize, and initWebView reads
        // all three to build the request.
        setupViews();
        initWebView();
        // Created after the first load, so weiboApi is null until here; onActivityResult checks
        // for null for that reason.
        weiboApi = WBAPIFactory.createWBAPI(this);
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and resets the flag, so a later onResume on this
        // instance would register a fresh receiver.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            receiverUnregistered = true;
        }
        super.onDestroy();

        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);

            // The web view is hidden and detached from its parent before destroy(), then nulled so
            // handlers that check for null, such as onZoom, stop touching it.
            ViewGroup parent = ((ViewGroup) webView.getParent());
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        webViewPaused = false;
    }

    @Override
    public void onCancel() {
        // Weibo share outcomes only show a toast; no reward broadcast is sent from these three
        // callbacks.
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(this, "分享失败:" + uiError.errorMessage, Toast.LENGTH_SHORT).show();
    }

    //标记webview是否已通过反射执行onPause，onResume时再反射恢复
    boolean webViewPaused = false;

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The web view's onPause is found by reflection; any exception is printed and ignored,
            // and the flag stays false.
            final Method m = SjWebview.class.getMethod("onPause");
            if (webView != null) {
                m.invoke(webView);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // note  停止视频播放
        webView.loadUrl("javascript:player.pauseVideo()");
        //保存浏览位置
        if (webView != null) {
            // Saves the scroll offset together with the article id, so onPageFinished restores the
            // position only when the same article is opened again.
            int currentposition = webView.getScrollY();
            prefs.edit().putInt("webposition", currentposition).commit();
            prefs.edit().putString("webid", articleId).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs the page's commentLoad function on every resume, for example after returning from
        // the comment list, so the embedded comments refresh.
        webView.loadUrl("javascript:commentLoad()");

        if (receiverUnregistered) {
            // Any broadcast with the share action, from either QQ callback, triggers
            // fetchTaskReward.
            shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    fetchTaskReward();
                }
            };
            receiverUnregistered = false;
            IntentFilter intentFilter = new IntentFilter("com.velberex.shangjie.share");
            registerReceiver(shareReceiver, intentFilter);
        }

        try {
            // Resumes reflectively only when onPause actually paused the view, then clears the
            // flag; exceptions are printed and ignored.
            if (webViewPaused) {
                final Method m = SjWebview.class.getMethod("onResume");
                if (webView != null) {
                    m.invoke(webView);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds request headers and the user agent, loads articleUrl and installs the page client; it
     * runs from onCreate and again from the reload button, and each call reloads the page and
     * replaces the client.
     */
    private void initWebView() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        final SharedPreferences prefs = PrefsHelper.getPreferences(this);
        String cookie = prefs.getString("key_cookie", null);
        // The stored cookie is sent only when present; onPageFinished refreshes it from
        // CookieManager after a good load.
        if (!TextUtils.isEmpty(cookie)) {
            extraHeaders.put("Cookie", cookie);
        }
        String userToken = prefs.getString("key_token", null);
        // X-Token-Val is always sent, as an empty string when no token is stored.
        if (!TextUtils.isEmpty(userToken)) {
            extraHeaders.put("X-Token-Val", userToken);
        } else {
            extraHeaders.put("X-Token-Val", "");
        }
        extraHeaders.put("X-Device-Udid", InstallationId.getInstallationId(this));
        final CookieManager cookieManager = CookieManager.getInstance();

        String deviceName = "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "; " + Build.BRAND + "; " + Build.MODEL + "; " + Build.DISPLAY;
        extraHeaders.put("X-Device-Name", deviceName);
        // Stored night mode 1, which is also the default when missing, sends "0"; any other stored
        // value sends "1".
        extraHeaders.put("night-mode", getSharedPreferences("inti", MODE_PRIVATE).getInt("key_night_mode_save", 1) == 1 ? "0" : "1");

        extraHeaders.put("X-APP-CHANNEL", "alipp");
        // Sent as the float's string form, so the default 18 goes out as "18.0".
        extraHeaders.put("Font-Size", fontSize + "");

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isWifi = false;
        // Stays "unknow" when there is no connectivity service or no active network; every
        // non-WiFi type is reported as "4G".
        String netType = "unknow";
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                if (isWifi) {
                    netType = "WiFi"; // wifi
                } else {
                    netType = "4G"; // 2G/3G/4G
                }
            }
        }
        String version = AppInfo.versionName;
        // Appends app name, version, network type and language to the default agent, then
        // replace() prefixes every "Android" occurrence with "HFWSH_USER ", e.g. "(Linux; Android
        // 13)" becomes "(Linux; HFWSH_USER Android 13)".
        String userAgent1 = this.userAgent + " ShangJie" + "/" + version + " NetType/" + netType + " Language/zh_CN";
        webView.getSettings().setUserAgentString(userAgent1.replace("Android", "HFWSH_USER Android"));
        webView.loadUrl(articleUrl, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading back on if something had switched it off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }

                // loadError is set by onReceivedError and cleared only by the reload button, so a
                // failed load keeps showing the reload layout until the user taps it.
                if (!loadError) {
                    mReloadLayout.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(articleId)) {
                        // Restores the saved scroll only when articleId has arrived and matches
                        // the stored "webid"; the default "0" keeps a first visit at the top.
                        if (articleId.equals(ArticleDetailActivity.this.prefs.getString("webid", "0"))) {
                            //如果开始浏览的是同一篇文章则回到上次浏览位置
                            int position = ArticleDetailActivity.this.prefs.getInt("webposition", 0);
                            webView.scrollTo(0, position);
                        }
                    }

                    if (cookieManager != null) {
                        // Persists the session cookie for this URL so the next initWebView sends
                        // it in the Cookie header.
                        String cookie = cookieManager.getCookie(articleUrl);
                        if (!TextUtils.isEmpty(cookie)) {
                            prefs.edit().putString("key_cookie", cookie).commit();
                        }
                    }
                }else{
                    mReloadLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }

                super.onPageFinished(view, url);


            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the reload layout at each page start; an error during the load shows it
                // again.
                mReloadLayout.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the load as failed and shows the reload layout now; onPageFinished then
                // also hides the web view.
                loadError = true;
                if (StringUtils.isNotBlank(description)) showTextToast(description);
                mReloadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
    /*note  scheme 协议 
	 * open:/xxxxxxxxxxxxxx  打开超链接
	 * tel:xxxxxxxxxxx 拨打电话
	 * trigger:xxxxxxxxxxxxxxxxxxxxxxxx  一些简单功能的操作
	 *  剩下的地址直接在webview中加载*/
                if (url.startsWith("open:/")) {
                    // open:/ links go to the app's own handler and are not loaded in the web view.
                    AppUtils.handleViewTrigger(ArticleDetailActivity.this, url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call; the method then returns true at its end.
                    Intent callPhone = new Intent(android.content.Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(callPhone);
                } else if (url.startsWith("trigger:")) {
                    // Checks run in order and the first substring match wins, e.g. a trigger
                    // containing both "clubList" and "share_qq" only switches tabs.
                    if (url.contains("clubList")) {

                        Intent intentBBS = new Intent(ArticleDetailActivity.this, FragmentTab.class);
                        intentBBS.putExtra("custom_url_tab_pos", 1);
                        // Static fields are set before FragmentTab starts so it can read which tab
                        // to show; this activity then finishes.
                        NewsFragment.selectedTabIndex = 4;
                        startActivity(intentBBS);
                        finish();

                    } else if (url.contains("connection")) {
                        Intent intentBBS = new Intent(ArticleDetailActivity.this, FragmentTab.class);
                        intentBBS.putExtra("custom_url_tab_pos", 4);
                        BaseActivity.NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 1;
                        startActivity(intentBBS);
                        finish();

                    } else if (url.contains("zhiboList")) {

                        Intent intentBBS = new Intent(ArticleDetailActivity.this, FragmentTab.class);
                        BaseActivity.NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 0;
                        intentBBS.putExtra("custom_url_tab_pos", 4);
                        startActivity(intentBBS);
                        finish();

                    } else if (url.contains("magazineAll")) {

                        Intent intentBBS = new Intent(ArticleDetailActivity.this, FragmentTab.class);
                        BaseActivity.NIGHT_MODE_NO = 3;
                        intentBBS.putExtra("custom_url_tab_pos", 3);
                        startActivity(intentBBS);
                        finish();

                    } else if (url.contains("share_qq")) {

                        new ShareUtils().shareToQQ(ArticleDetailActivity.this, articleTitle, shareContent, sharePicUrl, shareUrl, new IUiListener() {
                            @Override
                            public void onWarning(int status) {

                            }

                            @Override
                            public void onComplete(Object response) {
                                Intent mIntent = new Intent();
                                mIntent.setAction("com.velberex.shangjie.share");
                                sendBroadcast(mIntent);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(com.tencent.tauth.UiError e) {

                            }
                        });
                    } else if (url.contains("share_wx")) {

                        // The two WeChat triggers make the same call and differ only in the int
                        // argument, 0 here and 1 for share_pyq.
                        new ShareUtils().shareWebpageToWeChat(ArticleDetailActivity.this, articleTitle, shareContent, shareUrl, 0,
                                shareThumbnail);
                    } else if (url.contains("share_pyq")) {

                        new ShareUtils().shareWebpageToWeChat(ArticleDetailActivity.this, articleTitle, shareContent, shareUrl, 1,
                                shareThumbnail);
                    } else if (url.contains("share_wb")) {

                        // Weibo sharing runs only when ShareUtils.isAvailable() is true; otherwise
                        // a toast explains it is not available.
                        if (ShareUtils.isAvailable()) {
                            new ShareUtils().shareToWeibo(ArticleDetailActivity.this, articleTitle, shareContent, sharePicUrl, shareUrl,
                                    weiboApi);
                        } else {
                            showTextToast("安卓系统版本低于5.0");
                        }

                    } else {
                        // Any other trigger goes to the shared article handler.
                        AppUtils.handleArticleTrigger(ArticleDetailActivity.this, url);
                        return true;
                    }

                    return true;
                } else {
                    // Every other URL is loaded in this same web view, and true is returned
                    // because the load was started by hand.
                    view.loadUrl(url);
                }
                return true;
            }


        });
    }

    @Optional
    @OnClick({R.id.b4, R.id.r, R.id.m_comment_tx_view, R.id.m_comment_total_view, R.id.m_fav_layout,
            R.id.m_reload_layout, R.id.article_share, R.id.comment_all_cover, R.id.comment_canceltx, R.id.comment_tx})
    void OnClick(View v) {

        switch (v.getId()) {
            // 底部导航返回按钮
            case R.id.b4:
            case R.id.r:
                finish();
                break;
            case R.id.m_comment_tx_view:
                // Opening the comment box clears replyId, so a comment from here is sent with an
                // empty reply id.
                replyId = "";

                commentInputPanel.setVisibility(View.VISIBLE);
                commentCover.setVisibility(View.VISIBLE);

                commentInput.requestFocus();
                // The input gets focus first so the keyboard opens for it.
                toggleKeyboard();
                break;

            // 底部评论列表
            case R.id.m_comment_total_view:
                Intent intentBBS = new Intent(ArticleDetailActivity.this, ListenCommentActivity.class);
                intentBBS.putExtra("id", articleId);
                intentBBS.putExtra("catid", categoryId);
                startActivity(intentBBS);
                break;
            // 收藏
            case R.id.m_fav_layout:


                // Favoriting needs a signed-in user; otherwise the sign-in screen opens.
                if (isLoggedIn()) {

                    // Only an unselected star sends addFavorite; tapping a selected star leaves it
                    // selected, as there is no removal request here.
                    if (!mCollect.isSelected()) {
                        mCollect.setSelected(false);


                        ApiClient.getInstance(this).addFavorite(articleTitle, articleId, categoryId, articleUrl, new KsjSimpleCallback() {
                            @Override
                            protected void onFailure(int errCode, String err) {
                                // The error text is shown with the code appended, e.g. message
                                // "fail" and code 500 display "fail500".
                                showTextToast(err + errCode);
                                mCollect.setSelected(false);

                            }

                            @Override
                            protected void onSuccess(int errCode, KSJ obj) {
                                mCollect.setSelected(true);
                                // After a favorite is saved, the favorite task is reported and its
                                // reward popup closes after 1000 ms; task errors are ignored.
                                ApiClient.getInstance(ArticleDetailActivity.this).submitFavoriteTask(new KsjCallback<KSJJf>() {
                                    @Override
                                    protected void handleError(int errCode, String err) {

                                    }

                                    @Override
                                    protected void handleData(int retCode, KSJJf response) {

                                        showRewardDialog(response.taskname + "  " + response.each_reward);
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
                    Intent intent = new Intent(ArticleDetailActivity.this, SignInActivity.class);
                    startActivity(intent);
                }

                break;
            // 重新加载的点击事件
            case R.id.m_reload_layout:
                // Clears the error flag before initWebView, so the next onPageFinished can show
                // the page again.
                loadError = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                initWebView();
                break;
            case R.id.article_share:
                // Shares the article to Qzone with the cached thumbnail and mode 1; the
                // text-selection share card uses mode 2.
                new ShareUtils().shareToQzone(ArticleDetailActivity.this, articleTitle, shareContent, sharePicUrl, shareUrl,
                        shareThumbnail, 1);

                break;
            //取消评论
            case R.id.comment_all_cover:
                // Tapping the overlay hides the box but keeps the typed text; the cancel button
                // below also clears it.
                commentCover.setVisibility(View.GONE);

                hideKeyboard(commentInput);
                commentInputPanel.setVisibility(View.GONE);
                break;
            //取消讨论
            case R.id.comment_canceltx:
                commentInput.setText("");
                commentInputPanel.setVisibility(View.GONE);
                commentCover.setVisibility(View.GONE);
                hideKeyboard(commentInput);
                break;
            //提交讨论
            case R.id.comment_tx:
                // Submission checks login and length in submitComment.
                submitComment();
                break;

        }
    }

    /**
     * Sends the trimmed comment for the current article, using replyId as the reply target, after
     * checking login and length.
     */
    public void submitComment() {
        if (isLoggedIn()) {
            final String content = commentInput.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                showTextToast("评论不能为空");
            } else if (content.length() < 3) {
                showTextToast("评论不得少于3字");
            } else {

                showLoadingWithMessage("正在发表...");
                ApiClient.getInstance(this).submitComment(articleId, categoryId, replyId, content, new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int errCode, String err) {
                        dismissLoading();
                        showTextToast(err);
                    }

                    @Override
                    protected void onSuccess(int errCode, KSJ obj) {
                        // On success the box closes, the page reloads its comments through
                        // commentLoad, the input is cleared and the comment task is reported for a
                        // reward popup.
                        commentInputPanel.setVisibility(View.GONE);
                        commentCover.setVisibility(View.GONE);
                        webView.loadUrl("javascript:commentLoad()");
                        commentInput.setText("");
                        ApiClient.getInstance(ArticleDetailActivity.this).submitCommentTask(new KsjCallback<KSJJf>() {
                            @Override
                            protected void handleError(int errCode, String err) {

                            }

                            @Override
                            protected void handleData(int retCode,KSJJf response) {
                                showRewardDialog(response.taskname+ "  "+response.each_reward);
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        if (rewardDialog != null && rewardDialog.isShowing()){
                                            rewardDialog.dismiss();
                                        }

                                    }
                                }, 1000);

                            }
                        });
                        // Loading is dismissed right after the task request is sent, without
                        // waiting for its answer.
                        dismissLoading();
                    }
                });
            }

        } else {
            Intent intent = new Intent(ArticleDetailActivity.this, SignInActivity.class);
            startActivity(intent);
        }
    }

     /**
      * Set by onReceivedError, read by onPageFinished and cleared only by the reload button.
      */
     private boolean loadError = false;


    /**
     * Wires the web view listeners and the header, comment and favorite layout, then starts the
     * favorite check and share-info requests; it must run before initWebView because it sets
     * articleUrl, userAgent and fontSize.
     */
    public void setupViews() {
        webView = (SjWebview) findViewById(R.id.webView);
        webView.enableJsBridge();
        // When text is selected in the page, the storage permission is checked before the share
        // card, since sharing renders the card to a bitmap; on denial the permission is requested
        // with code 12.
        webView.setActionSelectListener(new ResultListener() {
            @Override
            public void onResult(final String selectType, final String textSelected) {
                requestPermissions(ArticleDetailActivity.this, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            showCommentShareDialog(selectType, textSelected);
                        } else {
                            ActivityCompat.requestPermissions(ArticleDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onFailure(String s) {
                // The failure callback copies the given string to the system clipboard.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("simple text", s));
            }
        });

        KeyboardHeightObserver.attach(this);
        webView.setOnScrollChangeListener(new SjWebview.OnScrollChangeListener() {
            @Override
            public void onScrollTop(int dx, int dy, int oldl, int oldt) {
                //零界点显示上部标题栏
                topLl.setVisibility(View.VISIBLE);
                // At the very top only the first header is shown, fully opaque.
                topLl.setAlpha(1);
                topBll.setVisibility(View.GONE);
                topBll.setAlpha(0);

            }

            @Override
            public void onScrollBottom(int dx, int dy, int oldl, int oldt) {

            }

            @Override
            public void onScrollMiddle(int dx, int dy, int oldl, int oldt) {
                // Within the first 150 dp of scroll the two headers cross-fade, with topBll at
                // alpha scale and topLl at 1 - scale; past that point only topBll stays.
                if (dy < ViewUtils.dpToPx(ArticleDetailActivity.this, 150)) {
                    topBll.setVisibility(View.VISIBLE);
                    topLl.setVisibility(View.VISIBLE);
                    float scale = ViewUtils.divide2(dy, ViewUtils.dpToPx(ArticleDetailActivity.this, 150), 2);
                    topBll.setAlpha(scale);
                    topLl.setAlpha(1 - scale);
                } else {
                    topBll.setVisibility(View.VISIBLE);
                    topBll.setAlpha(1);
                    topLl.setVisibility(View.GONE);
                    topLl.setAlpha(0);
                }
            }
        });
        //软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //监听捏合手势更换字体大小
        webView.setOnTouchListener(new PinchZoomListener() {
            @Override
            public void onZoom(int zoomState) {
                if (webView == null) return;

                // Checks run in a set order so one pinch moves just one step: growing tests 18
                // before 16, so 16 becomes 18, not 20; shrinking tests 18 before 20, so 20 becomes
                // 18, not 16.
                if (zoomState == 0) {//放大
                    if (fontSize == 18) {
                        fontSize = 20;
                    }

                    if (fontSize == 16) {
                        fontSize = 18;
                    }
                } else {//缩小
                    if (fontSize == 18) {
                        fontSize = 16;
                    }

                    if (fontSize == 20) {
                        fontSize = 18;
                    }
                }

                // 存储修改的字体大小到本地
                SharedPreferences prefs = PrefsHelper.getPreferences(ArticleDetailActivity.this);
                // The size is saved even when unchanged, e.g. pinching out at 20 stores 20 again
                // and resends it.
                prefs.edit().putFloat("font_sizef", fontSize).commit();

                // The float is joined into the script as text, e.g. 18 gives
                // doNewsContentLabel('18.0').
                webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
            }
        });

        commentCover = findViewById(R.id.listen_ll_cover);
        commentInputPanel = findViewById(R.id.listen_ll_dialog);
        commentCover.setVisibility(View.GONE);

        // Comment controls appear only when the intent extra is_comment is "1"; otherwise the
        // favorite button takes the freed space with weight 1, centered, with a 10 dp left margin,
        // and both font buttons are hidden.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("is_comment")) && getIntent().getStringExtra("is_comment").equals("1")) {
            mCommentTotalView.setVisibility(View.VISIBLE);
            mCommentTxView.setVisibility(View.VISIBLE);
        } else {
            //底部收藏按钮放到中间全屏
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            llp.weight = 1;
            llp.gravity = Gravity.CENTER;
            llp.setMargins(ViewUtils.dpToPx(this, 10), 0, 0, 0);
            mfavLayout.setLayoutParams(llp);
            mCommentTotalView.setVisibility(View.GONE);
            bfonttop.setVisibility(View.GONE);
            fonttop.setVisibility(View.GONE);
            mCommentTxView.setVisibility(View.GONE);
        }
        commentInput = (EditText) findViewById(R.id.listen_ed_comment);
        // Read before initWebView changes the agent string.
        userAgent = webView.getSettings().getUserAgentString();
        loadBitmaps();

        //传入文章地址链接
        articleUrl = getIntent().getStringExtra("key:article:url");

        //检查该文章是否收藏
        ApiClient.getInstance(this).checkFavorite(articleUrl, new KsjSimpleCallback() {
            @Override
            protected void onFailure(int errCode, String err) {
                mCollect.setSelected(false);
            }

            @Override
            protected void onSuccess(int errCode, KSJ obj) {
                mCollect.setSelected(true);
            }
        });

        //获取上次用户设置的字体大小
        SharedPreferences prefs = PrefsHelper.getPreferences(this);
        // Defaults to 18 when no size has been saved.
        fontSize = prefs.getFloat("font_sizef", 18);

        //根据url加载分享信息
        ApiClient.getInstance(this).loadShareByUrl(articleUrl, new KsjCallback<KSJShareByUrl>() {
            @Override
            protected void handleError(int errCode, String err) {
                showTextToast(err);
            }

            @Override
            protected void handleData(int retCode, KSJShareByUrl response) {
                sharePicUrl = response.sharepic;
                shareUrl = response.shareurl;
                shareContent = response.share_content;

                // The article id and category arrive only with this response; until then
                // favoriting, commenting and saving the reading position have no id to use.
                articleId = response.id;
                categoryId = response.catid;
                articleTitle = response.title;

                title.setText(articleTitle);
                // Only the exact string "1" counts as favorited.
                if (response.is_favorite.equals("1")) {
                    mCollect.setSelected(true);
                } else {
                    mCollect.setSelected(false);
                }
                // The share thumbnail loads asynchronously; shares started before it arrives pass
                // a null bitmap.
                ViewUtils.loadBitmapFromUrl(sharePicUrl, ArticleDetailActivity.this, new ViewUtils.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        shareThumbnail = bitmap;
                    }
                });

            }
        });
    }

    /**
     * Shows a bottom sheet for picking the text size; the dialog and its view are built once and
     * reused, and the handlers are attached again on each show.
     */
    public void showFontSizeDialog() {
        if (isFinishing()) return;

        if (fontSizeDialog == null) {
            fontSizeDialog = new Dialog(this, R.style.AppTheme_Dialog_Fullscreen);

            fontSizeView = getLayoutInflater().inflate(R.layout.font_size_options_dialog, null);

            Window mWindow = fontSizeDialog.getWindow();
            mWindow.setWindowAnimations(R.style.dialog2);
            mWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = mWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            mWindow.setAttributes(lp);
            fontSizeDialog.setContentView(fontSizeView);

        }

        final TextView sizeSmall = (TextView) fontSizeView.findViewById(R.id.size_small);
        final TextView sizeMedium = (TextView) fontSizeView.findViewById(R.id.size_medium);
        final TextView sizeLarge = (TextView) fontSizeView.findViewById(R.id.size_large);
        final TextView sizeExtra = (TextView) fontSizeView.findViewById(R.id.size_extra);
        TextView closeView = (TextView) fontSizeView.findViewById(R.id.close);


        // Highlights the option that matches fontSize; the extra-size option is never selected,
        // and a value other than 16, 18 or 20 leaves the previous highlights.
        if (fontSize == 16f) {
            sizeSmall.setSelected(true);
            sizeMedium.setSelected(false);
            sizeLarge.setSelected(false);
            sizeExtra.setSelected(false);
        }
        if (fontSize == 18f) {
            sizeSmall.setSelected(false);
            sizeMedium.setSelected(true);
            sizeLarge.setSelected(false);
            sizeExtra.setSelected(false);
        }

        if (fontSize == 20f) {
            sizeSmall.setSelected(false);
            sizeMedium.setSelected(false);
            sizeLarge.setSelected(true);
            sizeExtra.setSelected(false);
        }

        // Tapping an unselected option selects it, saves the size and applies it in the page;
        // tapping the selected one does nothing.
        sizeSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                    sizeMedium.setSelected(false);
                    sizeLarge.setSelected(false);
                    sizeExtra.setSelected(false);

                    fontSize = 16;

                    // 存储修改的字体大小到本地
                    SharedPreferences prefs = PrefsHelper.getPreferences(ArticleDetailActivity.this);
                    prefs.edit().putFloat("font_sizef", fontSize).commit();

                    webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                }

            }
        });

        sizeMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                    sizeSmall.setSelected(false);
                    sizeLarge.setSelected(false);
                    sizeExtra.setSelected(false);

                    fontSize = 18;

                    // 存储修改的字体大小到本地
                    SharedPreferences prefs = PrefsHelper.getPreferences(ArticleDetailActivity.this);
                    prefs.edit().putFloat("font_sizef", fontSize).commit();

                    webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                }

            }
        });

        sizeLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!view.isSelected()) {
                    view.setSelected(true);
                    sizeMedium.setSelected(false);
                    sizeSmall.setSelected(false);
                    sizeExtra.setSelected(false);

                    fontSize = 20;

                    // 存储修改的字体大小到本地
                    SharedPreferences prefs = PrefsHelper.getPreferences(ArticleDetailActivity.this);
                    prefs.edit().putFloat("font_sizef", fontSize).commit();

                    webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
                }

            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fontSizeDialog.dismiss();
            }
        });

        fontSizeDialog.show();
    }

    /**
     * Preloads the bitmaps the share card needs; both load asynchronously, so the card may show a
     * null image if it opens first.
     */
    public void loadBitmaps() {
        if (isLoggedIn()) {
            // The user's avatar is fetched only when signed in; the default avatar is always
            // loaded for the signed-out case.
            ViewUtils.loadBitmapFromUrl(loadSignIn().thumb, ArticleDetailActivity.this, new ViewUtils.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    userAvatarBitmap = bitmap;
                }
            });
        }

        ViewUtils.loadBitmap(R.drawable.ic_default_avatar, ArticleDetailActivity.this, new ViewUtils.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                defaultAvatar = bitmap;
            }
        });

    }


    /**
     * Builds a full-screen share card for selected text, showing a QR code of shareUrl, the quote,
     * the user's name and avatar; the dialog and its child views are created once and reused.
     */
    public void showCommentShareDialog(String type, final String content) {
        if (isFinishing()) return;

        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.AppTheme_Dialog_Fullscreen);
            shareCommentView = getLayoutInflater().inflate(R.layout.dialog_comment_share, null);

            Window mWindow = shareDialog.getWindow();
            mWindow.setWindowAnimations(R.style.dialog2);
            mWindow.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(lp);

            shareDialog.setContentView(shareCommentView);

            nameView = (TextView) shareCommentView.findViewById(R.id.name);
            sourceView = (TextView) shareCommentView.findViewById(R.id.source);
            contentView = (TextView) shareCommentView.findViewById(R.id.content);
            closeButton = (TextView) shareCommentView.findViewById(R.id.cancel);
            shareButton = (TextView) shareCommentView.findViewById(R.id.share);

            backgroundView = (ImageView) shareCommentView.findViewById(R.id.image);
            avatarView = (ImageView) shareCommentView.findViewById(R.id.avatar);
            captureView = shareCommentView.findViewById(R.id.share_card);
        }

        Bitmap cornerMask = BitmapFactory.decodeResource(getResources(), R.drawable.mask);
        // The QR code is rebuilt on each call from the current shareUrl at 70 dp, with the corner
        // mask and a 0.2 ratio.
        Bitmap qrCode = QrCodeUtils.createQrCode(shareUrl, ShareUtils.dpToPx(this, 70), cornerMask, 0.2f);
        backgroundView.setImageBitmap(qrCode);
        sourceView.setText("—" + type);
        if (isLoggedIn()) {
            // The real name is used when it is not blank, otherwise the nickname; signed-out users
            // get a fixed name and the default avatar.
            String nickName = StringUtils.isNotBlank(loadSignIn().realname) ? loadSignIn().realname : loadSignIn().nickname;
            nameView.setText(nickName);
            avatarView.setImageBitmap(userAvatarBitmap);
        } else {
            nameView.setText("商界用户");
            avatarView.setImageBitmap(defaultAvatar);
        }
        ViewUtils.setTextWithLineIcons(this, contentView, content, 8, 3);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the visible card to a bitmap at tap time and shares it with mode 2, then
                // closes the dialog.
                new ShareUtils().shareToQzone(ArticleDetailActivity.this, articleTitle, shareContent, sharePicUrl, shareUrl,
                        QrCodeUtils.viewToBitmap(captureView), 2);
                shareDialog.dismiss();
            }
        });

        shareDialog.show();
    }


    /**
     * Reports a share task for a signed-in user and shows the reward popup for 1000 ms; signed-out
     * users and failed requests show nothing.
     */
    public void fetchTaskReward() {
        if (isLoggedIn()) {
            ApiClient.getInstance(this).submitNewsShareTask(new KsjCallback<KSJJf>() {
                @Override
                protected void handleError(int errCode, String err) {

                }

                @Override
                protected void handleData(int retCode, KSJJf task) {
                    showRewardDialog(task.taskname + "  " + task.each_reward);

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
     * Shows the reward popup, created once and reused; an empty taskInfo keeps the text from the
     * last popup.
     */
    public void showRewardDialog(String taskInfo) {
        if (isFinishing()) return;

        if (rewardDialog == null) {
            rewardDialog = new Dialog(this, R.style.MyAlertDialogTheme);
            rewardView = getLayoutInflater().inflate(R.layout.dialog_reward_notification, null);
            rewardDialog.setCancelable(true);
            rewardDialog.setContentView(rewardView);
        }

        TextView rewardText = (TextView) rewardView.findViewById(R.id.text);
        if (!TextUtils.isEmpty(taskInfo)) {
            rewardText.setText(taskInfo);
        }

        rewardDialog.show();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 12 is the one requested after a denial in setupViews; the first result is only
        // read, so the share card does not open until text is selected again.
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0) {
                    int i = grantResults[0];
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }


    }

    /**
     * Both font buttons open the size dialog, and both back buttons close the activity.
     */
    @OnClick({R.id.fonttop, R.id.bfonttop, R.id.backtop, R.id.bbacktop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 标题上的字体按钮
            case R.id.fonttop:
            case R.id.bfonttop:
                showFontSizeDialog();
                break;
            // 标题上的返回按钮
            case R.id.backtop:
            case R.id.bbacktop:
                finish();
                break;
            default:
                break;
        }
    }



}
