// Stand-in for Tencent's QQ SDK entry point (not served). QQ is not installed here: login and share
// answer the listener with a "not installed" error, and no result ever comes back from QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.connect.auth.QQToken;

public class Tencent {
  public static final int ERROR_NOT_INSTALLED = -6;

  private final String appId;
  private final QQToken token;

  private Tencent(String appId) {
    this.appId = appId;
    this.token = new QQToken(appId);
  }

  public static Tencent createInstance(String appId, Context context) {
    return new Tencent(appId);
  }

  /** Handles a result sent back by QQ; none ever is, so no listener is called. */
  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    return false;
  }

  public void login(Activity activity, String scope, IUiListener listener) {
    notInstalled(listener);
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    notInstalled(listener);
  }

  public void setAccessToken(String accessToken, String expiresIn) {
    token.accessToken = accessToken;
    token.expiresIn = expiresIn;
  }

  public void setOpenId(String openId) {
    token.openId = openId;
  }

  public QQToken getQQToken() {
    return token;
  }

  private void notInstalled(IUiListener listener) {
    if (listener != null) {
      listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed (app " + appId + ")"));
    }
  }
}
