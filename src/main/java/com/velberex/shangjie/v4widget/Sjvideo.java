/*
 * A StandardGSYVideoPlayer that uses the same layout as SjListVideo, with the overlay that
 * replaces the Wi-Fi warning dialog and an extra image exposed through getMlistenimage. setownview
 * looks up the three views after each constructor's super call. showWifiDialog shows the overlay,
 * and its start button hides the overlay and starts playback.
 */
package com.velberex.shangjie.v4widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velberex.shangjie.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class Sjvideo extends StandardGSYVideoPlayer {


    private RelativeLayout wifiFill;

    private ImageView wifiStart;

    private ImageView listenImage;

    public Sjvideo(Context context) {
        super(context);
        setownview(context);
    }

    public Sjvideo(Context context, AttributeSet attrs) {

        super(context,attrs);
        setownview(context);
    }
    public Sjvideo(Context context, Boolean fullFlag) {
        super(
                context, fullFlag);
        setownview(context);
    }

    public ImageView getMlistenimage() {
        return listenImage;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, so a missing view leaves its
     * field null.
     */
    private void setownview(Context context){
        listenImage=findViewById(R.id.mlistenimge);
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
        // The overlay is hidden before startPlayLogic runs, and each call replaces the start
        // button's previous listener.
        wifiFill.setVisibility(VISIBLE);
        wifiStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiFill.setVisibility(GONE);
                startPlayLogic();
            }
        });
    }


}
