// Stand-in for the QQ SDK's session token (not served): the app id, access token and open id set on
// the SDK.
package com.tencent.connect.auth;

public class QQToken {
  public final String appId;
  public String accessToken;
  public String expiresIn;
  public String openId;

  public QQToken(String appId) {
    this.appId = appId;
  }
}
