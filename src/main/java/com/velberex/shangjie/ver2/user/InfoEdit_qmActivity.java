/*
 * Edits the user's signature; the input starts empty and is not prefilled with the current value.
 * Save rejects text that is blank after trimming. Otherwise it calls updateBasicInfo with the
 * cached nickname, sex and email plus the new signature. On success it writes the updated account
 * to "file_cache_user", calls refreshSignIn, flips the account_info_changed preference 200 ms
 * later and finishes; on failure it only shows the server message.
 */
package com.velberex.shangjie.ver2.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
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

public class InfoEdit_qmActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout titleBar, saveButton, backButton;
	private EditText signatureInput;
	private TextView titleView9;
	private String title;

	/** 通知用户资料发生变化 */
	public void notifyAccountInfoChanged() {
		// Toggles the stored boolean on each call, so its value after a save depends on how many
		// saves came before; only the change itself marks an update.
		SharedPreferences prefs = PrefsHelper.getPreferences(this);
		boolean hasChanged = prefs.getBoolean("account_info_changed", false);
		prefs.edit().putBoolean("account_info_changed", !hasChanged).commit();
	}

	public void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.tool_bar);
		signatureInput = (EditText) findViewById(R.id.inputText);
		titleView9 = (TextView) findViewById(R.id.titleView);
		saveButton = (LinearLayout) findViewById(R.id.saveButton);
		backButton = (LinearLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// 设置标题
		title = getIntent().getStringExtra("title");
		titleView9.setText(title);
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_info_9);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;
			case R.id.saveButton:
				// Whitespace-only input is rejected, but accepted text is sent and cached
				// untrimmed, leading and trailing spaces included.
				if (signatureInput.getText().toString().trim().length() <= 0) {
					showTextToast("签名不能为空");
				} else {
					// Cached nickname, sex and email are passed through, so the request changes
					// only the signature.
					ApiClient.getInstance(this).updateBasicInfo(loadSignIn().nickname, loadSignIn().sex,
							loadSignIn().email, signatureInput.getText().toString(), new KsjSimpleCallback() {
						@Override
						protected void onSuccess(int status, KSJ data) {
							// Only the signature field of the cached account is replaced before
							// the object is written back.
							KSJSignIn updateUser = loadSignIn();
							updateUser.signature = signatureInput.getText().toString();
							((KSJApplication) getApplication()).writeObjectToFile(updateUser, "file_cache_user");
							refreshSignIn();
							// finish is called right after this post, so the flag flips about 200
							// ms after the activity has begun closing.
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
				}
				break;
		}
	}

}
