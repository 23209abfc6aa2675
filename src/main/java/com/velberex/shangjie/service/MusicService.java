/*
 * Plays one audio source, Video.sound, on a loop through a single static MediaPlayer shared by all
 * instances. onBind and playVideo record the current item, its list and position. While the
 * service exists, a receiver listens for screen broadcasts: screen off starts LockSceenActivity
 * with those three values, screen on refreshes an open LockSceenActivity, and unlock closes it.
 * onDestroy releases the player and sets it to null, and ensurePlayer creates a new one on the
 * next call.
 */
package com.velberex.shangjie.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.velberex.shangjie.api.Video;
import com.velberex.shangjie.v5.activity.LockSceenActivity;

import java.util.ArrayList;

// 语音播放Service
public class MusicService extends Service {
	/**
	 * Set during class loading; player is still null then, so ensurePlayer creates it.
	 */
	public static MediaPlayer player=ensurePlayer();

	public static MediaPlayer ensurePlayer() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	public class LocalBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	private Video currentVideo;
	private ArrayList<Video> videoList = new ArrayList<>();
	public final IBinder binder = new LocalBinder();
	private BroadcastReceiver receiver;
	boolean receiverRegistered = false;
	private int position=0;

	public MusicService() {}

	/**
	 * Starts preparing video.sound at once; playback begins when prepareSource's listener fires.
	 */
	public MusicService(Video video){
		prepareSource(video.sound);
	}

	/**
	 * Records the item, list and position that the lock screen will show, then loads the audio.
	 */
	public void playVideo(Video video,ArrayList<Video> videolist,int po){
		currentVideo = video;
		position=po;
		videoList = videolist;
		ensurePlayer();
		player.reset();
		try {
			player.setDataSource(video.sound);
			// Returns at once; preparation finishes later, and start is not called in this method.
			player.prepareAsync();
			player.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void prepareSource(final String sound) {
		ensurePlayer();
		try {
			// The shared player may still hold the previous audio; setDataSource needs it idle.
			player.reset();
			player.setDataSource(sound);
			player.prepareAsync();
			// Starts playback only after the asynchronous prepare completes.
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start();
				}
			});
			player.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses while playing; otherwise starts, which resumes from the current position.
	 */
	public void togglePlayPause() {
		if (player.isPlaying()) {
			player.pause();
		}else{
			player.start();
		}
	}

	/**
	 * Unregisters just as onDestroy does, but keeps the player so it can be reused.
	 */
	public void stopAndUnregister() {
		stopPlayback();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
			receiverRegistered = false;
		}
	}

	/**
	 * Pauses and rewinds rather than calling stop, so the player stays prepared and a later start
	 * plays from the beginning.
	 */
	public void stopPlayback() {
		if (player != null) {
			player.pause();
			try {
				player.seekTo(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Reads the extras "video", "videolist" and "po"; position falls back to 0 when "po" is
		// missing.
		currentVideo = intent.getParcelableExtra("video");
		videoList = intent.getParcelableArrayListExtra("videolist");
		position=intent.getIntExtra("po",0);
		return binder;
	}

	@Override
	public void onCreate() {
		// Guards against registering a second receiver for the same broadcasts.
		if (!receiverRegistered) {
			IntentFilter filter=new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			receiver=new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
						Intent i = new Intent(MusicService.this, LockSceenActivity.class);
						// Starting an activity from a service context requires
						// FLAG_ACTIVITY_NEW_TASK.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("video",currentVideo);
						i.putExtra("videolist",videoList);
						i.putExtra("po",position);
						MusicService.this.startActivity(i);
					} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
						// Runs only when an item is loaded and a LockSceenActivity is already
						// open.
						if (currentVideo !=null && LockSceenActivity.instance != null) {
							LockSceenActivity.instance.showVideo(currentVideo,videoList,position);
						}
					}else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
						LockSceenActivity.closeScreen();
					}
				}
			};
			registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Sets player to null after release, so a later ensurePlayer builds a fresh player instead
		// of using a released one.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
			receiverRegistered = false;
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Keeps the default Service behaviour on start.
		return super.onStartCommand(intent, flags, startId);
	}

}
