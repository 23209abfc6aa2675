/*
 * Bridges the QQ login listener to the activity: activity.super() ties the inner listener to this
 * activity, and non-empty results go to handleQqAuthResult.
 */
package com.velberex.shangjie.ui;

import org.json.JSONObject;

class LoginResultHandler extends SignInActivity.LoginCallback {
    final SignInActivity signInActivity;

    LoginResultHandler(SignInActivity activity)
    {
        activity.super();
        this.signInActivity = activity;
    }

    @Override
    protected void onJsonResult(JSONObject obj)
    {
        signInActivity.handleQqAuthResult(obj);
    }
}
