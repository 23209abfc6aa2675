/*
 * Edits one text field of the signed-in user's profile, picked by the "title" extra, and saves it
 * to the server and the local cache. initViews reads the extras, fills the input and installs a
 * watcher that sets the changed flag. The save button does nothing unless changed is true.
 * Nickname and email go through updateBasicInfo; every other title goes through submitField. Each
 * successful save writes the updated account under "file_cache_user", calls refreshSignIn, posts
 * notifyAccountInfoChanged for 200 ms later and finishes the activity, while a failure only shows
 * the server message.
 */
package com.velberex.shangjie.ver2.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;

import com.velberex.shangjie.KSJApplication;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;

import prefs.PrefsHelper;

public class InfoEditActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout titleBar, saveButton, backButton, clearButton;
	private EditText inputField;
	private TextView titleView7, hintView;
	private String fieldTitle, originalValue;
	/**
	 * Written only by the text watcher, and checked by the save button: true when the input is
	 * non-blank and differs from originalValue.
	 */
	boolean changed;

	/** 通知用户资料发生变化 */
	public void notifyAccountInfoChanged() {
		// Flips the stored flag instead of setting it to true, so every call leaves a different
		// value than before: false becomes true, and a second call turns it back to false.
		SharedPreferences prefs = PrefsHelper.getPreferences(this);
		boolean hasChanged = prefs.getBoolean("account_info_changed", false);
		prefs.edit().putBoolean("account_info_changed", !hasChanged).commit();
	}

	public void initViews() {
		clearButton = (LinearLayout) findViewById(R.id.clearButton);
		titleBar = (LinearLayout) findViewById(R.id.tool_bar);
		inputField = (EditText) findViewById(R.id.inputText);
		titleView7 = (TextView) findViewById(R.id.titleView);
		hintView = (TextView) findViewById(R.id.hintView);
		saveButton = (LinearLayout) findViewById(R.id.saveButton);
		backButton = (LinearLayout) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// 设置标题
		fieldTitle = getIntent().getStringExtra("title");
		
		// The "name" extra carries the field's current value.
		originalValue = getIntent().getStringExtra("name");
		
		// A missing title becomes a single space, so the equals checks below compare against a
		// real string and none of them match.
		fieldTitle = fieldTitle == null ? " " : fieldTitle;
		originalValue = originalValue == null ? " " : originalValue;

		titleView7.setText(fieldTitle);

		// Reads the extra again and replaces the value set above, so originalValue is null from
		// here on when the extra is absent.
		originalValue = getIntent().getStringExtra("name");
		// Nickname and real name start with the current value as editable text. Every other field
		// shows it only as a hint and starts empty.
		if (fieldTitle.equals("昵称") || fieldTitle.equals("真实姓名")) {
			inputField.setText(originalValue);
		} else {
			inputField.setHint(originalValue);
		}

		if (fieldTitle.equals("邮箱")) {
			inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		if (fieldTitle.equals("推荐人")) {
			inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC);
		}

		// 文本框改变事件
		inputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The "" + s converts the CharSequence for the comparison. Example with
				// originalValue "Tom": typing "Tomas" sets changed and turns the hint red; typing
				// back to "Tom", or clearing the field, resets changed and the hint colour.
				if (StringUtils.isNotBlank(s.toString()) && !("" + s).equals(originalValue)) {
					hintView.setTextColor(getResources().getColor(R.color.red));
					changed = true;
				} else {
					changed = false;
					hintView.setTextColor(getResources().getColor(R.color.txt_title));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/** 按字段标题提交修改 */
	public void submitField(String fieldTitle) {
		// Each branch sends the input text and the token to a separate ApiClient update method. On
		// success it copies the same text into the matching KSJSignIn field. A title matching none
		// of these branches sends nothing.
		if (fieldTitle.equals("微信号")) {
			ApiClient.getInstance(this).updateWeixinId(inputField.getText().toString(), getToken(), new KsjSimpleCallback() {
				@Override
				protected void onSuccess(int status, KSJ data) {
					// Starts from the account returned by loadSignIn and changes only this one
					// field before writing the whole object back under the cache key shared by
					// every save path.
					KSJSignIn mAccount = loadSignIn();
					mAccount.weixin_id = inputField.getText().toString();
					((KSJApplication) getApplication()).writeObjectToFile(mAccount, "file_cache_user");
					refreshSignIn();
					// The flag flip is delayed 200 ms, but finish runs right after posting, so the
					// flip happens after the activity has begun finishing.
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
					// On failure the activity stays open and neither the cache nor the flag is
					// touched.
					showTextToast(msg);
				}
			});
		} else if (fieldTitle.equals("公司名称")) {
			ApiClient.getInstance(this).updateCompany(inputField.getText().toString(), getToken(), new KsjSimpleCallback() {
				@Override
				protected void onSuccess(int status, KSJ data) {
					KSJSignIn mAccount = loadSignIn();
					mAccount.company = inputField.getText().toString();
					((KSJApplication) getApplication()).writeObjectToFile(mAccount, "file_cache_user");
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
		} else if (fieldTitle.equals("职位")) {
			ApiClient.getInstance(this).updateOffice(inputField.getText().toString(), getToken(), new KsjSimpleCallback() {

				@Override
				protected void onSuccess(int status, KSJ data) {
					KSJSignIn mAccount = loadSignIn();
					mAccount.office = inputField.getText().toString();
					((KSJApplication) getApplication()).writeObjectToFile(mAccount, "file_cache_user");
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
		} else if (fieldTitle.equals("会员ID")) {
			ApiClient.getInstance(this).updateVipSn(inputField.getText().toString(), getToken(), new KsjSimpleCallback() {
				@Override
				protected void onSuccess(int status, KSJ data) {
					KSJSignIn mAccount = loadSignIn();
					mAccount.vip_sn = inputField.getText().toString();
					((KSJApplication) getApplication()).writeObjectToFile(mAccount, "file_cache_user");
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
		} else if (fieldTitle.equals("推荐人")) {
			ApiClient.getInstance(this).updateReferrer(inputField.getText().toString(), getToken(), new KsjSimpleCallback() {
				@Override
				protected void onSuccess(int status, KSJ data) {
					KSJSignIn mAccount = loadSignIn();
					mAccount.referrer = inputField.getText().toString();
					((KSJApplication) getApplication()).writeObjectToFile(mAccount, "file_cache_user");
					refreshSignIn();
					new Handler().postDelayed(new Runnable(){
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
		} else if (fieldTitle.equals("真实姓名")) {
			ApiClient.getInstance(this).updateRealname(inputField.getText().toString(), getToken(), new KsjSimpleCallback() {
				@Override
				protected void onSuccess(int status, KSJ data) {
					KSJSignIn mAccount = loadSignIn();
					mAccount.realname = inputField.getText().toString();
					((KSJApplication) getApplication()).writeObjectToFile(mAccount, "file_cache_user");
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
		}
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_info_7);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clearButton:
				// Clearing the text fires the watcher, which resets changed, so save is then
				// ignored.
				inputField.setText("");
				break;
			case R.id.backButton:
				finish();
				break;
			case R.id.saveButton:
				// With changed false, save sends no request and shows no message.
				if (changed) {
					// updateBasicInfo takes nickname, sex, email and signature together. The
					// cached sex, email and signature are sent unchanged, so only the nickname
					// differs.
					if (fieldTitle.equals("昵称")) {
						// 更新昵称
						ApiClient.getInstance(this).updateBasicInfo(inputField.getText().toString(), loadSignIn().sex,
								loadSignIn().email, loadSignIn().signature, new KsjSimpleCallback() {
							@Override
							protected void onSuccess(int status, KSJ data) {
								KSJSignIn updateUser = loadSignIn();
								updateUser.nickname = inputField.getText().toString();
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
					} else if (fieldTitle.equals("邮箱")) {
						// 更新邮箱
						ApiClient.getInstance(this).updateBasicInfo(loadSignIn().nickname, loadSignIn().sex,
								inputField.getText().toString(), loadSignIn().signature, new KsjSimpleCallback() {
							@Override
							protected void onSuccess(int status, KSJ data) {
								// The email branch mirrors the nickname branch: cached nickname,
								// sex and signature are sent with the new email, and only email is
								// changed in the cache.
								KSJSignIn updateUser = loadSignIn();
								updateUser.email = inputField.getText().toString();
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
					} else {
						// Every title other than nickname and email is handled by submitField.
						submitField(fieldTitle);
					}
				}
				break;
		}
	}
}
