/*
 * Binds ForgotActivity's verify and submit buttons and its three text fields by id. Clicks on
 * those two buttons, and on a third view, go to the activity's onClick through debounced
 * listeners. The third view is not stored on the activity, only in this binder so its listener can
 * be removed. unbind nulls the activity fields, detaches all three listeners, and throws if it is
 * called again.
 */
package com.velberex.shangjie.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgotActivity_ViewBinding implements Unbinder {
    private ForgotActivity target;
    private View verifyBtView;
    private View submitBtView;
    private View backView;

    public ForgotActivity_ViewBinding(final ForgotActivity forgotActivity, View view) {
        this.target = forgotActivity;
        View verifyBt = Utils.findRequiredView(view, 2131363191, "field 'verify_bt' and method 'onClick'");
        forgotActivity.verify_bt = Utils.castView(verifyBt, 2131363191, "field 'verify_bt'", Button.class);
        this.verifyBtView = verifyBt;
        verifyBt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                forgotActivity.onClick(v);
            }
        });
        forgotActivity.mEmailView = Utils.findRequiredViewAsType(view, 2131362181, "field 'mEmailView'", EditText.class);
        forgotActivity.mnew_psd = Utils.findRequiredViewAsType(view, 2131362675, "field 'mnew_psd'", EditText.class);
        forgotActivity.mver_code = Utils.findRequiredViewAsType(view, 2131362044, "field 'mver_code'", EditText.class);
        View submitBt = Utils.findRequiredView(view, 2131363023, "field 'submit_bt' and method 'onClick'");
        forgotActivity.submit_bt = Utils.castView(submitBt, 2131363023, "field 'submit_bt'", Button.class);
        this.submitBtView = submitBt;
        submitBt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                forgotActivity.onClick(v);
            }
        });
        // Only the click is needed for this id, so the view is looked up without a cast and is not
        // assigned to the activity.
        View back = Utils.findRequiredView(view, 2131362861, "method 'onClick'");
        this.backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                forgotActivity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ForgotActivity forgotActivity = this.target;
        if (forgotActivity != null) {
            this.target = null;
            forgotActivity.verify_bt = null;
            forgotActivity.mEmailView = null;
            forgotActivity.mnew_psd = null;
            forgotActivity.mver_code = null;
            forgotActivity.submit_bt = null;
            // Removing each listener drops the reference to the activity that the listener
            // captured.
            this.verifyBtView.setOnClickListener(null);
            this.verifyBtView = null;
            this.submitBtView.setOnClickListener(null);
            this.submitBtView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        // Reached when target is already null, which happens on a repeated unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
