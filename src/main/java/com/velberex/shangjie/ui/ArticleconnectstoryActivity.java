/*
 * Shows one article, whose URL comes from the launching intent, in a custom WebView, with a fading
 * top bar, pinch-driven font sizing, favoriting, commenting, sharing and reward popups. onCreate
 * binds the views, reads the saved font size, asks the API for favorite state and share metadata,
 * then calls setupWebView, which builds request headers and a user agent, loads the page and
 * routes special URL schemes. The share metadata supplies the article id and category that
 * favorites, comments and the comment list use later. A QQ share result becomes a broadcast, which
 * the receiver registered in onResume answers by claiming a share reward. Every reward call reuses
 * one lazily built dialog, and a delayed task dismisses it after a second.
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

import androidx.appcompat.widget.AppCompatImageView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import config.AppInfo;
import app.news.list.TabFragment;
import prefs.PrefsHelper;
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

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.v3.activity.ListenCommentActivity;
import com.velberex.shangjie.v4widget.SjWebview;
import com.velberex.shangjie.ver2.FragmentTab;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ArticleconnectstoryActivity extends BaseActivity {
    @BindView(R.id.fonttop)
    LinearLayout fonttop;
    @BindView(R.id.bfonttop)
    LinearLayout bfonttop;
    @BindView(R.id.backtop)
    LinearLayout backtop;
    @BindView(R.id.bbacktop)
    LinearLayout bbacktop;
    @BindView(R.id.article_share)
    LinearLayout articleShare;
    @BindView(R.id.article_toptitle)
    TextView title;
    @BindView(R.id.benrenzengjing)
    TextView commentTx;
    @BindView(R.id.quxiao)
    TextView commentCanceltx;
    @BindView(R.id.article_bottom_comment)
    LinearLayout articleBottomComment;
    @BindView(R.id.top_ll_connect)
    LinearLayout topLl;
    @BindView(R.id.ll_bll_connect)
    LinearLayout topBll;
    @BindView(R.id.tv_bot_comment_connect)
    TextView mCommentTxView;
    @BindView(R.id.iv_bot_txl_connect)
    AppCompatImageView articleTopBright;
    @BindView(R.id.iv_bot_comment_connect)
    AppCompatImageView articleTopRight;
    @BindView(R.id.ll_bot_txl_connect)
    LinearLayout mCommentTotalView;
    @BindView(R.id.article_connect_reload)
    LinearLayout mReloadLayout;
    @BindView(R.id.mButton2)
    ImageView mCollect;
    @BindView(R.id.top_bll_list)
    LinearLayout mfavLayout;
    @BindView(R.id.listenEdComment)
    EditText listenEdComment;
    @BindView(R.id.webframe)
    FrameLayout mWebframe;
    @BindView(R.id.setcomment_covernews)
    LinearLayout listenLlCover;
    @BindView(R.id.sub_cover)
    View commentAllCover;

    /**
     * Image URL, link and (in shareContent below) text filled by loadShareByUrl; they stay null if
     * that request fails, and both share buttons pass them as they are.
     */
    public String sharePic ;
     public String shareUrl ;
    private String articleTitle = "";
    /**
     * Article id and category come from the share metadata response, so favoriting, commenting and
     * opening the comment list before it arrives send null values.
     */
    private String articleId;
    /**
     * Id of the comment being replied to; opening the input from the comment button resets it to
     * an empty string, so a new comment is top-level.
     */
    private String replyToId;
    private String catId;
    private String shareContent;
    public String articleUrl = "";
    SjWebview webView;
    private View commentPanel;
    private EditText commentInput;
    private View commentInputView;
    /**
     * Set by onReceivedError and cleared only by the reload button, so after one error
     * onPageFinished keeps showing the reload layout instead of the page.
     */
    private boolean loadFailed = false;
    Bitmap shareBitmap;
    /**
     * Records that onPause paused the WebView, so onResume resumes it only after a real pause.
     */
    boolean webViewPaused;
    String userAgent;
    /**
     * Page font size, kept to 16, 18 or 20 by the pinch handler, persisted under "font_sizef" and
     * sent to the page both as a header and through JavaScript.
     */
    private float fontSize;
    BroadcastReceiver shareReceiver;
    /**
     * Starts true so the first onResume creates and registers the share receiver; it flips back to
     * true only in onDestroy.
     */
    private boolean receiverUnregistered = true;
    /**
     * Built once by showRewardToast and reused for every reward message; the delayed dismiss tasks
     * check it for null before using it.
     */
    private Dialog rewardDialog;
    View rewardView;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_circleview);
        ButterKnife.bind(this);
        webView = findViewById(R.id.webview);

        articleBottomComment.setVisibility(View.GONE);
        articleTopBright.setImageResource(R.drawable.btn_listen_detail_brightness);
        articleTopRight.setImageResource(R.drawable.btn_listen_detail_font_white);
        // Lets the WebView take full width but only its content height, with zero margins, inside
        // the frame.
        FrameLayout.LayoutParams layoutParamsa = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsa.setMargins(0, 0, 0, 0);
        webView.setLayoutParams(layoutParamsa);
        KeyboardHeightObserver.attach(this);
        // The scroll callbacks cross-fade the two top bars: at the very top only topLl shows, and
        // past 150dp of scroll only topBll shows.
        webView.setOnScrollChangeListener(new SjWebview.OnScrollChangeListener() {
            @Override
            public void onScrollTop(int scrollX, int scrollY, int oldX, int oldY) {
                topLl.setVisibility(View.VISIBLE);
                topLl.setAlpha(1f);
                topBll.setVisibility(View.GONE);
                topBll.setAlpha(0f);
            }

            @Override
            public void onScrollMiddle(int scrollX, int scrollY, int oldX, int oldY) {
                // Within the first 150dp both bars stay visible and their alphas are set from the
                // ratio of scrollY to 150dp as returned by divide2, so as one fades in the other
                // fades out by the same amount.
                if (scrollY < ViewUtils.dpToPx(ArticleconnectstoryActivity.this, 150)) {
                    topBll.setVisibility(View.VISIBLE);
                    topLl.setVisibility(View.VISIBLE);
                    float div = ViewUtils.divide2(scrollY, ViewUtils.dpToPx(ArticleconnectstoryActivity.this, 150), 2);
                    topBll.setAlpha(div);
                    topLl.setAlpha(1 - div);
                } else {
                    topBll.setVisibility(View.VISIBLE);
                    topBll.setAlpha(1f);
                    topLl.setVisibility(View.GONE);
                    topLl.setAlpha(0f);
                }
            }

            @Override
            public void onScrollBottom(int scrollX, int scrollY, int oldX, int oldY) {

            }
        });
        // Resizing the window for the soft keyboard keeps the comment input panel on screen while
        // the keyboard is open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Pinch gestures step the article font size between 16, 18 and 20.
        webView.setOnTouchListener(new PinchZoomListener() {
            @Override
            public void onZoom(int direction) {
                if (webView == null) {
                    return;
                }
                // Each branch tests the middle value first so that one gesture moves only one
                // step: with direction 0 and size 16, the first test fails and the second sets 18;
                // with size 18, the first sets 20 and the second no longer matches. A size outside
                // 16, 18 and 20 is left unchanged.
                if (direction == 0) {
                    if (fontSize == 18f) {
                        fontSize = 20f;
                    }
                    if (fontSize == 16f) {
                        fontSize = 18f;
                    }

                } else {
                    if (fontSize == 18f) {
                        fontSize = 16f;
                    }
                    if (fontSize == 20f) {
                        fontSize = 18f;
                    }
                }
                // The new size is stored before the page is told, so the next setupWebView sends
                // it in its Font-Size header.
                PrefsHelper.getPreferences(ArticleconnectstoryActivity.this).edit().putFloat("font_sizef", fontSize).commit();

                // Calls a function defined by the loaded page, passing the size as a quoted
                // string, for example '20.0'.
                webView.loadUrl("javascript:doNewsContentLabel('" + fontSize + "')");
            }
        });

        commentPanel = findViewById(R.id.sub_comment_connect);
        commentInputView = findViewById(R.id.sub_normal_comment_input);
        commentPanel.setVisibility(View.GONE);
        commentInput = findViewById(R.id.progress_check_comment_content);
        // Captures the WebView's default user agent once, so a reload appends the app tokens to
        // the original value rather than to an already extended one.
        userAgent = webView.getSettings().getUserAgentString();
        articleUrl = getIntent().getStringExtra("url");

        // Success marks the article as favorited and any failure clears the mark; the share
        // metadata response below can overwrite either result, so the mark ends up from whichever
        // reply arrives last.
        ApiClient.getInstance(this).checkFavorite(articleUrl, new KsjSimpleCallback() {
            @Override
            protected void onFailure(int statusCode, String error) {
                mCollect.setSelected(false);
            }

            @Override
            protected void onSuccess(int statusCode, KSJ content) {
                mCollect.setSelected(true);
            }
        });
        // Must be read before setupWebView runs, because that method sends this value in the
        // Font-Size header.
        fontSize = PrefsHelper.getPreferences(this).getFloat("font_sizef", 18f);
        ApiClient.getInstance(this).loadShareByUrl(articleUrl, new KsjCallback<KSJShareByUrl>() {
            @Override
            protected void handleData(int statusCode, KSJShareByUrl content) {
                sharePic=content.sharepic;
                shareUrl=content.shareurl;
                shareContent = content.share_content;
                articleId = content.id;
                catId = content.catid;
                articleTitle=content.title;

                title.setText(articleTitle);
                // Throws if the response has no is_favorite value, since equals is called on the
                // field itself.
                mCollect.setSelected(content.is_favorite.equals("1"));
                // The share image is downloaded in the background, so a share started before it
                // arrives passes a null bitmap.
                ViewUtils.loadBitmapFromUrl(sharePic, ArticleconnectstoryActivity.this, new ViewUtils.BitmapCallback() {
                    @Override
                    public void onBitmap(final Bitmap bitmap) {
                        shareBitmap = bitmap;
                    }
                });
            }

            @Override
            protected void handleError(int statusCode, String error) {

            }


        });
        setupWebView();
    }


    /**
     * Builds the header map sent with the first request, sets the user agent, loads the article
     * and installs the page callbacks. The reload button calls it again, and then it rereads the
     * stored cookie and token.
     */
    private void setupWebView() {
        Map<String, String> libConfigParams = new HashMap<>();
        SharedPreferences settings = PrefsHelper.getPreferences(this);
        // This cookie is the one onPageFinished saved from the WebView's cookie store, so a later
        // load carries the previous session.
        String cookie = settings.getString("key_cookie", null);
        if (!TextUtils.isEmpty(cookie)) {
            libConfigParams.put("Cookie", cookie);
        }
        String token = settings.getString("key_token", null);
        if (!TextUtils.isEmpty(token)) {
            libConfigParams.put("X-Token-Val", token);
        } else {
            // The token header is always present, empty when no token is stored.
            libConfigParams.put("X-Token-Val", "");
        }
        libConfigParams.put("X-Device-Udid", InstallationId.getInstallationId(this));

        final CookieManager cookieManager = CookieManager.getInstance();

        libConfigParams.put("X-Device-Name", "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "; " + Build.BRAND + "; " + Build.MODEL + "; " + Build.DISPLAY);
        // Stored mode 1, also the default, sends night-mode "0"; any other stored value sends "1".
        int nightMode1 = getSharedPreferences("inti", MODE_PRIVATE).getInt("key_night_mode_save", 1);
        libConfigParams.put("night-mode", nightMode1 == 1 ? "0" : "1");
        libConfigParams.put("X-APP-CHANNEL", "alipp");
        libConfigParams.put("Font-Size", fontSize + "");
        // An active Wi-Fi connection reports "WiFi", any other active connection type reports
        // "4G", and no active network leaves "unknow".
        String net = "unknow";
        ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conn) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (null != info) {
                net = (info.getType() == ConnectivityManager.TYPE_WIFI) ? "WiFi" : "4G";
            }
        }
        String ua = userAgent + " ShangJie/" + AppInfo.version + " NetType/" + net + " Language/zh_CN";
        // Every occurrence of "Android" in the assembled string gets the extra token in front of
        // it, not only the first one.
        webView.getSettings().setUserAgentString(ua.replace("Android", "HFWSH_USER Android"));
        webView.loadUrl(articleUrl, libConfigParams);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading back on once a page finishes, in case it was off
                // while loading.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);

                }
                if (!loadFailed) {
                    mReloadLayout.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    // Copies the WebView's cookie for the article URL into preferences so the next
                    // setupWebView can send it as a header.
                    if (null != cookieManager && !TextUtils.isEmpty(cookieManager.getCookie(articleUrl))) {
                        settings.edit().putString("key_cookie", cookieManager.getCookie(articleUrl)).commit();
                    }
                } else {
                    mReloadLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the reload layout when any load starts; onReceivedError or onPageFinished
                // shows it again if the load fails.
                mReloadLayout.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                if (StringUtils.isNotBlank(description)) {
                    showTextToast(description);
                }
                mReloadLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops any page with a certificate error from loading.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself. Open, tel and
                // trigger URLs are handled by the app, and every other URL goes to the default
                // handling.
                if (url.startsWith("open:/")) {
                    AppUtils.handleViewTrigger(ArticleconnectstoryActivity.this, url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("trigger:")) {
                    // The keywords are checked in order, so a URL containing both clubList and
                    // zhiboList opens tab 0. The three matches all open FragmentTab at tab
                    // position 4 with a different TabFragment.selectedTab (0, 1 or 2) and close
                    // this screen, while any other trigger URL goes to handleArticleTrigger.
                    if (url.contains("clubList")) {
                        Intent intent = new Intent(ArticleconnectstoryActivity.this, FragmentTab.class);
                        intent.putExtra("custom_url_tab_pos", 4);
                        NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 0;
                        startActivity(intent);
                        finish();
                        return true;
                    } else if (url.contains("zhiboList")) {
                        Intent intent = new Intent(ArticleconnectstoryActivity.this, FragmentTab.class);
                        NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 1;
                        intent.putExtra("custom_url_tab_pos", 4);
                        startActivity(intent);
                        finish();
                        return true;
                    } else if (url.contains("magazineAll")) {
                        Intent intent = new Intent(ArticleconnectstoryActivity.this, FragmentTab.class);
                        NIGHT_MODE_NO = 4;
                        TabFragment.selectedTab = 2;
                        intent.putExtra("custom_url_tab_pos", 4);
                        startActivity(intent);
                        finish();
                        return true;
                    } else {
                        AppUtils.handleArticleTrigger(ArticleconnectstoryActivity.this, url);
                        return true;
                    }

                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Posts the text in commentInput for the current article. Users who are not logged in are sent
     * to sign-in, and on success the page's comment list is refreshed and a comment task reward is
     * requested.
     */
    public void submitComment() {
        if (isLoggedIn()) {
            // The length check runs on the trimmed text, so "ab  " becomes "ab" with 2 characters
            // and is rejected, while "abc" passes.
            String content = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showTextToast("评论不能为空");
                return;
            } else if (content.length() < 3) {
                showTextToast("评论不得少于3字");
                return;
            }
            // The loading indicator is dismissed in both callbacks, so every finished request
            // clears it.
            showLoadingWithMessage("正在发表...");
            ApiClient.getInstance(this).submitComment(articleId, catId, replyToId, content, new KsjSimpleCallback() {
                @Override
                protected void onFailure(int statusCode, String error) {
                    dismissLoading();
                    showTextToast(error);
                }

                @Override
                protected void onSuccess(int statusCode, KSJ content) {
                    dismissLoading();
                    commentInputView.setVisibility(View.GONE);
                    commentPanel.setVisibility(View.GONE);
                    // Asks the page to reload its own comment list so the new comment appears
                    // without reloading the article.
                    webView.loadUrl("javascript:commentLoad()");
                    commentInput.setText("");


                    // The reward request runs only after a successful post, and its failure is
                    // ignored.
                    ApiClient.getInstance(ArticleconnectstoryActivity.this).submitCommentTask(new KsjCallback<KSJJf>() {
                        @Override
                        protected void handleData(int statusCode, KSJJf content) {
                            showRewardToast(content.taskname + "  " + content.each_reward);
                            // Dismisses the reward dialog one second after it is shown, if it is
                            // still open.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (rewardDialog != null) {
                                        if (rewardDialog.isShowing()) {
                                            rewardDialog.dismiss();
                                        }
                                    }
                                }
                            }, 1000);
                        }

                        @Override
                        protected void handleError(int statusCode, String error) {
                            return;
                        }
                    });
                }
            });

        } else {
            startActivity(new Intent(ArticleconnectstoryActivity.this, SignInActivity.class));
        }
    }

    /**
     * Requests the news share reward, which the share broadcast receiver triggers. It does nothing
     * when the user is not logged in, and failures are silent.
     */
    public void claimShareReward() {
        if (isLoggedIn()) {
            ApiClient.getInstance(this).submitNewsShareTask(new KsjCallback<KSJJf>() {
                @Override
                protected void handleData(int statusCode, KSJJf content) {
                    showRewardToast(content.taskname + "  " + content.each_reward);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rewardDialog != null) {
                                if (rewardDialog.isShowing()) {
                                    rewardDialog.dismiss();
                                }
                            }
                        }
                    }, 1000);
                }

                @Override
                protected void handleError(int statusCode, String error) {
                    return;
                }
            });
        }
    }

    /**
     * Dispatches clicks for the share, back, comment, favorite, cancel, comment list, send, cover
     * and reload views. Some ids listed here differ from those bound to fields above, so clicks
     * reach this method only for views that carry these ids in the layout.
     */
    @OnClick({R.id.article_share, R.id.mButton1, R.id.back, R.id.m_comment_tx_view, R.id.m_reload_layout, R.id.m_fav_layout, R.id.quxiao, R.id.ll_bot_txl_connect, R.id.comment_tx, R.id.comment_all_cover})
    void OnClick(View view) {

        switch (view.getId()) {
            case R.id.article_share:
                ShareUtils shareUtils = new ShareUtils();
                // Starts the share through ShareUtils. A finished QQ share comes back through
                // onActivityResult, which leads to the share reward.
                shareUtils.shareToQzone(ArticleconnectstoryActivity.this, articleTitle, shareContent, sharePic, shareUrl, shareBitmap, 1);
                break;
            case R.id.mButton1:
            case R.id.back:
                finish();
                break;
            case R.id.m_comment_tx_view:
                // Clearing the reply target makes the comment a top-level one before the input
                // panel opens and the keyboard is toggled.
                replyToId = "";
                commentInputView.setVisibility(View.VISIBLE);
                commentPanel.setVisibility(View.VISIBLE);
                commentInput.requestFocus();
                toggleKeyboard();
                break;

            case R.id.m_fav_layout:
                if (isLoggedIn()) {
                    // Only adds favorites: tapping an already favorited article just keeps it
                    // selected and sends no request.
                    if (!mCollect.isSelected()) {
                        mCollect.setSelected(false);
                        ApiClient.getInstance(this).addFavorite(articleTitle, articleId, catId, articleUrl, new KsjSimpleCallback(){
                            @Override
                            protected void onFailure(int statusCode, String error) {
                                mCollect.setSelected(false);
                                showTextToast(error);
                            }

                            @Override
                            protected void onSuccess(int statusCode, KSJ info) {
                                mCollect.setSelected(true);
                                // The favorite task reward is requested only after the favorite is
                                // saved, and the dialog closes itself after one second.
                                ApiClient.getInstance(ArticleconnectstoryActivity.this).submitFavoriteTask(new KsjCallback<KSJJf>() {
                                    @Override
                                    protected void handleData(int statusCode, KSJJf content) {
                                        showRewardToast(content.taskname + "  " + content.each_reward);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (rewardDialog != null) {
                                                    if (rewardDialog.isShowing()) {
                                                        rewardDialog.dismiss();
                                                    }
                                                }
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    protected void handleError(int statusCode, String error) {
                                        return;
                                    }
                                });
                            }
                        });
                    } else {
                        mCollect.setSelected(true);
                    }
                } else {
                    startActivity(new Intent(this, SignInActivity.class));
                }
                break;
            case R.id.quxiao:
                // Cancel throws away the typed text, while tapping the cover (comment_all_cover
                // below) only hides the panel and keeps the text.
                commentInput.setText("");
                commentInputView.setVisibility(View.GONE);
                commentPanel.setVisibility(View.GONE);
                hideKeyboard(commentInput);
                break;
            case R.id.ll_bot_txl_connect:
                Intent comment = new Intent(this, ListenCommentActivity.class);
                comment.putExtra("id", articleId);
                comment.putExtra("catid", catId);
                startActivity(comment);
                break;
            case R.id.comment_tx:
                submitComment();
                break;
            case R.id.comment_all_cover:
                commentPanel.setVisibility(View.GONE);
                hideKeyboard(commentInput);
                commentInputView.setVisibility(View.GONE);
                break;
            case R.id.m_reload_layout:
                // Clears the failure flag before loading again; otherwise onPageFinished would
                // keep the reload layout up even after a successful load.
                loadFailed = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                setupWebView();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK instance is created before it receives the activity result, so the share
        // callbacks below can run.
        Tencent.createInstance("YOUR_QQ_APP_ID",this);
        Tencent.onActivityResultData(requestCode, resultCode, data,new IUiListener() {
            @Override
            public void onComplete(Object o) {
                AppLog.error("tuisong","qqsuccess");
                // A completed share sends the broadcast that the receiver registered in onResume
                // answers by calling claimShareReward.
                Intent intent=new Intent();
                intent.setAction("com.velberex.shangjie.share");
                sendBroadcast(intent);
            }

            @Override
            public void onError(UiError shareError) {
                AppLog.error("tuisong","qqerror");
            }

            @Override
            public void onWarning(int i) {
                return;
            }

            @Override
            public void onCancel() {
                AppLog.error("tuisong","qqcancel");
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unregisters the share receiver so a broadcast after destruction doesn't reach this
        // activity, and marks it unregistered.
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
            receiverUnregistered = true;
        }
        super.onDestroy();
        // The WebView is hidden, destroyed and then set to null so later callbacks see that it is
        // gone.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        }
        webViewPaused = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reflection calls the WebView's public onPause, and the flag is set only when that call
        // succeeds.
        try {
            if (webView != null) {
                Method method1 = webView.getClass().getMethod("onPause");
                method1.invoke(webView, (Object[]) null);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the page's video player to pause. This line sits outside the null check, so it
        // expects webView to still exist at pause time.
        webView.loadUrl("javascript:player.pauseVideo()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the page's comment list every time the activity returns to the foreground, for
        // example after the comment list screen.
        webView.loadUrl("javascript:commentLoad()");
        // Registers the share receiver at most once per activity life; onDestroy is the only place
        // it is unregistered.
        if (receiverUnregistered) {
            this.shareReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    claimShareReward();
                }
            };
            receiverUnregistered = false;
            IntentFilter intentFilter = new IntentFilter("com.velberex.shangjie.share");
            registerReceiver(shareReceiver, intentFilter);
        }
        try {
            // Resumes the WebView only if onPause paused it, then clears the flag even when the
            // view is null.
            if (webViewPaused) {
                if (webView != null) {
                    Method method = webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows reward text in a cancelable dialog built on first use. Later calls reuse the same
     * dialog and view, and empty text leaves the previous message in place. Nothing is shown while
     * the activity is finishing.
     */
    public void showRewardToast(String reward) {
        if (!isFinishing()) {
            if (rewardDialog == null) {
                rewardDialog = new Dialog(this, R.style.Custom_Progress);
                rewardView = getLayoutInflater().inflate(R.layout.show_reward_toast, null);
                rewardDialog.setCancelable(true);
                rewardDialog.setContentView(rewardView);
            }
            final TextView rewardText = rewardView.findViewById(R.id.tv_show_reward);
            if (!TextUtils.isEmpty(reward)) {
                rewardText.setText(reward);
            }
            rewardDialog.show();
        }
    }

    @OnClick({R.id.backtop, R.id.bbacktop, R.id.bfonttop, R.id.fonttop})
    public void onViewClicked(View view) {
        // Both back ids close the screen, and both font ids start the same QQ share as the share
        // button.
        switch (view.getId()) {
            case R.id.backtop:
            case R.id.bbacktop:
                finish();
                break;
            case R.id.bfonttop:
            case R.id.fonttop:
                new ShareUtils().shareToQzone(this, articleTitle, shareContent, sharePic, shareUrl, shareBitmap, 1);
                break;
            default:
                break;
        }
    }
}
