// Stand-in for the swipe-menu list library (not served): one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Keeps no icon or id and has no getters, unlike the library's item.
 */
public class SwipeMenuItem {
  private final Context context;
  String title;
  Drawable background;
  int width;
  int titleSize;
  int titleColor;

  public SwipeMenuItem(Context context) {
    this.context = context;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setBackground(Drawable background) {
    this.background = background;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setTitleSize(int titleSize) {
    this.titleSize = titleSize;
  }

  public void setTitleColor(int titleColor) {
    this.titleColor = titleColor;
  }
}
