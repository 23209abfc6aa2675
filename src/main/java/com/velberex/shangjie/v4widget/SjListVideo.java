/*
 * A StandardGSYVideoPlayer that uses its own layout and replaces the player's Wi-Fi warning dialog
 * with an overlay. findViews looks up the overlay and its start button after each constructor's
 * super call. showWifiDialog shows the overlay, and tapping the start button hides it and begins
 * playback.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velberex.shangjie.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class SjListVideo extends StandardGSYVideoPlayer {
    private RelativeLayout wifiFill;

    private ImageView wifiStart;

    public SjListVideo(Context context) {
        super(context);
        findViews();
    }
    public SjListVideo(Context context,Boolean fullFlag) {
        super(context, fullFlag);
        findViews();
    }

    public SjListVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    /**
     * Called after the super constructor, so the layout's views already exist when they are looked
     * up.
     */
    private void findViews(){
        wifiFill=findViewById(R.id.wifi_fill);
        wifiStart=findViewById(R.id.wifi_start);
    }
    @Override
    public int getLayoutId() {
        return R.layout.self_list_video_layout;
    }

    public ImageView getWifistart() {
        return wifiStart;
    }

    public RelativeLayout getWifill() {
        return wifiFill;
    }

    @Override
    protected void showWifiDialog() {
        wifiFill.setVisibility(VISIBLE);
        // setOnClickListener replaces any earlier listener, so repeated warnings leave one handler
        // on the button.
        wifiStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiFill.setVisibility(GONE);
                startPlayLogic();
            }
        });
    }
}
