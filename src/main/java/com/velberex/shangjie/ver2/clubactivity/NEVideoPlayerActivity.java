package com.velberex.shangjie.ver2.clubactivity;

import android.os.Bundle;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velberex.shangjie.ui.BaseActivity;

/**
 * The live player of the older live screens: plays the stream at "videoPath" under its "name" in
 * the video player ("media_type" and "decode_type" say what the caller plays and how).
 */
public class NEVideoPlayerActivity extends BaseActivity {
	private StandardGSYVideoPlayer player;

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		player = new StandardGSYVideoPlayer(this);
		setContentView(player);
		player.setUp(getIntent().getStringExtra("videoPath"), false, getIntent().getStringExtra("name"));
		player.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		player.startPlayLogic();
	}

	@Override
	protected void onPause() {
		player.onVideoPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.onVideoResume();
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
