package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ShareUtils;
import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v4widget.X5WebView;

/**
 * Web page for ads, agreements and other links. Extras: "url", "key:ad:title", "is_share" ("1"
 * shows a share button), "imaurl" and "des" for the share, "from" (where it was opened; "ad" when
 * the launcher opened it and closed itself).
 */
public class ADActivity extends BaseActivity {

    X5WebView webView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_web);
        webView = findViewById(R.id.ad_webview);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("key:ad:title");
        setTitle(StringUtils.isNotBlank(title) ? title : "");
        if ("1".equals(getIntent().getStringExtra("is_share"))) {
            showRightText("分享");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Pages opened without a title show the page's own title.
                if (StringUtils.isBlank(title) && StringUtils.isNotBlank(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onRightClick(View v) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_app_logo);
        new ShareUtils().shareToQzone(this, title, getIntent().getStringExtra("des"),
                getIntent().getStringExtra("imaurl"), url, bitmap, 1);
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // The splash ad closed the launcher behind this page, so the main screen opens next.
            if ("ad".equals(getIntent().getStringExtra("from"))) {
                startActivity(new Intent(this, FragmentTab.class));
            }
            super.onBackPressed();
        }
    }
}
