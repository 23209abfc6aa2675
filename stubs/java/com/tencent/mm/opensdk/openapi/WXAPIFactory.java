// Stand-in for the WeChat SDK's factory (the served SDK can't load under Robolectric). WeChat is not
// installed here: the app is not registered and no request reaches WeChat, so no answer comes back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
  private WXAPIFactory() {
  }

  public static IWXAPI createWXAPI(Context context, String appId) {
    return createWXAPI(context, appId, false);
  }

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new IWXAPI() {
      @Override
      public boolean isWXAppInstalled() {
        return false;
      }

      @Override
      public boolean registerApp(String id) {
        return false;
      }

      @Override
      public boolean sendReq(BaseReq req) {
        return false;
      }
    };
  }
}
