/*
 * Confirms a user's sign-up for an event, then either completes the sign-up or starts payment.
 * onCreate reads the title, time, price, category id, activity id and invite URL from the intent,
 * and initView fills the form from the cached sign-in profile. Submitting validates the four
 * fields, saves them with updateProfile and writes them into the cached profile, then calls
 * submitEnrollment, whose success leads to enrollOrPay. enrollOrPay sends free or VIP users to the
 * invite page or the main tabs, and sends everyone else to payment through a newly created order.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.DateFormats;
import app.util.StringUtils;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJHdbm;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.PayVipActivity;

public class BaominInfoActivity extends BaseActivity{
    TextView titleView3;
    TextView timeView;
    TextView priceView;
    EditText nameEdit;
    EditText companyEdit;
    EditText officeEdit;
    EditText mobileEdit;
    ImageView submitButton;

    Intent intent;
    KSJSignIn userInfo;
    String nameInput;
    String officeInput;
    String companyInput;
    String mobileInput;
    float price;
    String categoryId;
    String activityId;
    /**
     * True only when the price extra is exactly "0"; for a VIP user it stays false, and the vip
     * check in enrollOrPay handles that case instead.
     */
    boolean isFree = false;
    /**
     * Optional page to open after a free or VIP sign-up; when it is blank, the user goes to
     * FragmentTab.
     */
    String inviteUrl;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasFooter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baomin_info);
        // Keeps the soft keyboard closed when the screen opens, even though the form has edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setTitle("报名信息确认");
        this.intent = getIntent();
        // Cached profile used to pre-fill the form; it is updated in place after a successful
        // profile save.
        userInfo = loadSignIn();
        inviteUrl = intent.getStringExtra("invite_url");

        initView();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput = nameEdit.getText().toString().trim();
                officeInput = officeEdit.getText().toString().trim();
                companyInput = companyEdit.getText().toString().trim();
                mobileInput = mobileEdit.getText().toString().trim();

                // Every field must hold non-blank text after trimming, and a single empty field
                // blocks the whole submit.
                if (!StringUtils.isNotBlank(companyInput) || !StringUtils.isNotBlank(officeInput) || !StringUtils.isNotBlank(nameInput) || !StringUtils.isNotBlank(mobileInput)){
                    showTextToast("还没填完");
                }
                else {
                    // Only the length is checked: "1381234" fails, while any string of 11 or more
                    // characters passes, with no check here on what the characters are.
                    if (mobileInput.length() >= 11){
                        showLoading();
                        ApiClient.getInstance(BaominInfoActivity.this).updateProfile(nameInput, companyInput, officeInput, mobileInput, new KsjSimpleCallback(){

                            @Override
                            protected void onFailure(int err, String message) {
                                showTextToast(message);
                                dismissLoading();
                            }

                            @Override
                            protected void onSuccess(int code, KSJ data) {
                                // The cached profile is changed only after the server accepts the
                                // update, so a failed save leaves it as it was.
                                userInfo.mobile = mobileInput;
                                userInfo.company = companyInput;
                                userInfo.office = officeInput;
                                userInfo.nickname = nameInput;

                                ((KSJApplication) getApplication()).writeObjectToFile(userInfo, "file_cache_user");

                                refreshSignIn();

                                // submitEnrollment reads username and mobile through loadSignIn,
                                // so the cache write and refreshSignIn must come first. Its answer
                                // goes on to enrollOrPay; a refusal is only toasted.
                                submitEnrollment();
                                // The loading indicator is dismissed right after submitEnrollment
                                // sends its request, not when that request answers.
                                dismissLoading();
                            }
                        });
                    }
                    else {
                        showTextToast("手机号长度不对");
                    }

                }
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        // All four fields give up the keyboard before the base class handles the back action.
        hideKeyboard(companyEdit);
        hideKeyboard(nameEdit);
        hideKeyboard(officeEdit);
        hideKeyboard(mobileEdit);

        super.onLeftClick(v);
    }

    public void initView(){
        titleView3 = findViewById(R.id.huodong_title);
        timeView = findViewById(R.id.time);
        priceView = findViewById(R.id.price);
        nameEdit = findViewById(R.id.name_edit);
        companyEdit = findViewById(R.id.company_edit);
        officeEdit = findViewById(R.id.office_edit);
        mobileEdit = findViewById(R.id.mobile_edit);
        submitButton = findViewById(R.id.setting_submit);

        if (StringUtils.isNotBlank(intent.getStringExtra("title"))){
            titleView3.setText(intent.getStringExtra("title"));
        }
        if (StringUtils.isNotBlank(intent.getStringExtra("time"))){
            timeView.setText(intent.getStringExtra("time"));
        }

        // vip is read without a null check, so the cached profile needs a vip value; "1" takes
        // precedence over any price.
        if (loadSignIn().vip.equals("1")){
            priceView.setText("会员免费");
        }
        else if (StringUtils.isNotBlank(intent.getStringExtra("price"))){
            // Example: price "0" sets isFree and shows 免费, and price "99" shows ¥99; with no price
            // extra the label keeps its layout text.
            if (intent.getStringExtra("price").equals("0")){
                isFree = true;
                priceView.setText("免费");
            }
            else {
                isFree = false;
                priceView.setText("¥" + intent.getStringExtra("price"));
            }
        }
        categoryId = intent.getStringExtra("catid");
        activityId = intent.getStringExtra("id");
        // parseFloat needs a numeric price extra: a missing one throws NullPointerException and a
        // non-numeric one throws NumberFormatException.
        price = Float.parseFloat(intent.getStringExtra("price"));

        // The fields start from the cached profile, and the profile's nickname fills the name
        // field.
        companyEdit.setText(userInfo.company);
        officeEdit.setText(userInfo.office);
        mobileEdit.setText(userInfo.mobile);
        nameEdit.setText(userInfo.nickname);
    }

    public void submitEnrollment(){
        // username and mobile come from loadSignIn rather than from the form, so they reflect the
        // cache written just before this call.
        ApiClient.getInstance(this).submitApply(categoryId, activityId, loadSignIn().username, loadSignIn().mobile, new KsjCallback<KSJHdbm>() {
            @Override
            protected void handleError(int err, String message) {
                showTextToast(message);
            }

            @Override
            protected void handleData(int code, KSJHdbm data) {
                // The response body is not used; any success moves straight on to enrollOrPay.
                enrollOrPay();
            }
        });
    }

    public void enrollOrPay(){
        KSJSignIn user = loadSignIn();
        // The profile is read again so the vip flag matches the cache; free and VIP sign-ups are
        // complete without payment.
        if (isFree || user.vip.equals("1")){
            Intent intent;
            showTextToast("报名成功");
            if (StringUtils.isNotBlank(inviteUrl)){
                // The local intent shadows the field, so the ADActivity title is read through
                // this.intent from the intent that opened this screen.
                intent = new Intent(this, ADActivity.class);
                intent.putExtra("url", inviteUrl);
                intent.putExtra("is_share", "0");
                intent.putExtra("key:ad:title", this.intent.getStringExtra("title"));
                intent.putExtra("imaurl", "https://api.newsportal.example/image/news/logo.png");
                intent.putExtra("from", "hd");
                intent.putExtra("des", "");
            }
            else {
                intent = new Intent(this, FragmentTab.class);
            }
            startActivity(intent);
        }
        else {
            // In the paid case an order is created first and its details are passed to the payment
            // screen; price + "" turns the float into text, so 99 becomes "99.0".
            ApiClient.getInstance(this).createOrderByProduct(activityId, "5", price + "", new KsjCallback<KSJOrder>() {
                @Override
                protected void handleError(int err, String message) {
                    showTextToast(message);
                }

                @Override
                protected void handleData(int code, KSJOrder data) {
                    Intent intent = new Intent(BaominInfoActivity.this, PayVipActivity.class);
                    intent.putExtra("trade_sn", data.trade_sn);
                    intent.putExtra("price",data.money);
                    intent.putExtra("from","unpay");
                    intent.putExtra("des",data.contactname);
                    // Appending "000" to addtime multiplies its digits by 1000 as text, so 12
                    // becomes 12000, before formatDate produces the displayed date string.
                    intent.putExtra("time", DateFormats.formatDate(data.addtime + "000"));
                    intent.putExtra("name",data.username);
                    startActivity(intent);
                }
            });
        }
    }
}
