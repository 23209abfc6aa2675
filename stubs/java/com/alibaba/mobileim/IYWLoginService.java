// Stand-in for the OpenIM chat SDK (not served): login answers with an error, the service being
// unreachable here.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
  public static final int ERROR_SERVICE_UNAVAILABLE = -1;

  public void login(YWLoginParam param, IWxCallback callback) {
    callback.onError(ERROR_SERVICE_UNAVAILABLE, "Chat service not available for " + param.userId);
  }
}
