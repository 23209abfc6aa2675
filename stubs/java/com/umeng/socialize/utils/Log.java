// Stand-in for the old Umeng social SDK's logger (not served): writes to the Android log.
package com.umeng.socialize.utils;

public class Log {
  public static void e(String tag, String message) {
    android.util.Log.e(tag, message);
  }
}
