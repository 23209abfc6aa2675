// Stand-in for Umeng's analytics SDK (its served build fails the JVM's bytecode verifier, so it can't
// load under Robolectric). Page and session events have no analytics service to go to here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
  public static void onPageStart(String page) {
  }

  public static void onPageEnd(String page) {
  }

  public static void onResume(Context context) {
  }

  public static void onPause(Context context) {
  }
}
