package com.velberex.shangjie.ver2.clubactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.velberex.shangjie.ui.BaseActivity;

/**
 * Stand-in for the anchor's live preview, which films with the camera and pushes the stream to
 * "mediaPath" at "videoResolution": there is no camera or stream pusher here, so it shows where
 * and at what resolution the stream would go.
 */
public class MediaPreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("直播");
		TextView info = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		info.setPadding(padding, padding, padding, padding);
		info.setText("推流地址: " + getIntent().getStringExtra("mediaPath") + "\n清晰度: "
				+ getIntent().getStringExtra("videoResolution"));
		setContentView(info);
	}
}
