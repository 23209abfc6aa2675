/*
 * Lets the user pick a sex by tapping one of two option containers, keeping the choice in sex: "1"
 * for the male container and "0" for the female one. Save sends that value with the cached
 * nickname, email and signature through updateBasicInfo. On success it updates the cached account,
 * calls refreshSignIn, flips the account_info_changed preference 200 ms later and finishes; on
 * failure it shows the server message.
 */
package com.velberex.shangjie.ver2.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;

import prefs.PrefsHelper;

public class InfoEdit_sexActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout titleBar, saveButton, backButton, maleLayout, femaleLayout;
	private FrameLayout maleOption, femaleOption;
	/**
	 * Starts as "1" to match the male option selected in initViews. Saving without a tap therefore
	 * sends "1", whatever the cached sex is.
	 */
	private String sex = "1";
	private TextView titleView10;
	private String title;

	/** 通知用户资料发生变化 */
	public void notifyAccountInfoChanged() {
		SharedPreferences prefs = PrefsHelper.getPreferences(this);
		boolean hasChanged = prefs.getBoolean("account_info_changed", false);
		prefs.edit().putBoolean("account_info_changed", !hasChanged).commit();
	}

	public void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.tool_bar);
		maleOption = (FrameLayout) findViewById(R.id.radioMaleContainer);
		femaleOption = (FrameLayout) findViewById(R.id.radioFemaleContainer);
		// These two layouts are looked up by the clearButton and clear2Button ids; their
		// visibility follows the current choice.
		maleLayout = (LinearLayout) findViewById(R.id.clearButton);
		femaleLayout = (LinearLayout) findViewById(R.id.clear2Button);
		titleView10 = (TextView) findViewById(R.id.titleView);
		saveButton = (LinearLayout) findViewById(R.id.saveButton);
		backButton = (LinearLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// 设为男
		maleOption.setSelected(true);
		femaleOption.setSelected(false);
		// 点击事件，设为性别选中
		maleOption.setOnClickListener(this);
		femaleOption.setOnClickListener(this);
		// 设置标题
		title = getIntent().getStringExtra("title");
		titleView10.setText(title);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_info_10);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.saveButton:
				// There is no change check, so every save tap sends a request, even when the value
				// matches the cache.
				ApiClient.getInstance(this).updateBasicInfo(loadSignIn().nickname, sex, loadSignIn().email,
						loadSignIn().signature, new KsjSimpleCallback() {
					@Override
					protected void onSuccess(int status, KSJ data) {
						KSJSignIn updateUser = loadSignIn();
						updateUser.sex = sex;
						((KSJApplication) getApplication()).writeObjectToFile(updateUser, "file_cache_user");
						refreshSignIn();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								notifyAccountInfoChanged();
							}
						}, 200);
						finish();
					}

					@Override
					protected void onFailure(int errCode, String msg) {
						showTextToast(msg);
					}
				});
				break;
			// A male tap selects the male option, clears the female one, shows maleLayout, hides
			// femaleLayout and sets sex to "1".
			case R.id.radioMaleContainer:
				if (!maleOption.isSelected()) {
					maleOption.setSelected(true);
				}
				femaleOption.setSelected(false);
				maleLayout.setVisibility(View.VISIBLE);
				femaleLayout.setVisibility(View.GONE);
				sex = "1";
				break;
			// A female tap clears the male option only when female was not already selected, then
			// selects female, swaps the two layouts' visibility and sets sex to "0".
			case R.id.radioFemaleContainer:
				if (!femaleOption.isSelected()) {
					maleOption.setSelected(false);
				}
				femaleOption.setSelected(true);
				maleLayout.setVisibility(View.GONE);
				femaleLayout.setVisibility(View.VISIBLE);
				sex = "0";
				break;
		}
	}

}
