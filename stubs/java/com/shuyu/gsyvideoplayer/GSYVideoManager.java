// Stand-in for GSYVideoPlayer's manager (not served): it holds the player that last started, so a
// screen can pause or release it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
  private static final GSYVideoManager INSTANCE = new GSYVideoManager();
  private StandardGSYVideoPlayer currentPlayer;

  public static GSYVideoManager instance() {
    return INSTANCE;
  }

  public void setCurrentPlayer(StandardGSYVideoPlayer player) {
    currentPlayer = player;
  }

  public static void onPause() {
    if (INSTANCE.currentPlayer != null) {
      INSTANCE.currentPlayer.onVideoPause();
    }
  }

  public static void releaseAllVideos() {
    if (INSTANCE.currentPlayer != null) {
      INSTANCE.currentPlayer.release();
      INSTANCE.currentPlayer = null;
    }
  }
}
