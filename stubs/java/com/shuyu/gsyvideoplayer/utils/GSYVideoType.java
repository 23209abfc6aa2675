// Stand-in for GSYVideoPlayer's display-type setting (not served): the scaling type all players share.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
  private static int showType;

  public static void setShowType(int type) {
    showType = type;
  }

  public static int getShowType() {
    return showType;
  }
}
