// Stand-in for the OpenIM chat SDK (not served): a user's chat kit. Its login always fails, since the
// chat service is not reachable here, so no chat screen can be opened.
package com.alibaba.mobileim;

import android.content.Intent;

public class YWIMKit {
  private final String userId;
  private final String appKey;

  YWIMKit(String userId, String appKey) {
    this.userId = userId;
    this.appKey = appKey;
  }

  public IYWLoginService getLoginService() {
    return new IYWLoginService();
  }

  public Intent getTribeChattingActivityIntent(long tribeId) {
    throw new IllegalStateException("Not logged in to the chat service as " + userId + " (" + appKey + ")");
  }
}
