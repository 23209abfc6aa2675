/*
 * Binds SignUpActivity's views and clicks in the ButterKnife style. The constructor looks up each
 * required view in source and assigns it to the activity's field. For clickable ids it also
 * attaches a DebouncingOnClickListener that forwards to target.onClick. Each clickable view is
 * also kept in a private field so unbind can detach its listener; unbind clears everything and may
 * run only once.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velberex.shangjie.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignUpActivity_ViewBinding implements Unbinder {
    private SignUpActivity target;

    /**
     * findRequiredView fails when an id is missing from source, and the description string names
     * the field or method in that error. The ids hide_keyboard, checkbox and go_privacy are bound
     * for clicks only and set no activity field.
     */
    public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup; each view is also copied into its own private field
        // before the next lookup replaces it.
        View view;
        target.mAccountPhone = Utils.findRequiredViewAsType(source, R.id.account_phone, "field 'mAccountPhone'", EditText.class);
        target.mAccountPwd = Utils.findRequiredViewAsType(source, R.id.account_pwd, "field 'mAccountPwd'", EditText.class);
        target.mIdentifyCode = Utils.findRequiredViewAsType(source, R.id.identify_code, "field 'mIdentifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'mSignUpView' and method 'onClick'");
        target.mSignUpView = Utils.castView(view, R.id.btn_sign_up, "field 'mSignUpView'", TextView.class);
        viewSignUp = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_sign_in, "field 'mGoLogin' and method 'onClick'");
        target.mGoLogin = Utils.castView(view, R.id.go_sign_in, "field 'mGoLogin'", TextView.class);
        viewGoSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.verify_bt, "field 'verify_bt' and method 'onClick'");
        target.verify_bt = Utils.castView(view, R.id.verify_bt, "field 'verify_bt'", Button.class);
        viewVerify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_pact_ll, "field 'go_pact_ll' and method 'onClick'");
        target.go_pact_ll = Utils.castView(view, R.id.go_pact_ll, "field 'go_pact_ll'", TextView.class);
        viewPact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.seepsw = Utils.findRequiredViewAsType(source, R.id.seepsw, "field 'seepsw'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.seepswll, "field 'seepswll' and method 'onClick'");
        target.seepswll = Utils.castView(view, R.id.seepswll, "field 'seepswll'", LinearLayout.class);
        viewSeePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // checkBox is bound to checkbox_image for display only, while its clicks arrive through
        // the separate checkbox id bound below.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_image, "field 'checkBox'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.hide_keyboard, "method 'onClick'");
        viewHideKeyboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkbox, "method 'onClick'");
        viewCheckbox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_privacy, "method 'onClick'");
        viewPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignUpActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets the views be released along with the layout.
        target.mAccountPhone = null;
        target.mAccountPwd = null;
        target.mIdentifyCode = null;
        target.mSignUpView = null;
        target.mGoLogin = null;
        target.verify_bt = null;
        target.go_pact_ll = null;
        target.seepsw = null;
        target.seepswll = null;
        target.checkBox = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference target.
        viewSignUp.setOnClickListener(null);
        viewSignUp = null;
        viewGoSignIn.setOnClickListener(null);
        viewGoSignIn = null;
        viewVerify.setOnClickListener(null);
        viewVerify = null;
        viewPact.setOnClickListener(null);
        viewPact = null;
        viewSeePassword.setOnClickListener(null);
        viewSeePassword = null;
        viewHideKeyboard.setOnClickListener(null);
        viewHideKeyboard = null;
        viewCheckbox.setOnClickListener(null);
        viewCheckbox = null;
        viewPrivacy.setOnClickListener(null);
        viewPrivacy = null;
    }

    /**
     * Used only by unbind to detach the click listener.
     */
    private View viewSeePassword;

    private View viewPact;

    private View viewVerify;

    private View viewSignUp;

    private View viewGoSignIn;

    private View viewPrivacy;

    private View viewCheckbox;

    private View viewHideKeyboard;
}
