/*
 * Downloads an APK through the system DownloadManager to ksj/ksj.apk in public external storage,
 * then starts the package installer when the download completes. The constructor registers a
 * completion receiver. startDownload cancels any earlier download whose id is saved in preferences
 * under ksj_apkDownloadId, empties the target folder, enqueues the new request and saves its id.
 * The receiver compares each broadcast id with this instance's id and the saved id, installs on
 * success, and unregisters once this instance's download has ended or a later one has replaced it.
 * Static helpers handle folder cleanup, status lookup and the install intent.
 */
package app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkDownloader {
  private Context context;
  private String title;
  private String description;
  private String url;
  private DownloadManager downloadManager;

  public ApkDownloader(Context context, String url, String title, String description) {
    this.context = context;
    this.url = url;
    this.title = title;
    this.description = description;
    downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    completeReceiver = new DownloadCompleteReceiver();
    // Registered before any download starts. Only the receiver itself unregisters it, once its
    // finished condition holds.
    context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
  }

  /**
   * Returns false for a missing path or a non-directory, and true when the listing is null.
   * Otherwise it returns true only if at least one subdirectory was found. Example: a folder
   * holding only a.txt has a.txt deleted and still returns false.
   */
  public static boolean deleteContents(final String path) {
    File dir = new File(path);
    if (!dir.exists()) {
      return false;
    }
    if (!dir.isDirectory()) {
      return false;
    }
    String[] list = dir.list();
    boolean result = false;
    if (list == null) {
      return true;
    }
    for (int i = 0; i < list.length; i++) {
      File file;
      if (path.endsWith(File.separator)) {
        file = new File(path + list[i]);
      } else {
        file = new File(path + File.separator + list[i]);
      }
      if (file.isFile()) {
        file.delete();
      }
      if (file.isDirectory()) {
        // Each subdirectory is emptied and then removed. deleteRecursively empties it again before
        // deleting the directory itself.
        deleteContents(path + "/" + list[i]);
        deleteRecursively(path + "/" + list[i]);
        result = true;
      }
    }
    return result;
  }

  /**
   * Deletes the contents first because a non-empty directory cannot be deleted. Any exception is
   * printed and swallowed.
   */
  public static void deleteRecursively(String iFile) {
    try {
      deleteContents(iFile);
      String fileName = iFile.toString();
      File myFile = new File(fileName);
      myFile.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean installApk(Context context, String filePath) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    File apkFile = new File(filePath);
    if (apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
      Uri fileUri;
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (Build.VERSION.SDK_INT >= 24) {
        fileUri = FileProvider.getUriForFile(context,
            "com.velberex.shangjie.fileprovider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } else {
        fileUri = Uri.parse("file://" + filePath);
      }
      intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  /**
   * Returns -1 when the query gives no cursor or no row for the id. The cursor is closed in
   * finally, even if reading the status throws.
   */
  public static int getDownloadStatus(DownloadManager dm, long downloadId) {
    DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadId);
    Cursor cur = null;
    try {
      cur = dm.query(downloadQuery);
      return cur != null && cur.moveToFirst()
          ? cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
    } finally {
      if (cur != null) {
        cur.close();
      }
    }
  }

  private DownloadCompleteReceiver completeReceiver;
  /**
   * -1 means this instance has not enqueued anything yet.
   */
  private long downloadId = -1L;

  public void startDownload() {
    long id = PreferenceUtils.getLong2(context, "ksj_apkDownloadId");
    // A saved id belongs to an earlier download, so it is removed from DownloadManager and from
    // preferences before a new one starts.
    if (id != -1L) {
      downloadManager.remove(id);
      PreferenceUtils.removeKey(context, "ksj_apkDownloadId");
    }

    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setTitle(title);
    request.setDescription(description);
    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    request.setVisibleInDownloadsUi(false);
    File dir = Environment.getExternalStoragePublicDirectory("ksj");
    // An existing folder is emptied so the fixed name ksj.apk is not already taken. A missing
    // folder is created.
    if (dir.exists() && dir.isDirectory()) {
      deleteContents(dir.getAbsolutePath());
    } else {
      dir.mkdirs();
    }
    request.setDestinationInExternalPublicDir("ksj", "ksj.apk");
    // The MIME type comes from the URL's extension. When no type matches, null is passed to the
    // request.
    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    request.setMimeType(mimeType);
    id = downloadManager.enqueue(request);
    downloadId = id;

    // Saving the id lets a later call cancel this download and lets the receiver recognise the
    // current download.
    PreferenceUtils.putLong(context, "ksj_apkDownloadId", id);
  }

  class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      // A broadcast without the extra yields 0, which matches neither id.
      long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
      long current = PreferenceUtils.getLong2(context, "ksj_apkDownloadId");
      // This downloader's own download has ended, or a later downloader replaced it.
      boolean finished = id == downloadId || (downloadId != -1L && downloadId != current);
      // Only the saved download is checked. Its install path is the external storage root plus
      // ksj/ksj.apk, which is the destination set in startDownload.
      if (id == current) {
        int status = getDownloadStatus(downloadManager, id);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
          PreferenceUtils.removeKey(context, "ksj_apkDownloadId");
          finished = true;
          StringBuilder path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
              .append(File.separator).append("ksj").append(File.separator).append("ksj.apk");
          installApk(context, path.toString());
        }
      }
      if (finished) {
        // Unregistered through the outer context, because that is the one it was registered on.
        ApkDownloader.this.context.unregisterReceiver(completeReceiver);
      }
    }
  }
}
