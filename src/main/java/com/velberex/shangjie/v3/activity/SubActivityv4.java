/*
 * Shows a magazine's subscription page: a web view loads the magazine's channel page for the
 * "magid" extra, and the header views are filled from other string extras of the launching intent.
 * onCreate stores that intent in a field before initView reads it, then starts an image load whose
 * bitmap the share button passes on. All clicks go through one onClick. The price label shows a
 * pay overlay and bottom layout, and the overlay hides them again. Try-read opens SubreadActivity
 * in preview mode and shop returns to the tab host. Subscribe checks login and phone binding,
 * creates an order, and hands its details to the payment screen.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.DateFormats;
import app.util.ShareUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.v4widget.X5WebView;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.PayVipActivity;
import com.velberex.shangjie.ver2.fragment.ShopFragment;
import com.google.android.material.imageview.ShapeableImageView;

public class SubActivityv4 extends BaseActivity implements View.OnClickListener {
    /**
     * The launching intent, assigned in onCreate before initView runs; every extra this class
     * reads comes from it, so initView cannot be called earlier.
     */
    private Intent intent;
    private X5WebView webView;
    private ImageView ivBack;
    private ImageView ivShare;
    private ShapeableImageView coverImage;
    private TextView  titleView6, descView,  subscriberCountView;
    private TextView tryReadButton, priceView, shopButton, subscribeButton;
    private View overlayView;
    private LinearLayout bottomLayout;
    /**
     * Filled later by the image loader started at the end of onCreate; a share tap before that
     * load finishes passes the field's current value, which is null at first.
     */
    Bitmap shareBitmap;

    private void setShareBitmap(Bitmap bitmap) {
        shareBitmap = bitmap;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
    @Override
    protected boolean hasFooter(){
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    public void initView(){
        webView = findViewById(R.id.webview);
        // A failed page load is ignored, and on any SSL certificate error handler.cancel() stops
        // the request instead of proceeding, so that page does not load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // The magid extra is appended as is; a missing extra puts the text "null" into the query,
        // as Java string concatenation does.
        webView.loadUrl("https://api.magreader.example/v_5.0.3//Magazine/Channel?magid="+intent.getStringExtra("magid"));
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        coverImage = findViewById(R.id.cover);
        titleView6 = findViewById(R.id.title6);
        descView = findViewById(R.id.desc);
        subscriberCountView = findViewById(R.id.tv_subscriber_count);
        tryReadButton = findViewById(R.id.btn_try_read);
        priceView = findViewById(R.id.tv_price);
        shopButton = findViewById(R.id.btn_shop);
        subscribeButton = findViewById(R.id.btn_subscribe);
        overlayView = findViewById(R.id.overlay_view);
        bottomLayout = findViewById(R.id.pay_layout);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tryReadButton.setOnClickListener(this);
        priceView.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.drawable.share);
        titleView6.setText(intent.getStringExtra("name"));
        setTitle(intent.getStringExtra("name"));
        descView.setText(intent.getStringExtra("des"));
        // Both labels concatenate extras, e.g. a price extra of "98" shows as "订阅: ¥98/年", and a
        // missing extra shows as "null".
        subscriberCountView.setText(intent.getStringExtra("count") +"人订阅");
        priceView.setText( "订阅: ¥"+ intent.getStringExtra("price")+"/年");
        ViewUtils.loadImage(this,coverImage,intent.getStringExtra("ima"));

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                new ShareUtils().shareToQzone(this, intent.getStringExtra("name"),intent.getStringExtra("share_content"), intent.getStringExtra("sharepic"),intent.getStringExtra("shareurl"),shareBitmap,1);
                break;
            case R.id.overlay_view:
                // isShown is false when the overlay or any ancestor is not visible, so a click on
                // a hidden overlay changes nothing.
                if(!overlayView.isShown()){
                    return;
                }
                overlayView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_try_read:
                // The "from" value "try" puts SubreadActivity in its preview mode, which loads a
                // preview list once and has no paging or refresh.
                Intent intent1 = new Intent(this, SubreadActivity.class);
                intent1.putExtra("name", intent.getStringExtra("name"));
                intent1.putExtra("magid", intent.getStringExtra("magid"));
                intent1.putExtra("from", "try");
                startActivity(intent1);
                break;
            case R.id.tv_price:
                overlayView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_shop:
                Intent mainIntent = new Intent(SubActivityv4.this,FragmentTab.class);
                // The tab index and the static ShopFragment.selectedPage are set before the tab
                // host starts; finish then removes this page so Back does not return to it.
                mainIntent.putExtra("custom_url_tab_pos", 3);
                ShopFragment.selectedPage=1;
                startActivity(mainIntent);
                finish();
                break;
            case R.id.btn_subscribe:
                // Three outcomes: signed out opens SignInActivity; signed in with an empty mobile
                // opens BindPhoneActivity and stops; otherwise an order is created.
                if(isLoggedIn()){
                    if(loadSignIn().mobile.isEmpty()){
                        Intent intent4 = new Intent(SubActivityv4.this, BindPhoneActivity.class);
                        startActivity(intent4);
                        return;
                    }
                    showLoadingWithMessage("订单生成中...");
                    // The order uses the magid and price extras with a fixed "1"; the loading
                    // message shown above is dismissed in both the data and the error handler.
                    ApiClient.getInstance(this).createOrderByProduct(intent.getStringExtra("magid"), "1", intent.getStringExtra("price"), new KsjCallback<KSJOrder>() {
                        @Override
                        protected void handleData(int statusCode, KSJOrder result) {
                            dismissLoading();
                            // This local intent shadows the field, so the launching intent is
                            // reached below as SubActivityv4.this.intent.
                            Intent intent = new Intent(SubActivityv4.this, PayVipActivity.class);
                            intent.putExtra("trade_sn", result.trade_sn);
                            intent.putExtra("price", result.money);
                            intent.putExtra("from", "unpay");
                            // The magazine name plus a one-year suffix, e.g. "X" becomes "X1年".
                            intent.putExtra("des", SubActivityv4.this.intent.getStringExtra("name") +"1年");
                            // addtime is in seconds; the formatter takes milliseconds
                            intent.putExtra("time", DateFormats.formatDate(result.addtime + "000"));
                            intent.putExtra("name", result.username);
                            intent.putExtra("judge", "3");
                            intent.putExtra("shopname", "mag");
                            startActivity(intent);
                        }

                        @Override
                        protected void handleError(int statusCode, String message) {
                            dismissLoading();
                            showTextToast(message);
                        }
                    });
                }else{
                    Intent i = new Intent(this, SignInActivity.class);
                    startActivity(i);
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazineview);
        intent = getIntent();
        initView();
        // Loads the "sharepic" image; the callback stores the bitmap through setShareBitmap, and
        // the share click later passes it to ShareUtils.
        ViewUtils.loadBitmapFromUrl(getIntent().getStringExtra("sharepic"),this, bitmap -> setShareBitmap(bitmap));

    }
}
