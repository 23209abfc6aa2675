package com.velberex.shangjie.v5.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.NetworkUtils;

import adapter.VideoDownloadAdapter;
import com.velberex.shangjie.R;
import com.velberex.shangjie.ui.BaseActivity;
import download.DownloadHelper;
import download.DownloadManager;
import download.DownloadTask;
import model.DownloadEntry;
import permission.PermissionCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velberex.shangjie.api.VideoFile;
import com.velberex.shangjie.api.Videoser;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded-video screen. It lists tasks, has an edit mode that selects tasks through broadcasts
 * and deletes them, and has one control that starts or pauses every task.
 */
public class MyDownloadActivity extends BaseActivity {

    private BroadcastReceiver downloadReceiver;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VideoDownloadAdapter downloadAdapter;
    @BindView(R.id.start)
    ImageView start;
    @BindView(R.id.selectall)
    TextView selectall;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    List<VideoFile> videoFiles = new ArrayList<>();
    /**
     * Tasks picked for deletion. The vddelete broadcast adds and removes entries, and the delete
     * button consumes and clears them.
     */
    List<DownloadTask> selectedItems = new ArrayList<>();
    /**
     * Stops onResume from building a second receiver. It is cleared whenever the receiver is
     * unregistered.
     */
    boolean receiverRegistered = false;
    /**
     * Broadcast positions index into this list, not into videoFiles. The two can differ in length
     * because only .mp4 tasks become video rows.
     */
    List<DownloadTask> downloadItems = new ArrayList<>();


    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unregisters before finishing and clears the flag. onDestroy repeats this under the same
        // null check.
        if (downloadReceiver != null) {
            receiverRegistered = false;
            unregisterLocalReceiver(downloadReceiver);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        ButterKnife.bind(this);
        setTitle("我的下载");
        showRightText("编辑");
        DownloadHelper.getInstance().getThreadPool().setCorePoolSize(3);
        rightText.setTextColor(getResources().getColor(R.color.font_gray_65));
        // The list loads only after storage permission is granted. On refusal the system dialog is
        // requested with code 12, which onRequestPermissionsResult handles.
        requestPermissions(this, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    loadDownloadList();
                } else {
                    ActivityCompat.requestPermissions(MyDownloadActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Rebuilds rows from the current task list. When the list is null it hides the start/pause
     * control and returns before any adapter is set, so the previous adapter stays in place.
     */
    private void loadDownloadList() {
        List<DownloadEntry> list = DownloadManager.getInstance().getAll();
        downloadItems = DownloadHelper.restore(list);
        if (downloadItems == null) {
            showTextToast("无任务");
            start.setVisibility(View.GONE);
            return;
        }
        start.setVisibility(View.VISIBLE);


        // A selected control means the next tap pauses everything; an unselected one means the
        // next tap starts everything. It starts selected only on a mobile connection with the
        // needwifidown preference on.
        if (NetworkUtils.isMobileConnected(this) && getSharedPreferences("inti", Context.MODE_PRIVATE).getBoolean("needwifidown", false)) {
            start.setSelected(true);
        } else {
            start.setSelected(false);
        }

        videoFiles.clear();
        // Only tasks whose file name ends in ".mp4" become rows. Their data is cast to Videoser,
        // so such a task must carry one there or the cast throws.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fileName.endsWith(".mp4")) {
                Videoser videoser = (Videoser) list.get(i).data;
                videoFiles.add(new VideoFile(videoser.id, videoser.title, videoser.video, videoser.thumb));
            }
        }
        downloadAdapter = new VideoDownloadAdapter(videoFiles, downloadItems, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(downloadAdapter);
        downloadAdapter.notifyDataSetChanged();

        // The listener is replaced on every load. Tapping does nothing while there are no video
        // rows; otherwise it toggles the bottom bar and the per-row delete marks together.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoFiles.size() > 0) {
                    if (bottomLl.isShown()) {
                        bottomLl.setVisibility(View.GONE);
                        downloadAdapter.setAllShowDelete(false);
                    } else {
                        bottomLl.setVisibility(View.VISIBLE);
                        downloadAdapter.setAllShowDelete(true);

                    }

                }

            }
        });
        // The delete button is clickable only while its label carries a count. The bare "删除" label
        // means nothing is selected.
        delete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("删除")) {
                    delete.setTextColor(getResources().getColor(R.color.font_gray_65));
                    delete.setClickable(false);
                } else {
                    delete.setTextColor(getResources().getColor(R.color.new_content));
                    delete.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        if (downloadReceiver != null) {
            receiverRegistered = false;
            unregisterLocalReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12 is the request code used in onCreate.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDownloadList();
            } else {
                showTextToast("无权限无法下载");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is built and registered only while the flag is false, so repeated onResume
        // calls don't stack receivers.
        if (!receiverRegistered) {
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // "add" selects position po. "all" only refreshes the label. Any other action
                    // deselects po. A missing action is ignored, and an out-of-range po leaves the
                    // selection alone but still refreshes the label.
                    String action = intent.getStringExtra("action");
                    if (action == null) {
                        return;
                    }
                    int po = intent.getIntExtra("po", 0);
                    if (action.equals("add")) {
                        if (isValidPosition(po)) {
                            selectedItems.add(downloadItems.get(po));
                        }
                    } else if (!action.equals("all")) {
                        if (isValidPosition(po)) {
                            selectedItems.remove(downloadItems.get(po));
                        }
                    }
                    if (selectedItems != null && selectedItems.size() > 0) {
                        delete.setText("删除(" + selectedItems.size() + ")");
                    } else {
                        delete.setText("删除");
                    }
                }
            };
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter("com.velberex.shangjie.vddelete");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(this, downloadReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    /**
     * Positions come from broadcasts and are checked only here, against the current downloadItems.
     */
    private boolean isValidPosition(int po) {
        return downloadItems != null && po >= 0 && po < downloadItems.size();
    }

    @OnClick({R.id.start, R.id.selectall, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start:
                // Pausing needs a connection, otherwise a toast shows and the state stays. With
                // needwifidown on and no wifi, the user is asked first. Confirming turns the
                // preference off, then pauses everything.
                if (start.isSelected()) {
                    //需要wifi下载
                    if (getSharedPreferences("inti", Context.MODE_PRIVATE).getBoolean("needwifidown", false)) {
                        if (NetworkUtils.isConnected(this)) {
                            if (NetworkUtils.isWifiConnected(this)) {
                                start.setSelected(false);
                                downloadAdapter.pauseAll();
                            } else {
                                //mobile网络
                                new AlertDialog.Builder(this)
                                        .setTitle("是否用流量下载")
                                        .h("是", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getSharedPreferences("inti", Context.MODE_PRIVATE).edit().putBoolean("needwifidown", false).commit();
                                                downloadAdapter.pauseAll();
                                                start.setSelected(false);
                                                dialog.dismiss();
                                            }
                                        })
                                        .f("否", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            }


                        } else {
                            showTextToast("网络连接异常");
                        }
                    } else {
                        //不需要wifi下载
                        if (NetworkUtils.isConnected(this)) {
                            start.setSelected(false);
                            downloadAdapter.pauseAll();
                            downloadAdapter.notifyDataSetChanged();
                        } else {
                            showTextToast("网络连接异常");
                        }

                    }

                } else {
                    // downloadAdapter is null until a list has loaded.
                    if (downloadAdapter != null) {
                        downloadAdapter.startAll();

                    }
                    start.setSelected(true);
                }
                break;
            case R.id.selectall:
                downloadAdapter.toggleAllDelete();
                break;
            case R.id.delete:
                // Each selected task is removed with its file. The list is then reloaded, and the
                // selection and label are reset, which makes delete unclickable again through the
                // watcher.
                for (int i = 0; i < selectedItems.size(); i++) {
                    DownloadTask task = selectedItems.get(i);
                    task.remove(true);
                }
                videoFiles.clear();
                selectedItems.clear();
                loadDownloadList();
                bottomLl.setVisibility(View.GONE);
                delete.setText("删除");
                break;
        }
    }
}
