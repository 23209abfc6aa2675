/*
 * Resets a password in two steps against ApiClient.findPassword. First the verify button requests
 * a code for the entered account; then submit sends the account, the code and the new password.
 * Three text watchers keep phoneValid, codeValid and passwordValid current and mark submit_bt
 * selected only when all three hold. A submit click does nothing unless submit_bt is selected.
 * After a code request succeeds, a 60-second CountDownTimer relabels the verify button every
 * second and re-enables it at the end, and onDestroy cancels that timer.
 */
package com.velberex.shangjie.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.api.ApiClient;
import app.api.KsjSimpleCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.api.KSJ;

public class ForgotActivity extends BaseActivity {
    @BindView(2131363023)
    Button submit_bt;
    /**
     * These flags start false, so submit stays unselected until every field has been edited into
     * its valid range.
     */
    boolean phoneValid;
    boolean codeValid;
    boolean passwordValid;
    /**
     * Null until the first code request succeeds.
     */
    CountDownTimer countDownTimer;
    @BindView(2131362181)
    EditText mEmailView;
    @BindView(2131363191)
    Button verify_bt;
    @BindView(2131362675)
    EditText mnew_psd;
    @BindView(2131362044)
    EditText mver_code;

    /**
     * One handler serves all three ids, and its body tells them apart by view id.
     */
    @OnClick({2131363191, 2131363023, 2131362861})
    void onClick(View view) {
        int id = view.getId();
        if (id != 2131362861) {
            if (id == 2131363023) {
                // The gate is the selected state, not the enabled state. The watchers in
                // addInputWatchers keep that selected state up to date.
                if (!this.submit_bt.isSelected()) {
                    return;
                }
                ApiClient.getInstance(this).findPassword(this.mEmailView.getText().toString(), this.mver_code.getText().toString(), this.mnew_psd.getText().toString(), new KsjSimpleCallback() {
                    @Override
                    protected void onSuccess(int i, KSJ ksj) {
                        ForgotActivity.this.showTextToast("找回成功,请用新密码登录");
                        ForgotActivity.this.finish();
                    }

                    @Override
                    protected void onFailure(int i, String str) {
                        ForgotActivity.this.submit_bt.setEnabled(true);
                        ForgotActivity.this.showTextToast(str);
                    }
                });
            } else if (id == 2131363191) {
                // Disabled before the request so it cannot be pressed again while the request is
                // pending. On failure it is re-enabled at once; on success, only when the
                // countdown finishes.
                this.verify_bt.setEnabled(false);
                // Sent without a code or password, so the server sends a code whatever the form holds.
                ApiClient.getInstance(this).findPassword(this.mEmailView.getText().toString(), null, null, new KsjSimpleCallback() {
                    @Override
                    protected void onSuccess(int i, KSJ ksj) {
                        countDownTimer = new CountDownTimer(60000L, 1000L) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // For example, with 42300 ms left, 42300 / 1000 = 42, so the label
                                // shows 42 followed by the seconds suffix.
                                ForgotActivity.this.verify_bt.setText((millisUntilFinished / 1000) + "秒");
                            }

                            @Override
                            public void onFinish() {
                                ForgotActivity.this.verify_bt.setText("获取验证码");
                                ForgotActivity.this.verify_bt.setEnabled(true);
                            }
                        }.start();
                    }

                    @Override
                    protected void onFailure(int i, String str) {
                        ForgotActivity.this.verify_bt.setEnabled(true);
                        ForgotActivity.this.showTextToast(str);
                    }
                });
            }
        } else {
            // The remaining id hides the soft keyboard and the account field's cursor.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            this.mEmailView.setCursorVisible(false);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558445);
        setTitle("重置密码");
        // Must come after setContentView so the bound ids exist, and before addInputWatchers,
        // which uses the bound fields.
        ButterKnife.bind(this);
        addInputWatchers();
    }

    public void addInputWatchers() {
        this.mEmailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                boolean valid = false;
                // Only exactly 11 characters counts as valid; 10 or 12 both fail.
                if (charSequence != null && charSequence.length() == 11) {
                    valid = true;
                }
                ForgotActivity.this.phoneValid = valid;
                // Every watcher repeats this three-way check, so the submit state always reflects
                // the latest edit to any of the fields.
                if (ForgotActivity.this.phoneValid && ForgotActivity.this.codeValid && ForgotActivity.this.passwordValid) {
                    ForgotActivity.this.submit_bt.setSelected(true);
                } else {
                    ForgotActivity.this.submit_bt.setSelected(false);
                }
            }
        });
        this.mver_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                boolean valid = false;
                // Valid at four or more characters.
                if (charSequence != null && charSequence.length() >= 4) {
                    valid = true;
                }
                ForgotActivity.this.codeValid = valid;
                if (ForgotActivity.this.phoneValid && ForgotActivity.this.codeValid && ForgotActivity.this.passwordValid) {
                    ForgotActivity.this.submit_bt.setSelected(true);
                } else {
                    ForgotActivity.this.submit_bt.setSelected(false);
                }
            }
        });
        this.mnew_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                boolean valid = false;
                // Valid at six or more characters.
                if (charSequence != null && charSequence.length() >= 6) {
                    valid = true;
                }
                ForgotActivity.this.passwordValid = valid;
                if (ForgotActivity.this.phoneValid && ForgotActivity.this.codeValid && ForgotActivity.this.passwordValid) {
                    ForgotActivity.this.submit_bt.setSelected(true);
                } else {
                    ForgotActivity.this.submit_bt.setSelected(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever requested. Cancelling stops onTick and onFinish from touching
        // the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
