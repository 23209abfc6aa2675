// Stand-in for the swipe-menu list library (not served): fills the menu each row reveals.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
  void create(SwipeMenu menu);
}
