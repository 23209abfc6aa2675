/*
 * Shows a payment result screen built from the launching intent's "from", "state" and "type"
 * extras, which pick the status text, colour, icon and hint. A service phone number is fetched
 * asynchronously and filled in whenever it arrives. Tapping the number opens the dialer with it,
 * and the right title text goes to FragmentTab and closes this screen. A successful "zfb" payment
 * of type "vip" also shows a dialog that links to UpVip7Activity.
 */
package com.velberex.shangjie.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJPhone;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;

public class ZFBActivity extends BaseActivity implements View.OnClickListener{

    private TextView phoneText;
    private ImageView statusIcon;
    private TextView statusText;
    private TextView hintText;
    /**
     * Built on the first showVipDialog call and reused afterwards, so later calls only show it
     * again.
     */
    Dialog vipDialog;
    public void showVipDialog() {
        if (vipDialog == null) {
            vipDialog  = new Dialog(this, R.style.dialog);
            View view = this.getLayoutInflater().inflate(R.layout.vip_activity_upgrade,null);
            vipDialog.setCancelable(true);
            TextView title = (TextView) view.findViewById(R.id.seevip);
            title.setText("查看会员权益");
            ImageView upgrade = (ImageView) view.findViewById(R.id.dia_update);
            upgrade.setImageResource(R.drawable.order_vip);
            ImageView close = (ImageView) view.findViewById(R.id.dia_cancel);
            close.setImageResource(R.drawable.order_close);
            ((LinearLayout)view.findViewById(R.id.linear_image)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the image container only closes the dialog, while tapping the title
                    // also opens UpVip7Activity before closing.
                    vipDialog.dismiss();
                }
            });
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent vip = new Intent(ZFBActivity.this, UpVip7Activity.class);
                    startActivity(vip);
                    vipDialog.dismiss();
                }
            });
            // This sits inside the null check, so the layout is inflated and its listeners are
            // attached only once per activity instance.
            vipDialog.setContentView(view);
        }

        vipDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_result_phone:
                // The number is whatever phoneText shows at tap time, which is the layout's
                // initial text until the service phone arrives. ACTION_DIAL opens the dialer
                // without placing the call.
                Intent  intent  =  new  Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneText.getText().toString()));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        statusText=(TextView)this.findViewById(R.id.pay_result_statustext);
        setTitle("支付结果");

        phoneText=(TextView)findViewById(R.id.pay_result_phone);
        statusIcon = (ImageView)findViewById(R.id.pay_result_icon);
        hintText = (TextView)findViewById(R.id.pay_result_hint);


        phoneText.setOnClickListener(this);
        statusText=(TextView)this.findViewById(R.id.pay_result_statustext);

        // The title bar's own container and left icon are hidden, and the right text becomes the
        // finish action handled by onRightClick.
        titleContainer.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        rightText.setTextSize(16);
        rightText.setTextColor(getResources().getColor(R.color.ver2_blue));
        titleText.setTextColor(getResources().getColor(R.color.ver2_blue));

        // The request is asynchronous, so the result handling below runs without waiting. An error
        // leaves phoneText unchanged.
        ApiClient.getInstance(this).loadServicePhone(new KsjCallback<KSJPhone>(){
            @Override
            protected void handleError(int status, String result) {
            }

            @Override
            protected void handleData(int status, KSJPhone result) {
                phoneText.setText(result.telephone);

            }
        });

        // For example, from "zfb" with state "ok" shows success, while from "zfb" or "jf" with any
        // other state falls through to the failure block. Any other "from" returns and leaves the
        // layout as inflated.
        if(getIntent().getStringExtra("from").equals("zfb") ) {
            if(getIntent().getStringExtra("state").equals("ok")) {
                // The literal is the receiver, so a missing "type" extra simply skips the dialog.
                if("vip".equals(getIntent().getStringExtra("type"))) {
                    showVipDialog();
                }
                statusText.setText("支付成功");
                statusText.setTextColor(getResources().getColor(R.color.vip_holder));
                statusIcon.setBackgroundResource(R.drawable.pay_ok);
                hintText.setText("预计10分钟内到账,部分订单可能出现延迟,以实际到账时间为准");
                // Returning here skips the failure block below.
                return;
            }
        } else if(getIntent().getStringExtra("from").equals("jf")) {
            if(getIntent().getStringExtra("state").equals("ok")) {
                statusText.setText("支付成功");
                statusText.setTextColor(getResources().getColor(R.color.vip_holder));
                statusIcon.setBackgroundResource(R.drawable.pay_ok);
                hintText.setText("  ");
                return;
            }
        } else {
            // Unknown source: leave the result view unchanged
            return;
        }
        // This is reached only when "from" is "zfb" or "jf" and "state" is not "ok".
        statusText.setText("支付失败");
        hintText.setText("                                               ");
        statusText.setTextColor(getResources().getColor(R.color.vip_expire));
        statusIcon.setBackgroundResource(R.drawable.pay_err);

    }

    @Override
    public void onRightClick(View v) {
        // The activity finishes after starting FragmentTab, so the result screen does not stay on
        // the back stack.
        startActivity(new Intent(this, FragmentTab.class));
        this.finish();
    }
}
