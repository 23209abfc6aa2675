/*
 * Plays audio for one detail item and a paged list of related sounds, keeping the screen in step
 * with a shared static player. The detail answer starts and binds MusicService, and then starts a
 * 100 ms poll that copies position, duration and play state into the views. List taps and the
 * previous and next buttons change currentIndex, mark that entry with isdelete 1 and every other
 * entry with 0, refresh the adapter, and hand the entry, the whole list and the index to
 * musicService.playVideo. Scrolling appends further pages while hasMore is set, and refresh
 * reloads page 1 and rebuilds the adapters.
 */
package com.velberex.shangjie.v5.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ViewUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velberex.shangjie.R;
import com.velberex.shangjie.api.KSJVideo;
import com.velberex.shangjie.api.KSJVideoview;
import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.service.MusicService;
import com.velberex.shangjie.ui.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.PagingScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import adapter.LoadMoreAdapter;
import adapter.VideoAdapter2;

import app.api.ApiClient;
import app.api.KsjCallback;

public class ListenActivity_v5 extends BaseActivity implements PagingScrollListener.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both come from the launching intent's "id" and "catid" extras; the detail request uses both,
     * the sound-list requests use only id.
     */
    String id, catId;
    @BindView(R.id.figure)
    ShapeableImageView itemImg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.des)
    TextView des;

    @BindView(R.id.current_time)
    TextView currentTime;

    @BindView(R.id.seekbar)
    SeekBar seekbar;

    @BindView(R.id.end_time)
    TextView endTime;

    @BindView(R.id.play_previous)
    ImageView preListen;

    @BindView(R.id.play_play_pause)
    ImageView playListen;

    @BindView(R.id.play_next)
    ImageView nextListen;

    public VideoAdapter2 videoAdapter;

    /**
     * The adapters, the service extras and playVideo all get this same list object, and paging
     * appends to it in place, so a notify is enough for the adapter to show new pages.
     */
    ArrayList<Video> videos = new ArrayList<Video>();

    String soundUrl;

    @BindView(R.id.listview)
    RecyclerView recyclerview;

    LoadMoreAdapter wrapperAdapter;
    PagingScrollListener loadMoreHelper;
    /**
     * hasMore gates onLoadMore and is cleared while a page request is in flight; page is the
     * number of the last page requested, starting at 1.
     */
    boolean hasMore = false;
    boolean loadEnabled = true;
    int page = 1;

    /**
     * -1 once the detail item plays, since that item has no list position; the taps and the
     * previous and next buttons then set list positions.
     */
    private int currentIndex = 0;
    private MusicService musicService;
    /**
     * Set once bindService has been called, so that the screen unbinds only a connection that
     * it made, and only once.
     */
    private boolean serviceBound = false;
    /**
     * Player positions are milliseconds and are formatted here as a date, keeping only the minutes
     * and seconds fields.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Set in the constructor, so it holds the most recently constructed instance of this screen.
     */
    public static ListenActivity_v5 instance;

    /**
     * Storing the binder's service here, and clearing it on disconnect, is what the null checks in
     * the button and tap handlers test.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            musicService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    public ListenActivity_v5() {
        instance = this;
    }

    /**
     * Starting the service before binding keeps it running after the binding ends; the extras
     * carry the item, the list and currentIndex, which is -1 when called from the detail answer.
     */
    private void startMusicService(Video video) {
        Intent intent = new Intent(ListenActivity_v5.this, MusicService.class);
        intent.putExtra("video", video);
        intent.putExtra("videolist", videos);
        intent.putExtra("po", currentIndex);
        startService(intent);
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void updatePlayButton() {
        // Reads the static player directly, so callers must only call this once the player exists.
        playListen.setSelected(MusicService.player.isPlaying());
    }

    public Handler handler = new Handler();
    /**
     * Refreshes the times and the seek bar every 100 ms while posted. It reposts itself even when
     * player is null, and onPause, stopAndExit and onDestroy remove it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (MusicService.player != null) {
                updatePlayButton();
                currentTime.setText(timeFormat.format(MusicService.player.getCurrentPosition()));
                endTime.setText(timeFormat.format(MusicService.player.getDuration()));
                seekbar.setMax(MusicService.player.getDuration());
                seekbar.setProgress(MusicService.player.getCurrentPosition());
                // A new listener is installed on each tick, replacing the old one; it seeks only
                // on user drags, so the setProgress calls above never feed back into seekTo.
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            MusicService.player.seekTo(seekBar.getProgress());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
            // 以100毫秒为间隔重新投递自己，循环获取播放进度并刷新界面
            handler.postDelayed(progressUpdater, 100);
        }
    };

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasFooter() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_ms_activity);
        ButterKnife.bind(this);
        setTitle("音频播放");
        id = getIntent().getStringExtra("id");
        catId = getIntent().getStringExtra("catid");
        title.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        // Dismissed in both the error and the data branch of the detail request, so the spinner
        // ends whatever that request returns.
        showLoading();

        loadVideoData();
    }

    /**
     * Sends the detail and page-1 list requests one after the other without waiting, so either
     * answer may come first; the button listeners are set straight away but do nothing until
     * musicService is set.
     */
    public void loadVideoData() {
        ApiClient.getInstance(this).loadVideoDetail(catId, id, new KsjCallback<KSJVideoview>() {
            @Override
            protected void handleError(int code, String message) {
                dismissLoading();
            }

            @Override
            protected void handleData(int code, KSJVideoview ksjVideoview) {
                if (ksjVideoview != null && ksjVideoview.content != null) {
                    ViewUtils.loadImage(ListenActivity_v5.this, itemImg, ksjVideoview.content.thumb);
                    des.setText(ksjVideoview.content.keywords);
                    title.setText(ksjVideoview.content.title);
                    soundUrl = ksjVideoview.content.sound;
                    currentIndex = -1;
                    startMusicService(ksjVideoview.content);
                    // musicService is assigned here directly, so the buttons work before or
                    // without onServiceConnected.
                    musicService = new MusicService(ksjVideoview.content);
                    // The first seek bar values come from the static player just after the service
                    // is started.
                    seekbar.setProgress(MusicService.player.getCurrentPosition());
                    seekbar.setMax(MusicService.player.getDuration());
                    // The first onResume ran before musicService was set, so polling starts here.
                    handler.post(progressUpdater);
                }
                dismissLoading();
            }
        });

        ApiClient.getInstance(this).loadSoundList(1, id, new KsjCallback<KSJVideo>() {
            @Override
            protected void handleError(int code, String message) {
            }

            @Override
            protected void handleData(int code, KSJVideo ksjVideo) {
                // Only a non-empty first page replaces the list; an empty answer or an error
                // leaves the list and adapters unset.
                if (ksjVideo.content != null && ksjVideo.content.size() > 0) {
                    videos.clear();
                    videos.addAll(ksjVideo.content);
                    //自定义适配器

                    videoAdapter = new VideoAdapter2(videos, ListenActivity_v5.this);
                    wrapperAdapter = new LoadMoreAdapter(videoAdapter);
                    // The paging helper watches the RecyclerView's scrolling and calls onLoadMore
                    // once its listener is set below.
                    loadMoreHelper = new PagingScrollListener(recyclerview, wrapperAdapter);

                    videoAdapter.setOnItemClickListener(new VideoAdapter2.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Taps do nothing until musicService is set.
                            if (musicService == null) return;
                            for (int i = 0; i < videos.size(); i++) {
                                Video video = videos.get(i);
                                if (i == position) {
                                    video.isdelete = 1;
                                } else {
                                    video.isdelete = 0;
                                }
                            }
                            wrapperAdapter.notifyDataSetChanged();
                            // Tapping the entry already playing only refreshes the highlight and
                            // does not restart playback.
                            if (currentIndex == position) {
                                return;
                            }
                            currentIndex = position;
                            des.setText(videos.get(currentIndex).keywords);
                            title.setText(videos.get(currentIndex).title);
                            musicService.playVideo(videos.get(position), videos, currentIndex);
                            ViewUtils.loadImage(ListenActivity_v5.this, itemImg, videos.get(currentIndex).thumb);

                        }
                    });
                    recyclerview.setAdapter(wrapperAdapter);
                    loadMoreHelper.setLoadMoreListener(ListenActivity_v5.this);
                    // Fewer than 10 entries is taken as the last page: 7 entries set hasMore false
                    // and turn paging off, while 10 leave it on.
                    if (videos.size() < 10) {
                        hasMore = false;
                        loadMoreHelper.setLoadMoreEnabled(false);
                    } else {
                        hasMore = true;
                    }
                }
            }
        });
        playListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a playing item (the detail request failed) the buttons do nothing.
                if (musicService == null) return;
                updatePlayButton();
                musicService.togglePlayPause();
            }
        });
        preListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicService == null) return;
                // At the first entry, or with no list, a toast is shown and nothing changes.
                if (currentIndex == 0 || videos.isEmpty()) {
                    showTextToast("到顶了");
                    return;
                }
                currentIndex--;
                // From -1, after the detail item, the step gives -2 and this clamp moves it to 0,
                // so previous plays the first entry.
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                for (int i = 0; i < videos.size(); i++) {
                    if (i == currentIndex) {
                        videos.get(i).isdelete = 1;
                    } else {
                        videos.get(i).isdelete = 0;
                    }
                }
                wrapperAdapter.notifyDataSetChanged();
                title.setText(videos.get(currentIndex).title);
                des.setText(videos.get(currentIndex).keywords);
                musicService.playVideo(videos.get(currentIndex), videos, currentIndex);
                ViewUtils.loadImage(ListenActivity_v5.this, itemImg, videos.get(currentIndex).thumb);

            }
        });
        nextListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicService == null) return;
                // With an empty list size - 1 is -1, so from -1 this shows the toast; from -1 with
                // entries, next moves to 0.
                if (currentIndex == videos.size() - 1) {
                    showTextToast("到底了");
                    return;
                }

                currentIndex++;
                // Keeps the index within the list, so the reads below stay in range.
                if (currentIndex > videos.size() - 1) {
                    currentIndex = videos.size() - 1;
                }
                for (int i = 0; i < videos.size(); i++) {
                    if (i == currentIndex) {
                        videos.get(i).isdelete = 1;
                    } else {
                        videos.get(i).isdelete = 0;
                    }
                }
                wrapperAdapter.notifyDataSetChanged();
                title.setText(videos.get(currentIndex).title);
                des.setText(videos.get(currentIndex).keywords);
                musicService.playVideo(videos.get(currentIndex), videos, currentIndex);
                ViewUtils.loadImage(ListenActivity_v5.this, itemImg, videos.get(currentIndex).thumb);
            }
        });

    }

    /**
     * Marks and plays the entry at position the same way a list tap does, but without the tap's
     * checks, so musicService must be set and position must be within videos.
     */
    public void selectItem(int position) {
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            if (i == position) {
                video.isdelete = 1;
            } else {
                video.isdelete = 0;
            }
        }
        currentIndex = position;
        musicService.playVideo(videos.get(position), videos, currentIndex);
        wrapperAdapter.notifyDataSetChanged();
        des.setText(videos.get(currentIndex).keywords);
        ViewUtils.loadImage(ListenActivity_v5.this, itemImg, videos.get(currentIndex).thumb);
        title.setText(videos.get(currentIndex).title);
    }

    @Override
    public void onLoadMore() {
        // Clearing hasMore before the request stops repeat scroll callbacks from asking for the
        // same page twice; an error or empty page leaves it cleared and turns paging off.
        if (hasMore) {
            hasMore = false;
            // page is raised before the request, so a failed page is not retried by later scrolls.
            page++;
            ApiClient.getInstance(this).loadSoundList(page, id, new KsjCallback<KSJVideo>() {
                @Override
                protected void handleError(int code, String message) {
                    loadMoreHelper.setLoadMoreEnabled(false);
                }

                @Override
                protected void handleData(int code, KSJVideo ksjVideo) {
                    if (ksjVideo.content != null && ksjVideo.content.size() > 0) {
                        // New entries join the end of the shared list, so existing positions and
                        // currentIndex keep pointing at the same items.
                        videos.addAll(ksjVideo.content);
                        videoAdapter.notifyDataSetChanged();
                        //未加载完成
                        if (ksjVideo.content.size() > 0) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                            loadMoreHelper.setLoadMoreEnabled(false);
                        }
                        // Lets the helper fire onLoadMore again for the next page.
                        loadMoreHelper.resetLoading();
                    } else {
                        loadMoreHelper.setLoadMoreEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Back and the left title button both go through stopAndExit, so leaving this way stops
     * playback as well.
     */
    @Override
    public void onBackPressed() {
        stopAndExit();
    }

    @Override
    public void onLeftClick(View v) {
        stopAndExit();
    }

    @Override
    public void onPause() {
        // Polling stops while the screen is not in front and restarts in onResume.
        handler.removeCallbacks(progressUpdater);
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Polling restarts here once musicService is set; the detail answer starts it the first time.
        if (musicService != null) {
            // Sets the button and seek bar right away instead of waiting for the first poll tick.
            playListen.setSelected(MusicService.player.isPlaying());
            seekbar.setProgress(MusicService.player.getCurrentPosition());
            seekbar.setMax(MusicService.player.getDuration());
            handler.post(progressUpdater);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Polling is removed first so no tick reads the player after the service is stopped. The
     * service is then stopped and, if it was bound, unbound before the screen finishes.
     */
    private void stopAndExit() {
        // Removing the poll first means no tick runs between stopping the service and finishing.
        if (handler != null) handler.removeCallbacks(progressUpdater);
        if (musicService != null) musicService.stopAndUnregister();
        // Unbinding only when bindService succeeded avoids unbinding a connection that was never
        // made; clearing the flag makes onDestroy skip a second unbind.
        if (serviceBound) unbindService(serviceConnection);
        serviceBound = false;

        try {
            finish();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * However the screen goes, polling and the binding end with it. The started service plays on
     * unless stopAndExit stopped it.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressUpdater);
        if (serviceBound) unbindService(serviceConnection);
        serviceBound = false;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Paging is switched off before the request so no further page loads while page 1 is
        // reloading; on an error or empty answer it stays off and the old list stays shown.
        page = 1;
        hasMore = false;
        if (null != loadMoreHelper) loadMoreHelper.setLoadMoreEnabled(false);
        ApiClient.getInstance(this).loadSoundList(1, id, new KsjCallback<KSJVideo>() {
            @Override
            protected void handleError(int code, String message) {
            }

            @Override
            protected void handleData(int code, KSJVideo ksjVideo) {
                if (ksjVideo.content != null && ksjVideo.content.size() > 0) {
                    videos.clear();
                    videos.addAll(ksjVideo.content);
                    // New adapters and a new paging helper are built around the refilled list,
                    // replacing the ones from the first load.
                    videoAdapter = new VideoAdapter2(videos, ListenActivity_v5.this);
                    wrapperAdapter = new LoadMoreAdapter(videoAdapter);
                    loadMoreHelper = new PagingScrollListener(recyclerview, wrapperAdapter);
                    recyclerview.setAdapter(wrapperAdapter);
                    loadMoreHelper.setLoadMoreListener(ListenActivity_v5.this);
                    // Paging is enabled and its loading state reset, then turned off again when
                    // the page holds fewer than 10 entries.
                    loadMoreHelper.setLoadMoreEnabled(true);
                    loadMoreHelper.resetLoading();
                    if (videos.size() < 10) {
                        hasMore = false;
                        loadMoreHelper.setLoadMoreEnabled(false);
                    } else {
                        hasMore = true;
                    }
                }
            }
        });
    }
}
