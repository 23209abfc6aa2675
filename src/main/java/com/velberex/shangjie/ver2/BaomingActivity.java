/*
 * Sign-up screen whose form depends on the "from" intent extra: onCreate reads from, id and catid,
 * then builds one of three layouts through inti, intizixun or intielse. Each builder binds its
 * views into shared fields and checks required fields in a fixed order, toasting the first empty
 * one. It then posts the entry through KSJRestClient2 with catid and id. A reply with code 1, or
 * any request failure, shows a toast and closes the screen. The class's own click handler serves
 * only the head-count buttons of the intielse layout.
 */
package com.velberex.shangjie.ver2;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaomingActivity extends BaseActivity implements OnClickListener{

	private EditText name;
	private EditText phone;
	private EditText number;
	private Button number_des;
	private Button number_add;
	private Button tijiao;
	private String post_name;
	private String post_mobile;
	private String post_number;
	
	private EditText qiyename;
	private EditText xingye;
	private EditText yixiang;
	private EditText money;
	private String xm_desc;
	private String user_require;
	/**
	 * from chooses the layout; id and catid go into every sign-up request.
	 */
	private String from;
	private String id;
	private String catid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mLeftBtn and mRightBtn come from BaseActivity; the right button is shown before a layout
		// is chosen, and intielse hides it again.
		mLeftBtn.setVisibility(View.VISIBLE);
		
		mRightBtn.setVisibility(View.VISIBLE);
		setRightBtnIcon(R.drawable.icon122x);
		
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		id = intent.getStringExtra("id");
		catid = intent.getStringExtra("catid");
		// "ct" picks the venture form and "zhifang" or "yongdao" the consulting form; any other
		// value, "lt" included, picks the forum or study-tour form.
		if (from.equals("ct")) {
			inti(from);
		}else if (from.equals("zhifang") || from.equals("yongdao")) {
			intizixun(from);
		}else {
			intielse(from);
		}
		
	}
	
	/**
	 * Builds the venture form, where the right title-bar button submits.
	 */
	public void inti(String from) {
		setContentView(R.layout.activity_baoming);
		setTitle("创投报名");
		mRightBtn.setVisibility(View.VISIBLE);
		setRightBtnIcon(R.drawable.icon122x);
		yixiang = (EditText) findViewById(R.id.baoming_yixiang);
		name = (EditText) findViewById(R.id.baoming_name);
		phone = (EditText) findViewById(R.id.baoming_phone);
		money = (EditText) findViewById(R.id.baoming_money);
		
		Resources resources = getResources();
		// The pen icon sits left of the intention field as a hint and is removed the first time
		// the field gains focus; nothing puts it back.
		Drawable dr = resources.getDrawable(R.drawable.pen2x);
		yixiang.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
		
		yixiang.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
						yixiang.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		});
		
		mRightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (TextUtils.isEmpty(name.getText())) {
					makeToast("名字不能为空");
				}else if (TextUtils.isEmpty(phone.getText())) {
					makeToast("电话不能为空");
				}
				else if (TextUtils.isEmpty(yixiang.getText())) {
					makeToast("合作意向不能为空");
				}else if (TextUtils.isEmpty(money.getText())) {
					makeToast("投资金额不能为空");
				}else {
					post_name = name.getText().toString();
					post_mobile = phone.getText().toString();
					// Only name and phone are posted, with catid and id; intention and amount must
					// be filled in but are not part of the request.
					KSJRestClient2.newInstance(getApplicationContext()).executebaomingct(catid,id, 
							post_name, post_mobile, new Callback<KSJ>() {

						@Override
						public void success(KSJ t, Response response) {
							// Any other code leaves the screen open without a message, while a
							// request failure always closes it.
							if (t.code == 1) {
								makeToast("报名成功");
								finish();
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							makeToast("报名失败");
							finish();
						}
					});
				}
				
			}
		});
	}
	
	/**
	 * Builds the forum or study-tour form, which hides the right button and submits through its
	 * own button; only this layout binds number and the minus and plus buttons that onClick
	 * handles.
	 */
	public void intielse(String from) {
		setContentView(R.layout.activity_baoming_youxue);
		mRightBtn.setVisibility(View.GONE);
		name = (EditText) findViewById(R.id.baoming_name);
		phone = (EditText) findViewById(R.id.baoming_phone);
		
		number = (EditText) findViewById(R.id.baoming_number);
		number_des = (Button) findViewById(R.id.baoming_number_des);
		number_des.setOnClickListener(this);
		number_add = (Button) findViewById(R.id.baoming_number_add);
		number_add.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.baoming_title);
		TextView time = (TextView) findViewById(R.id.baoming_time);
		TextView add = (TextView) findViewById(R.id.baoming_add);
		TextView remind = (TextView) findViewById(R.id.baoming_remind);
		title.setText(getIntent().getStringExtra("title"));
		
		// "lt" gives forum wording and anything else study-tour wording; only the title and labels
		// differ.
		if (from.equals("lt")) {
			setTitle("论坛报名");
			time.setText("活动时间: " + getIntent().getStringExtra("time"));
			add.setText("活动地点: " + getIntent().getStringExtra("add"));
			remind.setText(Html.fromHtml("<font color='black'>报名确认后,</font>" +
					"<font color='#facb9c'>请安排好自行出发时间到达活动地点逾期不能进场,</font>" +
					"<font color='black'>请按时参加</font>"));
		}else {
			setTitle("游学报名");
			time.setText("发团时间: " + getIntent().getStringExtra("time"));
			add.setText("发团地点: " + getIntent().getStringExtra("add"));
			remind.setText(Html.fromHtml("<font color='black'>报名确认后,</font>" +
					"<font color='#facb9c'>请安排好自行出发时间到达发团地点汇合逾期不侯,</font>" +
					"<font color='black'>请按时到达</font>"));
		}
		
		tijiao = (Button) findViewById(R.id.baoming_tijiao);
		tijiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (TextUtils.isEmpty(name.getText())) {
					makeToast("名字不能为空");
				}else if (TextUtils.isEmpty(phone.getText())) {
					makeToast("电话不能为空");
				}else if (TextUtils.isEmpty(number.getText())) {
					makeToast("人数不能为空");
				}
				else {
					post_name = name.getText().toString();
					post_mobile = phone.getText().toString();
					post_number = number.getText().toString();
					// Sends name, phone and the head count as typed, with catid and id.
					KSJRestClient2.newInstance(getApplicationContext()).executebaomingyx(catid,id, 
							post_name, post_mobile, post_number, new Callback<KSJ>() {

						@Override
						public void success(KSJ t, Response response) {
							if (t.code == 1) {
								makeToast("报名成功");
								finish();
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							makeToast("报名失败");
							finish();
						}
					});
				}
				
			}
		});
	}
	
	/**
	 * Builds the consulting form for "zhifang" or "yongdao"; only the title differs between the
	 * two.
	 */
	public void intizixun(String from) {
		setContentView(R.layout.activity_baoming_zixun);
		if (from.equals("zhifang")) {
			setTitle("智放报名");
		}else {
			setTitle("永道报名");
		}
		
		mRightBtn.setVisibility(View.VISIBLE);
		setRightBtnIcon(R.drawable.icon122x);
		name = (EditText) findViewById(R.id.baoming_name);
		phone = (EditText) findViewById(R.id.baoming_phone);
		
		qiyename = (EditText) findViewById(R.id.baoming_qiyename);
		xingye = (EditText) findViewById(R.id.baoming_hangye);
		yixiang = (EditText) findViewById(R.id.baoming_yixiang);
		money = (EditText) findViewById(R.id.baoming_money);
		
		
		Resources resources = getResources();
		Drawable dr = resources.getDrawable(R.drawable.pen2x);
		yixiang.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
		
		yixiang.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
						yixiang.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			}
		});
		
		mRightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (TextUtils.isEmpty(qiyename.getText())) {
					makeToast("企业名字不能为空");
				}else if (TextUtils.isEmpty(xingye.getText())) {
					makeToast("所属行业不能为空");
				}else if (TextUtils.isEmpty(name.getText())) {
					makeToast("名字不能为空");
				}else if (TextUtils.isEmpty(phone.getText())) {
					makeToast("电话不能为空");
				}
				else if (TextUtils.isEmpty(yixiang.getText())) {
					makeToast("投资内容不能为空");
				}
				else if (yixiang.getText().toString().length() >= 200) {
					makeToast("内容过多,请控制在200字以内");
				}else if (TextUtils.isEmpty(money.getText())) {
					makeToast("投资金额不能为空");
				}
				else {
					post_name = name.getText().toString();
					post_mobile = phone.getText().toString();
					// The same intention text goes out as both xm_desc and user_require; company,
					// industry and amount only have to be non-empty and are not sent.
					xm_desc = yixiang.getText().toString();
					//user_require 用于接受合作意向的值
					user_require = yixiang.getText().toString();
					KSJRestClient2.newInstance(getApplicationContext()).executebaomingzx(catid,id, 
							post_name, post_mobile, xm_desc, user_require, new Callback<KSJ>() {

						@Override
						public void success(KSJ t, Response response) {
							if (t.code == 1) {
								makeToast("报名成功");
								finish();
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							makeToast("报名失败");
							finish();
						}
					});
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baoming_number_des:
			if (!TextUtils.isEmpty(number.getText())) {
				post_number = number.getText().toString();
				int c_number = Integer.parseInt(post_number);
				if (c_number > 1) {
					c_number--;
					number.setText(c_number + "");
				}
			}
			
			break;
		case R.id.baoming_number_add:
			if (!TextUtils.isEmpty(number.getText())) {
				post_number = number.getText().toString();
				int c_number = Integer.parseInt(post_number);
				if (c_number >= 0) {
					c_number++;
					number.setText(c_number + "");
				}
			}
			
			break;
		default:
			break;
		}
	}
}
