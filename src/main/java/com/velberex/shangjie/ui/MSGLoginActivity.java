/*
 * Runs an SMS sign-in screen. The user enters an 11-character phone number, ticks the consent
 * checkbox and requests a code. On success, the number panel hides, the code panel shows, and a
 * 60-second countdown keeps the resend button disabled. A completed code is sent to loginWithSms.
 * A single-account result stores the token and signed-in flag and closes this screen and the
 * sign-in screen. A multi-account result opens a confirm dialog that loads the account and then
 * either signs in or moves to phone binding. The dialog, its view and the current timer are fields
 * shared by these callbacks.
 */
package com.velberex.shangjie.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.KsjCallback;
import app.api.KsjSimpleCallback;
import app.util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.v4widget.VerificationCodeInput;
import com.velberex.shangjie.ver2.ADActivity;
import com.velberex.shangjie.ver2.BindPhoneActivity;

/**
 * Starts with llBottom (number entry) shown and llTop (code entry) gone; a successful first code
 * request swaps them, and nothing swaps them back.
 */
public class MSGLoginActivity extends BaseActivity {
    @BindView(R.id.phoneEd)
    EditText phoneEd;
    @BindView(R.id.sign_in)
    TextView signIn;
    @BindView(R.id.go_sign)
    TextView goSign;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.top_phone)
    TextView topPhone;
    @BindView(R.id.verify_bt)
    Button verify_bt;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.chechprivacy)
    ImageView chechprivacy;
    @BindView(R.id.verificationcode)
    VerificationCodeInput verificationcode;
    /**
     * Created on the first multi-account result and reused afterwards; each later call only
     * refreshes the tips text and click listeners.
     */
    Dialog dialog;
    View dialogView;
    /**
     * Null until a code request succeeds; then it holds the most recently started countdown.
     */
    CountDownTimer countDownTimer;

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from writing to verify_bt after the screen is destroyed; the null check
        // covers a screen where no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        ButterKnife.bind(this);
        setTitle("短信快捷登录");
        llBottom.setVisibility(View.VISIBLE);
        llTop.setVisibility(View.GONE);
        // verify_bt becomes enabled only in a countdown's onFinish, so resending is impossible
        // until a first code has been sent and 60 seconds have passed.
        verify_bt.setEnabled(false);
        topPhone.setText("验证码已发送至  "+phoneEd.getText().toString());
        phoneEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is tested, not the characters: 11 characters select sign_in,
                // while 10 or 12 deselect it. onViewClicked ignores sign_in taps unless it is
                // selected.
                if (s != null && s.length() == 11) {
                    signIn.setSelected(true);
                } else {
                    signIn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verificationcode.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String content) {
                // Locks the input while the login request is pending so a second completed code
                // cannot start a parallel request; the error and multi-account paths unlock it,
                // and the success path closes the screen.
                verificationcode.setEnabled(false);
                ApiClient.getInstance(MSGLoginActivity.this).loginWithSms(phoneEd.getText().toString(), content, new KsjCallback<KSJSignIn>() {
                    @Override
                    protected void handleError(int err_code, String msg) {
                        verificationcode.setEnabled(true);
                        showTextToast(msg);
                    }

                    @Override
                    protected void handleData(int code, KSJSignIn data) {
                        // Only the exact string "1" counts as multi-account; a null, blank or any
                        // other value takes the single-account branch.
                        if (StringUtils.isNotBlank(data.multi_account) && data.multi_account.equals("1")) {//多账号
                            verificationcode.setEnabled(true);
                            showMultiAccountDialog(data.token,data.multi_tips);
                        }else{
                            // Token and signed-in flag are stored before saveSignIn runs and
                            // before both screens are finished.
                            prefs.edit().putString("key_token", data.token).commit();
                            prefs.edit().putBoolean("account_is_sign_in", true).commit();
                            saveSignIn(data);
                            SignInActivity.finishInstance();
                            finish();
                        }
                    }
                });

            }
        });

    }

    /**
     * One handler for six views, chosen by view id; the matching click listeners are attached in
     * the view binding.
     */
    @OnClick({R.id.sign_in, R.id.go_sign, R.id.verify_bt, R.id.ll_privacy,R.id.progressType,R.id.closelink})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_privacy:
                // The checkbox's selected state is the consent flag that both code-request paths
                // check before calling the server.
                chechprivacy.setSelected(!chechprivacy.isSelected());
                break;
            case R.id.sign_in:
                // When the number is not 11 characters long, the tap does nothing and shows no
                // message.
                if (signIn.isSelected()) {
                    if (chechprivacy.isSelected()) {
                        showLoading();
                        ApiClient.getInstance(this).requestSmsCode(phoneEd.getText().toString().trim(), new KsjSimpleCallback() {
                            @Override
                            protected void onSuccess(int code, KSJ resp) {
                                // INVISIBLE keeps the number panel's layout space, whereas
                                // onCreate hides llTop with GONE.
                                llBottom.setVisibility(View.INVISIBLE);
                                llTop.setVisibility(View.VISIBLE);
                                dismissLoading();
                                verify_bt.setEnabled(false);
                                topPhone.setText("验证码已发送至  "+phoneEd.getText().toString());
                                // The countdown runs for 60000 ms with 1000 ms ticks. The label
                                // uses integer division, so 59999 ms left shows "59". Each
                                // successful request starts a new timer, and the latest is kept
                                // so that it is cancelled when the screen is destroyed.
                                countDownTimer = new CountDownTimer(60000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        verify_bt.setText(millisUntilFinished / 1000 + "秒后重发");
                                    }

                                    @Override
                                    public void onFinish() {
                                        verify_bt.setText("重新发送");
                                        verify_bt.setEnabled(true);
                                    }
                                };
                                countDownTimer.start();
                            }

                            @Override
                            protected void onFailure(int code, String msg) {
                                dismissLoading();
                                showTextToast(msg);
                            }
                        });
                    } else {
                        showTextToast("请同意用户协议和隐私政策");
                    }
                }
                break;
            // Only closes this screen, with no sign-in state written.
            case R.id.go_sign:
                finish();
                break;
            case R.id.closelink:
                // Opens the user agreement in ADActivity with sharing off ("0"), an empty image
                // url, the "signup" source, and title and description extras.
                intent = new Intent(this, ADActivity.class);
                intent.putExtra("url", "https://m.portal.example/public/agreement/");
                intent.putExtra("is_share", "0");
                intent.putExtra("imaurl", "");
                intent.putExtra("from", "signup");
                intent.putExtra("key:ad:title", "示例用户协议");
                intent.putExtra("des", "示例服务和用户隐私条款");
                startActivity(intent);
                break;
            case R.id.progressType:
                // Same extras as the agreement link, but for the privacy policy page and title.
                intent = new Intent(this, ADActivity.class);
                intent.putExtra("url", "https://m.portal.example/public/privacy/");
                intent.putExtra("is_share", "0");
                intent.putExtra("imaurl", "");
                intent.putExtra("from", "signup");
                intent.putExtra("key:ad:title", "示例隐私政策");
                intent.putExtra("des", "示例服务和用户隐私条款");
                startActivity(intent);
                break;
            // Resend path: unlike sign_in, it does not check the number length, swap panels or
            // refresh topPhone. It only re-requests the code with the current text and restarts
            // the countdown.
            case R.id.verify_bt:
                if (chechprivacy.isSelected()) {
                    showLoading();
                    ApiClient.getInstance(this).requestSmsCode(phoneEd.getText().toString().trim(), new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int code, KSJ resp) {
                            // Disabled again at once so the button cannot be tapped during the new
                            // 60-second wait.
                            verify_bt.setEnabled(false);
                            dismissLoading();
                            // Same countdown as the first send, and it replaces the field the same
                            // way.
                            countDownTimer = new CountDownTimer(60000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    verify_bt.setText(millisUntilFinished / 1000 + "秒后重发");
                                }

                                @Override
                                public void onFinish() {
                                    verify_bt.setText("重新发送");
                                    verify_bt.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            dismissLoading();
                            showTextToast(msg);
                        }
                    });
                } else {
                    showTextToast("请同意用户协议和隐私政策");
                }
                break;
        }
    }

    /**
     * Returns without showing anything if the activity is finishing. On confirm, loadMultiAccounts
     * is called with the token, and only after it succeeds is loadUserInfo called with the same
     * token; that second response decides whether to sign in or go to phone binding.
     */
    public void showMultiAccountDialog(final String token,String tips) {
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = new Dialog(this, R.style.CustomDialog);
                dialogView = getLayoutInflater().inflate(R.layout.dialog_accounts_multi_layout, null);
                // Back and outside taps cannot close the dialog; only the cancel image or a
                // completed confirm closes it.
                dialog.setCancelable(false);
                dialog.setContentView(dialogView);
            }
            TextView tipsmsg=dialogView.findViewById(R.id.tipsmsg);
            tipsmsg.setText(tips);
            ImageView cancel = (ImageView) dialogView.findViewById(R.id.check);
            ImageView confirm = (ImageView) dialogView.findViewById(R.id.confirm);
            // Listeners are reattached on every call because the dialog is reused, so confirm
            // always captures the token from the latest login result.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiClient.getInstance(MSGLoginActivity.this).loadMultiAccounts(token,new KsjSimpleCallback() {
                        @Override
                        protected void onSuccess(int code, KSJ resp) {
                            ApiClient.getInstance(MSGLoginActivity.this).loadUserInfo(token, new KsjCallback<KSJSignIn>() {
                                @Override
                                protected void handleError(int err_code, String msg) {
                                    // A failure at either request step leaves the dialog open, so
                                    // the user can confirm again or cancel.
                                    showTextToast(msg);
                                }

                                @Override
                                protected void handleData(int code, KSJSignIn data) {
                                    // A non-blank mobile signs in directly; a blank or null mobile
                                    // stores the token under token_g with the signed-in flag false
                                    // and passes the user data to BindPhoneActivity.
                                    if (StringUtils.isNotBlank(data.mobile)){
                                        prefs.edit().putString("key_token", data.token).commit();
                                        prefs.edit().putBoolean("account_is_sign_in", true).commit();
                                        saveSignIn(data);
                                    }else {
                                        // no phone number on the account: go bind one
                                        prefs.edit().putString("token_g", data.token).commit();
                                        prefs.edit().putBoolean("account_is_sign_in", false).commit();
                                        Intent intent = new Intent(MSGLoginActivity.this, BindPhoneActivity.class);
                                        intent.putExtra("user",data);
                                        startActivity(intent);
                                    }
                                    // Both branches close the dialog, the sign-in screen and this
                                    // screen; on the binding path BindPhoneActivity was started
                                    // first, so it remains on top.
                                    dialog.dismiss();
                                    SignInActivity.finishInstance();
                                    finish();
                                }
                            });
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            showTextToast(msg);
                        }
                    });
                }
            });
            dialog.show();
        }
    }
}
