/*
 * Checkout for buying a membership through Alipay or WeChat Pay. initView wires the option rows,
 * sets the default choice and loads the membership price into payMoney. The pay button first
 * creates a payment order on the server, stores its trade_sn in orderSn, and then calls
 * startPayment with the chosen method. Alipay runs PayTask on a worker thread and posts the raw
 * result back through handler; WeChat gets a PayReq built from the server's unified order. The
 * Alipay result becomes a ZFBActivity launch whose state extra is ok, wait or fail.
 */
package com.velberex.shangjie.v3.activity;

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

import app.api.ApiClient;
import app.api.KsjCallback;
import app.util.AppLog;

import com.alipay.sdk.app.PayTask;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJVip;
import com.velberex.shangjie.api.Ksjorderwx;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.wxapi.ZFBActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import alipay.AlipayResult;

public class PayViporderActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout wxOption,zfbOption,balanceOption;
	private ImageView wxCheck,zfbCheck,balanceCheck;
	private Button payButton;
	private TextView amountView,priceView,titleView5;
	private PayReq wxPayReq;
	private IWXAPI wxApi;
	/**
	 * "zfb" selects Alipay; startPayment treats any other value as WeChat.
	 */
	private String payMethod = "zfb";
	/**
	 * orderSn is set only from the server order created in onClick, and it must be filled before
	 * startPayment runs. payMoney is copied from vipPrice.
	 */
	public String orderSn,payMoney,vipPrice;
	private String payType="1";
	protected float amount;
	protected String payInfo,contactName,ownerName;
	Float vipPriceValue;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				AlipayResult alipayResult = new AlipayResult((String) msg.obj);
				String resultStatus = alipayResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					// 9000 代表支付成功
					Intent zfb = new Intent(PayViporderActivity.this,ZFBActivity.class);
					zfb.putExtra("from", "zfb");
					zfb.putExtra("state", "ok");
					zfb.putExtra("type", "vip");
					startActivity(zfb);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Intent zfb = new Intent(PayViporderActivity.this,ZFBActivity.class);
					zfb.putExtra("from", "zfb");
					zfb.putExtra("state", "wait");
					zfb.putExtra("type", "vip");
					startActivity(zfb);
				}  else {
					Intent zfb = new Intent(PayViporderActivity.this,ZFBActivity.class);
					zfb.putExtra("type", "vip");
					zfb.putExtra("from", "zfb");
					zfb.putExtra("state", "fail");
					startActivity(zfb);
				}
				break;
			}
			case 2: {
				Toast.makeText(PayViporderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	public void initView() {
		wxPayReq = new PayReq();
		// Creates the WeChat API handle and registers the app id; startPayment registers it again
		// just before sending a request.
		wxApi = WXAPIFactory.createWXAPI(this, null, false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wxCheck = (ImageView) findViewById(R.id.pay_wx_select);
		wxOption = (LinearLayout) findViewById(R.id.pay_weixin);
		zfbOption = (LinearLayout) findViewById(R.id.pay_zhifubao);
		balanceOption = (LinearLayout) findViewById(R.id.pay_balance);
		
		zfbCheck = (ImageView) findViewById(R.id.pay_zfb_select);
		balanceCheck = (ImageView) findViewById(R.id.pay_balance_select);
		payButton = (Button) findViewById(R.id.open_vip);
		amountView = (TextView) findViewById(R.id.pay_cost);
		titleView5 = (TextView) findViewById(R.id.vip_pay_price);
		priceView = (TextView) findViewById(R.id.vip_pay_amount);
		titleView5.setText("会员购买");
	
		
		payButton.setOnClickListener(PayViporderActivity.this);
		wxOption.setOnClickListener(PayViporderActivity.this);
		zfbOption.setOnClickListener(PayViporderActivity.this);
		balanceOption.setOnClickListener(PayViporderActivity.this);
		// Alipay starts checked to match the initial payMethod of "zfb". The balance option also
		// starts checked, which lets the price callback fill payMoney straight away.
		wxCheck.setSelected(false);
		zfbCheck.setSelected(true);
		balanceCheck.setSelected(true);
		ApiClient.getInstance(this).loadVipInfo(new KsjCallback<KSJVip>() {

			@Override
			protected void handleError(int code, String message) {
				showTextToast(message);
				dismissLoading();
			}

			@Override
			protected void handleData(int resultCode, KSJVip data) {
				amountView.setText("¥ "+data.vip_1980.money);
				// For example, a money value of "12.50" gives a vipPriceValue of 12.5, while the
				// same text is kept in vipPrice; parseFloat throws if the text is not a number.
				vipPriceValue=Float.parseFloat(data.vip_1980.money);
				vipPrice = data.vip_1980.money;
				if (balanceCheck.isSelected()) {
					payMoney = vipPrice;
					priceView.setText(amountView.getText().toString());
				}
				dismissLoading();
			}
		});
		}

	public void startPayment(String method) {
		showLoading();
		// Both branches show the loading indicator first and dismiss it on error or once the
		// payment SDK has taken over.
		if (method.equals("zfb")) {
			ApiClient.getInstance(this).loadUnifiedOrderString(orderSn, "alipay", new KsjCallback<String>() {
				@Override
				protected void handleError(int code, String message) {
					showTextToast(message);
					dismissLoading();
				}

				@Override
				protected void handleData(int resultCode, String data) {
					PayViporderActivity.this.payInfo = data;
					// PayTask.pay blocks until the Alipay flow ends, so it runs off the main
					// thread, and its result reaches the UI only through handler message 1.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(PayViporderActivity.this);
							// 调用支付接口，获取支付结果
							String result = alipay.pay(PayViporderActivity.this.payInfo, true);

							AlipayResult alipayResult = new AlipayResult(result);
							alipayResult.getResultStatus();

							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							PayViporderActivity.this.handler.sendMessage(msg);
							dismissLoading();
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();  
				}
			});
		} else {
			// WeChat Pay needs the WeChat app, so when it is missing no order request is made.
			if (!wxApi.isWXAppInstalled()) {
				dismissLoading();
				showTextToast("请安装微信!");
			} else {
				AppLog.verbose("vip", "买"+orderSn);
				ApiClient.getInstance(this).loadUnifiedOrderWx(orderSn, "wxpay", new KsjCallback<Ksjorderwx>() {
					@Override
					protected void handleError(int code, String message) {
						showTextToast(message);
						dismissLoading();
					}

					@Override
					protected void handleData(int resultCode, Ksjorderwx data) {
						// Copies the server-signed fields into the request unchanged, with
						// packageValue fixed to "Sign=WXPay".
						wxPayReq.appId = data.appid;
						wxPayReq.partnerId = data.partnerid;
						wxPayReq.prepayId = data.prepayid;
						wxPayReq.packageValue = "Sign=WXPay";
						wxPayReq.nonceStr = data.noncestr;
						wxPayReq.timeStamp = data.timestamp;
						wxPayReq.sign = data.sign;
						AppLog.verbose("vip", "买@"+wxPayReq.timeStamp);
						wxApi.registerApp("YOUR_WECHAT_APP_ID");
						wxApi.sendReq(wxPayReq);
						dismissLoading();
					}
				});
			}
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_weixin:
			payMethod = "wx";
			wxCheck.setSelected(true);
			zfbCheck.setSelected(false);
			break;
		case R.id.pay_zhifubao:
			payMethod = "zfb";
			zfbCheck.setSelected(true);
			wxCheck.setSelected(false);
			break;
		// Re-selects the balance row and copies the loaded price into payMoney and the price
		// label; payMethod is left unchanged.
		case R.id.pay_balance:
			payType = "1";
			payMoney = vipPrice;
			balanceCheck.setSelected(true);
			priceView.setText(amountView.getText().toString());
			break;
		case R.id.open_vip:
			// Each pay tap creates a new server order with type "2" and payMoney. The returned
			// trade_sn becomes orderSn and money is parsed into amount before startPayment runs.
			ApiClient.getInstance(this).createPaymentOrder("2", payMoney, new KsjCallback<KSJOrder>() {

				@Override
				protected void handleError(int code, String message) {
					showTextToast(message);
				}

				@Override
				protected void handleData(int resultCode, KSJOrder data) {
					PayViporderActivity.this.contactName = PayViporderActivity.this.ownerName = data.contactname;
					PayViporderActivity.this.orderSn = data.trade_sn;
					AppLog.verbose("vip", PayViporderActivity.this.orderSn);
					PayViporderActivity.this.amount = Float.parseFloat(data.money);
					startPayment(payMethod);
				}
				
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		setTitle("收银台");

		// initView must come after setContentView, because it looks up views in activity_payment.
		initView();
	}
}
