/*
 * Static helpers for permission checks, for routing trigger, view and article URLs to activities,
 * for reading an APK's version name, and for deleting, measuring and size-formatting folders. The
 * URL handlers test substrings in a fixed order. handleTriggerUrl and handleArticleTrigger stop at
 * the first match, while handleViewTrigger tests every case and can start several activities for
 * one URL. Some routes also set static tab selections on NewsFragment or TabFragment next to the
 * custom_url_tab_pos extra before starting FragmentTab.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.core.content.ContextCompat;

import app.news.list.TabFragment;

import com.velberex.shangjie.ui.AccountInfoActivity;
import com.velberex.shangjie.ui.ArticleDetailActivity;
import com.velberex.shangjie.ui.SignInActivity;
import com.velberex.shangjie.ui.SignUpActivity;
import com.velberex.shangjie.ui.fragment.NewsFragment;
import com.velberex.shangjie.v3.activity.ArtileSubactivity;
import com.velberex.shangjie.v3.activity.SearchNewActivityv3;
import com.velberex.shangjie.ver2.FragmentTab;
import com.velberex.shangjie.ver2.clubactivity.UpVip7Activity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;

public class AppUtils {
  /**
   * Returns false at the first permission not granted, since PERMISSION_GRANTED is 0. Returns true
   * once it reaches an element equal to the last one. An empty array returns false.
   */
  public static boolean hasPermissions(Activity activity, String... permissions) {
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
        return false;
      }
      if (permission.equals(permissions[permissions.length - 1])) {
        return true;
      }
    }
    return false;
  }

  public static void handleTriggerUrl(Context context, String url) {
    // Blank or null URLs start nothing. Each branch starts at most one activity and returns.
    if (StringUtils.isNotBlank(url)) {
      Intent intent;
      if (url.contains("trigger:/shopList")) {
        intent = new Intent(context, FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 3);
        context.startActivity(intent);
        return;
      }
      if (url.contains("trigger:/clubList")) {
        intent = new Intent(context, FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 1);
        // The static tab index is set together with the tab-position extra before the activity
        // starts.
        NewsFragment.selectedTabIndex = 4;
        context.startActivity(intent);
        return;
      }
      if (url.contains("trigger:/magazineAll")) {
        intent = new Intent(context, FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 3);
        context.startActivity(intent);
        return;
      }
      if (url.contains("trigger:/zhiboList")) {
        intent = new Intent(context, FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 4);
        TabFragment.selectedTab = 0;
        context.startActivity(intent);
        return;
      }
      if (url.contains("trigger:/userUpgrade")) {
        intent = new Intent(context, UpVip7Activity.class);
        context.startActivity(intent);
        return;
      }
      if (url.contains("trigger:/connection")) {
        intent = new Intent(context, FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 4);
        TabFragment.selectedTab = 1;
        context.startActivity(intent);
      }
    }
  }

  /**
   * Returns null when the package manager cannot read the archive at filePath.
   */
  public static String getApkVersionName(String filePath, Context context) {
    String versionName = null;
    PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(filePath, 1);
    if (apkInfo != null) {
      versionName = apkInfo.versionName;
    }

    return versionName;
  }

  public static void handleArticleTrigger(Context context, String url) {
    if (url.contains("authorSubscribe")) {
      Intent intent = new Intent(context, ArtileSubactivity.class);
      // The id is whatever remains once the prefix is removed. Example:
      // trigger:/authorSubscribe?id=42 gives 42.
      intent.putExtra("authorid", url.replace("trigger:/authorSubscribe?id=", ""));
      context.startActivity(intent);
      return;
    }
    // Because these are substring checks, a URL containing authorSubscribe is routed above even if
    // it also contains shopList.
    if (url.contains("shopList")) {
      Intent intent = new Intent(context, FragmentTab.class);
      intent.putExtra("custom_url_tab_pos", 3);
      context.startActivity(intent);
      return;
    }
    if (url.contains("userUpgrade")) {
      context.startActivity(new Intent(context, UpVip7Activity.class));
      return;
    }
    if (url.contains("search")) {
      Intent intent = new Intent(context, SearchNewActivityv3.class);
      String key = "";
      // Example: trigger:/search?k=a%20b decodes to a b. If decoding throws, key stays an empty
      // string.
      String encodedKey = url.replace("trigger:/search?k=", "");
      try {
        key = URLDecoder.decode(encodedKey, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      intent.putExtra("key", key);
      context.startActivity(intent);
    }
  }

  public static void handleViewTrigger(Context context, String url) {
    // These checks do not return, so a URL matching several names starts one activity for each.
    if (url.contains("LoginView")) {
      context.startActivity(new Intent(context, SignInActivity.class));
    }
    if (url.contains("MyProfileView")) {
      context.startActivity(new Intent(context, AccountInfoActivity.class));
    }
    if (url.contains("MySubscribeView")) {
      Intent intent = new Intent(context, FragmentTab.class);
      intent.putExtra("custom_url_tab_pos", 2);
      context.startActivity(intent);
    }
    if (url.contains("SignUpView")) {
      Intent intent = new Intent(context, SignUpActivity.class);
      intent.putExtra("custom_url_flag", true);
      context.startActivity(intent);
    }
    // MySubscribeView also contains SubscribeView, so it is excluded here. Otherwise that URL
    // would start FragmentTab twice.
    if (url.contains("SubscribeView") && !url.contains("MySubscribeView")) {
      Intent intent = new Intent(context, FragmentTab.class);
      intent.putExtra("custom_url_tab_pos", 2);
      context.startActivity(intent);
    }
    if (url.contains("newsportal.example")) {
      Intent intent = new Intent(context, ArticleDetailActivity.class);
      // Removes open:/ so the remaining URL is passed to the article screen.
      intent.putExtra("key:article:url", url.replace("open:/", ""));
      intent.putExtra("is_comment", "1");
      context.startActivity(intent);
    }
  }

  /**
   * Deletes every file under root, and root itself when it is a file and deleteSelf is true.
   * Directories are emptied but kept, because the delete step skips anything that is a directory.
   */
  public static void deleteFiles(File root, boolean deleteSelf) {
    if (!root.exists()) {
      return;
    }
    if (root.isDirectory()) {
      File[] files = root.listFiles();
      for (int i = 0; i < files.length; i++) {
        deleteFiles(files[i], true);
      }
    }
    if (deleteSelf && !root.isDirectory()) {
      root.delete();
    }
  }

  /**
   * Sums file lengths in bytes recursively, returned as a double. A missing path gives 0.
   */
  public static double getFolderSize(File file) {
    double size = 0.0;
    if (!file.exists()) {
      return 0.0;
    }
    File[] fileList = file.listFiles();
    for (int i = 0; i < fileList.length; i++) {
      if (fileList[i].isDirectory()) {
        size += getFolderSize(fileList[i]);
      } else {
        size += fileList[i].length();
      }
    }
    return size;
  }

  /**
   * Needs at least one ASCII letter or digit, so an empty string gives false.
   */
  public static boolean isAlphanumeric(String str) {
    String regex = "^[A-Za-z0-9]+$";
    return str.matches(regex);
  }

  /**
   * Sizes below 1 MiB are shown in KB, larger ones in M, each with up to two decimals. Example:
   * 1536 bytes gives 1.5KB, and 3145728 bytes gives 3M.
   */
  public static String formatSize(double bytes) {
    DecimalFormat df = new DecimalFormat("###.##");
    float megabytes;
    if ((megabytes = (float) bytes / (1024 * 1024)) < 1.0) {
      return df.format(new Float((float) bytes / 1024).doubleValue()) + "KB";
    }
    return df.format(new Float(megabytes).doubleValue()) + "M";
  }
}
