/*
 * Shows one product's details from the extras of the launching Intent and lets the user pick cash
 * or points payment before ordering. onCreate reads the extras and fills both a "top" layout
 * (setupTop) and a "bottom" layout (setupBottom), then shows only the one chosen by the "from"
 * extra. setupTop parses the HTML description on a background thread, fetching its inline images
 * over the network, and posts the result to the handler. Clicks on the price and points views
 * switch payType between "shop" and "jfshop". The buy button forwards the product extras and
 * payType to GoodsOrderActivity, or opens sign-in when no user is logged in.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ShareUtils;
import app.util.ViewUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

//商品详情

public class GoodsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Parsed from the "shengyu" extra and sent on as the "sheng" string, so "5" becomes "5.0".
     */
    private float stock;
    private ArrayList<String> pics;

    /**
     * Stays 1 in this class and is sent as the "counts" extra.
     */
    private int quantity=1;


    /**
     * True only for a logged-in user whose points strictly exceed this product's point cost, and
     * only when that cost is not "0"; it gates picking points payment.
     */
    boolean enoughPoints=false;

    /**
     * Point cost as text from the Intent; the value "0" hides both points views in onCreate.
     */
    private String point;

    TextView priceView;
    TextView nameView;
    TextView bottomPointView;
    ShapeableImageView thumbImage;
    LinearLayout backLayout;
    LinearLayout shareLayout;
    ImageView buyButton;
    TextView topDescriptionView;
    private TextView descriptionView;
    private TextView pointView;
    private TextView discountPriceView;

    /**
     * Filled later by the callback of loadBitmapFromUrl in onCreate; share clicks do nothing while
     * it is still null.
     */
    Bitmap shareBitmap=null;

    //默认支付方式为现金
    private String payType;
    private FrameLayout topBar;
    private LinearLayout bottomBar;

    /**
     * Set in onCreate; both branches of its ternary yield the text of the discount_price extra.
     */
    private String realPrice;

    // Receives the parsed HTML description and shows it in the visible layout
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            // Only messages tagged 10086, the code set by the description thread in setupTop, are
            // handled here.
            if(msg.what==10086){
                Spanned spanned=(Spanned)msg.obj;
                // The "from" extra must be present, or equals throws a NullPointerException. For
                // "top" the text goes to the view found as desc_view in setupBottom; otherwise it
                // goes to topic_content_view from setupTop.
                String from=getIntent().getStringExtra("from");

                if(from.equals("top") == true){
                    topDescriptionView.setText(spanned);
                }
                else{
                    descriptionView.setText(spanned);
                }

                // Closes the loading indicator opened by setupTop before it starts the thread.
                dismissLoading();
            }
        }

    };

    /**
     * Fills the top layout from the Intent extras and starts the description load. It must run
     * after onCreate has found buyButton, since it registers that button's listener.
     */
    public void setupTop()
    {
        Intent intent=getIntent();
        ShapeableImageView goodsImage=findViewById(R.id.topic_main_image);

        int screenWidth=getScreenWidth();

        // Keeps a 375:210 width-to-height ratio; a 1080 px wide screen gives 1080*210/375 = 604
        // px, with integer division dropping the fraction.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,screenWidth*210/375);
        goodsImage.setLayoutParams(layoutParams);

        // Needs at least one picture in pics; only the first one is shown.
        ViewUtils.loadImage(this,goodsImage,pics.get(0));

        // This local shadows the nameView field, so the field keeps the bottom layout's view.
        TextView nameView=findViewById(R.id.topic_title_view);
        pointView=findViewById(R.id.topic_point_view);
        discountPriceView=findViewById(R.id.topic_price_view);
        TextView shipPriceView=findViewById(R.id.topic_ship_view);
        TextView leftCountView=findViewById(R.id.topic_left_counts_view);
        TextView soldCountView=findViewById(R.id.topic_sold_counts_view);
        TextView descriptionTitile=findViewById(R.id.topic_content_title_view);
        LinearLayout smallShareButton=findViewById(R.id.topic_share_button);
        LinearLayout backButton=findViewById(R.id.back_button);

        descriptionTitile.setText("商品详情");

        shipPriceView.setText("快递:"+intent.getStringExtra("ship_price"));
        leftCountView.setText("剩余:"+intent.getStringExtra("shengyu"));
        soldCountView.setText("已卖出:"+intent.getStringExtra("sell"));
        smallShareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        descriptionView=findViewById(R.id.topic_content_view);

        pointView.setText(intent.getStringExtra("point")+"积分");

        discountPriceView.setText("¥"+intent.getStringExtra("discount_price"));

        discountPriceView.setVisibility(View.VISIBLE);

        pointView.setOnClickListener(this);
        discountPriceView.setOnClickListener(this);

        // Cash payment starts selected in the top pair, matching payType "shop".
        payType="shop";
        pointView.setSelected(false);
        discountPriceView.setSelected(true);

        nameView.setText(getIntent().getStringExtra("name"));

        //Load descriptionView value;
        showLoading();

        // Network image loading runs off the main thread, and the Spanned result goes back through
        // the handler. The Message is obtained when the Runnable is created.
        new Thread(new Runnable() {
            Message runMessage=Message.obtain();

            @Override
            public void run() {

                Html.ImageGetter imgGetter = new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        URL url;
                        try {
                            url = new URL(source);
                            BitmapFactory.Options options=new BitmapFactory.Options();
                            options.inSampleSize=2;
                            InputStream in = url.openStream();
                            try {
                                drawable = Drawable.createFromStream(in, null); //获取网路图片
                            } finally {
                                in.close();
                            }
                            // A null drawable makes Html leave that image out.
                            if (drawable == null) return null;

                            // Width is the screen width minus 26 dp, and height keeps the image's
                            // aspect ratio. Example: 1080 px screen at density 3 gives 1080 - 78 =
                            // 1002 px; a 500x250 image becomes 1002 by 1002*250/500 = 501 px.
                            drawable.setBounds(0, 0,
                                    getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(GoodsActivity.this,26.0f),
                                    (getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(GoodsActivity.this,26.0f)) * drawable.getIntrinsicHeight()
                                            / drawable.getIntrinsicWidth());
                        } catch (MalformedURLException e) {
                            // On a malformed URL, or when the stream cannot be opened, the trace
                            // is printed and null is returned.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        return drawable;
                    }
                };

                // The "content" extra holds the HTML shown as the description.
                String html=getIntent().getStringExtra("content");

                Spanned span= Html.fromHtml(html, imgGetter, null);

                // Must match the code the handler checks.
                runMessage.what=10086;
                runMessage.obj=span;
                handler.sendMessage(runMessage);
            }
        }).start();

    }

    /**
     * Finds the bottom layout's views, stores them in fields used later by onClick and the
     * handler, fills them from the extras and preselects cash.
     */
    public void setupBottom()
    {
        backLayout=findViewById(R.id.back_button1);
        shareLayout=findViewById(R.id.share_button1);
        nameView=findViewById(R.id.name_view);
        thumbImage=findViewById(R.id.thumb_image);
        bottomPointView=findViewById(R.id.point_view);
        priceView=findViewById(R.id.price_view);
        topDescriptionView=findViewById(R.id.desc_view);

        // Relies on point having been read in onCreate before this call.
        bottomPointView.setText(point+"积分");
        priceView.setText("¥"+getIntent().getStringExtra("price"));

        bottomPointView.setOnClickListener(this);
        priceView.setOnClickListener(this);

        nameView.setText(getIntent().getStringExtra("name"));

        ViewUtils.loadImage(this,thumbImage,pics.get(0));

        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        payType="shop";
        bottomPointView.setSelected(false);
        priceView.setSelected(true);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_button:
            case R.id.back_button1:
                onBackPressed();
                break;
            case R.id.buy_button:
                //Jump to GoodsOrderAvtivity
                if(isLoggedIn()){
                    // Forwards the product data; counts, sheng and type are passed as strings, and
                    // type carries the current payType.
                    Intent i = new Intent(GoodsActivity.this,GoodsOrderActivity.class);
                    i.putExtra("pic",pics.get(0));
                    i.putExtra("realprice", realPrice);
                    i.putExtra("name", getIntent().getStringExtra("name"));
                    i.putExtra("counts",""+ quantity);
                    i.putExtra("ship_price",getIntent().getStringExtra("ship_price"));
                    i.putExtra("sheng", ""+stock);
                    i.putExtra("price",getIntent().getStringExtra("price"));
                    i.putExtra("discount_price",getIntent().getStringExtra("discount_price"));
                    i.putExtra("pid",getIntent().getStringExtra("pid"));
                    i.putExtra("ship_id",getIntent().getStringExtra("ship_id"));
                    i.putExtra("type",payType);
                    i.putExtra("point",point);
                    startActivity(i);
                }
                else {
                    openActivity(SignInActivity.class);
                }

                break;
            case R.id.share_button1:
            case R.id.topic_share_button:
                Intent intent = getIntent();
                String imageUrl = intent.getStringExtra("sharepic");
                String title = intent.getStringExtra("name");
                String summary = intent.getStringExtra("sharecontent");
                String htmlUrl = intent.getStringExtra("shareurl");

                // The share bitmap may not have loaded yet; in that case the click is ignored
                // without feedback.
                if (shareBitmap == null) return;

                ShareUtils util = new ShareUtils();
                util.shareToQzone(this, title, summary, imageUrl, htmlUrl, shareBitmap, 1);
                break;

            case R.id.point_view:

                // Points payment can only be selected when enoughPoints is true; otherwise a toast
                // is shown and the selection stays unchanged.
                if(enoughPoints){
                    if(!bottomPointView.isSelected()){
                        priceView.setSelected(false);
                        bottomPointView.setSelected(true);
                        payType="jfshop";
                    }
                }
                else{
                    showTextToast("积分不足");
                }
                break;
            case R.id.price_view:
                // Selecting the already selected option does nothing; otherwise the pair is
                // swapped so exactly one of the two stays selected.
                if(!priceView.isSelected()){
                    priceView.setSelected(true);
                    bottomPointView.setSelected(false);
                    payType="shop";
                }
                break;
            // Same exclusive toggle as price_view, but for the top layout's pair of views.
            case R.id.topic_price_view:
                if(!discountPriceView.isSelected()){
                    discountPriceView.setSelected(true);
                    pointView.setSelected(false);
                    payType="shop";
                }
                break;
            case R.id.topic_point_view:

                // Top-layout counterpart of point_view, with the same enoughPoints gate.
                if(enoughPoints){
                    if(!pointView.isSelected()){
                        pointView.setSelected(true);
                        discountPriceView.setSelected(false);
                        payType="jfshop";
                    }
                }
                else{
                    showTextToast("积分不足");
                }

                break;
            default:
                break;
        }
    }

    /**
     * The order of steps matters: pics and buyButton must be set before setupBottom and setupTop
     * use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);

        String discount = getIntent().getStringExtra("discount_price");
        String price = getIntent().getStringExtra("price");
        realPrice = discount.equals(price) ? getIntent().getStringExtra("price") :getIntent().getStringExtra("discount_price");

        point = getIntent().getStringExtra("point");

        if(isLoggedIn()){
            // The comparison is strict, so a user with 100 points cannot pay for a 100-point item.
            // A point extra that is not a number makes parseFloat throw, and a user who is not
            // logged in keeps false.
            enoughPoints =(Float.parseFloat(loadSignIn().point)>Float.parseFloat(point) && !point.equals("0"));
        }

        // The bitmap arrives asynchronously and is only needed for sharing.
        ViewUtils.loadBitmapFromUrl(getIntent().getStringExtra("sharepic"),this, new ViewUtils.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                shareBitmap=bitmap;
            }
        });

        // The empty list is replaced at once by the "pic" extra.
        pics = new ArrayList<String>();
        pics = getIntent().getStringArrayListExtra("pic");

        bottomBar=findViewById(R.id.bottom_bar);
        topBar=findViewById(R.id.top_bar);

        buyButton=findViewById(R.id.buy_button);
        buyButton.setSelected(true);

        // "shengyu" must be numeric text, or parseFloat throws.
        stock = Float.parseFloat(getIntent().getStringExtra("shengyu"));

        // Both layouts are set up; setupTop runs second, so payType ends up "shop" in either case.
        setupBottom();
        setupTop();

        String fromString=getIntent().getStringExtra("from");


        // "from" must be non-null; only "top" shows the top bar, and any other value shows the
        // bottom bar.
        if(fromString.equals("top")){
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        }
        else {
            topBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }

        // A cost of "0" hides the points options; enoughPoints is already false for this value.
        if(point.equals("0")){
            bottomPointView.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
        }


    }

}
