// Stand-in for the QQ SDK's user-info request (not served): it holds the session token; the app reads
// the QQ profile through its own server instead.
package com.tencent.connect;

import android.content.Context;
import com.tencent.connect.auth.QQToken;

public class UserInfo {
  private final QQToken token;

  public UserInfo(Context context, QQToken token) {
    this.token = token;
  }
}
