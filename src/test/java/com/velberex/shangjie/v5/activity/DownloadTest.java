/*
 * Robolectric tests of video downloads against the local server: queueing from the video list, the
 * Wi-Fi-only choice on mobile data, and resuming a paused download. Each finished file is compared
 * byte for byte with what the server serves for the same id. Tests poll status(), which reads the
 * download manager and returns -1 when the id has no task. Files live under the external storage
 * directory as sjvideo/<title>.mp4, and the storage permission is granted in @Before so they can
 * be written.
 */
package com.velberex.shangjie.v5.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.api.Videoser;
import com.velberex.shangjie.ver2.FragmentTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import download.DownloadHelper;
import download.DownloadManager;
import download.DownloadTask;
import loader.VideoFileLoader;
import model.DownloadEntry;
import testing.LocalServer;
import testing.Members;

/** Downloading videos from the server and watching them offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void storage() {
        // start() is called again in the helpers for its base URL, so calling it here too must be
        // harmless.
        LocalServer.start();
        Application app = (Application) AppHost.context();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the privacy terms were agreed to on an earlier start
        Members.agreePrivacy();
    }

    /** A row's 下载 fetches the file; 我的下载 lists it, and the video then plays from the file. */
    @Test
    public void downloadThenWatchOffline() throws Exception {
        // On Wi-Fi the 下载 tap queues at once with a toast instead of asking.
        Screens.network(ConnectivityManager.TYPE_WIFI);
        VideoListActivity list = openList();
        Members.tap(list.getWindow().getDecorView(), "下载");
        assertEquals("已加入下载队列,可前往个人中心查看", ShadowToast.getTextOfLatestToast());
        // Id 201 is the video behind this title, as the byte check against 201.mp4 shows.
        AppHost.waitFor(() -> status("201") == DownloadEntry.FINISH);
        File file = file("对话制造业老板：转型这一年");
        assertArrayEquals(served("201.mp4"), read(file));

        FragmentTab main = AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", 5));
        main.findViewById(2131362536).performClick();
        MyDownloadActivity downloads = (MyDownloadActivity) AppHost.follow(main);
        View root = downloads.getWindow().getDecorView();
        // A row showing 0M means the downloads list has loaded the finished entry.
        AppHost.waitFor(() -> Members.withText(root, "0M") != null);
        Members.tap(root, "对话制造业老板：转型这一年");
        VideoActivity_v52 video = (VideoActivity_v52) AppHost.follow(downloads);
        AppHost.waitFor(() -> video.videoPlayer.getUrl() != null);
        // Canonical paths make two spellings of the same file compare equal.
        assertEquals(file.getCanonicalPath(), new File(video.videoPlayer.getUrl()).getCanonicalPath());
    }

    /** On mobile data the user is asked; a no keeps downloads to Wi-Fi, where they then run. */
    @Test
    public void wifiOnlyDownloadsWaitForWifi() {
        Screens.network(ConnectivityManager.TYPE_MOBILE);
        VideoListActivity list = openList();
        // Narrowing to this title's row makes sure the 下载 tapped belongs to video 203.
        Members.tap(Screens.row(list.getWindow().getDecorView(), "一分钟看懂经济数据"), "下载");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer stores needwifidown = true in the "inti" preferences, checked just
        // below.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(10);
        assertTrue(AppHost.context().getSharedPreferences("inti", 0).getBoolean("needwifidown", false));

        MyDownloadActivity onMobile = AppHost.start(MyDownloadActivity.class);
        // On mobile data the entry is listed with 暂停 while its status stays NONE, so nothing has
        // run yet.
        AppHost.waitFor(() -> Members.withText(onMobile.getWindow().getDecorView(), "暂停") != null);
        assertEquals(DownloadEntry.NONE, status("203"));

        Screens.network(ConnectivityManager.TYPE_WIFI);
        // Reopening the downloads screen on Wi-Fi starts the waiting download.
        AppHost.start(MyDownloadActivity.class);
        AppHost.waitFor(() -> status("203") == DownloadEntry.FINISH);
        assertTrue(file("一分钟看懂经济数据").exists());
    }

    /** A paused download asks for the rest and ends whole; deleting it takes the row and the file. */
    @Test
    public void pausedDownloadResumesAndDeletes() throws Exception {
        Screens.network(ConnectivityManager.TYPE_WIFI);
        String url = LocalServer.start() + "/Media/202.mp4";
        String title = "创始人访谈：从零到上市";
        // The task is built directly so it can be saved half done without going through the list.
        DownloadTask task = DownloadHelper.createTask("202", VideoFileLoader.load(url)).setFileName(title + ".mp4")
                .setData(new Videoser("202", title, "", url)).build();
        File file = file(title);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // copyOf keeps the first 1000 bytes, padding with zeros if the file were shorter.
            out.write(Arrays.copyOf(served("202.mp4"), 1000));
        }
        // Entry size and status must match the partial file, so the resume asks only for bytes
        // after 1000.
        task.entry.currentSize = 1000;
        task.entry.status = DownloadEntry.PAUSE;
        // Saving the entry lets the downloads screen find it as paused when it starts.
        task.save();

        MyDownloadActivity downloads = AppHost.start(MyDownloadActivity.class);
        AppHost.waitFor(() -> status("202") == DownloadEntry.FINISH);
        // The whole file now equals the served one, so the resumed part joined the first 1000
        // bytes correctly.
        assertArrayEquals(served("202.mp4"), read(file));

        View root = downloads.getWindow().getDecorView();
        Members.tap(root, "编辑");
        // Selecting the row in edit mode makes the delete button count 1.
        downloads.findViewById(R.id.left_container).performClick();
        AppHost.waitFor(() -> Members.withText(root, "删除(1)") != null);
        Members.tap(root, "删除(1)");
        // Deleting takes the file, the task and the row, all checked after the looper has run.
        AppHost.idle(100);
        assertFalse(file.exists());
        assertNull(DownloadManager.getInstance().getTask("202"));
        assertNull(Members.withText(root, title));
    }

    private static VideoListActivity openList() {
        Intent intent = new Intent(AppHost.context(), VideoListActivity.class).putExtra("title", "热点视频").putExtra("level", "1");
        VideoListActivity list = AppHost.start(intent);
        AppHost.waitFor(() -> Members.withText(list.getWindow().getDecorView(), "对话制造业老板：转型这一年") != null);
        return list;
    }

    private static int status(String id) {
        DownloadEntry entry = DownloadManager.getInstance().getTask(id);
        // -1 stands apart from every status, so a missing task never matches one.
        return entry == null ? -1 : entry.status;
    }

    private static File file(String title) {
        return new File(Environment.getExternalStorageDirectory(), "sjvideo/" + title + ".mp4");
    }

    private static byte[] served(String name) throws Exception {
        try (InputStream in = new URL(LocalServer.start() + "/Media/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    private static byte[] read(File file) throws Exception {
        // Reads the file whole; this helper and served() give the two arrays compared above.
        return java.nio.file.Files.readAllBytes(file.toPath());
    }
}
