/*
 * Collects a sign-up form for the item named by the "catid" and "id" intent extras, with the
 * item's title, founder and summary extras shown above the form. Four text watchers set one flag
 * per field when text changes, and setback turns the submit button red when all four flags are set
 * and grey otherwise. The submit click checks the fields again, toasts the first empty one, and
 * otherwise posts the name and phone through KSJRestClient2. A reply with code 1 closes the
 * screen.
 */
package com.velberex.shangjie.ver2.clubactivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.network.KSJRestClient2;
import com.velberex.shangjie.ui.BaseActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CtBaomingActivity extends BaseActivity {
	private EditText yixiang, name, phone, money;
	private Button tijiao;
	/**
	 * catid and id are read once in onCreate and sent unchanged with every submit.
	 */
	private String from, id,catid;
	private Map<String, SoftReference<Bitmap>> cacheList = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		id = intent.getStringExtra("id");
		catid=intent.getStringExtra("catid");
		inti(from);

	}

	public void inti(String from) {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_baoming);
		setTitle("创投报名");
			TextView Title = (TextView) findViewById(R.id.baoming_title);
			TextView founder = (TextView) findViewById(R.id.baoming_founder);
			TextView gaikuang = (TextView) findViewById(R.id.baoming_gaikuang);
			Title.setText(getIntent().getStringExtra("title"));
			founder.setText(getIntent().getStringExtra("founder"));
			gaikuang.setText(getIntent().getStringExtra("gaikuang"));

		// mRightBtn is inherited from BaseActivity and is hidden on this screen.
		mRightBtn.setVisibility(View.GONE);
		tijiao = (Button) findViewById(R.id.baoming_tijiao);
		yixiang = (EditText) findViewById(R.id.baoming_yixiang);
		name = (EditText) findViewById(R.id.baoming_name);
		phone = (EditText) findViewById(R.id.baoming_phone);
		money = (EditText) findViewById(R.id.baoming_money);
		// The pen icon sits on the left of the intention field until the field first gains focus.
		// Nothing puts it back when focus is lost.
		yixiang.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.pen2x), null, null, null);
		yixiang.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					yixiang.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, null);
				}
			}
		});
		tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fields are checked in the order name, phone, intention, amount, so only the
				// first empty one is toasted. For example, with name and amount both empty, only
				// the name message appears.
				if (TextUtils.isEmpty(name.getText())) {
					CtBaomingActivity.this.makeToast("名字不能为空");
				}else if(	TextUtils.isEmpty(phone.getText())){
					CtBaomingActivity.this.makeToast("电话不能为空");
				}
				else if(	TextUtils.isEmpty(yixiang.getText())){
					CtBaomingActivity.this.makeToast("合作意向不能为空");
				}
				else if(TextUtils.isEmpty(money.getText())){
					CtBaomingActivity.this.makeToast("投资金额不能为空");
				}else{
				// Only name and phone, with catid and id, go into the request. The intention and
				// amount fields are checked but not sent.
				post_name = name.getText().toString();
				post_mobile = phone.getText().toString();
				KSJRestClient2.newInstance(getApplicationContext())
						.executebaomingct(catid, id, post_name, post_mobile,
								new retrofit.Callback<KSJ>() {

									@Override
									public void success(KSJ t, Response response) {
										// A reply with code other than 1 toasts and leaves
										// the form open. A network failure toasts and closes the
										// screen.
										if (t.code == 1) {
											makeToast("报名成功");
											finish();
										} else {
											makeToast("报名失败");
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
		// The watchers are attached only after all four EditTexts are found, because each
		// watcher's flag feeds setback, which reads the submit button.
		setlisten();
	}

	public void setlisten() {
		yixiang.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					hasyixiang = true;
				} else {
					hasyixiang = false;
				}
				setback();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					hasmoney = true;
				} else {
					hasmoney = false;
				}
				setback();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					hasphone = true;
				} else {
					hasphone = false;
				}
				setback();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					hasname = true;
				} else {
					hasname = false;
				}
				setback();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * The colour is the only effect. The click stays enabled whatever the flags say, and the click
	 * handler does its own empty checks.
	 */
	public void setback() {
		if (hasmoney && hasname && hasphone && hasyixiang) {
			tijiao.setBackgroundColor(getResources().getColor(R.color.red));
		} else {
			tijiao.setBackgroundColor(getResources().getColor(
					R.color.editaddress_bt_gray));
		}
	}

	/**
	 * All four flags start false. No call to setback happens before the first text change, so
	 * until then the button keeps its colour from the layout.
	 */
	private boolean hasname, hasphone, hasyixiang, hasmoney;
	private String post_name, post_mobile;
}
