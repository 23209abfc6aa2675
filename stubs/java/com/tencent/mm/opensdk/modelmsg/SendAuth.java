// Stand-in for the WeChat SDK's sign-in request (the served SDK can't load under Robolectric).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
  private SendAuth() {
  }

  public static class Req extends BaseReq {
    public String scope;
  }
}
