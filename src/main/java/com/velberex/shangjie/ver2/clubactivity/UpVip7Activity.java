/*
 * Shows a fixed VIP page in a web view with buy, back and share controls. Clicks reach
 * onViewClicked through the ButterKnife binding. Buying sends a signed-out user to sign-in, a user
 * without a mobile number to phone binding, and everyone else to the VIP order screen. Back first
 * walks the web view's history, then leaves the screen depending on the from extra.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v3.activity.PayViporderActivity;
import com.velberex.shangjie.v4widget.X5WebView;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.velberex.shangjie.ver2.FragmentTab;

import app.ui.ShareDialog;

public class UpVip7Activity extends BaseActivity {

    @BindView(R.id.webview)
    X5WebView webview;
    @BindView(R.id.goods_buy)
    ImageView goodsBuy;
    @BindView(R.id.back_ll)
    LinearLayout backLl;
    @BindView(R.id.share_ll)
    LinearLayout shareLl;

    /**
     * Link handed to the share dialog; the page actually shown is vipUrl.
     */
    private  String shareUrl = "http://m.newsapp.example/Signal/Index";
    private String vipUrl = "http://api.newsapp.example/html/vip/index.html";

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * With no history left: no from extra just finishes, from "ad" opens FragmentTab and then
     * finishes, and any other from value returns without finishing, so back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            if (getIntent().getStringExtra("from")!=null) {
                if (getIntent().getStringExtra("from").equals("ad")) {
                    Intent intent = new Intent(this, FragmentTab.class);
                    startActivity(intent);
                } else {
                    return;
                }
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_vip7);
        ButterKnife.bind(this);
        webview.loadUrl(vipUrl);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer instead of loading in the page; every other URL gets
                // the default handling.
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
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading on once a page finishes, if it was off.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * Reached through the debounced listeners set up in UpVip7Activity_ViewBinding for these three
     * ids.
     */
    @OnClick({R.id.goods_buy, R.id.back_ll, R.id.share_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goods_buy:
                Class<?> targetActivity;
                if(isLoggedIn()){
                    // Paying requires a non-blank mobile number on the stored sign-in record; a
                    // blank one sends the user to bind a phone first.
                    if (StringUtils.isNotBlank(loadSignIn().mobile)) {
                        targetActivity = PayViporderActivity.class;
                        startActivity(new Intent(this, targetActivity));
                    } else {
                        openActivity(BindPhoneActivity.class);
                    }
                }else{
                    openActivity(SignInActivity.class);

                }


                break;
            case R.id.back_ll:
                onBackPressed();
                break;
            case R.id.share_ll:
                // The app logo is decoded on every share tap and passed to the dialog as its
                // bitmap, together with the fixed texts and shareUrl.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_app_logo);

                ShareDialog dialog = new ShareDialog(UpVip7Activity.this);
                dialog.init(
                        R.string.share_description,
                        "加入商界领袖俱乐部",
                        shareUrl,
                        "https://api.newsapp.example/image/news/logo.png",
                        "商界",
                        bitmap, 1
                );
                dialog.show();
                break;
        }
    }
}
