/*
 * Shows an EPUB named by the launching intent after making sure write access to external storage
 * is granted, then either opens a previously finished download or starts a new one. Permission
 * first goes through the base activity's request helper. If that reports a denial, the system
 * dialog is asked with request code 12, and its answer arrives in onRequestPermissionsResult,
 * which leads back to loadOrDownloadEpub. The path built in onCreate is shared by the existence
 * check, the open call, and the name given to the download.
 */
package com.velberex.shangjie.v3.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;

import permission.PermissionCallback;

import java.io.File;

import download.DownloadCallback;
import download.DownloadHelper;
import download.DownloadManager;
import download.DownloadTask;
import loader.VideoFileLoader;
import model.DownloadEntry;
import request.DownloadTarget;

public class EpubReadActivity extends BaseActivity {

    /**
     * magId keys the download task. fileName and filePath are derived in onCreate from the
     * intent's name extra.
     */
    private String magId, fileName, filePath;

    private DownloadTask downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_read);

        magId = getIntent().getStringExtra("magid");
        fileName = getIntent().getStringExtra("name") + ".epub";
        // The file sits in an sjvideo folder under the external storage root. For example, the
        // name Issue gives fileName Issue.epub inside that folder.
        filePath = Environment.getExternalStorageDirectory() + File.separator + "/sjvideo" + File.separatorChar + fileName;
        setTitle(getIntent().getStringExtra("name"));

        requestPermissions(this, new PermissionCallback() {
            @Override
            public void onResult(boolean allGranted) {
                if (allGranted) {
                    loadOrDownloadEpub();
                } else {
                    ActivityCompat.requestPermissions(EpubReadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            12);
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void loadOrDownloadEpub() {
        // status 5 marks a finished download
        if (DownloadHelper.getInstance().isTaskExists(magId) && DownloadManager.getInstance().getTask(magId).status == 5 && new File(filePath).exists()) {
            openEpub(filePath);
        } else {
            DownloadTarget<File> downloadTarget = VideoFileLoader.load("https://files.example/epub/2019-6.epub");
            // The task is created and saved under magId, which is the key the check above looks up
            // on a later visit. Its file name matches the one used in filePath.
            downloader = DownloadHelper.createTask(magId, downloadTarget).setFileName(fileName).register(createDownloadListener()).save();
            downloader.start();
        }
    }

    public DownloadCallback createDownloadListener() {
        return new DownloadCallback(magId) {
            @Override
            public void onStart(DownloadEntry downloadEntry) {

            }

            @Override
            public void onProgress(DownloadEntry downloadEntry) {

            }

            @Override
            public void onError(DownloadEntry downloadEntry) {

            }

            @Override
            public void onFinish(File file, DownloadEntry downloadEntry) {
                // The downloaded file is opened only if adChecked is true at the moment the
                // download finishes.
                if (adChecked) {
                    openEpub(filePath);
                }
            }

            @Override
            public void onRemove(DownloadEntry downloadEntry) {

            }
        };
    }

    public void openEpub(String filePath) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 12:
                // Only one permission was requested, so checking the first result is enough. An
                // empty result array counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadOrDownloadEpub();
                } else {
                    showTextToast("无权限读取杂志内容");
                }
                break;
        }
    }
}
