/*
 * Shows the current track's title and thumbnail over the lock screen. While resumed, it polls
 * MusicService.player every 100 ms to keep the play button's selected state in step. Previous and
 * next step currentIndex through videoList, flag the chosen item and tell
 * ListenActivity_v5.instance to select the same index. The static instance lets other code close
 * the screen through closeScreen().
 */
package com.velberex.shangjie.v5.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.R;

import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.service.MusicService;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

public class LockSceenActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(2131362098)
    TextView currentTime;
    @BindView(2131362902)
    SeekBar seekbar;
    @BindView(2131362189)
    TextView endTime;
    @BindView(2131362762)
    ImageView preListen;
    @BindView(2131362758)
    ImageView playListen;
    @BindView(2131362676)
    ImageView nextListen;
    @BindView(2131362461)
    ShapeableImageView itemImg;
    @BindView(2131362029)
    TextView closeLock;
    private Video currentVideo;
    private ArrayList<Video> videoList;
    private int currentIndex = 0;
    /**
     * Set in the constructor and cleared in onDestroy only while it still points to this object.
     * Destroying an older copy therefore never clears a newer one.
     */
    public static LockSceenActivity instance = null;
    public LockSceenActivity() {
        instance = this;
    }

    public static void closeScreen() {
        if (LockSceenActivity.instance != null)
            LockSceenActivity.instance.finish();

    }

    /**
     * Lets callers switch the card to another item and index. It is ignored once the activity is
     * finishing, and later previous/next steps start from po.
     */
    public void showVideo(Video video, ArrayList<Video> videolist, int po) {
        if (isFinishing())
            return;
        this.currentVideo = video;
        this.videoList = videolist;
        this.currentIndex = po;
        title.setText(video.title);
        ViewUtils.loadImage(this, itemImg, video.thumb);
    }


    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the activity appear over the keyguard and dismiss it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(2131558462);
        ButterKnife.bind(this);
        currentVideo = getIntent().getParcelableExtra("video");
        videoList = getIntent().getParcelableArrayListExtra("videolist");
        // When the "po" extra is absent, currentIndex is 0.
        currentIndex = getIntent().getIntExtra("po", 0);
        // Without a "video" extra, the title and image keep their layout defaults.
        if (currentVideo != null) {
            title.setText(currentVideo.title);
            ViewUtils.loadImage(this, itemImg, currentVideo.thumb);
        }

    }

    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the polling loop. It pairs with the post in onResume so that only one loop runs
        // while the activity is visible.
        handler.removeCallbacks(playStateUpdater);
        super.onPause();
    }

    @Override
    protected void onResume() {
        SharedPreferences popup_card_verify = getSharedPreferences("inti", Context.MODE_PRIVATE);
        // Writes "hasshowad" = true to the "inti" preferences synchronously via commit, on every
        // resume.
        popup_card_verify.edit().putBoolean("hasshowad", true).commit();
        super.onResume();
        handler.post(playStateUpdater);
    }

    public Handler handler = new Handler();
    // Polls the player every 100 ms to keep the play button state in sync
    public Runnable playStateUpdater = new Runnable() {
        @Override
        public void run() {
            if (MusicService.player != null) {
                if (MusicService.player.isPlaying()) {
                    playListen.setSelected(true);
                } else {
                    playListen.setSelected(false);
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    @OnClick({2131362029, 2131362762, 2131362758, 2131362676})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131362029:
                closeScreen();
                break;
            case 2131362762:
                // With an empty or missing list, previous does nothing. At index 0 it shows a
                // toast and stays put.
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                if (currentIndex == 0) {
                    showTextToast("到顶了");
                    return;
                }
                currentIndex = currentIndex - 1;
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                // flag the newly selected item, clear the others
                for (int i = 0; i < videoList.size(); i++) {
                    if (i == currentIndex) {
                        videoList.get(i).isdelete = 1;
                    } else {
                        videoList.get(i).isdelete = 0;
                    }
                }
                title.setText(videoList.get(currentIndex).title);
                ViewUtils.loadImage(this, itemImg, videoList.get(currentIndex).thumb);
                // ListenActivity_v5.instance must be non-null here, because selectItem is called
                // on it directly.
                ListenActivity_v5.instance.selectItem(currentIndex);
                break;
            case 2131362758:
                if (MusicService.player == null)
                    break;
                // On its next tick the poller overwrites this selected state with the player's
                // actual state.
                if (MusicService.player.isPlaying()) {
                    playListen.setSelected(true);
                    MusicService.player.pause();
                } else {
                    playListen.setSelected(false);
                    MusicService.player.start();
                }
                break;
            case 2131362676:
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                // At the last index, next shows a toast and leaves the index unchanged.
                if (currentIndex == videoList.size() - 1) {
                    showTextToast("到底了");
                    return;
                }
                currentIndex = currentIndex + 1;
                if (currentIndex > videoList.size() - 1) {
                    currentIndex = videoList.size() - 1;
                }
                // flag the newly selected item, clear the others
                for (int i = 0; i < videoList.size(); i++) {
                    if (i == currentIndex) {
                        videoList.get(i).isdelete = 1;
                    } else {
                        videoList.get(i).isdelete = 0;
                    }
                }
                title.setText(videoList.get(currentIndex).title);
                ViewUtils.loadImage(this, itemImg, videoList.get(currentIndex).thumb);
                ListenActivity_v5.instance.selectItem(currentIndex);
                break;
        }
    }
}
