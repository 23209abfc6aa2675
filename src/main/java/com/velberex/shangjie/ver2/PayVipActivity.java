/*
 * Runs a checkout for one trade: initViews shows the trade number, description, price and time
 * passed in the Intent, and the user picks WeChat or Alipay, which is kept in payType. The pay
 * button calls startPayment, which asks the server for a payment order for tradeSn. For Alipay,
 * the returned order string is paid through PayTask on a new thread, and the raw result goes to
 * payHandler on the main thread, which opens ZFBActivity with a state of ok, wait or fail. For
 * WeChat, the server's signed fields fill a PayReq that is sent to the WeChat app.
 */
package com.velberex.shangjie.ver2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppLog;

import com.alipay.sdk.app.PayTask;
import app.api.ApiClient;
import app.api.KsjCallback;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.Ksjorderwx;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.wxapi.ZFBActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import alipay.AlipayResult;

public class PayVipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Trade number from the Intent, sent to both unified-order requests.
     */
    public String tradeSn;
    protected String description;
    protected float price;
    private ImageView wxIcon, zfbIcon;
    private LinearLayout wxPayLayout, zfbPayLayout;
    protected String des;
    private TextView accountText, tradeSnText, descriptionText, priceText, timeText;
    private Button payButton;
    /**
     * Either "zfb" or "wx"; startPayment treats anything other than "zfb" as WeChat. The default
     * matches initViews selecting the Alipay icon.
     */
    private String payType = "zfb";
    /**
     * Order string from the server, written in handleData and read by the pay thread.
     */
    private String payInfo;
    private IWXAPI wxApi;
    private PayReq wxPayReq;
    private Map<String, String> params = new HashMap<>();

    /**
     * Created during the activity's construction on the main thread, so handleMessage runs there,
     * letting the background pay thread start activities and show toasts through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what = 1 comes from the pay thread, with msg.obj holding PayTask's raw result
                // string.
                case 1: {
                    // 支付宝支付后同步返回的支付结果
                    AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                    alipayResult.getResult();
                    String resultStatus = alipayResult.getResultStatus();
                    AppLog.error("ts", alipayResult.toString());
                    // All three branches open ZFBActivity with the same from and type extras and
                    // differ only in state: ok, wait, or fail for any other status, including
                    // null, since TextUtils.equals accepts null.
                    Intent intent;
                    if (TextUtils.equals(resultStatus, "9000")) { // 支付成功
                        intent = new Intent(PayVipActivity.this, ZFBActivity.class);
                        intent.putExtra("from", "zfb");
                        intent.putExtra("type", "zfb");
                        intent.putExtra("state", "ok");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) { // 支付结果待确认
                        intent = new Intent(PayVipActivity.this, ZFBActivity.class);
                        intent.putExtra("from", "zfb");
                        intent.putExtra("type", "zfb");
                        intent.putExtra("state", "wait");
                        startActivity(intent);
                    } else { // 支付失败
                        intent = new Intent(PayVipActivity.this, ZFBActivity.class);
                        intent.putExtra("from", "zfb");
                        intent.putExtra("type", "zfb");
                        intent.putExtra("state", "fail");
                        startActivity(intent);
                    }
                }
                break;
                // what = 2 shows msg.obj in a toast.
                case 2: {
                    Toast.makeText(PayVipActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }

    };

    /**
     * Must run after setContentView, because every view is found by id in the inflated layout.
     */
    public void initViews() {
        wxPayReq = new PayReq();
        wxApi = WXAPIFactory.createWXAPI(this, null, false);
        // The app id has to be registered with the WeChat API before sendReq can reach the WeChat
        // app.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        wxIcon = (ImageView) findViewById(R.id.wx_icon);
        wxPayLayout = (LinearLayout) findViewById(R.id.vip_wxpay);
        zfbPayLayout = (LinearLayout) findViewById(R.id.vip_zfbpay);
        zfbIcon = (ImageView) findViewById(R.id.zfb_icon);
        payButton = (Button) findViewById(R.id.vip_pay);
        accountText = (TextView) findViewById(R.id.vip_account);
        tradeSnText = (TextView) findViewById(R.id.vip_trade_sn);
        descriptionText = (TextView) findViewById(R.id.vip_des);
        priceText = (TextView) findViewById(R.id.vip_price);
        timeText = (TextView) findViewById(R.id.vip_time);
        accountText.setText("当前账号:  " + loadSignIn().nickname);
        tradeSnText.setText(intent.getStringExtra("trade_sn"));
        descriptionText.setText(intent.getStringExtra("des"));
        priceText.setText("¥" + intent.getStringExtra("price"));
        timeText.setText(intent.getStringExtra("time"));
        tradeSn = intent.getStringExtra("trade_sn");
        description = intent.getStringExtra("des");
        // Assumes the price extra is a numeric string; a missing or non-numeric value makes
        // parseFloat throw and stops onCreate.
        price = Float.parseFloat(intent.getStringExtra("price"));
        des = intent.getStringExtra("des");

        payButton.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        zfbPayLayout.setOnClickListener(this);
        // Only one method icon is selected at a time, and Alipay starts selected to match payType.
        wxIcon.setSelected(false);
        zfbIcon.setSelected(true);
    }

    public void startPayment(String type) {
        // Every path below ends in dismissLoading: on a request error, when WeChat is not
        // installed, after sendReq, and after the Alipay pay call returns.
        showLoading();
        if (type.equals("zfb")) {
            ApiClient.getInstance(this).loadUnifiedOrderString(tradeSn, "alipay", new KsjCallback<String>() {
                @Override
                protected void handleError(int errCode, String errMsg) {
                    showTextToast(errMsg);
                    dismissLoading();
                }

                @Override
                protected void handleData(int dataCode, String data) {
                    payInfo = data;
                    // PayTask.pay blocks until the Alipay flow finishes, so it runs on its own
                    // thread rather than the main thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PayVipActivity.this);
                            String result = alipay.pay(payInfo, true);
                            AlipayResult payResult = new AlipayResult(result);
                            payResult.getResultStatus();
                            // The raw result string is posted with what = 1 so that payHandler
                            // parses it and navigates on the main thread.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                            dismissLoading();
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            });

        } else {
            // WeChat must be installed before an order is requested; otherwise a toast asks the
            // user to install it.
            if (!wxApi.isWXAppInstalled()) {
                dismissLoading();
                showTextToast("请安装微信!");
            } else {
                ApiClient.getInstance(PayVipActivity.this).loadUnifiedOrderWx(tradeSn, "wxpay", new KsjCallback<Ksjorderwx>() {
                    @Override
                    protected void handleError(int errCode, String errMsg) {
                        showTextToast(errMsg);
                        dismissLoading();
                    }

                    @Override
                    protected void handleData(int dataCode, Ksjorderwx data) {
                        // Copies the server-signed order fields into the request; packageValue is
                        // a fixed value, not taken from the server.
                        wxPayReq.appId = data.appid;
                        wxPayReq.partnerId = data.partnerid;
                        wxPayReq.prepayId = data.prepayid;
                        wxPayReq.packageValue = "Sign=WXPay";
                        wxPayReq.nonceStr = data.noncestr;
                        wxPayReq.timeStamp = data.timestamp;
                        wxPayReq.sign = data.sign;
                        wxApi.registerApp("YOUR_WECHAT_APP_ID");
                        // sendReq only launches the WeChat app, and loading is dismissed straight
                        // after without waiting for the payment outcome.
                        wxApi.sendReq(wxPayReq);
                        dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * The pay button starts a payment with the current payType, and each method row switches
     * payType and swaps which icon is selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_pay: {
                startPayment(payType);
            }
            break;
            case R.id.vip_wxpay: {
                payType = "wx";
                wxIcon.setSelected(true);
                zfbIcon.setSelected(false);
            }
            break;
            case R.id.vip_zfbpay: {
                payType = "zfb";
                zfbIcon.setSelected(true);
                wxIcon.setSelected(false);
            }
        }
    }

    /**
     * The layout must be set before initViews looks up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);
        setTitle("收银台");
        initViews();
    }

}
