/*
 * Registers a new account from a phone number, password and SMS code, then signs in with the same
 * credentials. onCreate binds the views and installs text watchers that mark the sign-up button
 * selected once all three fields look filled. A single onClick handler dispatches every bound
 * click. Requesting a code disables its button and, on success, starts a 60-second countdown that
 * re-enables it. Submitting runs local checks, calls verifyMobileWithPassword and on success logs
 * in through signInCallback, which stores the token and opens FragmentTab; phoneNumber and
 * password are fields so those nested callbacks reuse the submitted values.
 */
package com.velberex.shangjie.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.AppUtils;
import app.util.ShareUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.FragmentTab;
import com.umeng.message.PushAgent;

import prefs.PrefsHelper;

public class SignUpActivity extends BaseActivity {

    /**
     * Filled in onCreate from the launching intent's custom_url_flag extra; false when that extra
     * is absent.
     */
    boolean customUrlFlag = false;
    /**
     * Null until a code request first succeeds; kept so onDestroy can cancel it and stop ticks
     * from touching the button after the activity is gone.
     */
    CountDownTimer countDownTimer;
    @BindView(R.id.account_phone)
    EditText mAccountPhone;
    @BindView(R.id.account_pwd)
    EditText mAccountPwd;
    @BindView(R.id.identify_code)
    EditText mIdentifyCode;
    @BindView(R.id.btn_sign_up)
    TextView mSignUpView;
    @BindView(R.id.go_sign_in)
    TextView mGoLogin;

    @BindView(R.id.verify_bt)
    Button verify_bt;
    @BindView(R.id.go_pact_ll)
    TextView go_pact_ll;
    @BindView(R.id.seepsw)
    ImageView seepsw;
    @BindView(R.id.seepswll)
    LinearLayout seepswll;
    @BindView(R.id.checkbox_image)
    ImageView checkBox;

    /**
     * Starts true, meaning the password is masked; the seepswll click flips it on each tap.
     */
    boolean passwordHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        customUrlFlag = getIntent().getBooleanExtra("custom_url_flag", false);

        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // until it runs, every @BindView field is null.
        ButterKnife.bind(this);

        setTitle("用户注册");
        leftIcon.setImageResource(R.drawable.nav_back_arrow);

        titleText.setTextColor(getResources().getColor(R.color.ksj_black));

        // The text is five characters, four spaces, then three characters, so the span from 9 to
        // 12 covers exactly the last three.
        SpannableStringBuilder style = new SpannableStringBuilder(
                "已有账号?    去登录");
        // color the "去登录" part red
        style.setSpan(new ForegroundColorSpan(Color.RED), 9, 12,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mGoLogin.setText(style);
        // Runs after binding because the watchers are attached to the bound EditText fields.
        setupTextWatchers();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where no code request has succeeded yet, so no timer was
        // ever created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * One handler serves all eight ids: the generated binding calls it for each of them, and the
     * switch routes on v.getId().
     */
    @OnClick({R.id.verify_bt, R.id.go_pact_ll, R.id.seepswll, R.id.btn_sign_up, R.id.go_sign_in,
            R.id.go_privacy, R.id.hide_keyboard, R.id.checkbox})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_bt:
                // Only the length is checked before the request: 10 characters shows the toast,
                // while 11 characters goes through.
                if (mAccountPhone.getText().toString().length() != 11) {
                    showTextToast("手机号码为11位");
                    return;
                }
                // Disabled before the request so repeated taps send no duplicate request; it is
                // enabled again on failure or when the countdown finishes.
                verify_bt.setEnabled(false);
                ApiClient.getInstance(this).requestMobileVerification( mAccountPhone.getText().toString(), new KsjSimpleCallback() {
                    @Override
                    protected void onFailure(int code, String message) {
                        verify_bt.setEnabled(true);
                        showTextToast(message);
                    }

                    @Override
                    protected void onSuccess(int statusCode, KSJ ksj) {
                        // Runs 60000 ms with a tick every 1000 ms; the label uses integer
                        // division, so 59500 ms left shows as 59 followed by the seconds suffix.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                verify_bt.setText(millisUntilFinished / 1000 + "秒");
                            }

                            public void onFinish() {
                                verify_bt.setText("获取验证码");
                                verify_bt.setEnabled(true);
                            }

                        }.start();
                    }
                });
                break;
            case R.id.go_pact_ll:
                Intent intent2 = new Intent(SignUpActivity.this, ADActivity.class);
                intent2.putExtra("url", "https://m.yunfan-app.example/public/agreement/");
                intent2.putExtra("is_share", "0");
                intent2.putExtra("imaurl", "");
                intent2.putExtra("from", "signup");
                intent2.putExtra("key:ad:title","云帆用户协议");
                intent2.putExtra("des","云帆服务和用户隐私条款");
                startActivity(intent2);
                break;
            case R.id.seepswll:
                if (passwordHidden) {
                    seepsw.setImageDrawable(getResources().getDrawable(R.drawable.seepsw));
                    // Swaps between plain and masked display; the setSelection call that follows
                    // puts the cursor after the last character so typing continues at the end.
                    mAccountPwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());//显示密码
                    mAccountPwd.setSelection(mAccountPwd.getText()
                            .toString().length());
                    passwordHidden = !passwordHidden;
                } else {
                    mAccountPwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());//隐藏密码
                    mAccountPwd.setSelection(mAccountPwd.getText()
                            .toString().length());
                    passwordHidden = !passwordHidden;
                    seepsw.setImageDrawable(getResources().getDrawable(R.drawable.notseepsw));
                }
                break;
            case R.id.btn_sign_up:

                // Concatenating with an empty string turns the Editable into a String; the value
                // is stored in the field for the login call made later.
                phoneNumber = "" +  mAccountPhone.getText();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(R.string.f_signup_enter_phone_first);
                    return;
                }

                // The checks run in order and the first one that fails shows its toast and
                // returns, so only one message appears per tap.
                if (phoneNumber.length() != 11) {
                    showToast(R.string.login_phone);
                    return;
                }

                password = mAccountPwd.getText() + "";
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.f_signup_enter_password);
                    return;
                }

                if (!AppUtils.isAlphanumeric(password)) {
                    showToast(R.string.f_signup_enter_password_alphanumeric);
                    return;
                }
                // The bounds are inclusive: 5 characters fails, 6 and 22 pass, and 23 fails.
                if (!(password.length()>=6 && password.length()<=22)) {
                    showToast(R.string.f_signup_enter_password_length);
                    return;
                }

                if (TextUtils.isEmpty(mIdentifyCode.getText().toString())) {
                    showTextToast("请输入验证码");
                    return;
                }

                // The image's selected state serves as the agreement flag; only the checkbox click
                // case changes it.
                if (!checkBox.isSelected()){
                    showTextToast("请同意用户协议和隐私政策");
                    return;
                }

                // The selected state comes from the text watchers; when it is not set, the tap
                // ends here without a message or a request.
                if (mSignUpView.isSelected()) {
                    showLoadingWithResId(R.string.loading_view_loading_text);

                    ApiClient.getInstance(this).verifyMobileWithPassword(phoneNumber,mIdentifyCode.getText().toString(), password, new KsjSimpleCallback() {
                        @Override
                        protected void onFailure(int code, String message) {
                            dismissLoading();
                            showTextToast(message);
                        }

                        @Override
                        protected void onSuccess(int statusCode, KSJ ksj) {
                            dismissLoading();
                            showTextToast("注册成功!");
                            // When ShareUtils.isAvailable() is true, the PushAgent registration id
                            // is sent with the login; otherwise an empty string is sent in its
                            // place.
                            if (ShareUtils.isAvailable()) {
                                ApiClient.getInstance(SignUpActivity.this).loginWithPassword(phoneNumber, "",
                                        password, "", "", PushAgent.getInstance(SignUpActivity.this).getRegistrationId(), signInCallback);
                            } else {
                                ApiClient.getInstance(SignUpActivity.this).loginWithPassword(phoneNumber, "",
                                        password, "", "", "", signInCallback);
                            }
                        }
                    });
                }
                break;
            case R.id.go_sign_in:
                Intent i2 = new Intent(SignUpActivity.this, SignInActivity.class);
                startActivity(i2);
                // Finishing here removes sign-up from the back stack, so Back from the sign-in
                // screen does not return to it.
                finish();
                break;

            case R.id.go_privacy:
                Intent intent = new Intent(SignUpActivity.this, ADActivity.class);
                intent.putExtra("url", "https://m.yunfan-app.example/public/privacy/");
                intent.putExtra("is_share", "0");
                intent.putExtra("imaurl", "");
                intent.putExtra("from", "signup");
                intent.putExtra("key:ad:title","云帆隐私政策");
                intent.putExtra("des","云帆服务和用户隐私条款");
                startActivity(intent);
                break;

            case R.id.hide_keyboard:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the tapped view's window token, which belongs to the same window as the
                // fields whose keyboard is being closed.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

            case R.id.checkbox:
                // Flips the selection, with the same effect as setSelected(!isSelected()).
                if(checkBox.isSelected()){
                    checkBox.setSelected(false);
                }else {
                    checkBox.setSelected(true);
                }
                break;

        }
    }

    /**
     * Written by the sign-up branch before the network call, then read by its success callback to
     * log in with the same values.
     */
    String phoneNumber;
    String password;

    /**
     * Finishes the activity on an error or on null data. With data, it stores the token and the
     * signed-in flag, calls saveSignIn and starts FragmentTab.
     */
    KsjCallback<KSJSignIn> signInCallback = new KsjCallback<KSJSignIn>() {
        @Override
        protected void handleError(int code, String message) {
            finish();
        }

        @Override
        protected void handleData(int statusCode, KSJSignIn signIn) {
            if (signIn != null) {
                SharedPreferences pref = PrefsHelper.getPreferences(SignUpActivity.this);
                // Each commit() writes synchronously; the token and the signed-in flag are written
                // by two separate edits.
                pref.edit()
                        .putString("key_token", signIn.token)
                        .commit();
                pref.edit()
                        .putBoolean("account_is_sign_in", true)
                        .commit();
                saveSignIn(signIn);
                Intent i;
                i = new Intent(SignUpActivity.this, FragmentTab.class);
                startActivity(i);
            } else {
                finish();
            }
        }
    };

    /**
     * Each watcher updates its own flag and then recomputes the button state from all three, so
     * the button reflects the latest value of every field whichever one changed. These limits are
     * looser than the submit checks: a 23-character password still selects the button but is
     * rejected on tap.
     */
    public void setupTextWatchers() {
        mAccountPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the length counts: exactly 11 characters of any kind sets the flag.
                phoneValid = charSequence != null && charSequence.length() == 11;
                if (phoneValid && passwordValid && codeValid) {
                    mSignUpView.setSelected(true);
                } else {
                    mSignUpView.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        mAccountPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                passwordValid = charSequence != null && charSequence.length() >= 6;
                if (phoneValid && passwordValid && codeValid) {
                    mSignUpView.setSelected(true);
                } else {
                    mSignUpView.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        mIdentifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty code counts as filled; clearing the field unselects the button
                // again.
                codeValid = charSequence != null && charSequence.length() > 0;
                if (phoneValid && passwordValid && codeValid) {
                    mSignUpView.setSelected(true);
                } else {
                    mSignUpView.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * All three start false, so the button stays unselected until each field has been edited to a
     * value that passes.
     */
    boolean phoneValid, passwordValid, codeValid;

}
