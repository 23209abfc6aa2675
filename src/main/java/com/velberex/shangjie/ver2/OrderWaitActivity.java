/*
 * Shows the state of a submitted VIP order after asking the server whether its review has passed.
 * onCreate sets up the title bar and calls inti, which fills the order fields from intent extras
 * and the signed-in account, then calls executeCheckOrder. The async callback picks the message,
 * image and button from the returned trial value, or on an error code shows a toast and drops the
 * locally cached order. The button opens PayVipActivity with the same extras plus the last trial
 * value held in flag.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJOrder.Order;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderWaitActivity extends BaseActivity implements View.OnClickListener {
	private Button bt;
	private EditText ed;
	/**
	 * Message used in the default branch, when trial is neither "1" nor "2".
	 */
	private String other = "申请已经提交成功，我们的工作人员会尽快和您联系并核实确认您的相关信息，申请审核通过以后才可以继续完成订单支付，请稍候，我们正在为您联系VIP客服！";
	private String other2="申请已经通过，现在去完成支付即可成功开通VIP服务";
	/**
	 * Message used when trial is "1"; that branch also hides the order details and the button.
	 */
	private String other3 = "对不起，您的个人信息审核未通过，不能升级为我们的VIP会员，请确认信息以后再次提交申请！服务专线：(+86)023-55501234";
	private String viptype;
	private LinearLayout ll;
	private TextView sn, time, nickname, phone;
	/**
	 * Intent extra "judge", used as the cache key for deletOrder and passed on to the payment
	 * screen.
	 */
	private String judge;
	private ImageView ima;
	/**
	 * Holds the trial value from the last check that returned code 1; stays "1" until then and is
	 * sent to PayVipActivity as the "trail" extra.
	 */
	private String flag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderwait);
		setTitle("订单已提交");
		mTitle.setTextColor(getResources().getColor(R.color.black));
		mLeftBtn.setImageResource(R.drawable.bback2x);
		inti();
	}

	public void inti() {
		ima = (ImageView) findViewById(R.id.order_img);
		judge = getIntent().getStringExtra("judge");
		ll = (LinearLayout) findViewById(R.id.order_ll);
		bt = (Button) findViewById(R.id.order_bt);
		bt.setOnClickListener(this);
		ed = (EditText) findViewById(R.id.waitorder_ed);
		viptype = getIntent().getStringExtra("des");
		sn = (TextView) findViewById(R.id.order_sn);
		time = (TextView) findViewById(R.id.order_time);
		nickname = (TextView) findViewById(R.id.order_nickname);
		phone = (TextView) findViewById(R.id.order_phone);
		if (isSignIn()) {
			nickname.setText(getAccount().nickname);
			phone.setText(getAccount().mobile);
		}
		time.setText(getIntent().getStringExtra("time"));
		sn.setText(getIntent().getStringExtra("trade_sn"));
		// Both callbacks dismiss this dialog before touching any views.
		showProgressDialog();
		KSJRestClient2.newInstance(this).executeCheckOrder(
				getIntent().getStringExtra("trade_sn"),
				new Callback<KSJOrder>() {

					@Override
					public void success(KSJOrder t, Response response) {
						dismissProgressDialog();
						// Only code 1 reaches the trial branches; any other code is handled as a
						// bad order.
						if (t.code == 1) {
							// Stored before branching so a later click forwards the same value the
							// screen shows.
							flag = t.data.trial;
							if (t.data.trial.equals("1")) {
								// Builds one line: "您的" in black, the VIP type in orange, then the
								// message in black, so a viptype of "A" reads "您的" followed by an
								// orange "A" and the text.
								ed.setText(Html.fromHtml("<font color='black'>您的</font><font color='#ff6600'>"
										+ viptype
										+ "</font><font color='black'>"
										+ other3
										+ "</font>"));
								ll.setVisibility(View.GONE);
								bt.setVisibility(View.GONE);
								ima.setImageResource(R.drawable.xr2x);
							}else if (t.data.trial.equals("2")) { //可以支付  VIP开通
								ed.setText(Html.fromHtml("<font color='black'>您的</font><font color='#ff6600'>"
										+ viptype
										+ "</font><font color='black'>"
										+ other2
										+ "</font>"));
								ll.setVisibility(View.VISIBLE);
								bt.setVisibility(View.VISIBLE);
								ima.setImageResource(R.drawable.p);
								bt.setText("立即支付");
							} else {
								ed.setText(Html.fromHtml("<font color='black'>您的</font><font color='#ff6600'>"
										+ viptype
										+ "</font><font color='black'>"
										+ other
										+ "</font>"));
								ll.setVisibility(View.VISIBLE);
								bt.setVisibility(View.VISIBLE);
								bt.setText("查看我的订单");
								ima.setImageResource(R.drawable.p);
							}

						} else {
							ima.setImageResource(R.drawable.xr2x);
							makeToast("订单错误,请重新下单");
							// Removes the cached order saved under judge so it cannot be read
							// again.
							deletOrder(judge);
							ll.setVisibility(View.GONE);
							bt.setVisibility(View.GONE);

						}

					}

					@Override
					public void failure(RetrofitError error) {
						// Layout and button keep whatever visibility the layout file gives them.
						dismissProgressDialog();
						ima.setImageResource(R.drawable.xr2x);
						makeToast("网络不给力");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button always opens PayVipActivity, whichever label the check gave it.
		case R.id.order_bt:
			Intent intent = new Intent(this, PayVipActivity.class);

			intent.putExtra("trade_sn",
					getIntent().getStringExtra("trade_sn"));
			intent.putExtra("price", getIntent().getStringExtra("price"));
			intent.putExtra("judge", judge);
			intent.putExtra("des", getIntent().getStringExtra("des"));
			intent.putExtra("trail", flag);
			intent.putExtra("time", getIntent().getStringExtra("time"));
			intent.putExtra("name", getAccount().nickname);
			intent.putExtra("from", "orderwait");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Deletes only when reading the key yields a non-null object.
	 */
	public void deletOrder(String judge) {
		if (getOrder(judge) != null || getOrder2(judge) != null) {
			((KSJApplication) getApplication()).delExistDataCache(judge);
		}
	}

	/**
	 * Any exception, such as a missing file or a failed cast, is printed and returns null.
	 */
	public Order getOrder(String file) {
		KSJOrder.Order order = null;
		try {
			order = (Order) ((KSJApplication) getApplication()).readObject(file);
		} catch (Exception e) {
			order = null;

			e.printStackTrace();

		}

		return order;
	}

	/**
	 * Same read as getOrder under the same key.
	 */
	public Order getOrder2(String file) {
		KSJOrder.Order order = null;
		try {
			order = (Order) ((KSJApplication) getApplication()).readObject(file);
		} catch (Exception e) {
			order = null;

			e.printStackTrace();

		}

		return order;
	}
}
