package com.velberex.shangjie.ver2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.ShareDialog;
import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v4widget.X5WebView;

/**
 * Web page for ads, agreements and other links. Extras: "url", "key:ad:title", "is_share" ("1"
 * shows a share button), "imaurl" and "des" for the share, "from" (where it was opened).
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
        new ShareDialog(this).init(R.style.CommonDialogStyle, title,
                getIntent().getStringExtra("des"), url,
                getIntent().getStringExtra("imaurl"), bitmap, 1).show();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
