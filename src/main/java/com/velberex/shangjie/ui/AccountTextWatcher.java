/*
 * Keeps the activity's account-filled flag current as the account field is edited, and re-derives
 * the submit button's selected state from that flag and the password flag.
 */
package com.velberex.shangjie.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AccountTextWatcher
        implements TextWatcher
{
    final SignInActivity signInActivity;

    AccountTextWatcher(SignInActivity activity)
    {
        signInActivity = activity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
    {
        // A null or empty sequence gives false, and onClick ignores submit taps while the button
        // is unselected, so clearing either field blocks sign-in.
        signInActivity.accountFilled=  (charSequence!=null&&charSequence.length()>0);
        if (this.signInActivity.accountFilled && this.signInActivity.passwordFilled) {
            this.signInActivity.submitText.setSelected(true);
        } else {
            this.signInActivity.submitText.setSelected(false);
        }
    }

    public void afterTextChanged(Editable editable) {}
}
