// Stand-in for the OpenIM chat SDK (not served): the chat service is not reachable here.
package com.alibaba.mobileim;

public class YWAPI {
  public static YWIMKit getIMKitInstance(String userId, String appKey) {
    return new YWIMKit(userId, appKey);
  }
}
