// Stand-in for GSYVideoPlayer's option builder (not served): build() hands the url, play tag and
// position, Wi-Fi tip and callback to the player. Rotation, lock, animation, cache and touch options
// have no effect, since nothing plays.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
  private String url;
  private String playTag = "";
  private int playPosition = -22;
  private boolean needShowWifiTip = true;
  private boolean cacheWithPlay;
  private VideoAllCallBack callBack;

  public GSYVideoOptionBuilder setUrl(String url) {
    this.url = url;
    return this;
  }

  public GSYVideoOptionBuilder setPlayTag(String playTag) {
    this.playTag = playTag;
    return this;
  }

  public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
    this.playPosition = playPosition;
    return this;
  }

  public GSYVideoOptionBuilder setNeedShowWifiTip(boolean needShowWifiTip) {
    this.needShowWifiTip = needShowWifiTip;
    return this;
  }

  public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
    this.cacheWithPlay = cacheWithPlay;
    return this;
  }

  public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) {
    this.callBack = callBack;
    return this;
  }

  public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
    return this;
  }

  /**
   * Lazy set-up is dropped: build always calls setUp at once, whereas the library with this flag
   * on waits until playback starts.
   */
  public GSYVideoOptionBuilder setSetUpLazy(boolean setUpLazy) {
    return this;
  }

  public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
    return this;
  }

  public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
    return this;
  }

  public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
    return this;
  }

  public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
    return this;
  }

  /**
   * Also ignored, so tapping the thumb never starts playback as it can in the library.
   */
  public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
    return this;
  }

  public void build(StandardGSYVideoPlayer player) {
    player.setPlayTag(playTag);
    player.setPlayPosition(playPosition);
    player.setNeedShowWifiTip(needShowWifiTip);
    player.setVideoAllCallBack(callBack);
    player.setUp(url, cacheWithPlay, "");
  }
}
