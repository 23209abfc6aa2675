/*
 * Changes the account password using a new-password input and a confirmation input. Save first
 * requires both to be non-empty, then requires them to be equal, and only then calls
 * updatePassword. Success shows a toast and finishes the activity; failure shows the server
 * message. Unlike the other edit screens here, it touches neither the cached account nor the
 * preference flag.
 */
package com.velberex.shangjie.ver2.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.ui.BaseActivity;

public class InfoEdit_paActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout titleBar, saveButton, backButton;
	private EditText newPasswordInput, confirmPasswordInput;
	private TextView titleView8;
	private String title;

	public void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.tool_bar);
		titleView8 = (TextView) findViewById(R.id.titleView);
		saveButton = (LinearLayout) findViewById(R.id.saveButton);
		backButton = (LinearLayout) findViewById(R.id.backButton);
		// inputText3 is used as the new password and inputText2 as its confirmation.
		newPasswordInput = (EditText) findViewById(R.id.inputText3);
		confirmPasswordInput = (EditText) findViewById(R.id.inputText2);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// 设置标题
		title = getIntent().getStringExtra("title");
		titleView8.setText(title);
		// The password variation masks the typed characters in both inputs.
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_info_8);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.saveButton:
				// Only the new password is trimmed, so an all-space new password is rejected here,
				// while the confirmation just needs one character. The equality check below
				// compares untrimmed text, so "abc " against "abc" gives the mismatch toast.
				if (newPasswordInput.getText().toString().trim().length() <= 0
						|| confirmPasswordInput.getText().toString().length() <= 0) {
					showTextToast("密码不能为空");
				} else if (!newPasswordInput.getText().toString()
						.equals(confirmPasswordInput.getText().toString())) {
					showTextToast("两次输入密码不一致");
				} else {
					// Both inputs are equal at this point, so sending the confirmation text sends
					// the new password.
					ApiClient.getInstance(this).updatePassword(confirmPasswordInput.getText().toString(),
							new KsjSimpleCallback() {
								@Override
								protected void onSuccess(int status, KSJ data) {
									showTextToast("密码修改成功!");
									finish();
								}

								@Override
								protected void onFailure(int errCode, String msg) {
									showTextToast(msg);
								}
							});
				}
				break;
		}
	}

}
