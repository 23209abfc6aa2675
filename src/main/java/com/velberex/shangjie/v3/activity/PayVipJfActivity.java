/*
 * Checkout screen that pays an order with points. initViews fills the labels from the launching
 * intent's trade_sn, des, price and time extras and from the signed-in nickname, and keeps
 * trade_sn as the order number. The pay button sends payByPoints for that order. On success it
 * opens ZFBActivity with from and type set to "jf" and state set to "ok"; on failure it only shows
 * the server message.
 */
package com.velberex.shangjie.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.ui.BaseActivity;
import com.velberex.shangjie.wxapi.ZFBActivity;

public class PayVipJfActivity  extends BaseActivity implements View.OnClickListener{
	private Button button;
	private TextView account,trade_sn,content,amount,time;
	public String tradeSn;
	protected String desc;
	/**
	 * Taken from the trade_sn extra, which is also stored in tradeSn; payByPoints receives this
	 * value.
	 */
	private String orderSn;

	@Override
	protected boolean hasTitleBar() {
		return true;
	}
	
	@Override
	protected boolean hasFooter() {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_vip:
			ApiClient.getInstance(this).payByPoints(orderSn, new KsjSimpleCallback() {

				@Override
				protected void onSuccess(int resultCode, KSJ data) {
					Intent zfb = new Intent(PayVipJfActivity.this,ZFBActivity.class);
 					zfb.putExtra("from", "jf");
					zfb.putExtra("type", "jf");
					zfb.putExtra("state", "ok");
					startActivity(zfb);
				}

				@Override
				protected void onFailure(int errorCode, String message) {
					showTextToast(message);
				}
			});
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_vip);
		setTitle("收银台");
		initViews();
	}
	/**
	 * Must run after setContentView, because every view it looks up belongs to activity_open_vip.
	 */
	public void initViews() {
		
		Intent intent = getIntent();
		button = (Button) findViewById(R.id.open_vip);
		account = (TextView) findViewById(R.id.vip_pay_account);
		trade_sn = (TextView) findViewById(R.id.vip_pay_ordersn);
		content = (TextView) findViewById(R.id.vip_pay_price);
		amount = (TextView) findViewById(R.id.vip_pay_amount);
		time = (TextView) findViewById(R.id.vip_pay_time);
		account.setText("当前账号:  "+loadSignIn().nickname);
		trade_sn.setText(intent.getStringExtra("trade_sn"));
		orderSn = intent.getStringExtra("trade_sn");
		content.setText(intent.getStringExtra("des"));
		// The price extra is shown with a points unit appended; for example "200" becomes "200积分".
		amount.setText(intent.getStringExtra("price")+"积分");
		time.setText(intent.getStringExtra("time"));
		tradeSn=intent.getStringExtra("trade_sn");
		desc=intent.getStringExtra("des");
		
		button.setOnClickListener(PayVipJfActivity.this);
		}

	
	


	
	
}
