package com.velberex.shangjie.ver2;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ui.BaseActivity;

/**
 * Binds a mobile number to an account that signed in without one. The sign-in screens keep that
 * account's token under "token_g", which requests then carry, and pass the account as "user".
 * Once the server has bound the mobile with its SMS code, the account is loaded again and saved as
 * signed in, as after any login.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    TextView accountText;
    EditText phoneInput;
    EditText codeInput;
    Button sendButton;
    Button submitButton;
    /** The account the mobile is bound to. */
    KSJSignIn user;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle("绑定手机号");
        accountText = findViewById(R.id.bind_phone_account);
        phoneInput = findViewById(R.id.bind_phone_input);
        codeInput = findViewById(R.id.bind_phone_code);
        sendButton = findViewById(R.id.bind_phone_send);
        submitButton = findViewById(R.id.bind_phone_submit);
        sendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Screens started by a signed-in user pass no "user"; the saved sign-in stands in then.
        user = (KSJSignIn) getIntent().getSerializableExtra("user");
        if (user == null) {
            user = loadSignIn();
        }
        if (user != null) {
            accountText.setText("当前账号：" + (StringUtils.isNotBlank(user.nickname) ? user.nickname : user.username));
        }
    }

    @Override
    public void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() != 11) {
            showToast(R.string.login_phone);
            return;
        }
        switch (view.getId()) {
            case R.id.bind_phone_send:
                sendButton.setEnabled(false);
                ApiClient.getInstance(this).requestSmsCode(phone, new KsjSimpleCallback() {
                    @Override
                    protected void onSuccess(int code, KSJ resp) {
                        showTextToast("验证码已发送");
                        startCountDown();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        sendButton.setEnabled(true);
                        showTextToast(msg);
                    }
                });
                break;
            case R.id.bind_phone_submit:
                String code = codeInput.getText().toString().trim();
                if (code.length() == 0) {
                    showTextToast("请输入验证码");
                    return;
                }
                showLoading();
                ApiClient.getInstance(this).bindMobile(phone, code, new KsjSimpleCallback() {
                    @Override
                    protected void onSuccess(int status, KSJ resp) {
                        ApiClient.getInstance(BindPhoneActivity.this).loadUserInfo(user == null ? null : user.token,
                                new KsjCallback<KSJSignIn>() {
                                    @Override
                                    protected void handleError(int errCode, String msg) {
                                        dismissLoading();
                                        showTextToast(msg);
                                    }

                                    @Override
                                    protected void handleData(int code, KSJSignIn data) {
                                        dismissLoading();
                                        // Saved as SignInActivity saves an account with a mobile.
                                        // "token_g" only stood in for key_token while the account
                                        // had none.
                                        prefs.edit().putString("key_token", data.token).commit();
                                        prefs.edit().putBoolean("account_is_sign_in", true).commit();
                                        prefs.edit().remove("token_g").commit();
                                        saveSignIn(data);
                                        showTextToast("绑定成功");
                                        finish();
                                    }
                                });
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        dismissLoading();
                        showTextToast(msg);
                    }
                });
                break;
        }
    }

    /**
     * Resending stays off for 60 seconds after a code was sent.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                sendButton.setText("重新发送");
                sendButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
