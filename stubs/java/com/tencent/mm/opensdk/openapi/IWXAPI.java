// Stand-in for the WeChat SDK's entry point (the served SDK can't load under Robolectric).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
  boolean isWXAppInstalled();

  boolean registerApp(String appId);

  boolean sendReq(BaseReq req);
}
