// Stand-in for the OpenIM chat SDK (not served): the answer to a chat request.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
  void onSuccess(Object... result);

  void onError(int code, String info);

  void onProgress(int progress);
}
