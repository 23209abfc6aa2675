/*
 * Shows club membership benefits. On start it fetches VIP info, and only when that reply has code
 * 1 does it load the page URL from the intent's url extra into the WebView and show the yearly
 * price. The pay button passes three gates in turn: sign-in, the agreement flag kept as the
 * image's selected state, and a non-empty account mobile. After all three it requests an order and
 * opens PayVipActivity with the order's details. Tapping the agreement row flips that flag.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJVip;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.util.Gsontime;
import com.velberex.shangjie.ver2.BindPhoneActivity;
import com.velberex.shangjie.ver2.PayVipActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity serves as click listener for the pay text, the agreement image and the agreement
 * row, dispatching on view id.
 */
public class VipQyActivity extends BaseActivity implements View.OnClickListener {
    TextView price, pay;
    WebView qy;
    ImageView imageView;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_qy);
        setTitle("俱乐部会员权益");
        inti();


    }

    private void inti() {
        price = (TextView) findViewById(R.id.vipqy_price);
        qy = (WebView) findViewById(R.id.vipqp_tx);
        pay = (TextView) findViewById(R.id.vipqy_pay);
        pay.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.vip_qy_ima);
        imageView.setOnClickListener(this);
        // The agreement starts accepted, so paying works without touching the row first.
        imageView.setSelected(true);
        layout = (LinearLayout) findViewById(R.id.vip_ll);
        layout.setOnClickListener(this);
        // The dialog is dismissed in both callbacks, whatever the reply code.
        showProgressDialog();
        KSJRestClient2.newInstance(this).executeVipInfo(new Callback<KSJVip>() {
            @Override
            public void success(KSJVip ksjVip, Response response) {
                if (ksjVip.code == 1) {
                    qy.loadUrl(getIntent().getStringExtra("url"));
                    // The money value gets the per-year unit appended, so a money of 99 shows as
                    // "99元/年".
                    price.setText( ksjVip.data.vip_1980.money+"元/年");
                }
                dismissProgressDialog();
            }

            @Override
            public void failure(RetrofitError error) {
                makeToast("网络不给力");
                Log.e("会员权益", error.toString());
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vipqy_pay:
                // Signed-out users go to SignInActivity, users who cleared the agreement get a
                // toast, and users with an empty mobile go to BindPhoneActivity; only after all
                // three checks is an order requested.
                if (isSignIn()) {
                    if (imageView.isSelected()) {
                        if (getAccount().mobile.isEmpty()) {
                            Intent intent = new Intent(this, BindPhoneActivity.class);
                            startActivity(intent);
                        } else {
                            showProgressDialog("订单生成中...");
                            KSJRestClient2.newInstance(this).executeCreatvipOrder(getAccount().userid, "9", new Callback<KSJOrder>() {
                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    VipQyActivity.this.makeToast("网络不给力");
                                    dismissProgressDialog();
                                }

                                @Override
                                public void success(KSJOrder ksjSubscription, Response response) {
                                    // The dialog is dismissed before branching, so every reply
                                    // code closes it.
                                    dismissProgressDialog();
                                    if (ksjSubscription.code==1) {
                                        Intent intent = new Intent(VipQyActivity.this, PayVipActivity.class);
                                        intent.putExtra("trade_sn", ksjSubscription.data.trade_sn);
                                        intent.putExtra("price", ksjSubscription.data.money);
                                        intent.putExtra("des", ksjSubscription.data.contactname);
                                        // Appending "000" scales the value by a thousand as text,
                                        // so an addtime of 15 becomes "15000" before
                                        // Gsontime.getDeTime formats it.
                                        String time = Gsontime.getDeTime(ksjSubscription.data.addtime+"000");
                                        intent.putExtra("time", time);
                                        intent.putExtra("name", ksjSubscription.data.username);
                                        intent.putExtra("from", "unpay");
                                        intent.putExtra("shopname","vip");
                                        startActivity(intent);
                                    } else if (ksjSubscription.code == 300) {
                                        VipQyActivity.this.makeToast("账号异常,重新登录试试吧!");
                                    } else {
                                        VipQyActivity.this.makeToast("网络不给力");
                                    }
                                }
                            });

                        }
                    } else {
                        makeToast("请同意服务内容");
                    }
                } else {
                    gotoActivity(SignInActivity.class);
                }
                break;
            case R.id.vip_ll:
                // Flips the selected state that the pay branch reads as agreement.
                if (imageView.isSelected()) {
                    imageView.setSelected(false);
                } else {
                    imageView.setSelected(true);
                }
                break;
        }
    }
}
