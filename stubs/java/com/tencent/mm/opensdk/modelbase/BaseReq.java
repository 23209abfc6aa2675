// Stand-in for the WeChat SDK's request base (the served SDK can't load under Robolectric).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
  public String transaction;
}
