/*
 * Shows an event detail page in a web view and drives a join button from club detail data that is
 * fetched separately. onCreate reads the page URL, category id and event id from the launching
 * Intent. It asks ApiClient for the club detail and loads the page with cookie, token, device id
 * and device name headers taken from preferences and Build. When the detail arrives, its status,
 * applied and invite fields set the button's label, selected states and visibility, and set
 * dataLoaded. onClick reads those selected states to choose between sign-in, the registration form
 * and the invitation page, and its share branch posts share data for the same URL to Qzone.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.InstallationId;
import app.util.StringUtils;
import app.util.ShareUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJClub1;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.BaominInfoActivity;
import com.velberex.shangjie.v4widget.X5WebView;
import com.velberex.shangjie.ver2.ADActivity;

import prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class LunDetilActivity extends BaseActivity implements View.OnClickListener{
    X5WebView webView;

    /**
     * url, imaurl, title, des, catid, id and shareurl come from the launching Intent in onCreate;
     * activityStatus, isApply and inviteUrl come from the club detail reply and stay null until a
     * successful one arrives.
     */
    public String activityUrl,imageUrl , activityTitle,description,categoryId,activityId,activityStatus,isApply,inviteUrl;
    @BindView(R.id.reload_relativeLayout)
    LinearLayout mReloadLayout;
    @BindView(R.id.back_layout)
    LinearLayout mback;
    @BindView(R.id.join_in_linearLayout)
    LinearLayout mjoin;
    @BindView(R.id.join)
    TextView mjoin_tx;
    @BindView(R.id.webview_right_linearLayout)
    LinearLayout mshare;
    /**
     * Set by onReceivedError and read by onPageFinished, so the reload layout stays shown when the
     * finish callback follows an error.
     */
    private boolean loadFailed = false;
    public String shareUrl,readPoint,activityTime,showButton;
    /**
     * Becomes true only after a reply with return code 1 and non-null data. Both join paths check
     * it, so the registration form and the invitation page are not opened while the detail fields
     * are still null.
     */
    boolean dataLoaded=false;
    @Override
    protected boolean hasTitleBar() {
        return false;
    }
    /**
     * Receives clicks from the back, share and join views, whose listeners are attached in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;
            case R.id.webview_right_linearLayout:
                // Share content is looked up by the Intent's page URL, not by the detail fields.
                // Errors and return codes other than 1 are silently ignored.
                ApiClient.getInstance(LunDetilActivity.this).loadShareByUrl(getIntent().getStringExtra("url"), new KsjCallback<KSJShareByUrl>() {
                    @Override
                    protected void handleError(int errorCode, String description) {

                    }

                    @Override
                    protected void handleData(int retCode, final KSJShareByUrl share) {
                        if (retCode == 1) {
                            // The Qzone share waits until the share picture has been downloaded
                            // into a Bitmap, so nothing is shared before that callback runs.
                            ViewUtils.loadBitmapFromUrl(share.sharepic, LunDetilActivity.this,
                                    new ViewUtils.BitmapCallback() {
                                        @Override
                                        public void onBitmap(Bitmap bitmap) {
                                            new ShareUtils().shareToQzone(LunDetilActivity.this,
                                                    share.title,
                                                    share.share_content,
                                                    share.sharepic,
                                                    share.shareurl,
                                                    bitmap,1);
                                        }
                                    });
                        }
                    }
                });



                break;
            //报名
            case R.id.join:{
                // The container is selected only in register-now mode, when the event is open and
                // the user has not applied. A signed-out user goes to sign-in. A signed-in user
                // gets the registration form only after the detail has loaded; before that the tap
                // does nothing.
                if (mjoin.isSelected()) {
                    Intent i ;
                    if (!isLoggedIn()) {
                        openActivity(SignInActivity.class);
                    } else if(dataLoaded) {
                        i = new Intent(LunDetilActivity.this, BaominInfoActivity.class);
                        i.putExtra("price", readPoint);
                        i.putExtra("time", activityTime);
                        i.putExtra("title", activityTitle);
                        i.putExtra("catid", categoryId);
                        i.putExtra("id", activityId);
                        i.putExtra("invite_url", inviteUrl);
                        startActivity(i);
                    }
                }
                else if(mjoin_tx.isSelected()&&dataLoaded) {
                        // Only the text is selected in invitation mode, which the detail callback
                        // sets for an applied user with a non-blank invite URL. The invite URL
                        // then opens in ADActivity with is_share set to "0".
                        Intent i = new Intent(LunDetilActivity.this, ADActivity.class);
                        i.putExtra("url", inviteUrl);
                        i.putExtra("is_share","0");
                        i.putExtra("key:ad:title",activityTitle);
                        i.putExtra("imaurl","https://api.newsapp.example/image/news/logo.png");
                        i.putExtra("from","hd");
                        i.putExtra("des","");
                        startActivity(i);
                    }

                    }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binding must come before the setOnClickListener calls below, because the bound fields
        // are null until then.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mback.setOnClickListener(this);
        mshare.setOnClickListener(this);
        // The listener sits on the join TextView, not on its container, so onClick receives
        // R.id.join and then checks both views' selected states.
        mjoin_tx.setOnClickListener(this);
        activityUrl = intent.getStringExtra("url");
        imageUrl =intent.getStringExtra("imaurl");
        activityTitle=intent.getStringExtra("title");
        description =intent.getStringExtra("des");
        categoryId =intent.getStringExtra("catid");
        activityId =intent.getStringExtra("id");
        shareUrl =intent.getStringExtra("shareurl");
        // Only this callback sets the join button's state, so until a successful reply the button
        // keeps its layout defaults.
        ApiClient.getInstance(this).loadClubDetail(categoryId, activityId, new KsjCallback<KSJClub1.Club1>() {
            @Override
            protected void handleError(int errorCode, String description) {

            }

            @Override
            protected void handleData(int retCode, KSJClub1.Club1 data) {
                if (retCode == 1&data!=null) {
                    dataLoaded= true;
                    readPoint =data.readpoint;
                    activityTime=data.activitytime;
                    showButton=data.show_button;
                    activityStatus=data.activitystatus;
                    isApply=data.is_apply;
                    inviteUrl=data.invite_url;
                    // Status 1 or 2 counts as open, and any other value shows the ended label with
                    // both views deselected. For open events, is_apply 1 with an invite URL gives
                    // invitation mode (text selected, container not). is_apply 1 without one gives
                    // the already-applied label with nothing selected, and any other is_apply
                    // gives register-now mode with both selected.
                    if(activityStatus.equals("1")||activityStatus.equals("2")){
                        if(isApply.equals("1")) {
                            if(StringUtils.isNotBlank(inviteUrl)){
                                mjoin.setSelected(false);
                                mjoin_tx.setText("打开邀请函");
                                mjoin_tx.setVisibility(View.VISIBLE);
                                mjoin_tx.setSelected(true);
                            }else {
                                mjoin_tx.setText("已报名");
                                mjoin.setSelected(false);
                                mjoin_tx.setSelected(false);
                            }
                        }
                        else{
                            mjoin.setSelected(true);
                            mjoin_tx.setSelected(true);
                            mjoin_tx.setText("立即报名");
                        }

                    }
                    else{
                        mjoin_tx.setText("已结束");
                        mjoin_tx.setSelected(false);
                        mjoin.setSelected(false);
                    }
                    // Visibility is decided last, so it overrides the VISIBLE set in the
                    // invitation branch. For example, an applied user with an invite URL but
                    // show_button "0" sees no button.
                    if(showButton.equals("1")){
                        mjoin_tx.setVisibility(View.VISIBLE);
                    }else {
                        mjoin_tx.setVisibility(View.GONE);
                    }
                }
            }
        });
        //加载WebView
        webView=findViewById(R.id.webview);
        webView.getSettings();
        loadWebView();
    }
    /**
     * Loads activityUrl with session and device headers, then installs the client that handles tel
     * links, SSL errors and the reload view.
     */
    @SuppressLint("JavascriptInterface")
    private void loadWebView() {
        Map<String, String> extraHeaders = new HashMap<>();
        final SharedPreferences prefs = PrefsHelper.getPreferences(this);

        //Cookie
        String cookie = prefs.getString("key_cookie", null);
        // Cookie is added only when one is stored. The token header is always sent, as an empty
        // string when no token is stored.
        if (!TextUtils.isEmpty(cookie)) {
            extraHeaders.put("Cookie", cookie);
        }

        String token = prefs.getString("key_token", null);
        extraHeaders.put("X-Token-Val", TextUtils.isEmpty(token) ? "" : token);
        String id = InstallationId.getInstallationId(this);
        extraHeaders.put("X-Device-Udid", id);

        // Joins the release, manufacturer, brand, model and display id with "; " after an "Android
        // " prefix.
        String deviceVersion = "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + "; " + Build.BRAND + "; "
                + Build.MODEL + "; " + Build.DISPLAY;
        extraHeaders.put("X-Device-Name", deviceVersion);
        extraHeaders.put("X-APP-CHANNEL", "alipp");
        webView.loadUrl(activityUrl, extraHeaders);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with that number instead of loading in the page;
                // every other URL gets the default handling.
                if (url.startsWith("tel:")) {
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(i);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Each new page load hides the reload layout again.
                mReloadLayout.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // onPageFinished still runs after an error, so it needs this flag to keep the
                // reload layout shown.
                loadFailed = true;

                //show reload
                mReloadLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns automatic image loading on once a page finishes, if it was off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                if (loadFailed) {
                    //show reload
                    mReloadLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
