/*
 * Shows an order confirmation screen for one item, bought either with money (type "shop") or with
 * points (any other type). It reads the item from string extras of the starting intent and fills
 * the price, subtotal, shipping and total labels. It also asks the API for the address list and
 * shows the entry with status "1", whose id is kept in addressId as the gate for submitting. The
 * plus and minus controls only rewrite countText, and a text watcher on it recomputes the money
 * totals. Submit sends createShopOrder with the extras, addressId, quantity and totalAmount, then
 * opens a payment screen with the returned order.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.DateFormats;
import app.util.StringUtils;
import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.v3.activity.InvoiceActivity;
import com.velberex.shangjie.v3.activity.PayVipJfActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class GoodsOrderActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout addressLayout, addressInfoLayout, emptyAddressLayout, invoiceLayout, plusLayout, minusLayout;
    TextView consigneeText, addressText, mobileText, goodsCountText, goodsNameText, countText, invoiceText, tagText, priceText, subtotalText, shipPriceText, totalText, submitButton, countLabelText, exchangeLabelText, pointCostText;
    ShapeableImageView goodsImage;
    /**
     * addressId holds the id of the displayed address, and "00" means none; every address path
     * that finds no match sets it back to "00", and onClick refuses to submit while it is "00".
     */
    String goodsName, picUrl, addressId = "00", summaryText, realPrice, productType, pointValue;
    /**
     * Filled only in onClick from countText, so it stays 0 until a plus, minus or submit click
     * reads the current count.
     */
    int quantity;
    /**
     * initViews runs on every onResume, so this flag keeps countText from collecting one more
     * identical watcher per resume.
     */
    boolean countWatcherAdded;
    /**
     * For "shop" totalAmount is shipping plus the rounded subtotal; for points items it is the
     * point cost. Either way it is sent as the order total. maxQuantity comes from the "sheng"
     * extra and caps the plus control.
     */
    float totalAmount, maxQuantity;
    @BindView(R.id.ksj_shop_fr_Ll)
    LinearLayout shop_fr_Ll;//非积分商品
    @BindView(R.id.ksj_jf_shop_fr_Ll)
    LinearLayout jfshop_fr_Ll;//积分支付
    @BindView(R.id.ksj_order_goods_syjf)
    TextView goods_syjf;
    @BindView(R.id.ksj_order_goods_myjf)
    TextView goods_myjf;

    @BindView(R.id.ksj_order_goods_yuanjia)
    TextView goods_yuanjia;
    @BindView(R.id.ksj_order_goods_yh)
    TextView goods_yh;
    @BindView(R.id.ksj_order_goods_yhprice)
    TextView goods_yhprice;
    @BindView(R.id.ksj_order_goods_zfprice)
    TextView goods_zfprice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        setTitle("订单确认");
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // Each resume rebuilds the screen and issues two address requests, this one and the one
        // inside initViews. Both write the same views and addressId, so whichever answer arrives
        // last decides what is shown.
        super.onResume();
        initViews();
        ApiClient.getInstance(this).loadAddressList("1", new KsjCallback<List<KSJAddress>>() {
            @Override
            protected void handleError(int errorCode, String message) {
                addressId = "00";
                addressInfoLayout.setVisibility(View.GONE);
                emptyAddressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void handleData(int dataType, List<KSJAddress> data) {
                // Shows the entry whose status is "1". If several match, the last one wins. If
                // none match, the empty address view is shown and addressId is reset to "00".
                if (data.size()>0){
                    addressId = "00";
                    addressInfoLayout.setVisibility(View.GONE);
                    emptyAddressLayout.setVisibility(View.VISIBLE);
                    for (int i=0;i<data.size();i++){
                        if (data.get(i).status.equals("1")){
                            addressInfoLayout.setVisibility(View.VISIBLE);
                            emptyAddressLayout.setVisibility(View.GONE);
                            consigneeText.setText(data.get(i).consignee);
                            String mobil = data.get(i).mobile;
                            // Masks the middle digits, e.g. "13812345678" becomes "138****5678";
                            // the number needs at least 7 characters or substring throws.
                            String mobile = mobil.substring(0,3)+"****"+mobil.substring(7 ,mobil.length());
                            mobileText.setText(mobile);
                            addressText.setText(data.get(i).full_address);
                            addressId =data.get(i).id;
                        }
                    }
                }else {
                    addressId = "00";
                    addressInfoLayout.setVisibility(View.GONE);
                    emptyAddressLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-reads all intent extras on each call. "sheng", "realprice", "counts" and "ship_price"
     * must parse as numbers, or parsing throws before the screen is filled.
     */
    public void initViews() {
        Intent intent = getIntent();
        picUrl = intent.getStringExtra("pic");
        realPrice = intent.getStringExtra("realprice");
        goodsName = intent.getStringExtra("name");
        productType = intent.getStringExtra("type");
        pointValue = intent.getStringExtra("point");
        maxQuantity = Float.parseFloat(intent.getStringExtra("sheng"));
        invoiceLayout = findViewById(R.id.ksj_order_invoice_layout);
        addressInfoLayout = findViewById(R.id.ksj_order_address_info_layout);
        emptyAddressLayout = findViewById(R.id.ksj_order_address_empty_layout);
        addressLayout = findViewById(R.id.ksj_order_address_layout);

        consigneeText = findViewById(R.id.ksj_order_consignee_text);
        invoiceText = findViewById(R.id.ksj_order_bill_text);
        // Any non-blank invoice_content other than "不开发票" is shown as "已开发票"; a missing or blank
        // value leaves the layout's own text.
        if (StringUtils.isNotBlank(getIntent().getStringExtra("invoice_content"))){
            String invoice = getIntent().getStringExtra("invoice_content");
            if (!invoice.equals("不开发票"))
                invoiceText.setText("已开发票");
            else
                invoiceText.setText("不开发票");
        }
        mobileText = findViewById(R.id.ksj_order_mobile_text);
        addressText = findViewById(R.id.ksj_order_address_text);
        goodsCountText = findViewById(R.id.ksj_order_count_text);
        goodsNameText = findViewById(R.id.ksj_order_note_text);
        tagText = findViewById(R.id.ksj_order_tag_text);
        priceText = findViewById(R.id.ksj_order_price_text);
        subtotalText = findViewById(R.id.ksj_order_subtotal_text);
        shipPriceText = findViewById(R.id.ksj_order_ship_price_text);
        totalText = findViewById(R.id.ksj_order_total_text);
        submitButton = findViewById(R.id.ksj_order_submit_button);
        countLabelText = findViewById(R.id.ksj_order_count_label_text);
        exchangeLabelText = findViewById(R.id.ksj_order_exchange_label_text);
        pointCostText = findViewById(R.id.ksj_order_point_cost);
        plusLayout = findViewById(R.id.ksj_order_plus_layout);
        minusLayout = findViewById(R.id.ksj_order_minus_layout);
        countText = findViewById(R.id.ksj_order_quantity_text);
        goodsImage = findViewById(R.id.ksj_order_photo_image);


        addressLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        plusLayout.setOnClickListener(this);
        minusLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        ViewUtils.loadImage(this, goodsImage, picUrl);
        // Only the exact type "shop" gets the money layout and quantity controls. Every other type
        // gets the points layout with plus and minus hidden, so its count stays at the "counts"
        // extra.
        if (productType.equals("shop")) {
            shop_fr_Ll.setVisibility(View.VISIBLE);
            jfshop_fr_Ll.setVisibility(View.GONE);
            countLabelText.setText("购买数量");
            submitButton.setText("提交订单");
            priceText.setText("¥" + realPrice);
            exchangeLabelText.setVisibility(View.GONE);
        } else {
            shop_fr_Ll.setVisibility(View.GONE);
            jfshop_fr_Ll.setVisibility(View.VISIBLE);
            exchangeLabelText.setVisibility(View.VISIBLE);
            plusLayout.setVisibility(View.GONE);
            minusLayout.setVisibility(View.GONE);
            countLabelText.setText("兑换数量");
            priceText.setText(pointValue + "积分");
            goods_myjf.setText(loadSignIn().point);
            pointCostText.setText(pointValue);
            // Remaining points are the signed-in user's points minus the item cost, e.g. 500 - 120
            // gives 380.0, shown with the float's ".0".
            float sy = Float.parseFloat(loadSignIn().point) - Float.parseFloat(pointValue);
            goods_syjf.setText(sy+"");
            float shoplatePrice = Float.parseFloat(getIntent().getStringExtra("price")) - Float.parseFloat(getIntent().getStringExtra("discount_price"));
            roundToScale(shoplatePrice, 2);
        }
        // Computed for both types but shown only for "shop". E.g. counts "3" with realprice "19.9"
        // gives 59.699997f, which roundToScale turns into 59.7.
        float subTotal = Integer.parseInt(getIntent().getStringExtra("counts")) * Float.parseFloat(realPrice);
        float realSubTotal = (float)roundToScale(subTotal,2);
        if (productType.equals("shop")){
            subtotalText.setText("¥" + realSubTotal);
        }
        shipPriceText.setText("¥" + getIntent().getStringExtra("ship_price"));

        goodsNameText.setText(goodsName);
        countText.setText(""+getIntent().getStringExtra("counts"));
        if (productType.equals("shop")) {
            // The sum is not rounded again, e.g. ship_price "10" plus 59.7 gives 69.7 in the
            // "合计:¥69.7" label.
            totalAmount = Float.parseFloat(getIntent().getStringExtra("ship_price")) + realSubTotal;
            summaryText = "合计:" + "¥" + totalAmount;
            SpannableString spannableString = new SpannableString(summaryText);
            // The first span covers exactly the 3 characters "合计:" and the second covers the
            // amount; the points branch uses 4 because "待兑换:" is one character longer.
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.GoodsDialogPriceSpan1), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.GoodsDialogPriceSpan2), 3, summaryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalText.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            totalAmount = Float.parseFloat(getIntent().getStringExtra("point"));
            summaryText = "待兑换:" + getIntent().getStringExtra("point") + "积分";
            SpannableString spannableString = new SpannableString(summaryText);
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.GoodsDialogPriceSpan1), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.GoodsDialogPriceSpan2), 4, summaryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalText.setGravity(19);
            totalText.setPadding(ViewUtils.dpToPx(this, 10.0F), 0, 0, 0);
            totalText.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
        // dismissLoading is called in both the error and the data callback, so the spinner closes
        // on either outcome.
        showLoading();
        ApiClient.getInstance(this).loadAddressList("1", new KsjCallback<List<KSJAddress>>() {
            @Override
            protected void handleError(int errorCode, String message) {
                dismissLoading();
                addressId = "00";
                addressInfoLayout.setVisibility(View.GONE);
                emptyAddressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            protected void handleData(int dataType, List<KSJAddress> data) {
                dismissLoading();
                // Unlike the callback in onResume, a non-empty list with no status "1" entry
                // leaves the views and addressId as they were before this answer.
                if (data.size()>0){
                    for (int i=0;i<data.size();i++){
                        if (data.get(i).status.equals("1")){
                            addressInfoLayout.setVisibility(View.VISIBLE);
                            emptyAddressLayout.setVisibility(View.GONE);
                            consigneeText.setText(data.get(i).consignee);
                            String mobil = data.get(i).mobile;
                            String mobile = mobil.substring(0,3)+"****"+mobil.substring(7 ,mobil.length());
                            mobileText.setText(mobile);
                            addressText.setText(data.get(i).full_address);
                            addressId =data.get(i).id;
                        }
                    }
                }else {
                    addressInfoLayout.setVisibility(View.GONE);
                    emptyAddressLayout.setVisibility(View.VISIBLE);
                    addressId = "00";
                }

            }
        });

        // On the first call the watcher is attached after countText got its initial text, so that
        // text does not fire it. On later resumes it is already attached, and the setText on
        // countText above makes it recompute the totals.
        if (productType.equals("shop") && !countWatcherAdded){
            countWatcherAdded = true;
            countText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Parses the whole text as an int, so empty or non-numeric text throws. With
                    // maxQuantity 5: a count of 1 greys minus with gray660, 2 to 4 leave both
                    // gray665, and 5 greys plus. Counts above the maximum leave the colors
                    // unchanged.
                    float countText = Integer.parseInt(charSequence.toString());
                    if (countText == 1) {
                        minusLayout.setBackgroundColor(getResources().getColor(R.color.gray660));
                        plusLayout.setBackgroundColor(getResources().getColor(R.color.gray665));
                    } else if (countText > 1 && countText < maxQuantity) {
                        minusLayout.setBackgroundColor(getResources().getColor(R.color.gray665));
                        plusLayout.setBackgroundColor(getResources().getColor(R.color.gray665));
                    } else if (countText == maxQuantity) {
                        minusLayout.setBackgroundColor(getResources().getColor(R.color.gray665));
                        plusLayout.setBackgroundColor(getResources().getColor(R.color.gray660));
                    }
                    // Same subtotal and total rule as initViews, applied to the new count, so the
                    // labels and totalAmount follow each plus or minus click.
                    float subTotal1 = countText * Float.parseFloat(realPrice);
                    float realSubTotal1 = (float) roundToScale( subTotal1, 2);
                    totalAmount = Float.parseFloat(getIntent().getStringExtra("ship_price")) + realSubTotal1;
                    summaryText = "合计:" + "¥" + totalAmount;
                    subtotalText.setText("¥" + realSubTotal1);
                    SpannableString spannableString1 = new SpannableString(summaryText);
                    spannableString1.setSpan(new TextAppearanceSpan(GoodsOrderActivity.this, R.style.GoodsDialogPriceSpan1), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new TextAppearanceSpan(GoodsOrderActivity.this, R.style.GoodsDialogPriceSpan2), 3, summaryText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    totalText.setText(spannableString1, TextView.BufferType.SPANNABLE);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ksj_order_address_layout:
                intent = new Intent(this, AddressActivity.class);
                startActivity(intent);
                break;
            case R.id.ksj_order_invoice_layout://发票
                intent = new Intent(this, InvoiceActivity.class);
                // Forwards the item extras with the current count from countText instead of the
                // original "counts", so the invoice screen sees the edited quantity.
                intent.putExtra("pic",getIntent().getStringExtra("pic"));
                intent.putExtra("realprice",getIntent().getStringExtra("realprice"));
                intent.putExtra("name",getIntent().getStringExtra("name"));
                intent.putExtra("counts",countText.getText().toString());
                intent.putExtra("ship_price",getIntent().getStringExtra("ship_price"));
                intent.putExtra("sheng",getIntent().getStringExtra("sheng"));
                intent.putExtra("price",getIntent().getStringExtra("price"));
                intent.putExtra("discount_price",getIntent().getStringExtra("discount_price"));
                intent.putExtra("pid",getIntent().getStringExtra("pid"));
                intent.putExtra("ship_id",getIntent().getStringExtra("ship_id"));
                intent.putExtra("type",getIntent().getStringExtra("type"));
                intent.putExtra("point",getIntent().getStringExtra("point"));
                startActivity(intent);
                break;
            // 增加数量
            case R.id.ksj_order_plus_layout:
                // Blank text keeps the last stored quantity. The increment needs 0 < quantity <
                // maxQuantity, e.g. with maxQuantity 5 a count of 5 stays 5. The new text fires
                // the watcher, which updates the totals.
                if (StringUtils.isNotBlank(countText.getText().toString()))
                    quantity = Integer.parseInt(countText.getText().toString());
                if (quantity > 0 && quantity < maxQuantity)
                    countText.setText("" + (++quantity));
                break;
            // 减少数量
            case R.id.ksj_order_minus_layout:
                if (StringUtils.isNotBlank(countText.getText().toString()))
                    quantity = Integer.parseInt(countText.getText().toString());
                // The decrement needs quantity > 1, so the count never goes below 1.
                if (quantity > 1)
                    countText.setText("" + (--quantity));
                break;

            case R.id.ksj_order_submit_button:
                // The loading spinner is shown only after the address check passes; without an
                // address a toast asks for one first.
                if (!addressId.equals("00")) {
                    showLoading();
                    if (StringUtils.isNotBlank(countText.getText().toString()))
                        quantity = Integer.parseInt(countText.getText().toString());
                    if (productType.equals("shop")) {
                        // The money order sends price, discount_price, shipping, totalAmount as
                        // text, the edited quantity, the code "3" and the invoice extras from the
                        // intent.
                        ApiClient.getInstance(this).createShopOrder(getIntent().getStringExtra("pid"), addressId, getIntent().getStringExtra("price"), getIntent().getStringExtra("discount_price"), getIntent().getStringExtra("ship_id"), getIntent().getStringExtra("ship_price"), ""+totalAmount, getIntent().getStringExtra("name"), quantity+"", "", "", "3",getIntent().getStringExtra("invoice_type"),getIntent().getStringExtra("invoice_head"),getIntent().getStringExtra("invoice_company"),getIntent().getStringExtra("invoice_code"),getIntent().getStringExtra("invoice_content"), new KsjCallback<KSJOrder>() {
                            @Override
                            protected void handleError(int errorCode, String message) {
                                dismissLoading();
                                showTextToast("提交订单失败");
                            }

                            @Override
                            protected void handleData(int dataType, KSJOrder data) {
                                dismissLoading();
                                showTextToast("提交订单成功");
                                Intent intent = new Intent(GoodsOrderActivity.this, PayVipActivity.class);
                                intent.putExtra("trade_sn", data.order_sn);
                                intent.putExtra("price", data.total+"");
                                intent.putExtra("from", "unpay");
                                intent.putExtra("des", data.content);
                                // Appends "000" to addtime as text, multiplying the value by 1000,
                                // before DateFormats.formatDate formats it.
                                intent.putExtra("time", DateFormats.formatDate(data.addtime + "000"));
                                intent.putExtra("name", data.username);
                                intent.putExtra("judge", "3");
                                intent.putExtra("shopname", "shop");
                                startActivity(intent);
                            }
                        });
                    } else {//积分商城支付
                        // The points order sends the "point" extra where the money order sends the
                        // price, a fixed quantity "1", the code "4" and blank invoice fields.
                        // Success opens PayVipJfActivity instead of PayVipActivity.
                        ApiClient.getInstance(this).createShopOrder(getIntent().getStringExtra("pid"), addressId, getIntent().getStringExtra("point"), getIntent().getStringExtra("discount_price"), getIntent().getStringExtra("ship_id"), getIntent().getStringExtra("ship_price"), ""+totalAmount, getIntent().getStringExtra("name"), "1", "", "", "4","","","","","", new KsjCallback<KSJOrder>() {
                            @Override
                            protected void handleError(int errorCode, String message) {
                                dismissLoading();
                                showTextToast("提交订单失败");
                            }

                            @Override
                            protected void handleData(int dataType, KSJOrder data) {
                                dismissLoading();
                                showTextToast("提交订单成功");
                                Intent intent = new Intent(GoodsOrderActivity.this, PayVipJfActivity.class);
                                intent.putExtra("trade_sn", data.order_sn);
                                intent.putExtra("price", data.total+"");
                                intent.putExtra("des", data.content);
                                intent.putExtra("time", DateFormats.formatDate(data.addtime + "000"));
                                intent.putExtra("name", data.username);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    showTextToast("请先编辑收货地址");
                }
                break;
            default:
                break;
        }
    }

    /**
    * 保留位小数点
    **/
    public double roundToScale(double d, int scale) {
        // Only a negative scale is rejected; zero rounds to a whole number.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString rounds the shortest decimal text rather than the exact
        // binary value. A widened float such as 59.7f gives "59.70000076293945", which rounds to
        // 59.7.
        BigDecimal bd = new BigDecimal(Double.toString(d));
        // HALF_EVEN sends ties to the even neighbour: 2.345 becomes 2.34 while 2.355 becomes 2.36.
        bd = bd.setScale(scale, RoundingMode.HALF_EVEN);
        return bd.doubleValue();
    }
}
