// Stand-in for GSYVideoPlayer's player callback (not served), with the events the app listens to.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
  void onPrepared(String url, Object... objects);

  void onEnterFullscreen(String url, Object... objects);

  void onQuitFullscreen(String url, Object... objects);
}
