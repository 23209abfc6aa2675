/*
 * Shows an article's comment thread in a WebView and lets a signed-in user post a new comment to
 * it. onCreate reads the article id, category id, title and comment count from the intent, builds
 * the page URL and loads it with headers holding the saved cookie, token, installation id and a
 * device description. A WebViewClient switches between a loading placeholder, a reload panel and
 * the page itself. OnClick handles reload, opening the editor, back and send, and send posts
 * through KSJRestClient2 with this activity as the Retrofit callback. A successful post reloads
 * the page and raises the stored comment count.
 */
package com.velberex.shangjie.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.provider.KSJContract;
import com.velberex.shangjie.util.AppUtils;
import app.util.InstallationId;
import com.velberex.shangjie.util.LogUtils;
import com.velberex.shangjie.util.UIUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Retrofit callback delivers the result of a comment post to success or failure.
 */
public class CommentsActivity extends BaseActivity implements retrofit.Callback<KSJ> {

    /**
     * Intent extra keys. Callers should supply the id and category id, because a missing extra is
     * concatenated into the page URL as the text "null".
     */
    public static final String KEY_ID = "key:id";
    public static final String KEY_CATEID = "key:cateid";
    public static final String KEY_TITLE = "key:title";
    public static final String KEY_ARTICLE_COMMENT_COUNT = "key_article_comment_count";

    private static final String TAG = LogUtils.makeLogTag("CommentsActivity");

    @InjectView(R.id.comment)
    EditText mCommentText;

    @InjectView(android.R.id.empty)
    FrameLayout mEmptyLayout;

    @InjectView(R.id.reload)
    LinearLayout mReloadLayout;

    @InjectView(R.id.comment_hint)
    View mCommentHint;

    @InjectView(R.id.webview)
    WebView mWebView;

    private String mId;
    private String mCateid;
    private String mArticleUrl;
    private String mTitle;
    /**
     * onReceivedError sets this flag and onPageFinished reads it. Only the reload button clears
     * it.
     */
    private boolean isLoadError = false;

    /**
     * Starts from the intent extra, or 0 if it is absent, and goes up by one on each successful
     * post.
     */
    private int mCommentTotal;

    /**
     * Built once in initWebView and reused for every reload, so a cookie or token saved later in
     * the activity's life is not sent until the activity is created again.
     */
    Map<String, String> headers;

    /**
     * Reply state: showEdit sets both from a "prefix&&id" string, and the text watcher clears
     * both.
     */
    private String mCommentId = null;
    private String mReplyStr = null;

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        setTitle(R.string.comment);

        // This must follow setContentView so the views exist, and come before initWebView, which
        // uses them.
        ButterKnife.inject(this);

        mId = getIntent().getStringExtra(KEY_ID);
        mCateid = getIntent().getStringExtra(KEY_CATEID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mCommentTotal = getIntent().getIntExtra(KEY_ARTICLE_COMMENT_COUNT, 0);

        mArticleUrl = "https://api.newsportal.example/Comment/Show?id="
                + mId + "&cateid=" + mCateid;

        initWebView();

        mCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Concatenating with "" turns the Editable into a String.
                String text = "" + mCommentText.getText();

                // Reply state is kept only while the text still begins with the reply prefix. For
                // example, if the prefix is "@ann:" and the user edits it to "@an", both fields
                // become null.
                if(!TextUtils.isEmpty(mReplyStr)
                        && !text.startsWith(mReplyStr)) {

                    mCommentId = null;
                    mReplyStr = null;
                }
            }
        });
    }

    private void initWebView() {

        mEmptyLayout.setBackgroundColor(getResources().getColor(R.color.webview_background_color));

        WebSettings settings = mWebView.getSettings();

        settings.setDomStorageEnabled(true);

        // The cache limit is 5 × 1024 × 1024 = 5,242,880 bytes.
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        // External cache storage is used when AppUtils reports it is available; otherwise internal
        // cache storage is used. In both cases the pages go in an "article_comments" subfolder.
        String cacheDirPath = (AppUtils.hasExternalStorage() ? getExternalCacheDir().getPath() : getCacheDir().getPath());
        cacheDirPath += "/article_comments";
        File cacheDir = new File(cacheDirPath);
        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        settings.setAllowFileAccess(true);
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);
        // Cached copies are used as the page's cache headers allow, and the network is used
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setJavaScriptEnabled(true);

        settings.setBuiltInZoomControls(false);
        if(UIUtils.hasHoneycomb()) {
            settings.setDisplayZoomControls(false);
        }

        headers = new HashMap<String, String>();
        final SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
        // This cookie is the one onPageFinished saved after an earlier successful load.
        String cookie = spf.getString("key_cookie", null);
        if(!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        String userToken = spf.getString("key_token", null);
        if(!TextUtils.isEmpty(userToken)) {
            headers.put("X-Token-Val", userToken);
        } else {
            // The token header is always sent, with an empty value when no token is saved.
            headers.put("X-Token-Val", "");
        }
        headers.put("X-Device-Udid", InstallationId.getInstallationId(this));
        final CookieManager cm = CookieManager.getInstance();

        StringBuilder sb = new StringBuilder();
        // Produces "Android <release>; <manufacturer>; <brand>; <model>; <display>" from the Build
        // fields.
        sb.append("Android").append(" ")
                .append(Build.VERSION.RELEASE).append("; ")
                .append(Build.MANUFACTURER).append("; ")
                .append(Build.BRAND).append("; ")
                .append(Build.MODEL).append("; ")
                .append(Build.DISPLAY);

        headers.put("X-Device-Name", sb.toString());
        headers.put("X-APP-CHANNEL", "360");

        mWebView.loadUrl(mArticleUrl, headers);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                                 WebStorage.QuotaUpdater quotaUpdater) {
                // When the app cache reaches its quota, the whole cache is cleared instead of
                // being given more space.
                mWebView.clearCache(true);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                // A new load shows the placeholder and hides both the page and the reload panel.
                mEmptyLayout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
                mReloadLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error state is recorded so that onPageFinished, which still runs afterwards,
                // shows the reload panel and not the page.
                isLoadError = true;
                mReloadLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setVisibility(View.INVISIBLE);
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(!isLoadError) {
                    // Cookies the page set are stored so that the next time this screen opens,
                    // they go into the Cookie header.
                    String cookie = cm.getCookie(mArticleUrl);
                    if (!TextUtils.isEmpty(cookie)) {
                        spf.edit().putString("key_cookie", cookie).commit();
                    }
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mReloadLayout.setVisibility(View.INVISIBLE);
                            mEmptyLayout.setVisibility(View.INVISIBLE);
                            mWebView.setVisibility(View.VISIBLE);

                            showEdit(null);

                        }
                    }, 600L);
                } else {
                    mReloadLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                }

            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.LOGI(TAG, "onPause");
        // Runs a script in the page to pause its video player when the activity leaves the
        // foreground.
        mWebView.loadUrl("javascript:player.pauseVideo()");

    }

    @OnClick({R.id.comment_hint, R.id.send, R.id.back_img, R.id.reload})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                // The flag is cleared before loading again so that a successful retry shows the
                // page.
                isLoadError = false;
                mReloadLayout.setVisibility(View.INVISIBLE);
                mEmptyLayout.setVisibility(View.VISIBLE);
                mWebView.loadUrl(mArticleUrl, headers);
                break;

            case R.id.comment_hint:
                showEdit(null);
                break;

            case R.id.back_img:
                finish();
                break;

            case R.id.send:
                // If the editor is hidden, the first tap on send only opens it, and nothing is
                // posted.
                if(mCommentText.getVisibility() == View.GONE) {
                    showEdit(null);
                    break;
                }

                // A user who is not signed in is sent to SignInActivity, and the text stays in the
                // editor.
                if(isSignIn()) {
                    String comment = "" + mCommentText.getText();

                    if(TextUtils.isEmpty(comment)) {
                        makeToast("评论不能为空");
                        return;
                    }


                    // A reply whose text is exactly as long as the prefix contains only the
                    // prefix, because the watcher clears reply state once the text stops starting
                    // with it, so such a reply is refused.
                    if(!TextUtils.isEmpty(mReplyStr)
                            && comment.length() == mReplyStr.length()) {
                        makeToast("回复不能为空");
                        return;
                    }

                    showProgressDialog("正在发表...");

                    // A post is made only when no reply target is set.
                    if(TextUtils.isEmpty(mCommentId)) {
                        KSJRestClient2.newInstance(this).executeComment2Content(mId, mCateid, comment, this);
                    }


                } else {
                    startActivity(new Intent(this, SignInActivity.class));
                }
                break;
        }
    }

    public void showEdit(String commentId) {
        mCommentText.setVisibility(View.VISIBLE);
        mCommentHint.setVisibility(View.GONE);
        mCommentText.setFocusable(true);
        mCommentText.setFocusableInTouchMode(true);
        mCommentText.requestFocus();

        if(TextUtils.isEmpty(commentId)) {
            mCommentId = null;
        } else {
            // commentId holds the reply prefix and the comment id joined by "&&"
            String[] temp = commentId.split("&&");
            mCommentId = temp[1];
            mReplyStr = temp[0];

            mCommentText.setText(mReplyStr + "  ");
            mCommentText.setSelection((mReplyStr + "  ").length());
        }

        toggleSoftInput();
    }

    @Override
    public void success(KSJ ksj, Response response) {
        dismissProgressDialog();
        // Code 1 means the post succeeded and code 300 means an account problem. Any other code
        // shows the server's message.
        if(ksj.code == 1) {
            makeToast("发表成功");
            // Reloading the page with the same headers shows the new comment, and the editor
            // collapses back to the hint.
            mWebView.loadUrl(mArticleUrl, headers);

            mCommentText.setText("");
            mCommentText.setVisibility(View.GONE);
            mCommentHint.setVisibility(View.VISIBLE);
            mCommentText.setFocusable(false);

            ContentValues values = new ContentValues();
            // Each successful post raises the stored count by one; for example, opening with 5
            // writes 6, then 7. The article row is matched by title.
            values.put("comment_count", ++mCommentTotal);
            // The article row in the content provider is matched by title, not by id, so every row
            // with this title is updated.
            getContentResolver().update(KSJContract.Articles.CONTENT_URI, values, "title = ?", new String[]{mTitle});

        } else if (ksj.code == 300) {
            makeToast("账号信息异常,重新登录试试吧");
        } else {
            makeToast(ksj.message);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // A network or conversion failure only dismisses the dialog and shows a toast, and the
        // typed text is kept.
        dismissProgressDialog();
        makeToast("发表失败");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Pressing back while the editor is open clears and hides it. The event still goes to
        // super, so the default back handling also runs.
        if(keyCode == KeyEvent.KEYCODE_BACK
                && mCommentText.getVisibility() == View.VISIBLE) {
            mCommentText.setText("");
            mCommentText.setVisibility(View.GONE);
            mCommentHint.setVisibility(View.VISIBLE);
            mCommentText.setFocusable(false);
        }

        return super.onKeyDown(keyCode, event);
    }
}
